/*
 * Shows one shop's business report for a single day. It requests the report for the signed-in
 * shop's merchant id and reportDate, then fills the summary labels and a six-cell grid, switching
 * loadLayout between loading, empty, error and content. A calendar dialog opened from the date
 * label lets the user pick another day. The label holds that day as day.month.year, reportDate
 * gets year-month-day, and a new request is sent. Year and month popups scroll the calendar
 * through the CalendarUpdate callbacks, which read the year and month labels shown inside the
 * dialog.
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
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.adpter.BusinessAdapter;
import com.dorvafen.sj.adpter.CalendarMonthAdapter;
import com.dorvafen.sj.adpter.CalendarYearAdapter;
import com.dorvafen.sj.model.BusinessReportBean;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.presenter.BusinessReportPresenter;
import com.dorvafen.sj.presenter.CalendarPresenter;
import com.dorvafen.sj.presenter.pinterface.BusinessReportUpdate;
import com.dorvafen.sj.presenter.pinterface.CalendarUpdate;
import com.dorvafen.sj.util.DateUtil;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.util.DateTimeUtil;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.PopupWindowManager;
import com.velnoza.mylibrary.util.ViewUtil;
import com.dorvafen.sj.view.weight.AutoGridView;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 经营报表页
 */
public class ShopBusinessReportActivity extends BaseActivity implements View.OnClickListener, BusinessReportUpdate, CalendarView.OnCalendarSelectListener, LoadRelativeLayout.OnLayoutClickListener, CalendarUpdate {
    private LinearLayout back;
    private TextView daily_report;
    private TextView weekly_report;
    private AutoGridView gridView;
    /**
     * Backing list for the grid, cleared and refilled with six string values on each successful
     * report.
     */
    private List<String> list;
    private BusinessAdapter adapter;
    private LoginBean.Shop shopInfoBean;
    /**
     * Date sent with every report request: first taken from the current time using the
     * R.string.datetime pattern, later rebuilt in onCalendarSelect from the picked day.
     */
    private String reportDate;
    private BusinessReportBean businessReportBean;

    private TextView daily_turnover;
    private TextView admission;
    private TextView total_pending;
    private TextView week;
    private LinearLayout more_layout;
    private TextView more;

