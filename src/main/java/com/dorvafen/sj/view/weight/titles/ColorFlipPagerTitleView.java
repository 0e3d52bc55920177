/*
 * A pager title that switches between its normal and selected colors at the halfway point of a
 * swipe, instead of blending between them.
 */
package com.dorvafen.sj.view.weight.titles;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 翻页过半时才换色的标题：离开的标题滑过一半变回普通色，进入的标题滑过一半变成选中色
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // At exactly halfway, both the leaving and the entering title flip, because each compares
        // with >= 0.5.
        setTextColor(leavePercent >= 0.5f ? mNormalColor : mSelectedColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(enterPercent >= 0.5f ? mSelectedColor : mNormalColor);
    }
}
