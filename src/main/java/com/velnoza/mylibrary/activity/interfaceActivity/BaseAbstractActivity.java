/*
 * Declares the features that a base activity exposes: setup, swipe-back, web pages, status bar
 * styling, full screen and pull-to-refresh defaults. Implementations decide how each one is done.
 */
package com.velnoza.mylibrary.activity.interfaceActivity;

import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.gyf.barlibrary.ImmersionBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * BaseActivity 提供的功能
 */
public interface BaseAbstractActivity {
    /** 初始化（setContentView 之后） */
    void BAInit();

    /** 侧滑关闭开关 */
    void isOpenSwipeBack(boolean right);

    /** 回到桌面 */
    void exitBackground();

    /**
     * Takes the url to show, the container for the web view and the two web clients.
     */
    void initWeb(String url, ViewGroup viewGroup, WebChromeClient webChromeClient, WebViewClient webViewClient);

    /** 沉浸式状态栏 */
    void initBar(int color, int barColor, int mian);

    void initFullScreen();

    void initDefaultRefresh(TwinklingRefreshLayout twinklingRefreshLayout);

    /**
     * Returns the ImmersionBar instance used for status bar styling.
     */
    ImmersionBar getImmersionBar();
}
