/*
 * Declares how a bottom-tab main screen is configured with parallel arrays, how it builds its
 * tabs, looks up each tab's view and restyles the selected one.
 */
package com.velnoza.mylibrary.activity.interfaceActivity;

import android.view.View;

/**
 * 底部 Tab 主页面
 */
public interface BaseMainInterfaceActivity {
    /** fragment 类、标题、未选中图标、选中图标、tab 布局 */
    void setMainParam(Class[] classes, int[] title, int[] iconNomal, int[] iconSelect, int tabItem);

    void tabInit();

    View getTabItem(int position);

    /** 改变选中 tab 的图标与字体颜色 */
    void changeItem(int select);
}
