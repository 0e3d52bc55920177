/*
 * Hosts a four-tab order query screen: a ViewPager of ShopAllFragment pages, each created with its
 * tab index, is bound to a TabPageIndicator whose page-change callback shows the header bar for
 * the selected tab and hides the rest. The base fragment supplies the inflated view: initUI looks
 * up the widgets, initOnClick wires the search and back buttons, and disposeLogic builds the year
 * and month lists, then the pages, pager and indicator, in that order. Search buttons open
 * ShopQueryActivity with a "type" parameter. Picking an item in the year or month popup scrolls
 * the calendar to day 1 of the chosen month.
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
import com.dorvafen.sj.view.activity.ShopQueryActivity;
import com.dorvafen.sj.view.weight.TabPageIndicator;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseFragment;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.LogUtil;
import com.velnoza.mylibrary.util.PopupWindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopQueryFragment extends BaseFragment implements View.OnClickListener,
        CalendarView.OnCalendarSelectListener, CalendarUpdate {
    // views
    private ViewPager viewPager;
    private TabPageIndicator tabPageIndicator;
    private LayoutInflater inflater;
    private LinearLayout shopqueryhead_fhll;
    // header and calendar views
    private RelativeLayout query_head_title;
    private RelativeLayout query_head_ongoing;
    private RelativeLayout query_head_complete;
    private RelativeLayout query_head_cancel;
    private RelativeLayout query_head_all;
    private TextView complete_year;
    private TextView complete_month;
    private LinearLayout complete_month_layout;
    private LinearLayout complete_year_layout;
    private CalendarView complete_calendarView;
    // search buttons
    private LinearLayout search_complete;
    private LinearLayout search_ongoing;
    private LinearLayout search_all;
    private LinearLayout search_cancel;

    private View calendar_year;
    private ListView listView_year;
    private CalendarYearAdapter adapter_year;
    private View calendar_month;
    private ListView listView_month;
    private CalendarMonthAdapter adapter_month;

    private View complete_calendar;
    // datas
    private Map<String, Object> map;
    /**
     * Pages shown by the pager; index i always matches title[i] and is the argument the page was
     * created with.
     */
    private List<Fragment> list_fragment;
    private String[] title;
    private TabPageAdapter tabPageAdapter;
    /**
     * Year strings from HttpConfig.min_year up to max_year - 1, built in disposeLogic.
     */
    private List<String> list_year;
    /**
     * Months have no zero padding, so parsing them with Integer.parseInt gives 1 through 12
     * directly.
     */
    private List<String> list_month; // 1-12
    // helper or listener
    private onCalendarListener onCalendarListener;

    /**
     * The host activity is expected to implement this; onAttach picks it up by casting the
     * context.
     */
    public interface onCalendarListener{
        void onCalendar(String str);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            // If the host does not implement the interface, the cast throws ClassCastException.
            // The empty catch swallows it, so the field stays null.
            onCalendarListener = (ShopQueryFragment.onCalendarListener)context;
        }catch (Exception e){

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigns the inherited layout field before delegating, so the base class's view creation
        // has the layout id to use.
        fragmentLayoutResId = R.layout.fragment_shop_query;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void disposeLogic() {
        list_year = new ArrayList<>();
        list_month = new ArrayList<>();
        // The upper bound is exclusive: with min_year 2018 and max_year 2021 the list holds
        // "2018", "2019" and "2020".
        for (int i = HttpConfig.min_year; i < HttpConfig.max_year; i++) {
            list_year.add(i + "");
        }
        for (int j = 1; j < 13; j++) {
            list_month.add(j + "");
        }

        // The order matters. initViewPager needs list_fragment and title from initFragmentList,
        // and the indicator is styled and given its listener only after it is bound to the pager.
        initFragmentList();
        initViewPager();
        setTabPagerIndicator();
    }

    @Override
    public void initOnClick() {
        // All five views come from initUI, so it must have run before this or these calls hit null
        // fields.
        search_complete.setOnClickListener(this);
        search_ongoing.setOnClickListener(this);
        search_all.setOnClickListener(this);
        search_cancel.setOnClickListener(this);
        shopqueryhead_fhll.setOnClickListener(this);

    }

    @Override
    public void initUI() {
        // This inflater is reused later to inflate the year and month popup content.
        inflater = LayoutInflater.from(getActivity());

        // views
        tabPageIndicator = view.findViewById(R.id.tabpage_indicator_query);
        viewPager = view.findViewById(R.id.viewPager_query);
        shopqueryhead_fhll = view.findViewById(R.id.shopqueryhead_fhll);
        // headers and search buttons
        query_head_title = view.findViewById(R.id.query_head_title);
        query_head_ongoing = view.findViewById(R.id.query_head_ongoing);
        query_head_complete = view.findViewById(R.id.query_head_complete);
        search_complete = view.findViewById(R.id.search_complete_query);
        search_ongoing = view.findViewById(R.id.search_ongoing_query);
        query_head_all = view.findViewById(R.id.query_head_all);
        search_all = view.findViewById(R.id.search_all_query);
        query_head_cancel = view.findViewById(R.id.query_head_cancel);
        search_cancel = view.findViewById(R.id.search_cancel_query);
    }

    private void initFragmentList() {
        String str_all = getResources().getString(R.string.all);
        String str_ongoing = getResources().getString(R.string.ongoing);
        String str_complete = getResources().getString(R.string.complete);
        String str_cancelled = getResources().getString(R.string.cancelled);
        // The order of titles sets the tab order: all, ongoing, complete, cancelled. That order
        // matches the page indices handled in onPageSelected.
        title = new String[]{str_all, str_ongoing, str_complete, str_cancelled};
        list_fragment = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            // Each page gets its index as a string: "0" for all, "1" for ongoing, "2" for complete
            // and "3" for cancelled.
            list_fragment.add(ShopAllFragment.newInstance(String.valueOf(i)));
        }

    }

    private void initViewPager() {
        // Pages are managed by the activity's support fragment manager, not by this fragment's
        // child manager.
        tabPageAdapter = new TabPageAdapter(getActivity().getSupportFragmentManager(), getActivity(), list_fragment, title);
        viewPager.setAdapter(tabPageAdapter);
        tabPageIndicator.setViewPager(viewPager);
    }

    private void setTabPagerIndicator() {
        tabPageIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        // The eight-digit form is ARGB with alpha 00, so the tab dividers are fully transparent.
        tabPageIndicator.setDividerColor(Color.parseColor("#00000000"));
        tabPageIndicator.setIndicatorColor(Color.parseColor("#000000"));
        tabPageIndicator.setTextColorSelected(Color.parseColor("#000000"));
        tabPageIndicator.setTextColor(Color.parseColor("#BB9604"));
        // getDimension returns pixels as a float; the cast truncates it to a whole pixel count.
        tabPageIndicator.setTextSize((int) getActivity().getResources().getDimension(R.dimen.px_42));
        tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Exactly one header bar is visible per page. The selected index picks the bar,
                // and the other four are set to GONE.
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
                    // With the four pages built in initFragmentList this branch is reached only if
                    // more pages are added; the generic title bar is then shown.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.complete_year_layout:

                // The popup content is inflated with no parent, so it is built fresh on each click
                // and the adapter gets a new year list view.
                calendar_year = inflater.inflate(R.layout.popwindow_calendar, null);
                listView_year = calendar_year.findViewById(R.id.listView_calendar);
                adapter_year = new CalendarYearAdapter(getActivity(), list_year);
                listView_year.setAdapter(adapter_year);
                // The manager's window is cleared before the new content is set, so the popup is
                // rebuilt around this view rather than reusing earlier content.
                PopupWindowManager.getIntanceFor(getActivity()).setPopupWindow(null);
                PopupWindowManager.getIntanceFor(getActivity()).setContentView(calendar_year);
                // The offsets are in pixels relative to the clicked view. For a 300 by 120 view, x
                // = 100 and y = -60 + 30 = -30, so the popup overlaps the lower half of the view.
                PopupWindowManager.getIntanceFor(getActivity())
                        .showAsDropDown(v, v.getWidth() / 3, -v.getHeight() / 2 + 30);

                break;
            case R.id.complete_month_layout:
                calendar_month = inflater.inflate(R.layout.popwindow_calendar, null);
                listView_month = calendar_month.findViewById(R.id.listView_calendar);
                adapter_month = new CalendarMonthAdapter(getActivity(), list_month);
                listView_month.setAdapter(adapter_month);
                PopupWindowManager.getIntanceFor(getActivity()).setPopupWindow(null);
                PopupWindowManager.getIntanceFor(getActivity()).setContentView(calendar_month);
                PopupWindowManager.getIntanceFor(getActivity())
                        .showAsDropDown(v, v.getWidth() / 3, -v.getHeight() / 2 + 30);

                break;
            case R.id.search_all_query:
                // A fresh map is built per click, so the "type" passed to ShopQueryActivity never
                // carries over from an earlier click.
                map = new HashMap<>();
                map.put("type", HttpConfig.query_all_type);
                IntentUtil.getInstaceFor(getActivity()).intentByParams(ShopQueryActivity.class, map);
                break;
            case R.id.search_cancel_query:
                map = new HashMap<>();
                map.put("type", HttpConfig.query_cancel_type);
                IntentUtil.getInstaceFor(getActivity()).intentByParams(ShopQueryActivity.class, map);
                break;
            case R.id.search_complete_query:
                map = new HashMap<>();
                map.put("type", HttpConfig.query_complete_type);
                IntentUtil.getInstaceFor(getActivity()).intentByParams(ShopQueryActivity.class, map);
                break;
            case R.id.search_ongoing_query:
                map = new HashMap<>();
                map.put("type", HttpConfig.query_ongoing_type);
                IntentUtil.getInstaceFor(getActivity()).intentByParams(ShopQueryActivity.class, map);
                break;
            case R.id.shopqueryhead_fhll:
                // activityBack runs first, then the host activity is finished, closing the whole
                // screen and not just this fragment.
                IntentUtil.getInstaceFor(getActivity()).activityBack();
                getActivity().finish();
                break;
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
        // The popup is dismissed before the calendar scrolls. The year comes from this fragment's
        // list_year at the clicked position, and the month from the month label currently shown.
        PopupWindowManager.getIntanceFor(getActivity()).onDismiss();
        String year = list_year.get(position);
        String month = complete_month.getText().toString();
        LogUtil.getInstanceFor().e("year: " + year);
        LogUtil.getInstanceFor().e("month: " + month);
        // Integer.parseInt throws NumberFormatException if the label text is not a plain number.
        // The scroll goes to day 1 of the month, and the final true requests a smooth scroll.
        complete_calendarView.scrollToCalendar(Integer.parseInt(year),
                Integer.parseInt(month), 1, true);
    }

    @Override
    public void onItemClickCalendarMonth(int position, List<String> list) {
        PopupWindowManager.getIntanceFor(getActivity()).onDismiss();
        // This mirrors the year handler: the month comes from list_month at the clicked position,
        // and the year from the year label. For position 0 and a label of "2020", the calendar
        // moves to 1 January 2020.
        String year = complete_year.getText().toString();
        String month = list_month.get(position);
        complete_calendarView.scrollToCalendar(Integer.parseInt(year),
                Integer.parseInt(month), 1, true);
    }

}
