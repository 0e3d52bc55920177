/*
 * A ScrollView that scrolls its content only while MapScrollLayout.status is 1. For any other
 * status, each down, move, up or cancel event snaps it back to the top and is refused. It tracks
 * whether it sits at the top through onOverScrolled, or through onScrollChanged on systems older
 * than Gingerbread. During a move it sets the static canScroll flag from that state and the drag
 * direction, and returns the flag as the touch result. Because canScroll is static, every instance
 * shares one value.
 */
package com.velnoza.mylibrary.weight;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.velnoza.mylibrary.util.LogUtil;

public class NewScrollLayoutView extends ScrollView {

    public float lastY; //上一次触摸时的Y坐标
    /**
     * Static, so it holds whatever the most recently handled touch event on any instance wrote.
     */
    public static boolean canScroll = true;//是否可以滚动

    public NewScrollLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LogUtil.getInstanceFor().e("canScroll: " + canScroll + "  " + MapScrollLayout.status);
    }

    public NewScrollLayoutView(Context context) {
        this(context, null);
    }

    public NewScrollLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Starts true and is cleared as soon as any nonzero scrollY is reported.
     */
    private boolean isScrolledToTop = true;

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        //在onOverScrolled()方法中实现边界回弹的监听，当Y轴方向上的overScroll为0时，表示回弹到顶部，这时进行isScrolledToTop赋值；否则使isScrolledToTop = false。
        if (scrollY == 0) {
            // At scrollY 0 this counts as the top only when the scroll was clamped, meaning the
            // content was pushed against its upper bound.
            isScrolledToTop = clampedY;
        } else {
            isScrolledToTop = false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 旧版本系统没有onOverScrolled回调，这里根据滚动位置判断
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            // Position 0 marks the top; every other position, the bottom included, clears the
            // flag.
            if (getScrollY() == 0) {
                isScrolledToTop = true;
            } else if (getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() == getChildAt(0)
                    .getHeight()) {
                isScrolledToTop = false;
            } else {
                isScrolledToTop = false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        // Any status of MapScrollLayout other than 1 snaps this view back to the top and
        // refuses the event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                if (MapScrollLayout.status != 1) {
                    // 子scrollview滚动回到顶部
                    scrollTo(0, 0);
                    canScroll = false;
                    return false;

                }
                super.onTouchEvent(event);
                canScroll = true;
                return true;

            case MotionEvent.ACTION_MOVE:

                if (MapScrollLayout.status != 1) {
                    scrollTo(0, 0);
                    canScroll = false;
                    return false;

                } else {
                    canScroll = true;
                    // Positive when the finger moves up: lastY 300 and y 280 give an offset of 20.
                    int offset = (int) (lastY - y);

                    lastY = y;
                    LogUtil.getInstanceFor().e(isScrolledToTop + "offset: " + offset);

                    // At the top the move is always reported as unhandled. Otherwise an upward
                    // drag (offset > 0) returns false and a downward or zero drag returns true.
                    // For example, lastY 200 and y 215 give an offset of -15, so the result is
                    // true.
                    if (isScrolledToTop) {
                        canScroll = false;
                    } else {
                        if (offset > 0) {
                            canScroll = false;
                        } else {
                            canScroll = true;
                        }

                    }
                    // Runs in both branches, so the view still scrolls while status is 1; only the
                    // returned value differs.
                    super.onTouchEvent(event);
                    return canScroll;
                }
            // Cancel falls through and is handled exactly like up.
            case MotionEvent.ACTION_CANCEL:

            case MotionEvent.ACTION_UP:
                if (MapScrollLayout.status != 1) {
                    scrollTo(0, 0);
                    canScroll = false;
                    return false;
                }
                super.onTouchEvent(event);
                canScroll = true;
                return true;

            default:
                // Other actions reach ScrollView directly, with no status check.
                return super.onTouchEvent(event);
        }
    }

}
