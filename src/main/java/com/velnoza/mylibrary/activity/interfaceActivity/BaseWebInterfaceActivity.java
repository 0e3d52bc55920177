/*
 * Declares web page operations for an activity: creating a web view inside a LinearLayout, loading
 * or reloading a url, and exposing objects to page scripts.
 */
package com.velnoza.mylibrary.activity.interfaceActivity;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.just.agentweb.IWebLayout;

/**
 * BaseWebActivity 提供的网页功能
 */
public interface BaseWebInterfaceActivity {
    void initDefaultWeb(LinearLayout linearLayout, String url, WebChromeClient webChromeClient, WebViewClient webViewClient);

    /**
     * Same as the other overload, but also takes an IWebLayout for the web view's layout.
     */
    void initDefaultWeb(LinearLayout linearLayout, String url, WebChromeClient webChromeClient, WebViewClient webViewClient, IWebLayout iWebLayout);

    void loadWebUrl(String url);

    void refreshWebUrl();

    /** 注册网页可调用的对象 */
    void initJsInteractive(String key, Object object);
}
