/*
 * Switches Fragments inside a separate container on tab changes, instead of using TabHost content
 * views. setup must run before addTab, because addTab needs the stored FragmentManager and
 * context. setup also makes this view its own tab-change listener, while an outside listener is
 * kept separately and called afterwards. Each TabInfo holds a tag's class and arguments and, once
 * created, its fragment; lastTab records which one is attached.
 */
package com.velnoza.mylibrary.weight;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个 tab 对应一个 Fragment 的 TabHost：切换 tab 时在 containerId 中 detach 旧的、attach（首次为 add）新的。
 * 布局需含 @android:id/tabs 的 TabWidget 和 @android:id/tabcontent 的 FrameLayout。
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    /**
     * Kept in insertion order. If two tabs share a tag, showTab uses the last one, because its
     * loop does not stop at the first match.
     */
    private final List<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private OnTabChangeListener onTabChangeListener;
    private TabInfo lastTab;

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        // super is used here because this class's own setOnTabChangedListener only stores an
        // outside listener.
        super.setOnTabChangedListener(this);
    }

    /** 外部监听在 fragment 切换之后回调 */
    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        onTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // tab 内容由 fragment 显示，TabHost 自身只放一个空 View
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(context);
            }
        });
        // The spec's tag doubles as the fragment tag, which is how the FragmentManager finds the
        // fragment again after re-creation.
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // 页面重建时 FragmentManager 已恢复的 fragment 先 detach，切换到它时再 attach
        info.fragment = fragmentManager.findFragmentByTag(info.tag);
        if (info.fragment != null && !info.fragment.isDetached()) {
            // commit only schedules the detach; it runs later on the main thread.
            fragmentManager.beginTransaction().detach(info.fragment).commit();
        }
        tabs.add(info);
        // For the first tab, TabHost makes it current here, which calls onTabChanged and attaches
        // its fragment.
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Fragments are swapped before the outside listener runs, so that transaction is already
        // committed when the listener is called.
        showTab(tabId);
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }

    private void showTab(String tag) {
        TabInfo newTab = null;
        for (TabInfo tab : tabs) {
            if (tab.tag.equals(tag)) {
                newTab = tab;
            }
        }
        // An unknown tag, or reselecting the tab already shown, changes nothing.
        if (newTab == null || newTab == lastTab) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (lastTab != null && lastTab.fragment != null) {
            ft.detach(lastTab.fragment);
        }
        if (newTab.fragment == null) {
            // Created lazily through the FragmentFactory, so a tab's fragment exists only after
            // its first selection; the default factory needs a public no-argument constructor.
            newTab.fragment = fragmentManager.getFragmentFactory().instantiate(context.getClassLoader(), newTab.clss.getName());
            newTab.fragment.setArguments(newTab.args);
            // Added under the tab tag so addTab can find it again after re-creation.
            ft.add(containerId, newTab.fragment, newTab.tag);
        } else {
            ft.attach(newTab.fragment);
        }
        lastTab = newTab;
        // Detaching the old fragment and adding or attaching the new one happen in a single
        // transaction, so both take effect together.
        ft.commit();
    }

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }
}
