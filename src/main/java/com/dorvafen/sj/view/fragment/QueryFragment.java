/*
 * Hosts the order-history screen: a four-tab pager of order lists (all, ongoing, complete,
 * cancelled), a header row that swaps with the tab, and search buttons that open QueryActivity
 * with a type code. initUI looks up the views, disposeLogic builds the date lists, the page
 * fragments, the adapter and the tab styling, and initOnClick wires the search buttons, so the
 * view lookups must come before the other two. Tab position ties everything together: the title
 * array, the fragment list, the header chosen in onPageSelected and the page resumed in
 * onHiddenChanged all use the same index order. Year and month popups feed the calendar-picker
 * callbacks.
 */
package com.dorvafen.sj.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.dorvafen.sj.adpter.CalendarMonthAdapter;
import com.dorvafen.sj.adpter.CalendarYearAdapter;
import com.dorvafen.sj.adpter.TabPageAdapter;
import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.presenter.pinterface.CalendarUpdate;
import com.dorvafen.sj.view.activity.QueryActivity;
import com.dorvafen.sj.view.weight.NoCachePagerIndicator;
import com.dorvafen.sj.view.weight.NoCacheViewPager;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseFragment;
import com.velnoza.mylibrary.util.DateTimeUtil;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.LogUtil;
import com.velnoza.mylibrary.util.PopupWindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//历史订单
public class QueryFragment extends BaseFragment implements View.OnClickListener, CalendarView.OnCalendarSelectListener, CalendarUpdate {

    //tab
    private String[] title;
    /**
     * Page container; its current item index picks the matching entry of list_fragment in
     * onHiddenChanged.
     */
    private NoCacheViewPager viewPager;
    /**
     * Tab strip bound to viewPager in initViewPager; the page-change callbacks are registered on
     * it, not on the pager.
     */
    private NoCachePagerIndicator tabPageIndicator;
    private TabPageAdapter tabPageAdapter;
    /**
     * One AllFragment per tab, in the same order as title, so index i of this list is tab i.
     */
    private List<Fragment> list_fragment;
    /**
     * Search buttons, one per tab header; each opens QueryActivity with a different type code.
     */
    private LinearLayout search_complete, search_ongoing, search_all, search_cancel;
    /**
     * Per-tab header rows; onPageSelected keeps exactly one of these five visible and hides the
     * rest.
     */
    private RelativeLayout query_head_all, query_head_ongoing, query_head_cancel, query_head_complete, query_head_title;

    /**
     * Today's date formatted with the pattern held in the datedmy string resource; set in
     * disposeLogic.
     */
    private String currDate;
    /**
     * Extras for the QueryActivity launch; each search click replaces it with a fresh map, so no
     * key from an earlier click carries over.
     */
    private Map<String, Object> map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the inherited field before delegating, so the layout id is already set when
        // BaseFragment.onCreateView runs.
        fragmentLayoutResId = R.layout.fragment_query;
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void initUI() {
        // Kept in a field because the year and month popups in onClick inflate their content with
        // it.
        inflater = LayoutInflater.from(getActivity());
        //标题
        tabPageIndicator = (NoCachePagerIndicator) view.findViewById(R.id.tabpage_indicator_query);
        // The views found here are used by disposeLogic and initOnClick, which would hit null
        // fields if they ran before this method.
        viewPager = (NoCacheViewPager) view.findViewById(R.id.viewPager_query);


        // 标题栏
        query_head_title = (RelativeLayout) view.findViewById(R.id.query_head_title);
        query_head_ongoing = (RelativeLayout) view.findViewById(R.id.query_head_ongoing);
        query_head_complete = (RelativeLayout) view.findViewById(R.id.query_head_complete);
        search_complete = (LinearLayout) view.findViewById(R.id.search_complete_query);
        search_ongoing = (LinearLayout) view.findViewById(R.id.search_ongoing_query);
        query_head_all = (RelativeLayout) view.findViewById(R.id.query_head_all);
        search_all = (LinearLayout) view.findViewById(R.id.search_all_query);
        query_head_cancel = (RelativeLayout) view.findViewById(R.id.query_head_cancel);
        search_cancel = (LinearLayout) view.findViewById(R.id.search_cancel_query);


    }

