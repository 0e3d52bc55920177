/*
 * Reports whether Google services can be used by asking the package manager of the most recently
 * passed activity for the services package directly. An installed and enabled package gives true.
 * A disabled one gives false, and a missing one throws NameNotFoundException, which is caught as
 * false.
 */
package com.dorvafen.sj.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

/**
 * 谷歌服务检测（不依赖 Play services 库，直接查看设备上的谷歌服务应用）
 */
public class GoogleServiceUtil {

    static final String GMS_PACKAGE = "com.google.android.gms";

    private static volatile GoogleServiceUtil googleServiceUtil;
    private static FragmentActivity activity;

    private GoogleServiceUtil() {
    }

    public static GoogleServiceUtil getInstancefor(FragmentActivity activity) {
        // Overwritten on every call, so the lookup uses the latest activity.
        GoogleServiceUtil.activity = activity;
        if (googleServiceUtil == null) {
            synchronized (GoogleServiceUtil.class) {
                if (googleServiceUtil == null) {
                    googleServiceUtil = new GoogleServiceUtil();
                }
            }
        }
        return googleServiceUtil;
    }

    /**
     * 设备装有谷歌服务且已启用时返回 true
     */
    public boolean isGooglePlayServiceAvailable() {
        try {
            // Flags 0 asks for no extra metadata, since only the enabled flag is read.
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(GMS_PACKAGE, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
