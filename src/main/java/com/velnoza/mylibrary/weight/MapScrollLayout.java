/*
 * Implements a bottom panel over a map that slides its children vertically between three resting
 * positions by scrolling its own content, driven by drag gestures and a ValueAnimator. onMeasure
 * derives the scroll bounds from the view height and the middle, bottom and closing dimensions.
 * onLayout stacks the first two children from offsetY downward and places the third at the same
 * top. dispatchTouchEvent claims touches on the panel and scrolls it during a drag within
 * offsetClose..offsetExtend. On release it calls dealUp, which picks a target for toggle to
 * animate to. State lives in the static status field, shared by all instances, and a listener
 * receives progress and state changes.
 */
package com.velnoza.mylibrary.weight;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.velnoza.mylibrary.R;
import com.velnoza.mylibrary.util.LogUtil;

/**
 * @name 地图底部滑动UI
 */
public class MapScrollLayout extends ViewGroup {

    /**
     * Values for status; the drag and dealUp paths store only DEFAULT, EXTEND or CLOSE, while
     * STATUS_ING is reported to the listener during movement.
     */
    public final static int STATUS_DEFAULT = 0;
    public final static int STATUS_EXTEND = 1;
    public final static int STATUS_CLOSE = 2;
    public final static int STATUS_ING = 3;

    private int height;
    private int width;
    /**
     * Top of the first child in layout: height minus middle, so at scrollY 0 the panel shows
     * middle pixels.
     */
    private int offsetY;
    /**
     * Largest scrollY: offsetY minus offsetB, which leaves offsetB pixels above the panel when
     * extended.
     */
    private int offsetExtend;
    private int offsetB;
    /**
     * Smallest scrollY: the negative of the px_400 dimension, so scrolling below zero pushes the
     * panel further down.
     */
    private int offsetClose;
    private int offsetDefault;

    /**
     * Animator fraction from 0 to 1; dispatchTouchEvent treats a value strictly between them as an
     * animation in progress. It starts at 0 and onAnimationEnd sets it to 1.
     */
    private float factor;
    /**
     * Start and target scrollY of the current animation, both set by toggle.
     */
    private int curY;
    private int finalY;
    /**
     * Static, so every instance and outside code share one state; drags and toggle write it.
     */
    public static int status;
    private int child_default_height; // 子view 默认高度

    private int touchSlop;
    private int slideSlop;  // 松手后切换状态的滑动距离阈值
    private float dX;
    private float dY;  // down点
    /**
     * y of the previous move event; each move scrolls by the difference from it.
     */
    private float lastY;
    /**
     * Set once the drag is judged vertical; until then moves scroll nothing.
     */
    private boolean isMoveValid;
    /**
     * False for a gesture that began during an animation, which makes its later moves and its
     * release return false.
     */
    private boolean isEventValid = true;
    private OnScrollChangedListener listener;
    private ValueAnimator animator;
    /**
     * Visible panel height in the default state, read from the middle attribute.
     */
    private int middle = 0;

    public MapScrollLayout(Context context) {
        this(context, null);
    }

