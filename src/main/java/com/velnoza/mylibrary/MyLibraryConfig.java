/*
 * Holds a single shared instance whose init methods pass a stored Context to the library's
 * preference, log, network and image helpers. getInstanceFor has to be called before any init
 * method, because each of them reads the Context it stored.
 */
package com.velnoza.mylibrary;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.util.LoadImageUtil;
import com.velnoza.mylibrary.util.LogUtil;
import com.velnoza.mylibrary.util.SharedUtil;

/**
 * 库的初始化，在 Application.onCreate 中调用
 */
public class MyLibraryConfig {
    /** SharedUtil 中保存错误记录（BugModel 列表 JSON）的键 */
    public static final String APP_ERROR_INFO = "app_error_info";

    /**
     * Together with the double check in getInstanceFor, volatile ensures that only one instance is
     * created across threads.
     */
    private static volatile MyLibraryConfig myLibraryConfig;
    private static Context context;

    private MyLibraryConfig() {
    }

    public static MyLibraryConfig getInstanceFor(Context con) {
        // The stored Context is replaced on every call, even after the instance exists, so later
        // init calls use the most recent caller's Context.
        context = con;
        if (myLibraryConfig == null) {
            synchronized (MyLibraryConfig.class) {
                if (myLibraryConfig == null) {
                    myLibraryConfig = new MyLibraryConfig();
                }
            }
        }
        return myLibraryConfig;
    }

    /** 初始化 SharedPreferences 文件名 */
    public void initShared(String shareName) {
        SharedUtil.getInstanceFor().init(context, shareName, Context.MODE_PRIVATE);
    }

    /** 初始化日志 tag 与开关 */
    public void initLog(String tag, boolean isOpen) {
        LogUtil.getInstanceFor().init(tag, isOpen);
    }

    /** 初始化网络请求（上下文与登录失效广播的 action） */
    public void initHttp() {
        HttpManager.getInstanceFor(context);
    }

    /** 初始化图片加载：Fresco 与 Glide 加载失败时的默认图 */
    public void initLoadImage(Drawable errorDrawable) {
        // Fresco is initialized before the image helper, which receives the default error image.
        Fresco.initialize(context);
        LoadImageUtil.getInstanceFor(context).init(errorDrawable);
    }
}
