/*
 * Supplies the tab titles and the underline indicator for a MagicIndicator CommonNavigator, with
 * one title for each NewManagementModel.ListBean. getCount sizes the navigator from the list.
 * getTitleView builds a colour-flipping title for each index and forwards taps to an optional
 * IndicatorClickListener. getIndicator builds one rounded line drawn in the same colour the titles
 * use when selected.
 */
package com.dorvafen.sj.adpter;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.dorvafen.sj.model.NewManagementModel;
import com.dorvafen.sj.view.weight.titles.ColorFlipPagerTitleView;
import com.xinyi.sj.R;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 *  Function：ViewPager的Indicator对应的Adapter
 */
public class ManagementIndicatorAdapter extends CommonNavigatorAdapter {

    /**
     * Kept by reference. A null list yields zero titles, but getTitleView expects a non-null bean
     * at every index it is asked for.
     */
    private List<NewManagementModel.ListBean> listBeans;
    /**
     * Optional; while it is unset, taps on titles do nothing.
     */
    private IndicatorClickListener indicatorClickListener;
    private Context mContext;

    public interface IndicatorClickListener {
        void onItemClick(int pos);
    }

    public void setOnItemClickListener(IndicatorClickListener listener) {
        this.indicatorClickListener = listener;
    }

    public ManagementIndicatorAdapter(Context context, List<NewManagementModel.ListBean> listBeans) {
        this.listBeans = listBeans;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list gives a count of zero rather than throwing, so the navigator can be attached
        // before the data arrives.
        return listBeans == null ? 0 : listBeans.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
        simplePagerTitleView.setText(listBeans.get(index).getName());
        simplePagerTitleView.setTextSize(16);
        // Colours are resolved through the constructor's mContext, not through the context
        // parameter the navigator passes in.
        simplePagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.color_cccccc));
        simplePagerTitleView.setSelectedColor(mContext.getResources().getColor(R.color.color_fac500));
        simplePagerTitleView.setOnClickListener(v -> {
            if (indicatorClickListener != null) {
                // index is captured separately for each title, so each title reports its own
                // position; tapping the third title calls onItemClick(2).
                indicatorClickListener.onItemClick(index);
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setLineHeight(UIUtil.dip2px(context, 3));
        indicator.setLineWidth(UIUtil.dip2px(context, 30));
        indicator.setRoundRadius(UIUtil.dip2px(context, 3));
        // During page swipes the start edge accelerates and the end edge decelerates, so the line
        // stretches and then catches up.
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        indicator.setColors(mContext.getResources().getColor(R.color.color_fac500));
        return indicator;
    }
}
