/*
 * Tests whether a whole string matches a regular expression through a lazily created shared
 * instance. LETTERANDNUMBER accepts letters, digits and underscores but rejects strings made only
 * of digits or only of letters.
 */
package com.velnoza.mylibrary.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularUtil {
    public static String LETTERANDNUMBER="^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z_]+$";
    private static volatile RegularUtil regularUtil;
    private RegularUtil() {
    }

    public static RegularUtil getInstanceFor() {
        if (regularUtil == null) {
            synchronized(RegularUtil.class) {
                if (regularUtil == null) {
                    regularUtil = new RegularUtil();
                }
            }
        }

        return regularUtil;
    }


    public boolean autoRegular(String str,String regEx){
        //整个字符串是否匹配正则表达式
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        // matches() requires the entire string to match, so "ab1" passes LETTERANDNUMBER while
        // "123" fails.
        boolean rs = matcher.matches();
        return rs;
    }
}
