/*
 * Builds a voucher screen from a title bar with separate left, middle and right views, and a
 * ViewPager of VoucherListFragment pages tied to a MagicIndicator tab strip. initUI finds the
 * views and reads the tab titles, and disposeLogic then fills the title bar, creates one page per
 * title and binds the tab strip, so initUI must run first. The left button leaves the screen and
 * the right one opens CaptureActivity.
 */
package com.dorvafen.sj.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorvafen.sj.view.activity.CaptureActivity;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseFragment;
import com.velnoza.mylibrary.adapter.BaseViewPagerAdapter;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.TitleBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 凭证的fragment
 */

public class VoucherFragment extends BaseFragment implements TitleBarView.OnLMRClickListener {
    //UI
    private TitleBarView voucher_title;
    /**
     * The three title views are inflated on their own in initUI and only added to the title bar in
     * disposeLogic.
     */
    private View leftview;
    private View middleview;
    private View rightview;
    private TextView middle_title_tv;
    //顶部标签标题
    private String[] tgOrderTitles;
    /**
     * Both the number of pages and the tab texts come from this list, which keeps tabs and pages
     * in step.
     */
    private List<String> titleList;
    private List<Fragment> fragmentList;
    private ViewPager tgandyy_viewpager;
    private MagicIndicator tgandyy_mi;

    //Data
    private Context context;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for inflating views, building the navigator and the cast to Activity in
        // onLeftClick.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //返回个布局文件即可
        fragmentLayoutResId = R.layout.voucher_fragment;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {
        voucher_title = view.findViewById(R.id.voucher_title);
        leftview = ViewUtil.getInstanceFor().getView(context, R.layout.left_title_layout);
        middleview = ViewUtil.getInstanceFor().getView(context, R.layout.middle_title_layout);
        rightview = ViewUtil.getInstanceFor().getView(context, R.layout.voucherright_title_layout);
        middle_title_tv = middleview.findViewById(R.id.middle_title_tv);
        tgandyy_viewpager = view.findViewById(R.id.tgandyy_viewpager);
        tgandyy_mi = view.findViewById(R.id.tgandyy_mi);
        //顶部标签标题
        tgOrderTitles = new String[]{getResources().getString(R.string.voucherf_dsy)};
    }


    @Override
    public void disposeLogic() {
        middle_title_tv.setText(R.string.voucherf_djqcl);
        voucher_title.addLeftView(leftview, 1);
        voucher_title.addMiddleView(middleview, 4);
        voucher_title.addRightView(rightview, 1);
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        // The new ArrayList is replaced by a fixed-size list backed by tgOrderTitles.
        titleList = Arrays.asList(tgOrderTitles);
        for (int i = 0; i < titleList.size(); i++) {
            Bundle bundle = new Bundle();
            // Each page gets its index as the "status" argument; with the single title read in
            // initUI there is one page, with status "0".
            bundle.putString("status", "" + i);
            fragmentList.add(VoucherListFragment.getInstanceFor(bundle));
        }
        //实例化适配器
        BaseViewPagerAdapter viewPagerAdapter = new BaseViewPagerAdapter(getChildFragmentManager(), fragmentList);
        //设置适配器
        tgandyy_viewpager.setAdapter(viewPagerAdapter);
        // Runs after the pager has its adapter, so the tab strip can be bound to it.
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        // The navigator adapter reads titleList whenever it builds tabs, so it must be filled
        // before this runs.
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A new title view is built for each tab; tapping it moves the pager to that
                // index.
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_eeeeee));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.black));
                colorTransitionPagerTitleView.setText(titleList.get(index));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tgandyy_viewpager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline follows the width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.color_fac500));
                return indicator;
            }
        });
        tgandyy_mi.setNavigator(commonNavigator);
        //将MagicIndicator和viewPager关联在一起
        ViewPagerHelper.bind(tgandyy_mi, tgandyy_viewpager);
    }

    @Override
    public void initOnClick() {
        voucher_title.setOnLMRClickListener(this);
    }


    @Override
    public void onLeftClick() {
        // The context is cast to Activity to finish the host; a context that is not an Activity
        // would throw ClassCastException.
        IntentUtil.getInstaceFor(context).activityBack();
        ((Activity) (context)).finish();
    }

    /**
     * Tapping the middle title does nothing.
     */
    @Override
    public void onMiddleClick() {

    }


    @Override
    public void onRightClick() {
        // Opens CaptureActivity with no extras.
        IntentUtil.getInstaceFor(context).intentByEmpty(CaptureActivity.class);
    }

}
