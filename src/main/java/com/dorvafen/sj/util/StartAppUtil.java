/*
 * Relaunches the app from MainActivity, using the activity most recently passed to getInstanceFor.
 */
package com.dorvafen.sj.util;

import android.app.Activity;
import android.content.Intent;

import com.dorvafen.sj.MainActivity;

/**
 * 重启应用（语言切换后使用）
 */
public class StartAppUtil {

    private static volatile StartAppUtil startAppUtil;
    private static Activity activity;

    private StartAppUtil() {
    }

    public static StartAppUtil getInstanceFor(Activity activity) {
        StartAppUtil.activity = activity;
        if (startAppUtil == null) {
            synchronized (StartAppUtil.class) {
                if (startAppUtil == null) {
                    startAppUtil = new StartAppUtil();
                }
            }
        }
        return startAppUtil;
    }

    /**
     * 清空任务栈，从启动页重新进入
     */
    public void restartApp() {
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the existing task before MainActivity starts, so Back
        // cannot return to the old pages.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // The calling activity is finished only after the new start has been requested.
        activity.finish();
    }
}
