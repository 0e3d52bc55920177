/*
 * Shows one text tab per adapter page in a horizontally scrollable row and keeps it in step with a
 * ViewPager it registers itself on. setViewPager builds the tabs from the adapter's titles. Page
 * scroll callbacks move the underline between tabs, while page selection recolors the titles and
 * scrolls the chosen tab toward the center. A listener set through setOnPageChangeListener
 * receives every pager callback after the indicator has handled it. The style setters reapply text
 * size and colors to the existing tabs, while setIndicatorMode rebuilds them.
 */
package com.dorvafen.sj.view.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 跟随 ViewPager 的标签栏：每页一个标题（取自适配器的 getPageTitle），点标题翻到该页，
 * 选中的标题变色并在下方画指示线，标签多时可横向滑动。
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * MODE_WEIGHT_NOEXPAND_SAME：标签等分宽度，指示线与文字同宽；
     * MODE_NOWEIGHT_EXPAND_SAME：标签按文字宽度排列（总宽不足时平分剩余空间），指示线与标签同宽。
     * 两种模式选中与未选中的字号相同。
     */
    public enum IndicatorMode {
        MODE_WEIGHT_NOEXPAND_SAME,
        MODE_NOWEIGHT_EXPAND_SAME
    }

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private IndicatorMode indicatorMode = IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME;
    /**
     * The page at the left of the current scroll. Together with positionOffset it places the
     * underline while swiping.
     */
    private int currentPosition;
    /**
     * The page whose title uses the selected color. It changes only on selection, not during a
     * swipe.
     */
    private int selectedPosition;
    private float positionOffset;
    private int indicatorColor = 0xFF000000;
    private int dividerColor = 0x00000000;
    private int textColor = 0xFF666666;
    private int textColorSelected = 0xFF000000;
    private int textSize;
    private final int indicatorHeight;
    private final int tabPadding;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the tab row stretch to the view's width when the tabs are narrower, which the
        // weighted layout depends on.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default, and the dividers and underline are painted there.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = Math.round(3 * density);
        tabPadding = Math.round(16 * density);
        textSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Removing first keeps the indicator from being registered twice when setViewPager is
        // called again with the same pager.
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        // Tabs are built from the adapter present at this moment. If there is none, the row stays
        // empty until setIndicatorMode rebuilds it.
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setIndicatorMode(IndicatorMode mode) {
        indicatorMode = mode;
        notifyDataSetChanged();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setTextColorSelected(int color) {
        textColorSelected = color;
        updateTabStyles();
    }

    /**
     * @param size 像素
     */
    public void setTextSize(int size) {
        textSize = size;
        updateTabStyles();
    }

    /**
     * 按适配器重建标签
     */
    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        boolean weight = indicatorMode == IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME;
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            // Equal tabs share the width; padding would cut their titles.
            tab.setPadding(weight ? 0 : tabPadding, 0, weight ? 0 : tabPadding, 0);
            // A click only changes the pager's page; the title color and underline then follow
            // from the resulting pager callbacks.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // Weight 1 applies in both modes. With zero width the tabs split the row equally, and
            // with wrap_content any leftover width is shared on top of each title's own width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    weight ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // textSize is already in pixels, so the unit is given explicitly to keep it from being
            // scaled again as sp.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selectedPosition ? textColorSelected : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(dividerColor);
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            // Draws a one-pixel divider at each tab's right edge across the middle half of the
            // height; the last tab gets none. With the default transparent color, nothing shows.
            canvas.drawRect(tab.getRight(), height / 4f, tab.getRight() + 1, height * 3 / 4f, paint);
        }
        // During a swipe the underline is interpolated between the current tab and the next one.
        // For example, lines at 0-100 and 100-220 with an offset of 0.5 give 50-160.
        float[] line = lineOf(currentPosition);
        // The count check guards the last tab, which has no next tab to move toward.
        if (positionOffset > 0 && currentPosition + 1 < count) {
            float[] next = lineOf(currentPosition + 1);
            line[0] += (next[0] - line[0]) * positionOffset;
            line[1] += (next[1] - line[1]) * positionOffset;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(line[0], height - indicatorHeight, line[1], height, paint);
    }

    /**
     * 指示线的左右位置
     */
    private float[] lineOf(int position) {
        TextView tab = (TextView) tabsContainer.getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (indicatorMode == IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME) {
            // In weighted mode the line shrinks to the measured title width, centered on the tab.
            // For example, a tab spanning 100-300 with an 80px title gives 160-240.
            float textWidth = tab.getPaint().measureText(tab.getText().toString());
            float center = (left + right) / 2;
            left = center - textWidth / 2;
            right = center + textWidth / 2;
        }
        return new float[]{left, right};
    }

    /**
     * 让选中的标签滑到可见位置
     */
    private void scrollToTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab is centered. A 120px tab at left 600 in a 360px view targets 480,
            // and smoothScrollTo clamps targets outside the scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // Only the underline moves here; the title colors wait for onPageSelected.
        currentPosition = position;
        positionOffset = offset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
        currentPosition = position;
        // Resetting the offset snaps the underline onto the selected tab even if no further scroll
        // callback arrives.
        positionOffset = 0;
        updateTabStyles();
        scrollToTab(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
