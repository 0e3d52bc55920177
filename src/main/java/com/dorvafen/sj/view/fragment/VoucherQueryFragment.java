/*
 * Hosts the voucher query screen: a title bar with a back view and a centered title above a
 * ViewPager of three VoucherListFragment pages, which a MagicIndicator tab strip switches between.
 * initUI finds the views and loads the three tab titles. disposeLogic builds one page per title,
 * sets up the pager and then calls initMagicIndicator, which binds the tabs to the pager so
 * tapping and swiping stay in sync. titleList drives both the page count and the tab count, so the
 * two always match.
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 卡券查询
 */
public class VoucherQueryFragment extends BaseFragment implements TitleBarView.OnLMRClickListener {
    private Context context;

    private TitleBarView voucher_title;
    /**
     * Title-bar pieces inflated on their own and handed to the title bar, rather than found in
     * this fragment's layout.
     */
    private View leftview, middleview, rightview;
    private TextView middle_title_tv;

    private ViewPager tgandyy_viewpager;
    private MagicIndicator tgandyy_mi;
    /**
     * Page fragments in tab order; the page at index i carries status i+1.
     */
    private List<Fragment> fragmentList;

    private List<String> titleList;
    /**
     * Tab labels read from string resources; their order decides which status each page gets.
     */
    private String[] tgOrderTitles;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentLayoutResId = R.layout.voucherquery_fragment;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {
        voucher_title = view.findViewById(R.id.voucher_title);
        leftview = ViewUtil.getInstanceFor().getView(context, R.layout.left_title_layout);
        middleview = ViewUtil.getInstanceFor().getView(context, R.layout.middle_title_layout);
        rightview = ViewUtil.getInstanceFor().getView(context, R.layout.voucherright_title_layout);
        middle_title_tv = middleview.findViewById(R.id.middle_title_tv);
        tgandyy_viewpager = view.findViewById(R.id.voucherquery_viewpager);
        tgandyy_mi = view.findViewById(R.id.voucherquery_mi);
        tgOrderTitles = new String[]{getResources().getString(R.string.voucherquery_syz), getResources().getString(R.string.voucherquery_ywc), getResources().getString(R.string.voucherquery_ytk)};
    }

    @Override
    public void disposeLogic() {
        middle_title_tv.setText(R.string.voucherquery_djqcx);
        // Hidden with INVISIBLE rather than GONE, so the view keeps its slot in the bar and the
        // middle title keeps its position.
        rightview.setVisibility(View.INVISIBLE);
        voucher_title.addLeftView(leftview, 1);
        voucher_title.addMiddleView(middleview, 4);
        voucher_title.addRightView(rightview, 1);

        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        // Arrays.asList returns a fixed-size list backed by tgOrderTitles and replaces the empty
        // ArrayList made just above. It can be read but not grown.
        titleList = Arrays.asList(tgOrderTitles);
        for (int i = 0; i < titleList.size(); i++) {
            Bundle bundle = new Bundle();
            // Status is the 1-based tab index as a string. Example: tab 0 gets "1", which
            // VoucherListFragment maps to statuses 1 and 4; tab 1 gets "2", which maps to 2; tab 2
            // gets "3", which maps to 3 and 4.
            bundle.putString("status", (i + 1) + "");
            fragmentList.add(VoucherListFragment.getInstanceFor(bundle));
        }

        // getChildFragmentManager() nests the page fragments under this fragment, so they follow
        // its lifecycle.
        tgandyy_viewpager.setAdapter(new BaseViewPagerAdapter(getChildFragmentManager(), fragmentList));

        // Runs after titleList and the pager adapter are in place, because the tabs are counted
        // from titleList and each tab selects a pager page by index.
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count equals the page count because both come from titleList.
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends between the normal and selected colors as
                // the pager scrolls between tabs.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_eeeeee));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.black));
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final, so each listener keeps the tab it was built for; tapping
                        // a tab moves the pager to the page with the same index.
                        tgandyy_viewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A single line indicator under the tabs, drawn in the accent color.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(getResources().getColor(R.color.color_fac500));
                return indicator;
            }
        });
        tgandyy_mi.setNavigator(commonNavigator);
        // Forwards pager scroll and selection events to the indicator, so swiping moves the tab
        // highlight as well.
        ViewPagerHelper.bind(tgandyy_mi, tgandyy_viewpager);
    }

    @Override
    public void initOnClick() {
        voucher_title.setOnLMRClickListener(this);
    }

    @Override
    public void onLeftClick() {
        // Runs the library's back handling and then finishes the host; the cast relies on the
        // context saved in onAttach being an Activity.
        IntentUtil.getInstaceFor(context).activityBack();
        ((Activity) context).finish();
    }

    @Override
    public void onMiddleClick() {

    }

    @Override
    public void onRightClick() {
        // Opens CaptureActivity with no extras.
        IntentUtil.getInstaceFor(context).intentByEmpty(CaptureActivity.class);
    }
}
