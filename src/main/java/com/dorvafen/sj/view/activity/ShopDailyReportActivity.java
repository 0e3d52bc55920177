/*
 * Shows a shop's daily reports for a date range, starting from the single day.month.year date
 * passed in the "dateTime" intent extra, and lets the user change the start and end dates through
 * a calendar dialog with year and month pickers. Every load goes through the shared
 * DailyReportPresenter instance, which reports back through onDayReportSuccess, onDayReportFail or
 * onDayReportError. The fields page and refreshFlag must be set before each request, because those
 * callbacks read refreshFlag to decide whether to replace or append rows and which loading
 * indicator to close. selectDateFlag similarly tells the shared calendar and picker callbacks
 * whether the start dialog or the end dialog is open.
 */
package com.dorvafen.sj.view.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.adpter.CalendarMonthAdapter;
import com.dorvafen.sj.adpter.CalendarYearAdapter;
import com.dorvafen.sj.adpter.DailyReportAdapter;
import com.dorvafen.sj.model.DailyReportModel;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.presenter.CalendarPresenter;
import com.dorvafen.sj.presenter.DailyReportPresenter;
import com.dorvafen.sj.presenter.pinterface.CalendarUpdate;
import com.dorvafen.sj.presenter.pinterface.DailyReportUpdate;
import com.dorvafen.sj.util.DateUtil;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.PopupWindowManager;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.AutoListView;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopDailyReportActivity extends BaseActivity implements View.OnClickListener, LoadRelativeLayout.OnLayoutClickListener, DailyReportUpdate, CalendarView.OnCalendarSelectListener, CalendarUpdate {
    private DailyReportAdapter adapter;
    private LinearLayout back;
    /**
     * Raw day.month.year string from the intent, so after splitting on "." index 2 is the year and
     * index 0 is the day.
     */
    private String dateTime;
    private AutoListView listView;
    private LinearLayout start_date_layout;
    private TextView start_date;
    private LinearLayout end_date_layout;
    private TextView end_date;
    private List<DailyReportModel> list;
    private LoadRelativeLayout loadLayout;
    private View layoutError;
    private TextView tvError;

    private LoginBean.Shop shopInfoBean;

    /**
     * Dates sent to the presenter, in year-month-day order joined by "-". Both begin as the intent
     * date and change only when a calendar click is accepted.
     */
    private String startDate, endDate;
    /**
     * One-based page number for the next request. It is reset to 1 for every fresh load and
     * advanced only after a response of at least 10 rows.
     */
    private int page = 1;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Kind of request in flight: 0 for the first load, a retry or a date change, 1 for
     * pull-to-refresh, 2 for load-more. The result callbacks branch on it, so it must be set
     * before each requestShopDayReport call.
     */
    private int refreshFlag = 0;

    private String currDate;

    private Map<String, Object> map;

    /**
     * Calendar dialog views are inflated again on each tap of a date field. Their year and month
     * text views also hold the state that the picker callbacks read back.
     */
    private View view_startDate, view_endDate;
    private LinearLayout year_startDateLayout, month_startDateLayout;
    private LinearLayout year_endDateLayout, month_endDateLayout;
    private LayoutInflater inflater;
    private TextView year_startDate, month_startDate;
    private TextView year_endDate, month_endDate;
    private CalendarView calendarView_startDate, calendarView_endDate;

    private int selectDateFlag;//0为开始，1为结束

    private View view_year, view_month;
    private ListView listView_year, listView_month;
    private CalendarYearAdapter adapter_year;
    private CalendarMonthAdapter adapter_month;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_daily_report);
    }

    @Override
    public void initUI() {
        back = (LinearLayout) findViewById(R.id.back_daily_report);
        listView = (AutoListView) findViewById(R.id.listView_daily_report);

        start_date_layout = (LinearLayout) findViewById(R.id.start_date_daily_report_layout);
        start_date = (TextView) findViewById(R.id.start_date_daily_report);

        end_date_layout = (LinearLayout) findViewById(R.id.end_date_daily_report_layout);
        end_date = (TextView) findViewById(R.id.end_date_daily_report);

        loadLayout = (LoadRelativeLayout) findViewById(R.id.loadLayout_daily_report);
        layoutError = ViewUtil.getInstanceFor().getView(this, R.layout.layout_error);
        tvError = (TextView) layoutError.findViewById(R.id.tv_error);
        // The error view is inflated separately so that tvError can later show the server message
        // from onDayReportFail.
        loadLayout.init(R.layout.layout_loading, R.layout.layout_empty, layoutError, null);
        // The layout starts in LOADING. Only the refreshFlag 0 paths below switch it to CONTENT,
        // and the 0 or 1 paths switch it to EMPTY or ERROR.
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout_daily_report);
        initDefaultRefresh(refreshLayout);
    }

    @Override
    public void disposeLogic() {
        dateTime = getIntent().getStringExtra("dateTime");
        // Indexes 0 to 2 of the split are read directly, so a missing extra or one with fewer than
        // three dot-separated parts throws here or below.
        String[] split = dateTime.split("\\.");
        inflater = LayoutInflater.from(this);
        shopInfoBean = AppInfo.getInstanceFor().getShopInfo();

        currDate = dateTime;

        // Reorders day.month.year into year-month-day by taking split[2], then split[1], then
        // split[0], each passed through DateUtil.getDigit. For "5.3.<year>" the year comes first,
        // then 3, then 5.
        startDate = DateUtil.getInstancefor().getDigit(Integer.parseInt(split[2])) + "-" +
                DateUtil.getInstancefor().getDigit(Integer.parseInt(split[1])) + "-" +
                DateUtil.getInstancefor().getDigit(Integer.parseInt(split[0]));

        endDate = DateUtil.getInstancefor().getDigit(Integer.parseInt(split[2])) + "-" +
                DateUtil.getInstancefor().getDigit(Integer.parseInt(split[1])) + "-" +
                DateUtil.getInstancefor().getDigit(Integer.parseInt(split[0]));

        // The text views keep the day.month.year display form, and the date handlers parse them
        // back by splitting on ".", so any new text must keep that form.
        start_date.setText(dateTime);
        end_date.setText(dateTime);

        list = new ArrayList<>();
        adapter = new DailyReportAdapter(this, list);
        listView.setAdapter(adapter);

        refreshListener();

        // The presenter instance is shared, so this activity registers itself as the listener
        // before the first request. refreshFlag is still 0 and page is 1 at this point.
        DailyReportPresenter.getInstancefor(this).setDailyReportListener(this);
        DailyReportPresenter.getInstancefor(this).requestShopDayReport(shopInfoBean.getTmerchantId(), startDate, endDate, page + "", "10");
    }

    private void refreshListener() {
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-to-refresh restarts at page 1. Flag 1 makes success replace the rows and
                // call finishRefreshing.
                page = 1;
                refreshFlag = 1;
                DailyReportPresenter.getInstancefor(ShopDailyReportActivity.this).requestShopDayReport(shopInfoBean.getTmerchantId(), startDate, endDate, page + "", "10");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more leaves page unchanged because the last full response already advanced
                // it. Flag 2 makes success append rows instead of replacing them.
                refreshFlag = 2;
                DailyReportPresenter.getInstancefor(ShopDailyReportActivity.this).requestShopDayReport(shopInfoBean.getTmerchantId(), startDate, endDate, page + "", "10");
            }
        });
    }

    @Override
    public void initOnClick() {
        back.setOnClickListener(this);

        start_date_layout.setOnClickListener(this);
        end_date_layout.setOnClickListener(this);

        loadLayout.setOnLayoutClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_daily_report:
                finish();
                IntentUtil.getInstaceFor(ShopDailyReportActivity.this).activityBack();
                break;

            case R.id.start_date_daily_report_layout://开始时间

                // Registers this activity as CalendarPresenter's listener before the dialog opens.
                // Setting selectDateFlag to 0 routes the shared calendar and picker callbacks to
                // the start-date views.
                CalendarPresenter.getInstancefor(this).setCalendarListener(this);
                selectDateFlag = 0;

                view_startDate = inflater.inflate(R.layout.dialog_query_complete_calendar, null);
                year_startDate = (TextView) view_startDate.findViewById(R.id.query_complete_year);
                month_startDate = (TextView) view_startDate.findViewById(R.id.query_complete_month);
                year_startDateLayout = (LinearLayout) view_startDate.findViewById(R.id.complete_year_layout);
                month_startDateLayout = (LinearLayout) view_startDate.findViewById(R.id.complete_month_layout);
                calendarView_startDate = (CalendarView) view_startDate.findViewById(R.id.query_complete_calendarView);

                year_startDateLayout.setOnClickListener(this);
                month_startDateLayout.setOnClickListener(this);

                calendarView_startDate.setOnCalendarSelectListener(this);

                //日历定位到已选的开始时间
                String[] s_startDate = start_date.getText().toString().split("\\.");
                int startYear = Integer.parseInt(s_startDate[2]);
                int startMonth = Integer.parseInt(s_startDate[1]);
                int startDate = Integer.parseInt(s_startDate[0]);

                calendarView_startDate.scrollToCalendar(startYear, startMonth, startDate, true);

                // Any open dialog is dismissed first, so only this calendar dialog is shown.
                DialogUtil.getInstanceFor(ShopDailyReportActivity.this).dimiss();
                DialogUtil.getInstanceFor(ShopDailyReportActivity.this).setCustomDialog(0.9, 0, view_startDate, Gravity.CENTER);

                break;
            case R.id.end_date_daily_report_layout://结束时间

                CalendarPresenter.getInstancefor(this).setCalendarListener(this);
                // Flag 1 routes the shared callbacks to the end-date views. The setup below
                // mirrors the start branch.
                selectDateFlag = 1;

                view_endDate = inflater.inflate(R.layout.dialog_query_complete_calendar, null);
                year_endDate = (TextView) view_endDate.findViewById(R.id.query_complete_year);
                month_endDate = (TextView) view_endDate.findViewById(R.id.query_complete_month);
                year_endDateLayout = (LinearLayout) view_endDate.findViewById(R.id.complete_year_layout);
                month_endDateLayout = (LinearLayout) view_endDate.findViewById(R.id.complete_month_layout);
                calendarView_endDate = (CalendarView) view_endDate.findViewById(R.id.query_complete_calendarView);

                year_endDateLayout.setOnClickListener(this);
                month_endDateLayout.setOnClickListener(this);

                calendarView_endDate.setOnCalendarSelectListener(this);

                //日历定位到已选的结束时间
                String[] s_end = end_date.getText().toString().split("\\.");
                int endYear = Integer.parseInt(s_end[2]);
                int endMonth = Integer.parseInt(s_end[1]);
                int endDate = Integer.parseInt(s_end[0]);

                calendarView_endDate.scrollToCalendar(endYear, endMonth, endDate, true);

                DialogUtil.getInstanceFor(ShopDailyReportActivity.this).dimiss();
                DialogUtil.getInstanceFor(ShopDailyReportActivity.this).setCustomDialog(0.9, 0, view_endDate, Gravity.CENTER);
                break;

            case R.id.complete_year_layout:

                // The year and month pickers share one popup layout and differ only in adapter.
                // The manager's window is set to null before new content is attached to it.
                view_year = inflater.inflate(R.layout.popwindow_calendar, null);

                listView_year = (ListView) view_year.findViewById(R.id.listView_calendar);
                adapter_year = new CalendarYearAdapter(this);
                listView_year.setAdapter(adapter_year);

                PopupWindowManager.getIntanceFor(ShopDailyReportActivity.this).setPopupWindow(null);
                PopupWindowManager.getIntanceFor(ShopDailyReportActivity.this).setContentView(view_year);
                // The offsets are pixels relative to the tapped field. For a field 300 wide and
                // 120 high, the popup shifts 100 to the right and 30 up (-60 + 30).
                PopupWindowManager.getIntanceFor(ShopDailyReportActivity.this).showAsDropDown(v, v.getWidth() / 3, -v.getHeight() / 2 + 30);

                break;

            case R.id.complete_month_layout:

                view_month = inflater.inflate(R.layout.popwindow_calendar, null);

                listView_month = (ListView) view_month.findViewById(R.id.listView_calendar);
                adapter_month = new CalendarMonthAdapter(this);
                listView_month.setAdapter(adapter_month);

                PopupWindowManager.getIntanceFor(ShopDailyReportActivity.this).setPopupWindow(null);
                PopupWindowManager.getIntanceFor(ShopDailyReportActivity.this).setContentView(view_month);
                // Same placement rule as the year picker.
                PopupWindowManager.getIntanceFor(ShopDailyReportActivity.this).showAsDropDown(v, v.getWidth() / 3, -v.getHeight() / 2 + 30);

                break;
        }

    }

    @Override
    public void onLoadingLayoutClick(View view) {

    }

    @Override
    public void onEmptyLayoutClick(View view) {
        // Tapping the empty view reloads page 1 as a first load, so a non-empty success can switch
        // the layout back to CONTENT.
        page = 1;
        refreshFlag = 0;
        DailyReportPresenter.getInstancefor(this).requestShopDayReport(shopInfoBean.getTmerchantId(), startDate, endDate, page + "", "10");
    }

    @Override
    public void onErrorLayoutClick(View view) {
        // Same retry as the empty view: page 1 with flag 0.
        page = 1;
        refreshFlag = 0;
        DailyReportPresenter.getInstancefor(this).requestShopDayReport(shopInfoBean.getTmerchantId(), startDate, endDate, page + "", "10");
    }

    @Override
    public void onDayReportSuccess(Object obj) {
        // A first load after a date change closes the loading dialog that onCalendarSelect opened.
        if (refreshFlag == 0) {
            // The old list is cleared and the field then points at the response list. Later
            // appends, the adapter refresh below and row taps all use that new list.
            list.clear();
            list = (List<DailyReportModel>) obj;

            DialogUtil.getInstanceFor(ShopDailyReportActivity.this).dimiss();
        } else if (refreshFlag == 1) {
            list.clear();
            list = (List<DailyReportModel>) obj;
            refreshLayout.finishRefreshing();
        } else if (refreshFlag == 2) {
            // Load-more appends to the list kept from the previous success.
            list.addAll((List<DailyReportModel>) obj);
            refreshLayout.finishLoadmore();
        }

        // The checks below use only the size of this response, not the accumulated list.
        List<DailyReportModel> reports = (List<DailyReportModel>) obj;
        if (reports.size() <= 0) {//没有数据
            // An empty first load or refresh shows EMPTY and passes the now-empty list to the
            // adapter, which clears any old rows.
            if (refreshFlag == 0 || refreshFlag == 1) {
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
                adapter.refreshAdapter(list);
            } else if (refreshFlag == 2) {
                // An empty extra page means the data has run out, so load-more is turned off.
                refreshLayout.setEnableLoadmore(false);
            }
        } else {//有数据正常加载
            if (refreshFlag == 0) {
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
            }
            // The page size is 10. A full page of 10 rows advances page so the next load-more asks
            // for the following page. A response of, say, 7 rows disables load-more and leaves
            // page unchanged.
            if (reports.size() < 10) {//list集合的大小如果小于10，禁止上拉加载
                refreshLayout.setEnableLoadmore(false);
            } else {//不小于10可以加载
                refreshLayout.setEnableLoadmore(true);
                page++;
            }

            // The adapter is refreshed here for a non-empty response. An empty load-more leaves the
            // rows already shown.
            adapter.refreshAdapter(list);
        }
    }

    @Override
    public void onDayReportFail(String code, String message) {
        // Failure follows the same flags as success. A first load shows the error layout with the
        // server message and can be retried through onErrorLayoutClick. A refresh or load-more
        // keeps the current rows, closes its indicator and shows a toast.
        if (refreshFlag == 0) {
            DialogUtil.getInstanceFor(ShopDailyReportActivity.this).dimiss();
            tvError.setText(message);
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        } else if (refreshFlag == 1) {
            refreshLayout.finishRefreshing();
            ToastUtil.getInstanceFor(ShopDailyReportActivity.this).defaultShortToast(getResources().getString(R.string.network_anomaly));
        } else if (refreshFlag == 2) {
            refreshLayout.finishLoadmore();
            ToastUtil.getInstanceFor(ShopDailyReportActivity.this).defaultShortToast(getResources().getString(R.string.network_anomaly));
        }
    }

    @Override
    public void onDayReportError(String error) {
        // Unlike onDayReportFail, this path does not write the error string into tvError, so the
        // error layout keeps its earlier text.
        if (refreshFlag == 0) {
            DialogUtil.getInstanceFor(ShopDailyReportActivity.this).dimiss();
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        } else if (refreshFlag == 1) {
            refreshLayout.finishRefreshing();
            ToastUtil.getInstanceFor(ShopDailyReportActivity.this).defaultShortToast(getResources().getString(R.string.network_anomaly));
        } else if (refreshFlag == 2) {
            refreshLayout.finishLoadmore();
            ToastUtil.getInstanceFor(ShopDailyReportActivity.this).defaultShortToast(getResources().getString(R.string.network_anomaly));
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {

        // The year and month labels follow every selection, including scrolls where isClick is
        // false, so the pickers read the month actually on screen. Only a click changes the range
        // and reloads.
        if (selectDateFlag == 0) {//开始
            year_startDate.setText(calendar.getYear() + "");
            month_startDate.setText(calendar.getMonth() + "");
            if (isClick) {

                page = 1;
                refreshFlag = 0;

                // Despite its name, endDate1 is the newly picked start date in year-month-day
                // form.
                String endDate1 = calendar.getYear() + "-"
                        + DateUtil.getInstancefor().getDigit(calendar.getMonth()) + "-"
                        + DateUtil.getInstancefor().getDigit(calendar.getDay());

                String[] s_end = end_date.getText().toString().split("\\.");
                String y = s_end[2];
                String m = s_end[1];
                String d = s_end[0];

                // The current end date is rebuilt from its day.month.year text into the same
                // year-month-day form so the two strings can be compared.
                String endDate2 = y + "-" + DateUtil.getInstancefor().getDigit(Integer.parseInt(m)) + "-" + DateUtil.getInstancefor().getDigit(Integer.parseInt(d));

                // Both branches treat a result of 1 as meaning the first date is later than the
                // second.
                int ret1 = DateUtil.getInstancefor().getTimeCompareSize(endDate1, endDate2, getResources().getString(R.string.datetime));

                // A start picked after the current end collapses the range to the picked day. For
                // example, with end 10.3 and a pick of 12.3, both fields show 12.3.
                if (ret1 == 1) {
                    startDate = endDate1;
                    endDate = endDate1;
                    //结束小于开始，把开始的数值放到结束中
                    start_date.setText(calendar.getDay() + "." + calendar.getMonth() + "." + calendar.getYear());
                    end_date.setText(calendar.getDay() + "." + calendar.getMonth() + "." + calendar.getYear());
                } else {
                    startDate = endDate1;
                    endDate = endDate2;

                    start_date.setText(calendar.getDay() + "." + calendar.getMonth() + "." + calendar.getYear());
                }


                // The calendar dialog is replaced by a loading dialog, which the refreshFlag 0
                // success or failure path dismisses.
                DialogUtil.getInstanceFor(ShopDailyReportActivity.this).dimiss();
                DialogUtil.getInstanceFor(ShopDailyReportActivity.this).setLoadingDialog(getResources().getString(R.string.loading));

                DailyReportPresenter.getInstancefor(this).requestShopDayReport(shopInfoBean.getTmerchantId(), startDate, endDate, page + "", "10");

            }
        } else if (selectDateFlag == 1) {//结束
            year_endDate.setText(calendar.getYear() + "");
            month_endDate.setText(calendar.getMonth() + "");
            if (isClick) {
                page = 1;
                refreshFlag = 0;

                // This local endDate shadows the field, which is why the field is written below as
                // this.endDate.
                String endDate = calendar.getYear() + "-"
                        + DateUtil.getInstancefor().getDigit(calendar.getMonth()) + "-"
                        + DateUtil.getInstancefor().getDigit(calendar.getDay());

                String[] s_start = start_date.getText().toString().split("\\.");
                String y = s_start[2];
                String m = s_start[1];
                String d = s_start[0];

                String startDate1 = y + "-" + DateUtil.getInstancefor().getDigit(Integer.parseInt(m)) + "-" + DateUtil.getInstancefor().getDigit(Integer.parseInt(d));

                int ret = DateUtil.getInstancefor().getTimeCompareSize(startDate1, endDate, getResources().getString(R.string.datetime));

                // An end picked before the start is rejected. The method returns with the dialog
                // still open and the range unchanged, although the year and month labels have
                // already moved.
                if (ret == 1) {//开始大于结束，提示
                    ToastUtil.getInstanceFor(ShopDailyReportActivity.this).defaultShortToast(getResources().getString(R.string.isdate));
                    return;
                } else {
                    startDate = startDate1;
                    this.endDate = endDate;

                    DialogUtil.getInstanceFor(ShopDailyReportActivity.this).dimiss();
                    end_date.setText(calendar.getDay() + "." + calendar.getMonth() + "." + calendar.getYear());

                    //加载对话框
                    DialogUtil.getInstanceFor(ShopDailyReportActivity.this).setLoadingDialog(getResources().getString(R.string.loading));
                    DailyReportPresenter.getInstancefor(this).requestShopDayReport(shopInfoBean.getTmerchantId(), startDate, this.endDate, page + "", "10");
                }

            }
        }

    }

    @Override
    public void onItemClickCalendarYear(int position, List<String> year) {

        // The picker popup is closed before the calendar scrolls.
        PopupWindowManager.getIntanceFor(ShopDailyReportActivity.this).onDismiss();

        if (selectDateFlag == 0) {//开始

            // The chosen year is paired with the month label that onCalendarSelect keeps in sync,
            // and the calendar scrolls to day 1 of that month. Integer.parseInt assumes the label
            // holds a plain number.
            String y_start = year.get(position);
            String m_start = month_startDate.getText().toString();
            calendarView_startDate.scrollToCalendar(Integer.parseInt(y_start), Integer.parseInt(m_start), 1, true);
        } else if (selectDateFlag == 1) {//结束

            String y_end = year.get(position);
            String m_end = month_endDate.getText().toString();
            calendarView_endDate.scrollToCalendar(Integer.parseInt(y_end), Integer.parseInt(m_end), 1, true);
        }
    }

    @Override
    public void onItemClickCalendarMonth(int position, List<String> month) {

        PopupWindowManager.getIntanceFor(ShopDailyReportActivity.this).onDismiss();

        if (selectDateFlag == 0) {//开始

            // The month picker does the same, pairing the chosen month with the current year
            // label.
            String y_start = year_startDate.getText().toString();
            String m_start = month.get(position);
            calendarView_startDate.scrollToCalendar(Integer.parseInt(y_start), Integer.parseInt(m_start), 1, true);
        } else if (selectDateFlag == 1) {//结束

            String y_end = year_endDate.getText().toString();
            String m_end = month.get(position);
            calendarView_endDate.scrollToCalendar(Integer.parseInt(y_end), Integer.parseInt(m_end), 1, true);
        }
    }

    @Override
    public void onItemClickDayReportOrder(int position) {
        // A new map is built for each tap, carrying the tapped row's id as "reportId" to
        // ShopDailyReportListActivity. position indexes the list field, which is the same list
        // last passed to the adapter.
        map =new HashMap<>();
        map.put("reportId",list.get(position).id);
        IntentUtil.getInstaceFor(this).intentByParams(ShopDailyReportListActivity.class,map);

    }
}
