/*
 * Web activity that keeps its own agentWeb, separate from BaseActivity's mAgentWeb. initDefaultWeb
 * builds it inside a LinearLayout and loads a URL. loadWebUrl, refreshWebUrl and initJsInteractive
 * check through isInitWeb that it exists before using it. Key events and the onPause, onResume and
 * onDestroy lifecycle go to agentWeb before the default handling, so initDefaultWeb must run while
 * the activity is being created, before its first onResume.
 */
package com.velnoza.mylibrary.activity;

import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IWebLayout;
import com.just.agentweb.JsInterfaceHolder;
import com.velnoza.mylibrary.activity.interfaceActivity.BaseWebInterfaceActivity;
import com.velnoza.mylibrary.weight.WebLayout;

public class BaseWebActivity extends BaseActivity implements BaseWebInterfaceActivity {

    protected AgentWeb agentWeb;

    @Override
    public void initDefaultWeb(LinearLayout linearLayout,String url,
                               WebChromeClient webChromeClient,WebViewClient webViewClient) {
        // The default WebLayout gets the activity field set in BAInit.
        initDefaultWeb(linearLayout,url,webChromeClient,webViewClient,new WebLayout(activity));
    }

    @Override
    public void initDefaultWeb(LinearLayout linearLayout,String url,
                               WebChromeClient webChromeClient,WebViewClient webViewClient,IWebLayout iWebLayout) {
        // Unlike BaseActivity.initWeb, there is no custom error page, and the web layout is
        // supplied by the caller.
        agentWeb = AgentWeb.with(activity)
                .setAgentWebParent(linearLayout,new LinearLayout.LayoutParams(-1,-1))
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(iWebLayout)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    public void loadWebUrl(String url) {
        isInitWeb();
        agentWeb.getUrlLoader().loadUrl(url);
    }

    @Override
    public void refreshWebUrl() {
        isInitWeb();
        agentWeb.getUrlLoader().reload();
    }

    //网页交互
    @Override
    public void initJsInteractive(String key,Object object) {
        isInitWeb();
        //注册网页调用
        //key = android， $url内 就可以 window.key.property
        JsInterfaceHolder jsInterfaceHolder = agentWeb.getJsInterfaceHolder();
        // Registers object so that pages in the web view can call it as window.key.
        jsInterfaceHolder.addJavaObject(key, object);
    }
    private void isInitWeb(){
        if (agentWeb == null){
            // Thrown when one of the web helpers is called before initDefaultWeb.
            throw new RuntimeException("请先初始化");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Replaces BaseActivity's handling. Keys agentWeb does not consume go to super, which
        // checks mAgentWeb in turn.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity's own onPause, and resumed before onResume
        // below.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity's onDestroy.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    /**
     * These BaseActivity hooks are left empty. Subclasses build the page by calling
     * initDefaultWeb.
     */
    @Override
    public void disposeLogic() {

    }

    @Override
    public void initOnClick() {

    }

    @Override
    public void initUI() {

    }
}