    @Override
    public void disposeLogic() {


        //当前日期
        currDate = DateTimeUtil.getInstanceFor().getCurrentTimer(getResources().getString(R.string.datedmy));

        //当前年月数据
        list_year = new ArrayList<>();
        list_month = new ArrayList<>();
        // Years run from HttpConfig.min_year inclusive up to max_year exclusive; with bounds 2018
        // and 2021 the list would be 2018, 2019, 2020. The list stays empty if min_year is not
        // below max_year.
        for (int i = HttpConfig.min_year; i < HttpConfig.max_year; i++) {
            list_year.add(i + "");
        }
        // Months are the strings 1 to 12 without zero padding, so position 0 holds January.
        for (int i = 1; i < 13; i++) {
            list_month.add(i + "");
        }

        // Order matters: the adapter needs list_fragment and title, and the indicator styling
        // registers a listener that uses header views found in initUI.
        initFragmentList();
        initViewPager();
        setTabPagerIndicator();
    }

    @Override
    public void initOnClick() {
        search_complete.setOnClickListener(this);
        search_ongoing.setOnClickListener(this);
        search_all.setOnClickListener(this);
        search_cancel.setOnClickListener(this);
    }

    private void initFragmentList() {
        // Tab titles; their order (all, ongoing, complete, cancelled) must match the header
        // branches in onPageSelected.
        title = new String[]{getResources().getString(R.string.all), getResources().getString(R.string.ongoing), getResources().getString(R.string.complete),
                getResources().getString(R.string.cancelled)};
        list_fragment = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            // Each page gets its tab index as a string argument, 0 to 3, so the page position
            // doubles as its list type.
            list_fragment.add(AllFragment.newInstance(String.valueOf(i)));
        }
    }

    private void initViewPager() {
        // Built on the activity's FragmentManager with the shared fragment list and titles;
        // setViewPager runs after setAdapter so the indicator is bound to a pager that already has
        // its pages.
        tabPageAdapter = new TabPageAdapter(getActivity().getSupportFragmentManager(), getActivity(), list_fragment, title);
        viewPager.setAdapter(tabPageAdapter);
        tabPageIndicator.setViewPager(viewPager);

    }

    private void setTabPagerIndicator() {
        tabPageIndicator.setIndicatorMode(NoCachePagerIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        // Eight-digit hex with zero alpha, so the dividers are fully transparent.
        tabPageIndicator.setDividerColor(Color.parseColor("#00000000"));
        // The indicator and the selected tab text are black; unselected tab text uses #BB9604.
        tabPageIndicator.setIndicatorColor(Color.parseColor("#000000"));
        tabPageIndicator.setTextColorSelected(Color.parseColor("#000000"));
        tabPageIndicator.setTextColor(Color.parseColor("#BB9604"));
        // getDimension returns pixels as a float; the cast truncates it, so 42.7 would become 42.
        tabPageIndicator.setTextSize((int) getActivity().getResources().getDimension(R.dimen.px_42));
        tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Positions 0 to 3 each show their own header and hide the other four; any other
                // position falls back to the generic title header.
                if (i == 0) {
                    query_head_all.setVisibility(View.VISIBLE);
                    query_head_ongoing.setVisibility(View.GONE);
                    query_head_title.setVisibility(View.GONE);
                    query_head_complete.setVisibility(View.GONE);
                    query_head_cancel.setVisibility(View.GONE);
                } else if (i == 1) {
                    query_head_ongoing.setVisibility(View.VISIBLE);
                    query_head_all.setVisibility(View.GONE);
                    query_head_title.setVisibility(View.GONE);
                    query_head_complete.setVisibility(View.GONE);
                    query_head_cancel.setVisibility(View.GONE);
                } else if (i == 2) {
                    query_head_complete.setVisibility(View.VISIBLE);
                    query_head_all.setVisibility(View.GONE);
                    query_head_title.setVisibility(View.GONE);
                    query_head_ongoing.setVisibility(View.GONE);
                    query_head_cancel.setVisibility(View.GONE);
                } else if (i == 3) {
                    query_head_cancel.setVisibility(View.VISIBLE);
                    query_head_all.setVisibility(View.GONE);
                    query_head_complete.setVisibility(View.GONE);
                    query_head_ongoing.setVisibility(View.GONE);
                    query_head_title.setVisibility(View.GONE);
                } else {
                    query_head_title.setVisibility(View.VISIBLE);
                    query_head_ongoing.setVisibility(View.GONE);
                    query_head_complete.setVisibility(View.GONE);
                    query_head_all.setVisibility(View.GONE);
                    query_head_cancel.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }


    private TextView complete_month, complete_year;
    private LinearLayout complete_month_layout, complete_year_layout;
    private View calendar_year, calendar_month, complete_calendar;
    private ListView listView_year, listView_month;
    private CalendarYearAdapter adapter_year;
    private CalendarMonthAdapter adapter_month;
    private List<String> list_year, list_month;
    private LayoutInflater inflater;
    private CalendarView complete_calendarView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_complete_query:
                //搜索播报配送订单
                map = new HashMap<>();
                // The four search cases differ only in the HttpConfig type constant passed under
                // the type key to QueryActivity.
                map.put("type", HttpConfig.query_complete_type);
                IntentUtil.getInstaceFor(getActivity()).intentByParams(QueryActivity.class, map);
                break;
            case R.id.complete_year_layout:
                //年份
                calendar_year = inflater.inflate(R.layout.popwindow_calendar, null);
                listView_year = (ListView) calendar_year.findViewById(R.id.listView_calendar);
                adapter_year = new CalendarYearAdapter(getActivity(), list_year);
                listView_year.setAdapter(adapter_year);
                PopupWindowManager.getIntanceFor(getActivity()).setPopupWindow(null);
                PopupWindowManager.getIntanceFor(getActivity()).setContentView(calendar_year);
                // Drops the popup below the tapped view, shifted right by a third of its width and
                // up by half its height less 30 px; for a 300 by 90 view the offsets are 100 and
                // -15.
                PopupWindowManager.getIntanceFor(getActivity()).showAsDropDown(v, v.getWidth() / 3, -v.getHeight() / 2 + 30);
                break;
            case R.id.complete_month_layout:
                //月份
                calendar_month = inflater.inflate(R.layout.popwindow_calendar, null);
                listView_month = (ListView) calendar_month.findViewById(R.id.listView_calendar);
                // Same popup layout as the year case, filled with the twelve month strings.
                adapter_month = new CalendarMonthAdapter(getActivity(), list_month);
                listView_month.setAdapter(adapter_month);
                PopupWindowManager.getIntanceFor(getActivity()).setPopupWindow(null);
                PopupWindowManager.getIntanceFor(getActivity()).setContentView(calendar_month);
                PopupWindowManager.getIntanceFor(getActivity()).showAsDropDown(v, v.getWidth() / 3, -v.getHeight() / 2 + 30);
                break;
            case R.id.search_ongoing_query:
                //搜索播报配送订单
                map = new HashMap<>();
                map.put("type", HttpConfig.query_ongoing_type);
                IntentUtil.getInstaceFor(getActivity()).intentByParams(QueryActivity.class, map);
                break;
            case R.id.search_all_query:
                //搜索播报配送订单
                map = new HashMap<>();
                map.put("type", HttpConfig.query_all_type);
                IntentUtil.getInstaceFor(getActivity()).intentByParams(QueryActivity.class, map);
                break;
            case R.id.search_cancel_query:
                //搜索播报配送订单
                map = new HashMap<>();
                map.put("type", HttpConfig.query_cancel_type);
                IntentUtil.getInstaceFor(getActivity()).intentByParams(QueryActivity.class, map);
                break;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement onCalendarListener the cast throws
            // ClassCastException, which is caught and ignored, leaving the listener null.
            onCalendarListener = (onCalendarListener) context;
        } catch (Exception e) {

        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean b) {
    }

    @Override
    public void onItemClickCalendarYear(int position, List<String> list) {

        PopupWindowManager.getIntanceFor(getActivity()).onDismiss();
        // The year comes from list_year at the tapped position, not from the passed list; the
        // month is the shown text, and Integer.parseInt throws NumberFormatException if either is
        // not a plain number.
        String year = list_year.get(position);
        String month = complete_month.getText().toString();

        LogUtil.getInstanceFor().e("year: " + year);
        LogUtil.getInstanceFor().e("month: " + month);

        // Scrolls to day 1 of the chosen month with animation turned on.
        complete_calendarView.scrollToCalendar(Integer.parseInt(year), Integer.parseInt(month), 1, true);
    }

    @Override
    public void onItemClickCalendarMonth(int position, List<String> list) {
        PopupWindowManager.getIntanceFor(getActivity()).onDismiss();
        String year = complete_year.getText().toString();
        // Mirror of the year case: month from list_month at the tapped position, year from the
        // shown year text.
        String month = list_month.get(position);
        complete_calendarView.scrollToCalendar(Integer.parseInt(year), Integer.parseInt(month), 1, true);
    }

    /**
     * Callback for the host context, receiving a date string; bound in onAttach.
     */
    public interface onCalendarListener {
        void onCalendar(String date);
    }

    private onCalendarListener onCalendarListener;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When the fragment is shown again after being hidden, the visible page's onResume is
            // called directly so it can refresh; the index comes from the pager, so list_fragment
            // must stay in tab order.
            list_fragment.get(viewPager.getCurrentItem()).onResume();
        }
    }
}
