/*
 * A title bar row that holds three FrameLayout slots, which callers fill with any view and size by
 * weight. Each slot starts with zero width and zero weight, so a slot nobody fills takes no space.
 * Filling a slot replaces its content and sends the view's clicks to one shared listener. That
 * listener is read at click time, so it may be set before or after the views.
 */
package com.velnoza.mylibrary.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 标题栏：左、中、右三部分由页面放入各自的布局，按权重分配宽度，点击回调 OnLMRClickListener
 */
public class TitleBarView extends LinearLayout {
    private static final int LEFT = 0, MIDDLE = 1, RIGHT = 2;
    private final FrameLayout[] parts = new FrameLayout[3];
    private OnLMRClickListener onLMRClickListener;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < parts.length; i++) {
            parts[i] = new FrameLayout(context);
            // Width 0 with weight 0 means a slot gets a share of the free width only once setPart
            // gives it a weight.
            addView(parts[i], i, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
    }

    public void addLeftView(View view, int weight) {
        setPart(LEFT, view, weight);
    }

    public void addMiddleView(View view, int weight) {
        setPart(MIDDLE, view, weight);
    }

    public void addRightView(View view, int weight) {
        setPart(RIGHT, view, weight);
    }

    public void setOnLMRClickListener(OnLMRClickListener onLMRClickListener) {
        this.onLMRClickListener = onLMRClickListener;
    }

    private void setPart(final int which, View view, int weight) {
        FrameLayout part = parts[which];
        ((LayoutParams) part.getLayoutParams()).weight = weight;
        part.removeAllViews();
        part.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This overwrites any click listener the view already had; the captured value of which
        // sends each slot to its own callback.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLMRClickListener == null) {
                    return;
                }
                if (which == LEFT) {
                    onLMRClickListener.onLeftClick();
                } else if (which == MIDDLE) {
                    onLMRClickListener.onMiddleClick();
                } else {
                    onLMRClickListener.onRightClick();
                }
            }
        });
        // Asks for a new layout so the changed weight takes effect.
        part.requestLayout();
    }

    public interface OnLMRClickListener {
        void onLeftClick();

        void onMiddleClick();

        void onRightClick();
    }
}
