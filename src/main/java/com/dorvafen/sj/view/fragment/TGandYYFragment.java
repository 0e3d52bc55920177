/*
 * Shows one of two sets of order lists as pages in a ViewPager, with a MagicIndicator tab strip
 * above them, and lets the user switch sets from a popup under the toolbar. initUI finds the views
 * and builds the two title arrays, and disposeLogic uses them, so initUI must run first.
 * disposeLogic picks an array by orderType, makes one TGandYYListFragment per title, sets the
 * pager adapter and rebuilds the indicator. The shared orderType field drives the page titles,
 * each list fragment's arguments and the search screen's parameters. Choosing an item in the popup
 * rewrites orderType and calls disposeLogic again.
 */
package com.dorvafen.sj.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorvafen.sj.view.activity.GroupCouponActivity;
import com.dorvafen.sj.view.activity.HomeActivity;
import com.dorvafen.sj.view.activity.TgAndYySearchActivity;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseFragment;
import com.velnoza.mylibrary.adapter.BaseViewPagerAdapter;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.PopupWindowManager;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.ViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TGandYYFragment extends BaseFragment implements View.OnClickListener {

    private MagicIndicator tgandyy_mi;
    private ViewPager tgandyy_viewpager;
    /**
     * Replaced with a new list on each disposeLogic call, so a rebuild discards the previous
     * pages.
     */
    private List<Fragment> fragmentList;
    /**
     * The navigator adapter reads this field whenever it is asked for a count or a title, so it
     * must be assigned before initMagicIndicator runs.
     */
    private List<String> titleList;
    private LinearLayout tgandyy_right, tgandyy_srqm, tgandyy_ss;
    private String[] tgOrderTitles;
    /**
     * Has six entries where tgOrderTitles has five; only this set has an index 5, the page the
     * jump in initMagicIndicator selects.
     */
    private String[] yyOrderTitles;
    private Context context;

    private Toolbar tgandyy_toolbar;
    private PopupWindowManager popupWindowManager;
    private TextView tgandyysx_yy, tgandyysx_tg, tgandyy_title, tgandyy_sstv;
    private View tgandyysx_dimiss;
    /**
     * "0" selects yyOrderTitles and "1" selects tgOrderTitles; it starts at "0".
     */
    private String orderType = "0";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for popups, intents and resource lookups; initMagicIndicator also casts it to
        // HomeActivity.
        this.context = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before the super call, which builds and returns the view.
        fragmentLayoutResId = R.layout.tgandyy_layout;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {
        tgandyy_viewpager = view.findViewById(R.id.tgandyy_viewpager);
        tgandyy_mi = view.findViewById(R.id.tgandyy_mi);
        tgandyy_right = view.findViewById(R.id.tgandyy_right);
        tgandyy_toolbar = view.findViewById(R.id.tgandyy_toolbar);
        tgandyy_srqm = view.findViewById(R.id.tgandyy_srqm);
        tgandyy_ss = view.findViewById(R.id.tgandyy_ss);

        tgandyy_title = view.findViewById(R.id.tgandyy_title);
        tgandyy_sstv = view.findViewById(R.id.tgandyy_sstv);


        // The same manager is reused each time the filter popup opens.
        popupWindowManager = PopupWindowManager.getIntanceFor(context);

        tgOrderTitles = new String[]{getResources().getString(R.string.tgandyy_qb)
                , getResources().getString(R.string.tgandyy_dfk)
                , getResources().getString(R.string.tgandyy_dsy)
                , getResources().getString(R.string.tgandyy_ywc)
                , getResources().getString(R.string.tgandyy_yqx)};
        yyOrderTitles = new String[]{getResources().getString(R.string.tgandyy_qb)
                , getResources().getString(R.string.tgandyy_dfk)
                , getResources().getString(R.string.tgandyy_dsy)
                , getResources().getString(R.string.tgandyy_ywc)
                , getResources().getString(R.string.tgandyy_yqx)
                , getResources().getString(R.string.tgandyy_djd)};


    }

    @Override
    public void disposeLogic() {

        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();

        // Any orderType other than "0" or "1" leaves titleList empty, so no pages are created and
        // the title texts stay unchanged.
        if (StringUtil.getInstanceFor().equalsUL("0", orderType)) {
            titleList = Arrays.asList(yyOrderTitles);

            tgandyy_title.setText(R.string.tgandyy_yygl);
            tgandyy_sstv.setText(R.string.tgandyy_yyss);
        } else if (StringUtil.getInstanceFor().equalsUL("1", orderType)) {
            titleList = Arrays.asList(tgOrderTitles);

            tgandyy_title.setText(R.string.tgandyy_tggl);
            tgandyy_sstv.setText(R.string.tgandyy_tgss);
        }

        for (int i = 0; i < titleList.size(); i++) {

            Bundle bundle = new Bundle();
            // Status is the tab index minus one, so the first tab gets "-1"; the six "0" tabs get
            // -1 through 4 and the five "1" tabs get -1 through 3.
            bundle.putString("status", "" + (i - 1));
            bundle.putString("orderType", orderType);
            fragmentList.add(TGandYYListFragment.getInstanceFor(bundle));
        }
        // A new adapter on every call replaces the pages built by an earlier orderType.
        tgandyy_viewpager.setAdapter(new BaseViewPagerAdapter(getFragmentManager(), fragmentList));

        initMagicIndicator();
    }

    @Override
    public void initOnClick() {
        tgandyy_right.setOnClickListener(this);
        tgandyy_toolbar.setOnClickListener(this);
        tgandyy_srqm.setOnClickListener(this);
        tgandyy_ss.setOnClickListener(this);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads titleList when called, so the count follows the latest rebuild.
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_BC9503));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.black));
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tgandyy_viewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(getResources().getColor(R.color.black));
                return linePagerIndicator;
            }
        });
        tgandyy_mi.setNavigator(commonNavigator);

        // Links the indicator to the pager so that swiping moves the tab highlight.
        ViewPagerHelper.bind(tgandyy_mi, tgandyy_viewpager);

        // Applies only when orderType is "0" and HomeActivity reports at least one order. It then
        // opens the sixth page (index 5, status "4"), which exists only in the six-title set.
        if (StringUtil.getInstanceFor().equalsUL("0", orderType) && ((HomeActivity) context).getOrdersSize() >= 1) {
            tgandyy_viewpager.setCurrentItem(5);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tgandyy_right:

                // The popup content is inflated again on each open, so the popup view fields and
                // their listeners are replaced every time.
                View view = ViewUtil.getInstanceFor().getView(context, R.layout.tgandyy_sx_layout);
                tgandyysx_yy = view.findViewById(R.id.tgandyysx_yy);
                tgandyysx_dimiss = view.findViewById(R.id.tgandyysx_dimiss);
                tgandyysx_tg = view.findViewById(R.id.tgandyysx_tg);
                tgandyysx_tg.setOnClickListener(this);
                tgandyysx_yy.setOnClickListener(this);
                tgandyysx_dimiss.setOnClickListener(this);

                popupWindowManager.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindowManager.setContentView(view);
                popupWindowManager.showAsDropDown(tgandyy_toolbar);

                break;
            case R.id.tgandyysx_dimiss:

                // Only closes the popup; orderType and the pages stay as they are.
                popupWindowManager.onDismiss();
                break;
            case R.id.tgandyysx_yy:
                // Closes the popup first, then rebuilds all pages, titles and the indicator for
                // the "0" set.
                popupWindowManager.onDismiss();

                orderType = "0";
                disposeLogic();
                break;
            case R.id.tgandyysx_tg:
                // Same as the branch above, but rebuilds for the "1" set.
                popupWindowManager.onDismiss();
                orderType = "1";

                disposeLogic();
                break;
            case R.id.tgandyy_srqm:
                // Starts GroupCouponActivity without passing the current orderType.
                IntentUtil.getInstaceFor(context).intentByEmpty(GroupCouponActivity.class);

                break;
            case R.id.tgandyy_ss:

                // Passes the current orderType so the search screen uses the same set the user is
                // viewing.
                Map<String, Object> map = new HashMap<>();
                map.put("orderType", orderType);

                IntentUtil.getInstaceFor(context).intentByParams(TgAndYySearchActivity.class, map);

                break;

        }
    }

}
