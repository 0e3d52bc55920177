/*
 * Places children left to right and wraps to a new row when the next child, with its horizontal
 * margins, would not fit the width. onMeasure walks the children once and sizes itself from the
 * widest row and the sum of row heights. onLayout applies the same wrap rule, storing each row's
 * views in allViews and its tallest margin box in allHeights, then positions the rows top-down.
 * Both passes cast every child's params to MarginLayoutParams.
 */
package com.dorvafen.sj.view.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * storage all ViewLins
     */
    private List<List<View>> allViews = new ArrayList<>();
    /**
     * a array for save row of the max height
     */
    private List<Integer> allHeights = new ArrayList<>();


    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int childCount = getChildCount();
        int lineWidth = 0;
        int lineHeight = 0;
        //FlowLayout的自适应宽度/高度
        int width = 0;
        int height = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // measureChild subtracts this layout's padding from the given specs, so each child is
            // measured against the inner space.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);


            //得到子控件的宽度
            int childWith = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            // Is the width less than the width of the control
            if (lineWidth + childWith + lp.leftMargin + lp.rightMargin <= sizeWidth)//如果小于就增加宽度，并且取最大高度
            {
                lineWidth += childWith + lp.leftMargin + lp.rightMargin;

                lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            } else  //否则加大了高度，取最大宽度
            {
                // Example with width 300, no margins, children 100, 120, 150 wide and 40, 50, 30
                // tall: the third fails since 220 + 150 = 370 > 300, so width becomes 220 and
                // height 50; the last-child step then gives 220 by 80.
                width = Math.max(width, lineWidth);

                // A child wider than the row lands in this branch even as the first child;
                // lineHeight is still 0 then, so no height is added, and its own width can push
                // the result past the spec size.
                lineWidth = childWith + lp.leftMargin + lp.rightMargin;
                height += lineHeight;

                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
            }
            // The final row is never closed by the else branch, so its width and height are folded
            // in here.
            if (i == childCount - 1) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }

        }
        // An EXACTLY spec wins outright; AT_MOST and UNSPECIFIED both report the wrapped content
        // size, which is not clamped to an AT_MOST limit.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width, modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);
    }

    /**
     * get MarginLayoutParams
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Gives XML-inflated children the MarginLayoutParams that the casts in onMeasure and
        // onLayout expect; children added from code must bring such params themselves.
        return new MarginLayoutParams(getContext(), attrs);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        allViews.clear();
        allHeights.clear();
        //当前Viewgroup宽度
        int sizeWidth=getWidth();
        //表示是否需要换行
        int lineWidth = 0;
        int lineHeight = 0;
        //当前ViewGroup的Childcount
        int childCount = getChildCount();
        //表示一行的子View
        List<View> lineViews = new ArrayList<>();
        // Same wrap test as onMeasure but against getWidth; a too-wide first child stores an empty
        // row of height 0 before starting its own.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            //得到子控件的宽度
            int childWith = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            // Is the width less than the width of the control
            if (lineWidth + childWith + lp.leftMargin + lp.rightMargin <= sizeWidth)//如果小于就增加宽度，并且取最大高度
            {
                lineViews.add(child);

                lineWidth += childWith + lp.leftMargin + lp.rightMargin;

                lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            } else  //否则加大了高度，取最大宽度
            {
                //首先将每一行存起来
                allViews.add(lineViews);
                allHeights.add(lineHeight);
                //新建一行存储
                lineViews = new ArrayList<>();
                lineViews.add(child);
                lineWidth = childWith + lp.leftMargin + lp.rightMargin;

                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
            }
            if (i == childCount - 1) {

                //最后一行
                allViews.add(lineViews);
                // The last row is stored here, since other rows are saved only when the next one
                // starts.
                allHeights.add(lineHeight);
            }

        }
        //FlowLayout布局
        int left = 0;//相对于左边位置
        int top = 0;//相对于上边位置
        //得到总的行数
        int lineNum = allViews.size();
        for (int i = 0; i < lineNum; i++) {
            //单行的views
            lineViews = allViews.get(i);
            //当前行的高度
            lineHeight = allHeights.get(i);

            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                // Positions start at the top-left corner with no padding offset; the child sits
                // inside its margins and left then advances past its whole margin box.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                //为子View布局
                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;

            }
            left = 0;
            // The next row begins below the tallest margin box of this one.
            top += lineHeight;


        }

    }


}
