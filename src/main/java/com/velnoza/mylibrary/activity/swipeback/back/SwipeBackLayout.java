/*
 * Moves an activity's window content into itself and lets ViewDragHelper drag that content
 * sideways, starting only from an enabled edge. While dragging, it reports the fraction of the
 * width moved and signals once per drag when that fraction first passes 0.3. On release the
 * content either settles off screen or returns to 0, animated through computeScroll. Listeners see
 * every state change and position, so they can act once the content has left.
 */
package com.velnoza.mylibrary.activity.swipeback.back;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑关闭布局：从打开的边缘拖动页面内容，松手时超过阈值（或向右快速滑动）则滑出屏幕，
 * 滑出后 percent 略大于 1，由监听者关闭页面；否则回弹。
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    /** 松手时超过该比例就滑出 */
    private static final float SCROLL_THRESHOLD = 0.3f;
    /** 滑出时多移动的比例，使 percent 超过 1 */
    private static final float OVERSCROLL = 0.01f;

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private View contentView;
    private boolean enableGesture = true;
    private int edgeFlag = EDGE_LEFT;
    private float scrollPercent;
    /**
     * Ensures onScrollOverThreshold fires at most once per edge drag; it is reset when a new edge
     * drag starts.
     */
    private boolean overThreshold;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(edgeFlag);
    }

    /** 把 Activity 的内容移入本布局 */
    public void attachToActivity(Activity activity) {
        // The decor's first child is moved into this layout, and this layout is then added to the
        // decor, so the content is dragged as one view.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        contentView = decor.getChildAt(0);
        decor.removeView(contentView);
        addView(contentView);
        decor.addView(this);
    }

    /** 可拖动的边缘，ViewDragHelper.EDGE_* 组合 */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        edgeFlag = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepts only once the helper recognizes an edge drag. With no attached content or
        // with gestures off, touches go to the children as usual.
        return enableGesture && contentView != null && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Consumes every event while enabled, so the helper sees the whole gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // Keeps requesting frames until the settle animation started in onViewReleased ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // 只接受从边缘开始的拖动（onEdgeDragStarted 中捕获）
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            overThreshold = false;
            for (SwipeListener listener : listeners) {
                listener.onEdgeTouch(edgeFlags);
            }
            // The content is captured here explicitly, because tryCaptureView rejects every direct
            // capture.
            dragHelper.captureChildView(contentView, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the helper treat horizontal movement as a drag.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // While dragging, the content can only move right, between 0 and the layout width.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // The fraction of the width moved. For example, left 324 in a 1080px layout gives 0.3,
            // which reaches the threshold. A zero width yields 0 instead of dividing by zero.
            scrollPercent = getWidth() == 0 ? 0 : (float) left / getWidth();
            // Checked only while the finger is dragging, so the settle animation cannot trigger
            // it.
            if (!overThreshold && scrollPercent >= SCROLL_THRESHOLD && dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                overThreshold = true;
                for (SwipeListener listener : listeners) {
                    listener.onScrollOverThreshold();
                }
            }
            for (SwipeListener listener : listeners) {
                listener.onScrollStateChange(dragHelper.getViewDragState(), scrollPercent);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward fling, or a position past 30%, sends the content off screen; otherwise
            // it returns to 0. For example, a width of 1080 gives 1090 + 1 = 1091, so percent ends
            // near 1.01, above 1.
            int left = xvel > 0 || scrollPercent > SCROLL_THRESHOLD ? (int) (getWidth() * (1 + OVERSCROLL)) + 1 : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            // Starts the frames that drive computeScroll.
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // After a settle, listeners receive STATE_IDLE with the final percent, which tells
            // them whether the content left the screen or came back.
            for (SwipeListener listener : listeners) {
                listener.onScrollStateChange(state, scrollPercent);
            }
        }
    }

    public interface SwipeListener {
        /** state 为 ViewDragHelper.STATE_*，scrollPercent 为内容移动的宽度比例 */
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }
}
