/*
 * Reads app, device and screen facts, and opens system screens, the dialer, the store or the
 * browser. Like IntentUtil, it keeps the context from the last getInstanceFor call in a static
 * field, so every method acts on that context. hideSoftKeyBoard only does anything when that
 * context is an Activity. Every outgoing intent goes through start, which adds a new-task flag
 * when the context is not an Activity.
 */
package com.velnoza.mylibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 系统信息与系统页面跳转
 */
public class SystemUtil {
    private static volatile SystemUtil systemUtil;
    private static Context context;

    private SystemUtil() {
    }

    public static SystemUtil getInstanceFor(Context con) {
        context = con;
        if (systemUtil == null) {
            synchronized (SystemUtil.class) {
                if (systemUtil == null) {
                    systemUtil = new SystemUtil();
                }
            }
        }
        return systemUtil;
    }

    public String getPakageNmae() {
        return context.getPackageName();
    }

    public String getVersionName() {
        try {
            // Flags 0 request only the basic package info. If the lookup throws
            // NameNotFoundException, the result is an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 运营商 IMSI；无权限或无 SIM 时为空串 */
    public String getIMSI() {
        // The broad catch also turns a missing TelephonyManager, on devices without telephony,
        // into an empty string.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /** [0] 屏幕宽，[1] 屏幕高（像素） */
    public int[] getScreenWidthAndHeight() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The values follow the current orientation, so width and height swap after rotation.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** 关闭当前 Activity 的软键盘 */
    public void hideSoftKeyBoard() {
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            // With no focused view there is no window token to pass, so nothing is hidden.
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    /** 打开拨号界面 */
    public void diallPhone(String phone) {
        // ACTION_DIAL only fills the number into the dialer; it needs no call permission and never
        // places the call.
        start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** 是否安装了该包名的应用 */
    public boolean isAvilible(String packageName) {
        try {
            // On Android 11 and later this lookup also fails for installed apps that are not
            // visible to this package, and then returns false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 用 Google Play 打开地址 */
    public void launchGoolgeApp(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Pinning the intent to the Play Store package makes startActivity throw
        // ActivityNotFoundException when that app is absent.
        intent.setPackage("com.android.vending");
        start(intent);
    }

    /** 用浏览器打开地址 */
    public void toWeb(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** 打开本应用的通知设置 */
    public void toSystemNotifyUI() {
        Intent intent;
        // From API 26 there is a per-app notification settings screen that takes the package as an
        // extra; older versions open the app details screen through a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        start(intent);
    }

    /** 媒体音量低于最大值的一半时调到一半，保证提示音听得见 */
    public void setMinVoice() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Uses integer division: a maximum of 15 gives 7, so a current volume of 5 is raised to 7,
        // while 7 or more is left alone. Flags 0 change the volume without showing the volume UI.
        int min = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
        if (am.getStreamVolume(AudioManager.STREAM_MUSIC) < min) {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, min, 0);
        }
    }

    private void start(Intent intent) {
        // An Application or Service context cannot start an activity without a new task, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
