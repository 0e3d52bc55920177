/*
 * Null-tolerant string checks plus a count of non-overlapping literal matches, offered through a
 * lazily created singleton.
 */
package com.velnoza.mylibrary.util;

/**
 * 字符串工具，所有比较都允许 null
 */
public class StringUtil {
    private static volatile StringUtil stringUtil;

    private StringUtil() {
    }

    public static StringUtil getInstanceFor() {
        if (stringUtil == null) {
            synchronized (StringUtil.class) {
                if (stringUtil == null) {
                    stringUtil = new StringUtil();
                }
            }
        }
        return stringUtil;
    }

    /** null 或空串 */
    public boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** 内容相同（两者都为 null 也算相同） */
    public boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** 忽略大小写比较 */
    public boolean equalsUL(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** sub 在 str 中出现的次数（按字面匹配，不是正则） */
    public int appearNumber(String str, String sub) {
        // An empty sub would match at every index, so empty input on either side returns 0.
        if (isEmpty(str) || isEmpty(sub)) {
            return 0;
        }
        int count = 0;
        // Each search resumes just past the previous match, so matches never overlap: "aaaa" with
        // "aa" finds index 0, then index 2, and counts 2.
        for (int i = str.indexOf(sub); i != -1; i = str.indexOf(sub, i + sub.length())) {
            count++;
        }
        return count;
    }
}
