package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * Stand-in for MagicIndicator's IPagerIndicator: the mark under the titles; it gets the title views
 * and the pager's position.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /**
     * Here the indicator receives the title views themselves. MagicIndicator instead passes a list
     * of PositionData holding each title's bounds.
     */
    void onPositionDataProvide(List<View> titleViews);
}
