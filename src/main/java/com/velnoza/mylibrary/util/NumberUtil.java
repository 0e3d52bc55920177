/*
 * Rounds doubles to a fixed number of decimals and formats numbers as text, through one lazily
 * created singleton.
 */
package com.velnoza.mylibrary.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberUtil {
    private volatile static NumberUtil numberUtil;

    private NumberUtil() {
    }

    /*
     *获取单例对象
     * 使用到了双重锁
     */
    public static NumberUtil getIntanceFor() {
        if (null == numberUtil) {
            synchronized (NumberUtil.class) {
                if (null == numberUtil) {
                    numberUtil = new NumberUtil();
                }
            }
        }
        return numberUtil;
    }

    /*
     * 保留len位小数，向上进位
     * */
    public double scaleNumRounder(double d, int len) {
        // BigDecimal.valueOf works from the double's shortest decimal text, so 0.1 stays exactly
        // 0.1; UP rounds away from zero, so 1.231 with len 2 gives 1.24 and -1.231 gives -1.24.
        BigDecimal bigDecimal = BigDecimal.valueOf(d);
        double d1 = bigDecimal.setScale(len, RoundingMode.UP).doubleValue();
        return d1;
    }

    /*
     * 保留len位小数，去掉尾部
     * */
    public double scaleNumber(double d, int len) {
        BigDecimal bigDecimal = BigDecimal.valueOf(d);
        // DOWN cuts toward zero: 1.239 with len 2 gives 1.23.
        double d1 = bigDecimal.setScale(len, RoundingMode.DOWN).doubleValue();
        return d1;
    }

    public String decimalFormatByTwo(double d) {
        // Always two decimals and at least one integer digit, rounding half-even: 3.5 gives "3.50"
        // and 0.125 gives "0.12".
        DecimalFormat decimalFormat = new DecimalFormat("###0.00");
        return decimalFormat.format(d);
    }

    /**
     * Pads single digits: 5 gives "05", 12 gives "12".
     */
    public String addNumZero(int sm) {
        String s = sm < 10 ? "0" + sm : "" + sm;
        return s;
    }

}
