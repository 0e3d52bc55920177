/*
 * A LinearLayout that sets its own alpha from its pressed state, dropping to 0.6 while pressed.
 */
package com.velnoza.mylibrary.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 按下时变暗的可点击布局
 */
public class ClickEffectView extends LinearLayout {
    public ClickEffectView(Context context) {
        this(context, null);
    }

    public ClickEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made clickable so it gets the pressed state even when no click listener is set.
        setClickable(true);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // drawableStateChanged runs on every state change, so alpha returns to 1 as soon as the
        // press ends.
        setAlpha(isPressed() ? 0.6f : 1f);
    }
}
