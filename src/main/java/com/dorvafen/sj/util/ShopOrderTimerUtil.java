/*
 * A second order-refresh timer that reuses OrderTimerUtil's logic. It has its own handler and
 * runnable, so stopping one timer never cancels the other.
 */
package com.dorvafen.sj.util;

/**
 * 电商新订单列表的定时刷新，与外卖的 OrderTimerUtil 各自独立
 */
public class ShopOrderTimerUtil extends OrderTimerUtil {

    /**
     * A separate static field from the parent's, so each class's getInstance returns a different
     * object.
     */
    private static volatile ShopOrderTimerUtil shopOrderTimerUtil;

    private ShopOrderTimerUtil() {
    }

    public static ShopOrderTimerUtil getInstance() {
        if (shopOrderTimerUtil == null) {
            synchronized (ShopOrderTimerUtil.class) {
                if (shopOrderTimerUtil == null) {
                    shopOrderTimerUtil = new ShopOrderTimerUtil();
                }
            }
        }
        return shopOrderTimerUtil;
    }
}
