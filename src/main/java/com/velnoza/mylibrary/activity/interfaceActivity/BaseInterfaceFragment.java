/*
 * Declares a fragment base's hooks for loading content the first time it becomes visible and for
 * applying default pull-to-refresh settings.
 */
package com.velnoza.mylibrary.activity.interfaceActivity;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * BaseFragment 提供的功能
 */
public interface BaseInterfaceFragment {
    /** 第一次对用户可见时加载内容 */
    void onFragmentFirstVisible();

    void initDefaultRefresh(TwinklingRefreshLayout twinklingRefreshLayout);
}
