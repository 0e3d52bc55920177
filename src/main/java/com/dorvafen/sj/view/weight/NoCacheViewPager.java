/*
 * Limits each page fragment's lifecycle so that only the page the adapter marks as user-visible is
 * resumed, and every other page stays at started. The check runs after each measure pass, when the
 * adapter has created or replaced child pages, and again whenever a page is selected. Every child
 * view must be a fragment's root view, because FragmentManager.findFragment throws when it finds
 * no fragment for a view.
 */
package com.dorvafen.sj.view.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

/**
 * 订单页的 ViewPager：相邻页不保持活动，只有显示中的页面碎片处于 resumed，相邻页停在 started，
 * 所以页面每次显示时都经 onResume 重新加载（NewFragment 的懒加载照旧由适配器的 setUserVisibleHint 触发）。
 */
public class NoCacheViewPager extends ViewPager {

    public NoCacheViewPager(Context context) {
        super(context);
        init();
    }

    public NoCacheViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                resumeShownPageOnly();
            }
        });
    }

    /**
     * 首次布局时适配器才建好页面
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        resumeShownPageOnly();
    }

    /**
     * 适配器标为用户可见的页面放行到 resumed，其余页面停在 started
     */
    private void resumeShownPageOnly() {
        for (int i = 0; i < getChildCount(); i++) {
            Fragment page = FragmentManager.findFragment(getChildAt(i));
            // A transaction is made only for pages whose resumed state disagrees with their
            // visibility hint. When everything is settled, repeated measure passes change nothing.
            if (page.isResumed() != page.getUserVisibleHint()) {
                // The commit is synchronous, so each page's new state applies before the next
                // child is checked. Allowing state loss avoids the exception that commitNow throws
                // if a measure pass happens after state has been saved.
                page.getParentFragmentManager().beginTransaction()
                        .setMaxLifecycle(page, page.getUserVisibleHint() ? Lifecycle.State.RESUMED : Lifecycle.State.STARTED)
                        .commitNowAllowingStateLoss();
            }
        }
    }
}
