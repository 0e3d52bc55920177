package com.dorvafen.sj.view.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 订单页的 ViewPager：相邻页只预建视图，不替页面缓存数据，何时取数据由各页面碎片决定
 * （NewFragment 在可见时懒加载，其余在 onResume 时加载）。
 */
public class NoCacheViewPager extends ViewPager {

    public NoCacheViewPager(Context context) {
        super(context);
    }

    public NoCacheViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
