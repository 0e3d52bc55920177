/*
 * A ScrollView that reports every scroll-position change to one optional listener, passing itself
 * along with the new and old offsets.
 */
package com.velnoza.mylibrary.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的 ScrollView
 */
public class AutoScrollChange extends ScrollView {
    /**
     * Only one listener is kept: setting another replaces it, and setting null stops the
     * forwarding.
     */
    private OnScrollViewListener onScrollViewListener;

    public AutoScrollChange(Context context) {
        super(context);
    }

    public AutoScrollChange(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollChange(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollViewListener(OnScrollViewListener onScrollViewListener) {
        this.onScrollViewListener = onScrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the view's own scroll handling is finished before the listener sees
        // the offsets. t minus oldt is the vertical change: 120 and 100 mean 20 pixels further
        // down.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollViewListener != null) {
            onScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollViewListener {
        void onScrollChanged(AutoScrollChange autoScrollChange, int l, int t, int oldl, int oldt);
    }
}