    /**
     * Today's date in the R.string.datedmy pattern, used only as the first text of `more`. The
     * calendar code later splits that text on dots as day.month.year, so the pattern must give
     * three numeric dot-separated parts.
     */
    private String currDate;
    private LoadRelativeLayout loadLayout;
    private View layoutError;
    /**
     * Text view inside layoutError that shows the server message passed to onReportFail.
     */
    private TextView tvError;
    //popwindow月份
    private ListView listView_month;
    //popwindow年份
    private ListView listView_year;
    private CalendarYearAdapter adapter_year;
    private CalendarMonthAdapter adapter_month;
    private LayoutInflater inflater;
    /**
     * Extras for the daily report screen, rebuilt on each click of the daily report button.
     */
    private Map<String, Object> map;
    //日历
    private CalendarView calendarView;
    private View view_month;
    private View view_year;
    /**
     * Calendar dialog view, inflated again each time the date label is clicked. The year, month
     * and calendarView fields below point into the latest copy.
     */
    private View view_calendar;
    /**
     * Shows the calendar's current year and month page. The popup callbacks parse these labels
     * back into numbers.
     */
    private TextView year;
    private TextView month;
    private LinearLayout year_layout;
    private LinearLayout month_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_report);
    }

    @Override
    public void initUI() {
        gridView = (AutoGridView) findViewById(R.id.gridView_business);
        back = (LinearLayout) findViewById(R.id.back_business);
        daily_report = (TextView) findViewById(R.id.daily_report_business);
        weekly_report = (TextView) findViewById(R.id.weekly_report_business);
        daily_turnover = (TextView) findViewById(R.id.daily_turnover_business_report);
        admission = (TextView) findViewById(R.id.admission_business_report);
        total_pending = (TextView) findViewById(R.id.total_pending_business_report);
        week = (TextView) findViewById(R.id.week_business_report);
        more_layout = (LinearLayout) findViewById(R.id.more_layout);
        more = (TextView) findViewById(R.id.more_business_report);
        loadLayout = (LoadRelativeLayout) findViewById(R.id.loadLayout_business_report);
        // The error view is built here rather than passed as a layout id so that tvError can be
        // reached later to show a failure message.
        layoutError= ViewUtil.getInstanceFor().getView(this,R.layout.layout_error);
        tvError= (TextView) layoutError.findViewById(R.id.tv_error);
        loadLayout.init(R.layout.layout_loading,R.layout.layout_empty,layoutError,null);
        // Stays in LOADING until one of the report callbacks switches it.
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
    }

    @Override
    public void disposeLogic() {
        // Kept so the calendar and popup views can be inflated on demand in onClick.
        inflater=LayoutInflater.from(this);
        shopInfoBean = AppInfo.getInstanceFor().getShopInfo();
        reportDate = DateTimeUtil.getInstanceFor().getCurrentTimer(getResources().getString(R.string.datetime));
        currDate = DateTimeUtil.getInstanceFor().getCurrentTimer(getResources().getString(R.string.datedmy));
        more.setText(currDate);

        list = new ArrayList<>();
        adapter = new BusinessAdapter(this, list);
        gridView.setAdapter(adapter);
        // The listener is registered before the request so the result reaches this activity's
        // onReport callbacks.
        BusinessReportPresenter.getInstancefor(this).setBusinessReportListener(this);
        // Relies on AppInfo returning a shop; a null shop would throw here, and again on each
        // retry.
        BusinessReportPresenter.getInstancefor(this).requestShopReport(shopInfoBean.getTmerchantId(), reportDate);
    }

    @Override
    public void initOnClick() {
        back.setOnClickListener(this);
        daily_report.setOnClickListener(this);
        weekly_report.setOnClickListener(this);
        more_layout.setOnClickListener(this);
        loadLayout.setOnLayoutClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_business:
                // Closes this screen, then lets IntentUtil run its back handling.
                finish();
                IntentUtil.getInstaceFor(this).activityBack();
                break;
            case R.id.more_layout://日历部分
                // Registers for the year and month popup item callbacks, onItemClickCalendarYear
                // and onItemClickCalendarMonth.
                CalendarPresenter.getInstancefor(this).setCalendarListener(this);
                view_calendar=inflater.inflate(R.layout.dialog_query_complete_calendar,null);
                year= (TextView) view_calendar.findViewById(R.id.query_complete_year);
                month= (TextView) view_calendar.findViewById(R.id.query_complete_month);
                year_layout= (LinearLayout) view_calendar.findViewById(R.id.complete_year_layout);
                month_layout= (LinearLayout) view_calendar.findViewById(R.id.complete_month_layout);
                calendarView= (CalendarView) view_calendar.findViewById(R.id.query_complete_calendarView);
                year_layout.setOnClickListener(this);
                month_layout.setOnClickListener(this);
                calendarView.setOnCalendarSelectListener(this);
                //-----日历跳转
                    //年  月  日
                String [] split = more.getText().toString().split("\\.");
                String str_year=split[2];
                String str_month=split[1];
                String str_day=split[0];
                // Opens the calendar on the day currently shown. parseInt throws if the label
                // lacks three numeric parts.
                calendarView.scrollToCalendar(Integer.parseInt(str_year),Integer.parseInt(str_month),Integer.parseInt(str_day), true);
                // Closes any dialog that is still open before showing the calendar centred.
                DialogUtil.getInstanceFor(this).dimiss();
                DialogUtil.getInstanceFor(this).setCustomDialog(0.9,0.00,view_calendar, Gravity.CENTER);
                break;
            case R.id.daily_report_business:
                // Passes the label text in day.month.year form, not reportDate.
                String str_date = more.getText().toString();
                map = new HashMap<>();
                map.put("dateTime", str_date);
                IntentUtil.getInstaceFor(this).intentByParams(ShopDailyReportActivity.class, map);
                break;
            case R.id.weekly_report_business:
                IntentUtil.getInstaceFor(this).intentByEmpty(ShopWeeklyReportActivity.class);
                break;
            //年
            case R.id.complete_year_layout:
                view_year = inflater.inflate(R.layout.popwindow_calendar, null);
                listView_year = (ListView) view_year.findViewById(R.id.listView_calendar);
                adapter_year = new CalendarYearAdapter(this);
                listView_year.setAdapter(adapter_year);

                // The year and month popups share PopupWindowManager and the popwindow_calendar
                // layout, each with a freshly inflated list.
                PopupWindowManager.getIntanceFor(this).setPopupWindow(null);
                PopupWindowManager.getIntanceFor(this).setContentView(view_year);
                // Offset from the tapped anchor: a third of its width across and half its height
                // up plus 30. An anchor 90 wide and 60 high gives (30, 0).
                PopupWindowManager.getIntanceFor(this).showAsDropDown(v,v.getWidth()/3,-v.getHeight()/2+30);
                break;
            //月
            case R.id.complete_month_layout:
                view_month = inflater.inflate(R.layout.popwindow_calendar, null);
                listView_month = (ListView) view_month.findViewById(R.id.listView_calendar);
                adapter_month = new CalendarMonthAdapter(this);
                listView_month.setAdapter(adapter_month);

                PopupWindowManager.getIntanceFor(this).setPopupWindow(null);
                PopupWindowManager.getIntanceFor(this).setContentView(view_month);
                PopupWindowManager.getIntanceFor(this).showAsDropDown(v,v.getWidth()/3,-v.getHeight()/2+30);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReportSuccess(Object data) {
        // Closes the loading dialog shown by onCalendarSelect; the same happens in both failure
        // callbacks.
        DialogUtil.getInstanceFor(this).dimiss();
        // The cast throws ClassCastException if the presenter delivers any other type. A null
        // result is shown as the empty state.
        businessReportBean = (BusinessReportBean) data;
        if (businessReportBean == null) {
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
        } else {
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
            daily_turnover.setText(getResources().getString(R.string.rm) + businessReportBean.getTotal_amount());
            admission.setText(getResources().getString(R.string.rm) + businessReportBean.getTotal_settlement_account());
            total_pending.setText(getResources().getString(R.string.rm) + businessReportBean.getWeek_settlement_account());
            week.setText(getResources().getString(R.string.rm) + businessReportBean.getWeek_settlement_account());
            // The order here fixes which grid cell shows which value: success, cancel and total
            // counts, then total amount, service fee and real income.
            list.clear();
            list.add(businessReportBean.getSuccess_num() + "");
            list.add(businessReportBean.getCancel_num() + "");
            list.add(businessReportBean.getTotal_num() + "");
            list.add(businessReportBean.getTotal_amount() + "");
            list.add(businessReportBean.getService_fee() + "");
            list.add(businessReportBean.getReal_income() + "");
            adapter.refreshAdapter(list);
        }
    }

    @Override
    public void onReportFail(String res, String msg) {
        DialogUtil.getInstanceFor(this).dimiss();
        // Shows the server's message. onReportError switches to the same error view but leaves the
        // last message in place.
        tvError.setText(msg);
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
    }

    @Override
    public void onReportError(String msg) {
        DialogUtil.getInstanceFor(this).dimiss();
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
    }

    @Override
    public void onLoadingLayoutClick(View v) {

    }

    @Override
    public void onEmptyLayoutClick(View v) {
        // A retry repeats the request for the last chosen reportDate, not for today.
        BusinessReportPresenter.getInstancefor(this).requestShopReport(shopInfoBean.getTmerchantId(), reportDate);
    }

    @Override
    public void onErrorLayoutClick(View v) {
        BusinessReportPresenter.getInstancefor(this).requestShopReport(shopInfoBean.getTmerchantId(), reportDate);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Runs for every selection, including scrolls from the popups, so the dialog labels track
        // the visible page. Only a real tap changes the report date.
        year.setText(calendar.getYear()+"");
        month.setText(calendar.getMonth()+"");
        if (isClick){
            // Built from the calendar's year, month and day, with month and day passed through
            // DateUtil.getDigit and joined by hyphens.
            reportDate=calendar.getYear()+"-"+DateUtil.getInstancefor().getDigit(calendar.getMonth())+"-"+DateUtil.getInstancefor().getDigit(calendar.getDay());
            DialogUtil.getInstanceFor(this).dimiss();
            // Written back in day.month.year form so the split in onClick can reopen the calendar
            // on this day.
            more.setText(calendar.getDay()+"."+calendar.getMonth()+"."+calendar.getYear());
            DialogUtil.getInstanceFor(this).setLoadingDialog(getResources().getString(R.string.loading));
            // Requests the report for the picked day; the result arrives in onReportSuccess or one
            // of the failure callbacks.
            BusinessReportPresenter.getInstancefor(this).requestShopReport(this.shopInfoBean.getTmerchantId(),reportDate);
        }
    }

    @Override
    public void onItemClickCalendarYear(int position, List<String> list) {
        PopupWindowManager.getIntanceFor(this).onDismiss();
        // The list passed by the adapter supplies the chosen year; the month comes from the
        // dialog's month label.
        String str_year = list.get(position);
        String str_month = month.getText().toString();
        // Jumps to day 1 of the chosen year in the month being shown.
        calendarView.scrollToCalendar(Integer.parseInt(str_year),Integer.parseInt(str_month),1, true);
    }

    @Override
    public void onItemClickCalendarMonth(int position, List<String> list) {
        PopupWindowManager.getIntanceFor(this).onDismiss();
        String str_year = year.getText().toString();
        String str_month = list.get(position);
        // Jumps to day 1 of the chosen month in the year being shown.
        calendarView.scrollToCalendar(Integer.parseInt(str_year),Integer.parseInt(str_month),1, true);
    }
}
