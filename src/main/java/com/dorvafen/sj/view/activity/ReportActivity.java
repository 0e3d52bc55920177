/*
 * Shows a four-tab report screen: a ViewPager of report fragments, a MagicIndicator tab strip
 * bound to it, and a custom title bar. disposeLogic fills the title bar, builds the fragment list
 * and the tab labels, and then calls initMagicIndicator. That method builds the tab navigator,
 * binds it to the pager, opens page 1 and adds a listener that leaves this screen for another
 * activity when page 0 or page 3 is selected. disposeLogic and initMagicIndicator use views looked
 * up in initUI, so initUI must run first.
 */
package com.dorvafen.sj.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorvafen.sj.util.LanguageUtil;
import com.dorvafen.sj.view.fragment.TGReportFragment;
import com.dorvafen.sj.view.fragment.WMReportFragment;
import com.dorvafen.sj.view.fragment.YYReportFragment;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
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

public class ReportActivity extends BaseActivity implements TitleBarView.OnLMRClickListener{
    private TitleBarView report_title;
    /**
     * These three views are inflated from their own layouts and handed to report_title in
     * disposeLogic. Only middleview has a child that is looked up, for the screen title.
     */
    private View leftview,middleview,rightview;
    private TextView middle_title_tv;
    private ViewPager report_vp;
    private MagicIndicator report_mi;
    /**
     * Index i of fragmentList and index i of titleList describe the same page, so both hold four
     * entries in the same order.
     */
    private List<Fragment> fragmentList;
    private String[] reportTitles;
    private List<String> titleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
    }

    @Override
    public void initUI() {
        report_title = (TitleBarView) findViewById(R.id.report_title);
        leftview = ViewUtil.getInstanceFor().getView(activity, R.layout.left_title_layout);
        middleview = ViewUtil.getInstanceFor().getView(activity,R.layout.middle_title_layout);
        rightview = ViewUtil.getInstanceFor().getView(activity,R.layout.right_title_layout);
        middle_title_tv = (TextView) middleview.findViewById(R.id.middle_title_tv);
        report_vp = (ViewPager) findViewById(R.id.report_vp);
        report_mi = (MagicIndicator) findViewById(R.id.report_mi);
    }

    @Override
    public void disposeLogic() {
        // INVISIBLE, unlike GONE, keeps the right view's space in its parent while hiding it.
        rightview.setVisibility(View.INVISIBLE);
        middle_title_tv.setText(getResources().getString(R.string.report_wdbb));
        report_title.addLeftView(leftview,1);
        report_title.addMiddleView(middleview,4);
        report_title.addRightView(rightview,1);
        fragmentList = new ArrayList<>();
        // Each page gets a new fragment with an empty Bundle. Pages 0 and 3 are two separate
        // WMReportFragment instances.
        fragmentList.add(WMReportFragment.getInstanceFor(new Bundle()));
        fragmentList.add(TGReportFragment.getInstanceFor(new Bundle()));
        fragmentList.add(YYReportFragment.getInstanceFor(new Bundle()));
        fragmentList.add(WMReportFragment.getInstanceFor(new Bundle()));
        report_vp.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(),fragmentList));
        // The four labels go through LanguageUtil.getCommunalText. Their order must match
        // fragmentList, because tab i moves the pager to page i.
        reportTitles = new String[]{LanguageUtil.getCommunalText("外卖"),LanguageUtil.getCommunalText("团购")
                ,LanguageUtil.getCommunalText("预约"),LanguageUtil.getCommunalText("电商")};
        initMagicIndicator();
    }

    @Override
    public void initOnClick() {
        report_title.setOnLMRClickListener(this);
    }

    private void initMagicIndicator(){
        // Arrays.asList gives a fixed-size list backed by reportTitles, so getCount returns 4, one
        // tab per label.
        titleList = Arrays.asList(reportTitles);
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title fades between the normal and selected colors as the pager scrolls,
                // with px_50 of horizontal padding on each side.
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_BC9503));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                colorTransitionPagerTitleView.setText(titleList.get(index));
                colorTransitionPagerTitleView.setPadding((int)getResources().getDimension(R.dimen.px_50),0,(int)getResources().getDimension(R.dimen.px_50),0);
                // index is final, so each listener keeps its own tab position; tapping tab 2 calls
                // setCurrentItem(2).
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        report_vp.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT makes the underline as wide as the title's content, not the
                // whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.white));
                return indicator;
            }
        });
        report_mi.setNavigator(commonNavigator);
        // bind forwards the pager's scroll and selection events to the indicator, so the
        // highlighted tab follows swipes.
        ViewPagerHelper.bind(report_mi,report_vp);
        // This runs before the listener below is added, so opening on page 1 does not trigger the
        // redirect.
        report_vp.setCurrentItem(1);
        report_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 and 3 act as exits; pages 1 and 2 stay here. For example, swiping from
                // page 1 to page 0 calls onPageSelected(0), which finishes this activity and opens
                // BusinessReportActivity.
                if (position == 0){
                    // finish() only schedules the activity's end, so the intent on the next line
                    // is still started from this context.
                    finish();
                    IntentUtil.getInstaceFor(activity).intentByEmpty(BusinessReportActivity.class);
                }else if (position == 3){
                    finish();
                    IntentUtil.getInstaceFor(activity).intentByEmpty(ShopBusinessReportActivity.class);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onLeftClick() {
        // The title bar's left view acts as the back button. It hands off to IntentUtil and then
        // closes this screen.
        IntentUtil.getInstaceFor(activity).activityBack();
        finish();
    }

    /**
     * The middle and right title views have no click behavior.
     */
    @Override
    public void onMiddleClick() {

    }

    @Override
    public void onRightClick() {

    }
}