    public MapScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MapScrollLayout);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        slideSlop = typedArray.getDimensionPixelOffset(R.styleable.MapScrollLayout_fling_slop,
                (int) context.getResources().getDimension(R.dimen.px_150));
        offsetB = typedArray.getDimensionPixelOffset(R.styleable.MapScrollLayout_bottom,
                (int) context.getResources().getDimension(R.dimen.px_150));
        middle = typedArray.getDimensionPixelOffset(R.styleable.MapScrollLayout_middle,
                (int) context.getResources().getDimension(R.dimen.px_350));

        // One animator is reused for every toggle; it only produces a 0..1 fraction, and the
        // update listener maps that onto curY..finalY.
        animator = ValueAnimator.ofFloat(0.f, 1.0f);
        animator.setDuration(typedArray.getDimensionPixelOffset(R.styleable.MapScrollLayout_durtion, 400));
        typedArray.recycle();
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                factor = (float) animation.getAnimatedValue();
                // Linear interpolation: for example, curY 0, finalY 1420 and factor 0.5 give
                // scrollY 710.
                float weight = curY + (finalY - curY) * factor;
                int weightX = (int) weight;
                scrollTo(0, weightX);
                postInvalidate();
                if (listener != null) {
                    listener.onScrollChange(STATUS_ING);
                    // 弹起的条进度
                    if (getScrollY() > offsetB) {
                        // Progress scales scrollY against offsetY into 0..255 and is reported only
                        // above offsetB; for example, scrollY 785 with offsetY 1570 gives 127.
                        listener.onScrollProgress(255 * getScrollY() / offsetY);
                    } else {
                        listener.onScrollProgress(0);
                    }
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting factor to 1 lets the next ACTION_DOWN be handled normally; the listener
                // then gets the target state stored by toggle.
                factor = 1.0f;
                if (listener != null) {
                    listener.onScrollChange(status);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 1、计算自己的宽高
     * 2、计算childView的宽高
     * ==》MATCH_PARENT - parentSize
     * ==》WRAP_CONTENT - 若超过parentSize，则取parentSize
     * ==》EXACTLY - childViewSize
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 测量自己的尺寸
        this.width = MeasureSpec.getSize(widthMeasureSpec);
        this.height = MeasureSpec.getSize(heightMeasureSpec);
        // Scroll bounds are recomputed on every measure pass, so they follow size changes.
        child_default_height = middle;
        // Example: height 1920, middle 350 and offsetB 150 give offsetY 1570 and offsetExtend
        // 1420, so when fully extended the panel top sits 150 pixels below this view's top.
        offsetY = height - child_default_height;
        offsetExtend = offsetY - offsetB;
        float filmHight = getResources().getDimension(R.dimen.px_400);
        offsetClose = (-(int) filmHight);
        offsetDefault = 0;
        // 测量childView的尺寸
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Children are measured against this view's own specs, so each may be as tall as this
            // view.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child 0 sits at offsetY with its measured height, and child 1 follows below it. Child
        // 1's bottom works out to height + offsetExtend, so at full extension it ends exactly at
        // this view's bottom edge. Child 2 goes back to offsetY over child 0, and children past
        // index 2 get no layout.
        int count = getChildCount();
        if (count > 0) {
            int currY = offsetY;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int child_height = child.getMeasuredHeight();
                switch (i) {
                    case 0:
                        child.layout(0, currY, width, currY + child_height);
                        currY += child_height;
                        break;
                    case 1:
                        child.layout(0, currY, width, height + currY - offsetB - getChildAt(0).getMeasuredHeight());
                        currY += child_height;
                        break;
                    case 2:
                        currY = offsetY;
                        child.layout(0, currY, width, currY + child_height);
                        break;
                }
            }
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dX = x;
                dY = y;
                lastY = y;
                isMoveValid = false;
                isEventValid = true;
                // getScrollY() + y converts the touch into content coordinates. Only touches below
                // offsetY, i.e. on the panel, are claimed; for example, at scrollY 0 and offsetY
                // 1570 a touch at y 1600 is taken, while touches above return false and take no
                // part.
                if (getScrollY() + y > offsetY) {
                    // 动画进行中时忽略本次手势
                    if (factor != 0.f && factor != 1) {
                        isEventValid = false;
                    } else {
                        // Children get the down event only when idle; the result is ignored, and
                        // true is returned so that the rest of the gesture comes here.
                        super.dispatchTouchEvent(ev);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!isEventValid) {
                    return false;
                }
                // A positive delta means the finger moved up, and scrollBy then raises the panel
                // by increasing scrollY.
                int dY = (int) (lastY - y);
                lastY = y;
                // 展开或关闭状态下，子View消费了事件则不再滚动本布局
                if (status == STATUS_EXTEND || status == STATUS_CLOSE) {
                    if (super.dispatchTouchEvent(ev)) {
                        return true;
                    }
                }
                // A drag counts once it passes touchSlop from the down point and is more vertical
                // than horizontal; the flag then stays set for the rest of the gesture.
                if (!isMoveValid && Math.abs(y - this.dY) > touchSlop && Math.abs(y - this.dY) > Math.abs(x - dX)) {
                    isMoveValid = true;
                }
                if (!isMoveValid) {
                    return true;
                }
                // Movement is clamped to offsetClose and offsetExtend, with status set and
                // reported directly at either bound; between them the panel scrolls by the delta
                // and reports progress and STATUS_ING.
                if (getScrollY() + dY <= offsetClose) {
                    scrollTo(0, offsetClose);
                    status = STATUS_CLOSE;
                    if (listener != null) {
                        listener.onScrollChange(status);
                    }
                } else if (getScrollY() + dY >= offsetExtend) {
                    scrollTo(0, offsetExtend);
                    status = STATUS_EXTEND;
                    // 完全展开后允许列表滚动
                    setRecyclerViewLastY(status == STATUS_EXTEND);
                    if (listener != null) {
                        listener.onScrollChange(status);
                    }
                } else {
                    scrollBy(0, dY);
                    if (listener != null) {
                        if (getScrollY() > offsetB) {
                            listener.onScrollProgress(255 * getScrollY() / offsetY);
                        } else {
                            listener.onScrollProgress(0);
                        }
                        listener.onScrollChange(STATUS_ING);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isEventValid) {
                    return false;
                }
                if (isMoveValid) {
                    int currentY = getScrollY();
                    // After a valid drag, children get a copy of the event turned into
                    // ACTION_CANCEL, so a child pressed at the down event drops its pressed state
                    // instead of taking the release.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    // A release between the bounds goes to dealUp for an animated snap; at a
                    // bound, status was already set during the move, so no animation runs.
                    if (currentY > offsetClose && currentY < offsetExtend) {
                        dealUp(currentY);
                        isMoveValid = false;
                        return true;
                    }
                }
                setRecyclerViewLastY(status);
                // A tap with no valid drag forwards the release to the children; a drag that ended
                // at a bound is consumed.
                return isMoveValid || super.dispatchTouchEvent(ev);
        }
        // Actions not handled above, such as extra pointers, go to the children unchanged.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * From DEFAULT, a drag past slideSlop in either direction changes state, and anything shorter
     * snaps back. From EXTEND or CLOSE, crossing scrollY 0 jumps to the opposite end; otherwise
     * the panel must move slideSlop away from its bound to settle at DEFAULT. Example: with
     * slideSlop 150 in DEFAULT, a release at 200 extends, and a release at -100 returns to
     * DEFAULT.
     */
    private void dealUp(int currY) {
        switch (status) {
            case STATUS_DEFAULT:
                if (currY > slideSlop) {
                    toggle(STATUS_EXTEND);
                } else if (currY < -slideSlop) {
                    toggle(STATUS_CLOSE);
                } else {
                    toggle(STATUS_DEFAULT);
                }
                break;
            case STATUS_EXTEND:
                if (currY < offsetDefault) {
                    toggle(STATUS_CLOSE);
                } else if (currY < offsetExtend - slideSlop) {
                    toggle(STATUS_DEFAULT);
                } else {
                    toggle(STATUS_EXTEND);
                }
                break;
            case STATUS_CLOSE:
                if (currY > offsetDefault) {
                    toggle(STATUS_EXTEND);
                } else if (currY > offsetClose + slideSlop) {
                    toggle(STATUS_DEFAULT);
                } else {
                    toggle(STATUS_CLOSE);
                }
                break;
        }
    }

    /**
     * Stores the target state, takes the current scroll as the animation start and that state's
     * bound as its end, then restarts the animator.
     */
    public void toggle(int status) {
        MapScrollLayout.status = status;
        curY = getScrollY();
        switch (status) {
            case STATUS_EXTEND:
                finalY = offsetExtend;
                setRecyclerViewLastY(status);
                break;
            case STATUS_DEFAULT:
                finalY = offsetDefault;
                setRecyclerViewLastY(status);
                break;
            case STATUS_CLOSE:
                finalY = offsetClose;
                setRecyclerViewLastY(status);
                break;
        }
        start();
    }

    public void start() {
        stop();
        if (animator != null) {
            animator.start();
        }
    }

    public void stop() {
        if (animator != null) {
            animator.end();
        }
    }

    /**
     * Writes a static canScroll flag on two other classes, so every instance of those classes sees
     * one value; this overload is called only where a drag reaches offsetExtend.
     */
    private void setRecyclerViewLastY(boolean status) {
        ScrollRecyclerView.canScroll = status;
        NewScrollLayoutView.canScroll = status;
        LogUtil.getInstanceFor().e("isScroll: " + status);
    }

    private void setRecyclerViewLastY(int status) {

    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    /**
     * onScrollProgress receives values in 0..255, and onScrollChange receives a STATUS_ constant,
     * STATUS_ING while moving.
     */
    public interface OnScrollChangedListener {
        void onScrollProgress(int progress);

        void onScrollChange(int status);
    }
}
