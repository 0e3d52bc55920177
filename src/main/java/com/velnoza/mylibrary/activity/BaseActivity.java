/*
 * Base activity whose setContentView runs BAInit and then three subclass hooks, initUI,
 * disposeLogic and initOnClick, in that order. On top of that it offers helpers: edge-swipe to
 * close, an embedded AgentWeb page, ImmersionBar status and navigation bar styling, and a
 * pull-down refresh header. BAInit sets the activity field that initWeb, initBar,
 * initDefaultRefresh and finish pass on, so these should run after setContentView. The bar object
 * built by initBar or initFullScreen is kept and destroyed in onDestroy. mAgentWeb, once built by
 * initWeb, sees key presses before the default handling does.
 */
package com.velnoza.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.gyf.barlibrary.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.velnoza.mylibrary.R;
import com.velnoza.mylibrary.activity.interfaceActivity.BaseAbstractActivity;
import com.velnoza.mylibrary.activity.swipeback.SwipeBackActivity;
import com.velnoza.mylibrary.activity.swipeback.back.SwipeBackLayout;
import com.velnoza.mylibrary.util.SystemUtil;
import com.velnoza.mylibrary.weight.WebLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends SwipeBackActivity implements BaseAbstractActivity,
        EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks, SwipeBackLayout.SwipeListener {

    protected Activity activity;
    protected AgentWeb mAgentWeb;

    private ImmersionBar immersionBar;
    private WeakReference<Activity> weakReference;

    //侧边划动删除
    private SwipeBackLayout swipeBackLayout;//实例滑动删除布局

    //生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The hooks run here rather than in onCreate, so they run only after the layout is inflated
     * and initUI can find its views. Each further setContentView call runs all four steps again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        BAInit();
        initUI();
        disposeLogic();
        initOnClick();
    }

    @Override
    protected void onDestroy() {
        if (immersionBar != null){
            immersionBar.destroy();
        }
        super.onDestroy();
    }


    /**
     * ActivityInit  初始化
     */
    @Override
    public void BAInit(){
        // activity ends up pointing at this same instance. Helpers that pass activity on depend on
        // this having run.
        weakReference = new WeakReference<>(this);
        activity = weakReference.get();



        //实例 侧边划动删除功能  监听事件
        swipeBackLayout = getSwipeBackLayout();
        //设置边缘划动可以删除本页面
        swipeBackLayout.setEdgeTrackingEnabled(1);
        // Registering this activity as the listener sends scroll progress to onScrollStateChange
        // below.
        swipeBackLayout.addSwipeListener(this);
    }


    //侧边划动删除
    @Override public void onScrollStateChange(int state, float scrollPercent) {
        //页面划出后关闭页面
        if (scrollPercent > 1.005){
            // The page closes only when the reported percent goes past 1.005. A reading of exactly
            // 1.0 does not close it, nor does any partial swipe such as 0.5.
            finish();
        }
    }
    @Override public void onEdgeTouch(int edgeFlag) {

    }
    @Override public void onScrollOverThreshold() {
    }
    /**
     * 设置侧边划动删除功能开关
     */
    @Override
    public void isOpenSwipeBack(boolean right) {
        // swipeBackLayout is only assigned in BAInit, so calling this before setContentView does
        // nothing.
        if (swipeBackLayout != null){
            swipeBackLayout.setEnableGesture(right);
        }

    }

    /**
     * 返回主界面
     */
    @Override
    public void exitBackground(){
        // Starts the launcher's home intent, which moves the app to the background. This activity
        // is not finished and stays in the back stack.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }




    //web
    /**
     * 初始化web
     * @param url
     * @param viewGroup
     * @param webChromeClient
     * @param webViewClient
     */
    @Override
    public void initWeb(String url,ViewGroup viewGroup,WebChromeClient webChromeClient,WebViewClient webViewClient){
        // Builds an AgentWeb that fills viewGroup (-1 is MATCH_PARENT) and uses the
        // agentweb_error_page layout for main-frame errors. It asks before opening other apps,
        // intercepts unknown URLs and loads url at once. The result is kept in mAgentWeb, which
        // onKeyDown consults. WebLayout gets the activity field, so BAInit must have run.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(viewGroup,new LinearLayout.LayoutParams(-1,-1))
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setMainFrameErrorView( R.layout.agentweb_error_page , -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(new WebLayout(activity))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If an AgentWeb exists and reports the key handled, the activity does not process it.
        // Otherwise the normal key handling applies.
        if(mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode,event))return true;
        return super.onKeyDown(keyCode, event);
    }



    //软件盘
    /**
     * 关闭软盘
     */
    @Override
    public void finish() {
        super.finish();
        // The soft keyboard is hidden through SystemUtil using the activity field set in BAInit.
        SystemUtil.getInstanceFor(activity).hideSoftKeyBoard();
    }

    /**
     * 默认的动画
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed, so the push_right animations replace the default
        // transition of the closing activity.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * 申请权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions matches the results and calls back into this activity's
        // onPermissionsGranted, onPermissionsDenied and rationale methods. These are empty here,
        // for subclasses to override.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }




    //颜色
    /**
     * 初始化沉浸式
     */
    @Override
    public void initBar(int color,int barColor,int mian) {
        // The arguments are not in the order they are applied: color goes to the navigation bar,
        // barColor to the status bar and its overlay, and mian to the flyme status bar font. Each
        // call replaces the kept immersionBar.
        immersionBar = ImmersionBar.with(activity)
                .statusBarColor(barColor) //状态栏颜色
                .navigationBarColor(color) //导航栏颜色
                .statusBarDarkFont(true)   //状态栏字体是深色
                .flymeOSStatusBarFontColor(mian)  //flyme状态栏字体颜色
                .fullScreen(false)      //非全屏
                .fitsSystemWindows(true)    //解决布局与状态栏重叠问题
                .statusBarColorTransform(barColor) //状态栏叠加颜色
                .navigationBarEnable(true)   //可以修改导航栏颜色
                .navigationBarWithKitkatEnable(true)  //可以修改安卓4.4和emui3手机导航栏颜色
                .keyboardEnable(true)   //根据软键盘自适应显示
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  //指定软键盘模式
        immersionBar.init();   //必须调用方可沉浸式

    }

    /**
     * 初始化全屏 沉浸状态
     */
    @Override
    public void initFullScreen() {
        // Makes both bars transparent and keeps the result in immersionBar, the field onDestroy
        // destroys.
        immersionBar = ImmersionBar.with(this).transparentBar();
        immersionBar.init();
    }



    //上拉下拉刷新
    /**
     * 初始化刷新
     * @param twinklingRefreshLayout
     */
    @Override
    public void initDefaultRefresh(TwinklingRefreshLayout twinklingRefreshLayout) {
        // The header is a ProgressLayout cycling through the four colors below. Load-more is off,
        // so only pull-down refresh is available. Over-scroll is on but shows no refresh view.
        // Header, maximum header and over-scroll heights come from the px_70, px_150 and px_200
        // dimensions.
        ProgressLayout header = new ProgressLayout(activity);
        twinklingRefreshLayout.setHeaderView(header);
        twinklingRefreshLayout.setFloatRefresh(true);
        twinklingRefreshLayout.setOverScrollRefreshShow(false);
        twinklingRefreshLayout.setHeaderHeight(getResources().getDimensionPixelSize(R.dimen.px_70));
        twinklingRefreshLayout.setMaxHeadHeight(getResources().getDimensionPixelSize(R.dimen.px_150));
        twinklingRefreshLayout.setOverScrollHeight(getResources().getDimensionPixelSize(R.dimen.px_200));
        twinklingRefreshLayout.setEnableLoadmore(false);
        twinklingRefreshLayout.setEnableOverScroll(true);
        header
                .setColorSchemeResources(   //设置下拉刷新箭头颜色
                        R.color.color_f2563a,
                        R.color.Green,
                        R.color.Blue,
                        R.color.Yellow);
    }

    @Override
    public ImmersionBar getImmersionBar() {
        // Returns null until initBar or initFullScreen has been called.
        return immersionBar;
    }

    /**
     * The three abstract hooks run once per setContentView call, in the order initUI,
     * disposeLogic, initOnClick.
     */
    public abstract void disposeLogic();

    public abstract void initOnClick();

    public abstract void initUI();

    /**
     * The permission and rationale callbacks are empty and exist to be overridden.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

}
