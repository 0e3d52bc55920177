/*
 * Base for pages that bind views with ButterKnife. onCreate sets the content view from layoutId,
 * binds, then calls initView, so subclasses work with inflated, bound views. initBar is optional
 * and creates an ImmersionBar that onDestroy releases before unbinding. The remaining helpers
 * toggle the swipe-back gesture and close the page.
 */
package com.dorvafen.sj.view.base;

import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;
import com.velnoza.mylibrary.activity.swipeback.SwipeBackActivity;
import com.velnoza.mylibrary.util.IntentUtil;
import com.xinyi.sj.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * ButterKnife 页面基类：子类给出布局 layoutId()，绑定控件后在 initView() 中初始化
 */
public abstract class BaseAmendActivity extends SwipeBackActivity {

    /**
     * Set in onCreate before initView runs and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Stays null unless the subclass calls initBar; the null check in onDestroy lets pages skip
     * it.
     */
    private ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: binding needs the inflated content view, and initView needs the bound
        // fields.
        setContentView(layoutId());
        unbinder = ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        // Unbinding happens before super.onDestroy, after the status bar styling is released.
        unbinder.unbind();
        super.onDestroy();
    }

    protected abstract int layoutId();

    protected abstract void initView();

    /**
     * 白色状态栏、深色字，布局不与状态栏重叠
     */
    protected void initBar() {
        immersionBar = ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .keyboardEnable(true);
        immersionBar.init();
    }

    /**
     * 侧边划动关闭页面的开关
     */
    protected void isOpenSwipeBack(boolean open) {
        getSwipeBackLayout().setEnableGesture(open);
    }

    /**
     * 返回上一页（带返回动画）
     */
    protected void leftFinish() {
        IntentUtil.getInstaceFor(this).activityBack();
        finish();
    }
}
