/*
 * Opens an app's store page through a chain of fallbacks, each step trying the next only when the
 * current intent has no handler or fails to start. open() adds FLAG_ACTIVITY_NEW_TASK so any
 * Context, not just an Activity, can launch.
 */
package com.dorvafen.sj.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dorvafen.sj.AppConfig;

/**
 * 应用市场跳转
 */
public class AppUtil {

    /**
     * 打开应用在谷歌商店的详情页：装有谷歌商店时用商店打开，否则用浏览器打开商店网址，
     * 都打不开时打开备用网址。
     *
     * @param appPkg    应用包名
     * @param marketUrl 商店网页地址
     * @param errorUrl  备用地址
     */
    public static void launchAppDetail(Context context, String appPkg, String marketUrl, String errorUrl) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        market.setPackage(AppConfig.GOOGLEPLAYPKG);
        if (open(context, market)) {
            return;
        }
        // An empty marketUrl skips straight to errorUrl.
        if (!TextUtils.isEmpty(marketUrl) && open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)))) {
            return;
        }
        // The last attempt's result is ignored; if it also fails, nothing opens and no error is
        // reported.
        if (!TextUtils.isEmpty(errorUrl)) {
            open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(errorUrl)));
        }
    }

    private static boolean open(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity returns null when no installed app handles the intent.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
