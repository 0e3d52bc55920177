/*
 * Extends the AutoScrollChange scroll view to report swipe direction. On finger down it records
 * the touch point; on finger up it measures horizontal and vertical travel, picks the dominant
 * axis through getOrientation and shows a toast naming the direction. Every event is still passed
 * to the superclass, so scrolling is unaffected.
 */
package com.dorvafen.sj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.velnoza.mylibrary.weight.AutoScrollChange;

/**
 * 使用方法  拿到更详细的坐标
 */
public class CustomizeScollView extends AutoScrollChange
{
    float   x1=0,y1=0;
    float   x2=0,y2=0;
    /**
     * Touch point of the last ACTION_DOWN, kept in downX and downY so ACTION_UP can compute the
     * travel.
     */
    private float downX;
    private float downY;
    public CustomizeScollView(Context context){
        this(context, null);
    }

    public CustomizeScollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomizeScollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                Log.e("Tag", "=======按下时X："+x);
                Log.e("Tag", "=======按下时Y："+y);
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                Log.e("Tag", "=======抬起时X："+x);
                Log.e("Tag", "=======抬起时Y："+y);
                // 获取两点之间水平方向和竖直方向分别移动的距离
                float cM=x-downX;
                float rM=y-downY;

                String orientation="";
                // A toast appears only when both axes moved more than 8 pixels, so a swipe along
                // one axis with 8 px or less drift on the other is ignored; e.g. cM=40, rM=5 shows
                // nothing.
                if(Math.abs(cM)>8&&Math.abs(rM)>8){
                    switch (getOrientation(cM,rM)){
                        case 't'://上
                            orientation="上";
                            break;
                        case 'b'://下
                            orientation="下";
                            break;
                        case 'l'://左
                            orientation="左";
                            break;
                        case 'r'://右
                            orientation="右";
                            break;
                    }

                    Toast.makeText(getContext(),"向"+orientation+"滑动",Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Returned for every action, so the inherited scrolling still handles the whole gesture.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Returns a char code that the caller's switch compares with char literals; equal distances go
     * to the vertical axis. Example: x=20, y=-50 gives 20 < 50, y is negative, so 't' (up).
     */
    private int getOrientation(float x,float y){

        Log.e("Tag","========X轴距离差："+x);
        Log.e("Tag","========Y轴距离差："+y);
        if(Math.abs(x)>Math.abs(y)){//X
            return (x>0)?'r':'l';
        }else{//Y
            return (y>0)?'b':'t';
        }

    }
}
