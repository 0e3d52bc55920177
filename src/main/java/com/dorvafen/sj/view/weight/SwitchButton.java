/*
 * Draws a pill-shaped switch whose white knob sits at the left when off and at the right when on,
 * and it handles its own clicks. A click either flips the state first or leaves it unchanged, and
 * then always reports the current state to the click listener. Every real state change goes
 * through setChecked, whether it comes from a click, toggle or a direct call, and setChecked
 * redraws and notifies the change listener.
 */
package com.dorvafen.sj.view.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮。点按时：可切换（setSwitchEnabled(true)，默认）则先切换状态；不可切换时状态不变，
 * 由调用方在请求成功后调用 toggle()。之后都回调 OnClickSwitchListener，传入此时的状态。
 * 状态每次改变都回调 OnCheckedChangeListener。
 */
public class SwitchButton extends View implements View.OnClickListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    /**
     * When false, clicks leave checked unchanged and only report it to the click listener.
     */
    private boolean switchEnabled = true;
    private final int onColor = 0xFF4CD964;
    private final int offColor = 0xFFDDDDDD;
    private OnCheckedChangeListener onCheckedChangeListener;
    private OnClickSwitchListener onClickSwitchListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setChecked(boolean checked) {
        // Setting the same value does nothing, so the change listener fires only on real
        // transitions.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public void toggle() {
        setChecked(!checked);
    }

    public void setSwitchEnabled(boolean switchEnabled) {
        this.switchEnabled = switchEnabled;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public void setOnClickSwitchListener(OnClickSwitchListener listener) {
        onClickSwitchListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (switchEnabled) {
            toggle();
        }
        if (onClickSwitchListener != null) {
            // Reports the state after any toggle. With switching enabled, a click on an off switch
            // passes true; with switching disabled, it passes the unchanged false.
            onClickSwitchListener.onClickSwitch(this, checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The preferred size is 48dp by 28dp, adjusted by the parent's measure specs.
        setMeasuredDimension(resolveSize(Math.round(48 * density), widthMeasureSpec),
                resolveSize(Math.round(28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // The corner radius is half the height, so both ends are full semicircles and the knob's
        // center sits one radius in from either end.
        float radius = height / 2;
        rect.set(0, 0, width, height);
        paint.setColor(checked ? onColor : offColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        float knobX = checked ? width - radius : radius;
        // The knob is inset by 8% of the height. For example, a 28px-high switch gets a track
        // radius of 14px and a knob radius of 11.76px.
        canvas.drawCircle(knobX, radius, radius - height * 0.08f, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public interface OnClickSwitchListener {
        void onClickSwitch(SwitchButton view, boolean isChecked);
    }
}
