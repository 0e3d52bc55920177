/*
 * Lazily created singleton with two stateless helpers: zero padding to two digits, and comparing
 * two date strings under one pattern. A new SimpleDateFormat is built per call, so concurrent
 * callers never share a formatter.
 */
package com.dorvafen.sj.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    private static volatile DateUtil dateUtil;

    private DateUtil() {
    }

    public static DateUtil getInstancefor() {
        if (dateUtil == null) {
            synchronized (DateUtil.class) {
                if (dateUtil == null) {
                    dateUtil = new DateUtil();
                }
            }
        }
        return dateUtil;
    }

    /**
     * 补足两位，例如 5 得到 "05"，12 得到 "12"
     */
    public String getDigit(int number) {
        // Locale.ROOT keeps ASCII digits whatever the device language; three or more digits print
        // in full, e.g. 123 gives "123".
        return String.format(Locale.ROOT, "%02d", number);
    }

    /**
     * 按 format 比较两个日期：first 晚于 second 返回 1，相同返回 0，早于返回 -1；
     * 任一个无法解析时返回 0。
     */
    public int getTimeCompareSize(String first, String second, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ROOT);
        try {
            Date one = dateFormat.parse(first);
            Date two = dateFormat.parse(second);
            // signum folds compareTo's result to -1, 0 or 1.
            return Integer.signum(one.compareTo(two));
        } catch (ParseException e) {
            return 0;
        }
    }
}
