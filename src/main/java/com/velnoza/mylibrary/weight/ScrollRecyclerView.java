/*
 * A RecyclerView whose touch handling can be turned off for every instance at once through one
 * static flag.
 */
package com.velnoza.mylibrary.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 放在 MapScrollLayout 中的列表：只有 MapScrollLayout 完全展开（canScroll 为 true）时才响应滑动
 */
public class ScrollRecyclerView extends RecyclerView {
    /** 由 MapScrollLayout 设置，所有实例共用 */
    public static boolean canScroll = true;

    public ScrollRecyclerView(Context context) {
        super(context);
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // When canScroll is false, the touch is reported as unhandled and never reaches
        // RecyclerView. onInterceptTouchEvent is not overridden, so interception still follows
        // RecyclerView's own rules.
        return canScroll && super.onTouchEvent(e);
    }
}
