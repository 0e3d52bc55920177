/*
 * Turns a second count into zero-padded countdown text, returning a caller-supplied default when
 * no time is left.
 */
package com.dorvafen.sj.util;

import java.util.Locale;

/**
 * 秒数转倒计时文字
 */
public class SecToTimeUtil {

    private static volatile SecToTimeUtil secToTimeUtil;

    private SecToTimeUtil() {
    }

    public static SecToTimeUtil getInstanceFor() {
        if (secToTimeUtil == null) {
            synchronized (SecToTimeUtil.class) {
                if (secToTimeUtil == null) {
                    secToTimeUtil = new SecToTimeUtil();
                }
            }
        }
        return secToTimeUtil;
    }

    /**
     * 不足一小时为 "mm:ss"，满一小时为 "hh:mm:ss"；0 秒及以下返回 defaultTime。
     * 例如 75 得到 "01:15"，3725 得到 "01:02:05"。
     */
    public String secToTime(long time, String defaultTime) {
        if (time <= 0) {
            return defaultTime;
        }
        long hour = time / 3600;
        // Trace for 3725: hour 1, then 3725 % 3600 = 125, and 125 / 60 = 2 minutes; 3725 % 60 = 5
        // seconds.
        long minute = time % 3600 / 60;
        long second = time % 60;
        if (hour > 0) {
            // Locale.ROOT keeps ASCII digits whatever the device locale. Hours of 100 or more
            // print wider than two digits.
            return String.format(Locale.ROOT, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.ROOT, "%02d:%02d", minute, second);
    }
}
