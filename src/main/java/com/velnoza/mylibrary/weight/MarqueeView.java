/*
 * A ViewFlipper subclass with two constructors that pass straight to the superclass, adding no
 * behaviour, so it flips children as ViewFlipper does.
 */
package com.velnoza.mylibrary.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * 自定义View跑马灯
 */
public class MarqueeView extends ViewFlipper {
    private Context context;
    private int interval = 5000;
    private boolean isSetAlphaAnim = true;

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context,
                       AttributeSet attrs) {
        super(context, attrs);
    }
}
