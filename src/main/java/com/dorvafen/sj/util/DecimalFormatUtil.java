/*
 * Single shared instance offering one rounding helper for amounts.
 */
package com.dorvafen.sj.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额格式化
 */
public class DecimalFormatUtil {

    private static volatile DecimalFormatUtil decimalFormatUtil;

    private DecimalFormatUtil() {
    }

    public static DecimalFormatUtil getInstancefor() {
        if (decimalFormatUtil == null) {
            synchronized (DecimalFormatUtil.class) {
                if (decimalFormatUtil == null) {
                    decimalFormatUtil = new DecimalFormatUtil();
                }
            }
        }
        return decimalFormatUtil;
    }

    /**
     * 四舍五入保留 scale 位小数，不足补零，例如 (12.5, 2) 得到 "12.50"，(2.345, 2) 得到 "2.35"
     */
    public String bigDecimal(double value, int scale) {
        // valueOf goes through the double's shortest decimal text, so 2.345 rounds as 2.345 and
        // not as the binary value just below it; toPlainString avoids exponent notation when scale
        // is negative.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
