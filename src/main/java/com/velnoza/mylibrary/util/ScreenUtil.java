/*
 * Returns the display height minus the status bar height, using the Context last given to
 * getInstanceFor, which is kept statically and must be an Activity.
 */
package com.velnoza.mylibrary.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {
    private static Context context;
    private static volatile ScreenUtil screenUtil;
    private ScreenUtil() {
    }

    public static ScreenUtil getInstanceFor(Context context) {
        ScreenUtil.context = context;
        if (screenUtil == null) {
            synchronized(ScreenUtil.class) {
                if (screenUtil == null) {
                    screenUtil = new ScreenUtil();
                }
            }
        }

        return screenUtil;
    }

    public int getScreenContentHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获取状态栏高度
        int statusBarHeight = 0;
        // Looks up the platform status_bar_height dimension by name; if missing, the id is 0 and
        // nothing is subtracted. A 1920 px display with a 72 px bar gives 1848.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return dm.heightPixels - statusBarHeight;
    }
}
