/*
 * Runs one repeating callback on the main thread through a Handler, re-posting a single Runnable
 * after each tick. Every start stops the previous timer first, so only one listener ticks at a
 * time. listener, period and generation are unsynchronized fields shared between the runnable on
 * the main thread and the start and stop calls.
 */
package com.velnoza.mylibrary.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程上的重复定时器（同一时间只有一个），直到 stopHandlerPostDelayedTimer
 */
public class TimerUtil {
    private static volatile TimerUtil timerUtil;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnHandlerPostDelayedTimerListener listener;
    private int period;
    /**
     * Every stop increments this value, so a tick can detect that its timer was stopped and
     * restarted during its callback, even with the same listener.
     */
    private int generation;

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Read once, so the callback and the re-post check both refer to the same listener.
            OnHandlerPostDelayedTimerListener current = listener;
            if (current == null) {
                return;
            }
            int currentGeneration = generation;
            current.handlerPostDelayedTimer();
            // 回调里可能已经停止或换了新的定时器
            if (listener == current && generation == currentGeneration) {
                // Re-posting after the callback measures the interval from the end of each
                // callback: a 1000 ms period with a 200 ms callback ticks about every 1200 ms.
                handler.postDelayed(this, period);
            }
        }
    };

    private TimerUtil() {
    }

    public static TimerUtil getInstanceFor() {
        if (timerUtil == null) {
            synchronized (TimerUtil.class) {
                if (timerUtil == null) {
                    timerUtil = new TimerUtil();
                }
            }
        }
        return timerUtil;
    }

    /** 每隔 period 毫秒执行一次，第一次也在 period 之后 */
    public void starHandlerPostDelayedTimer(int period, OnHandlerPostDelayedTimerListener listener) {
        starHandlerPostDelayedTimer(period, period, listener);
    }

    /** delay 毫秒后第一次执行，之后每隔 period 毫秒执行 */
    public void starHandlerPostDelayedTimer(int delay, int period, OnHandlerPostDelayedTimerListener listener) {
        // Stopping first removes any pending tick of the old timer and increments generation.
        stopHandlerPostDelayedTimer();
        this.period = period;
        this.listener = listener;
        // Even a delay of 0 is posted, so the first tick runs on a later pass of the main loop,
        // never inside this call.
        handler.postDelayed(runnable, delay);
    }

    public void stopHandlerPostDelayedTimer() {
        // listener is cleared before the callbacks are removed, so a tick that is already running
        // sees the change and does not re-post.
        listener = null;
        generation++;
        handler.removeCallbacks(runnable);
    }

    public interface OnHandlerPostDelayedTimerListener {
        void handlerPostDelayedTimer();
    }
}
