package com.dorvafen.sj.view.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 *描述:  GridView init for Scrollview
 */

public class AutoGridView extends GridView {
    OnTouchInvalidPositionListener mTouchInvalidPosListener;

    public AutoGridView(Context context) {
        super(context);
    }

    public AutoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is AT_MOST with a size near the largest a MeasureSpec can hold, so
        // GridView measures every row and reports its full height instead of scrolling inside a
        // ScrollView.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ScrollView MOVE method cannot break this, So block it hear.
        if(ev.getAction() == MotionEvent.ACTION_MOVE){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnTouchInvalidPositionListener(
            OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener set, touches behave exactly as in a plain GridView.
        if (mTouchInvalidPosListener == null) {
            return super.onTouchEvent(event);
        }

        if (!isEnabled()) {
            // A disabled view that is clickable still consumes the touch
            // events, it just doesn't respond to them.
            return isClickable() || isLongClickable();
        }

        // Only an ACTION_UP that lands outside every item reaches the listener; DOWN and MOVE
        // always go to GridView.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            final int motionPosition = pointToPosition(x, y);
            if (motionPosition == INVALID_POSITION) {
                // GridView still gets the UP first so its own touch state is finished, but its
                // return value is dropped in favour of the listener's.
                super.onTouchEvent(event);
                return mTouchInvalidPosListener.onTouchInvalidPosition(event
                        .getActionMasked());
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Implement this to react to a tap released on empty grid space.
     */
    public static interface OnTouchInvalidPositionListener {
        /**
         * Callback method to be invoked when a touch event is
         * not on any item
         *
         * @param event The masked action of the touch event
         * @return true The callback consumed the touch event
         */
        boolean onTouchInvalidPosition(int event);
    }
}
