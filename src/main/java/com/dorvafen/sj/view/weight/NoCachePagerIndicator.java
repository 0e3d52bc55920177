/*
 * A TabPageIndicator subclass that adds no behavior of its own. Both constructors pass straight
 * through to the parent.
 */
package com.dorvafen.sj.view.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * NoCacheViewPager 的标签栏，与 TabPageIndicator 相同（NoCacheViewPager 也是 ViewPager）
 */
public class NoCachePagerIndicator extends TabPageIndicator {

    public NoCachePagerIndicator(Context context) {
        super(context);
    }

    public NoCachePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
