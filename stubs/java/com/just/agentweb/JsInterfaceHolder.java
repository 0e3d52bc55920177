package com.just.agentweb;

import android.annotation.SuppressLint;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's JsInterfaceHolder: registers Java objects with the page's JavaScript under
 * a name (window.name).
 */
public class JsInterfaceHolder {
    private final WebView webView;

    JsInterfaceHolder(WebView webView) {
        this.webView = webView;
    }

    @SuppressLint("JavascriptInterface")
    public JsInterfaceHolder addJavaObject(String name, Object object) {
        // No @JavascriptInterface check here; AgentWeb's holder rejects objects without such
        // methods.
        webView.addJavascriptInterface(object, name);
        return this;
    }
}
