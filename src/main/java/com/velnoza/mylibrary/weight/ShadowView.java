/*
 * A LinearLayout that gives itself an elevation of 4dp whenever its attributes leave elevation at
 * 0.
 */
package com.velnoza.mylibrary.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 带阴影（elevation）的布局；需要有背景才会画出阴影
 */
public class ShadowView extends LinearLayout {
    public ShadowView(Context context) {
        this(context, null);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getElevation() == 0) {
            // Multiplying 4 by the display density turns 4dp into pixels, e.g. 12 px at density 3.
            setElevation(4 * getResources().getDisplayMetrics().density);
        }
    }
}
