/*
 * Runs a listener callback repeatedly on a Handler bound to the main looper, so the callback
 * always runs on the UI thread. Each instance holds at most one runnable, because starting always
 * stops the previous one first. ShopOrderTimerUtil inherits this with its own handler and
 * runnable.
 */
package com.dorvafen.sj.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 外卖新订单列表的定时刷新：delay 毫秒后第一次执行，之后每 period 毫秒执行一次，
 * 直到 stopHandlerPostDelayedTimer。与 TimerUtil 分开，免得和其它页面的定时器互相停掉。
 */
public class OrderTimerUtil {

    private static volatile OrderTimerUtil orderTimerUtil;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;

    /**
     * Protected so ShopOrderTimerUtil can extend it.
     */
    protected OrderTimerUtil() {
    }

    public static OrderTimerUtil getInstance() {
        if (orderTimerUtil == null) {
            synchronized (OrderTimerUtil.class) {
                if (orderTimerUtil == null) {
                    orderTimerUtil = new OrderTimerUtil();
                }
            }
        }
        return orderTimerUtil;
    }

    /**
     * 开始定时；已有的定时先停掉，同一时刻只有一个在跑
     */
    public void starHandlerPostDelayedTimer(int delay, final int period, final OnHandlerPostDelayedTimerListener listener) {
        stopHandlerPostDelayedTimer();
        runnable = new Runnable() {
            @Override
            public void run() {
                // The next run is posted before the listener is called. A stop called from inside
                // the listener therefore removes that pending repeat.
                handler.postDelayed(this, period);
                listener.handlerPostDelayedTimer();
            }
        };
        handler.postDelayed(runnable, delay);
    }

    public void stopHandlerPostDelayedTimer() {
        if (runnable != null) {
            // Removes whichever post is pending, either the first delayed run or a repeat.
            handler.removeCallbacks(runnable);
            runnable = null;
        }
    }

    public interface OnHandlerPostDelayedTimerListener {
        void handlerPostDelayedTimer();
    }
}
