/*
 * Compares dotted version strings and hands a downloaded package to the system installer. The
 * local version comes from AppVersionUtil. The package is given to the installer through
 * FileProvider7 from API 24 and as a plain file URI before that. The activity used is the one most
 * recently passed to getInstancefor.
 */
package com.dorvafen.sj.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.velnoza.mylibrary.util.AppVersionUtil;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;

/**
 * 版本更新：比较版本号，安装下载好的安装包
 */
public class VersionUpdateUtil {

    private static volatile VersionUpdateUtil versionUpdateUtil;
    private static FragmentActivity activity;

    private VersionUpdateUtil() {
    }

    public static VersionUpdateUtil getInstancefor(FragmentActivity activity) {
        VersionUpdateUtil.activity = activity;
        if (versionUpdateUtil == null) {
            synchronized (VersionUpdateUtil.class) {
                if (versionUpdateUtil == null) {
                    versionUpdateUtil = new VersionUpdateUtil();
                }
            }
        }
        return versionUpdateUtil;
    }

    /**
     * 服务器版本比当前安装的版本新时返回 true。按点分段逐段比较数字，缺的段按 0 算，
     * 例如 "1.10" 比 "1.9" 新，"1.0" 与 "1" 相同。
     */
    public boolean checkUpdateVersion(String serverVersion) {
        // A null version becomes an empty array, so every segment counts as 0.
        String[] server = serverVersion == null ? new String[0] : serverVersion.trim().split("\\.");
        String localVersion = AppVersionUtil.getInstance().getVersionName();
        String[] local = localVersion == null ? new String[0] : localVersion.trim().split("\\.");
        // Walks the longer list, and the first differing segment decides. Example: "1.10" against
        // "1.9" compares 1 to 1, then 10 to 9, so true. Versions that are fully equal return
        // false.
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            int s = i < server.length ? toNumber(server[i]) : 0;
            int l = i < local.length ? toNumber(local[i]) : 0;
            if (s != l) {
                return s > l;
            }
        }
        return false;
    }

    private int toNumber(String part) {
        // Non-digit characters are dropped first, so "2b" becomes 2 and "rc" becomes 0. A digit
        // run beyond the int range makes parseInt throw NumberFormatException.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * 打开系统安装界面安装该安装包
     */
    public void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24, file URIs passed to another app throw FileUriExposedException, so a
            // content URI through FileProvider7 is used instead.
            FileProvider7.setIntentDataAndType(activity, intent, "application/vnd.android.package-archive", file, true);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // Starts the installer in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
