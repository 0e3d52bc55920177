/*
 * Draws five star outlines side by side and fills them from the left according to a score held
 * between 0 and 5, including partial stars. The score comes from setStarMark or from touches.
 * Dragging sets it continuously from the finger's x position, while a tap with dragging disabled
 * rounds up to a whole star. Drawing and touch mapping use the same star size, the smaller of the
 * content height and one fifth of the content width, so a touch lands on the star it covers.
 */
package com.dorvafen.sj.view.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分条：五颗星，按分数填充（可到半颗以下的小数部分）。
 * 允许点击时点哪颗星就评几分；允许滑动时随手指连续变化。
 */
public class StarBar extends View {

    static final int STAR_COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    /**
     * Always between 0 and STAR_COUNT, because every write goes through the clamp in setStarMark.
     */
    private float starMark;
    private boolean starClick = true;
    private boolean starTouch = true;
    private final int fillColor = 0xFFFFB300;
    private final int emptyColor = 0xFFE0E0E0;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置分数，限制在 0 到 5 之间
     */
    public void setStarMark(float mark) {
        // For example, 7 becomes 5, -1 becomes 0 and 3.4 stays 3.4.
        starMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    /**
     * 是否可以点击评分
     */
    public void isStarClick(boolean click) {
        starClick = click;
    }

    /**
     * 是否可以滑动评分
     */
    public void isStartTouch(boolean touch) {
        starTouch = touch;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no height constraint the bar falls back to 16dp, so each star cell is 16dp
            // square.
            height = Math.round(16 * getResources().getDisplayMetrics().density);
        }
        // Asks for five square cells plus horizontal padding. For example, a 48px height with 8px
        // padding on each side requests 256px, which the parent spec may shrink or grow.
        int width = resolveSize(height * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float starSize() {
        // Each star cell is square, so the tighter dimension decides its size. For example, 200px
        // of content width and 60px of content height give 40px cells.
        return Math.min(getHeight() - getPaddingTop() - getPaddingBottom(),
                (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        if (size <= 0) {
            return;
        }
        // The star takes 90% of its cell and is offset by 5% from the left and top, leaving a
        // small gap between neighbours.
        buildStar(size * 0.9f);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * size + size * 0.05f;
            float top = getPaddingTop() + size * 0.05f;
            canvas.save();
            canvas.translate(left, top);
            paint.setColor(emptyColor);
            canvas.drawPath(star, paint);
            // This is the fraction of star i to fill. With a score of 3.4, stars 0 to 2 get 1,
            // star 3 gets 0.4 and star 4 gets 0.
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill > 0) {
                // The clip covers the left part of the star's 90%-wide box in the translated
                // frame, so the fill color spreads from the star's left edge by that fraction.
                // restore() removes the clip before the next star is drawn.
                canvas.clipRect(0, 0, size * 0.9f * fill, size);
                paint.setColor(fillColor);
                canvas.drawPath(star, paint);
            }
            canvas.restore();
        }
    }

    private void buildStar(float size) {
        star.reset();
        float center = size / 2;
        for (int i = 0; i < 10; i++) {
            // Ten vertices sit 36 degrees apart, starting straight up at minus 90 degrees. Even
            // vertices lie on the outer radius and odd ones at 40% of it, which gives a
            // five-pointed star inside a size-by-size box.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? center : center * 0.4f;
            float x = center + (float) (radius * Math.cos(angle));
            float y = center + (float) (radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float size = starSize();
        if (size <= 0) {
            return false;
        }
        // x is measured from the content's left edge, so x / size counts star cells. For example,
        // x of 130 with 40px cells gives 3.25.
        float x = event.getX() - getPaddingLeft();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN is what lets MOVE and UP reach this view. When both click and
                // touch rating are off, the gesture is declined.
                return starClick || starTouch;
            case MotionEvent.ACTION_MOVE:
                if (starTouch) {
                    // Positions outside the bar, such as a finger left of it, are clamped by
                    // setStarMark.
                    setStarMark(x / size);
                }
                return starTouch;
            case MotionEvent.ACTION_UP:
                if (starTouch) {
                    setStarMark(x / size);
                } else if (starClick) {
                    // A tap rounds up to the touched star. An x / size of 2.3 gives 3 stars, and a
                    // tap exactly at the left content edge gives 0.
                    setStarMark((float) Math.ceil(x / size));
                }
                return starClick || starTouch;
            default:
                return super.onTouchEvent(event);
        }
    }
}
