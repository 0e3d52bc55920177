/*
 * Shows a merchant's business report for one day and lets the user pick another day from a
 * calendar dialog. disposeLogic registers this activity with the BusinessReportPresenter singleton
 * and requests the current day's report; the presenter answers through onReportSuccess,
 * onReportFail or onReportError, which switch loadLayout between content, empty and error states
 * and fill the summary TextViews and the grid. The more TextView holds the chosen day as
 * day.month.year: it seeds the calendar, is passed to the daily report screen and is rewritten
 * when a day is clicked, while reportDate holds the same day in year-month-day form for requests.
 * The year and month pickers in the dialog report back through the CalendarUpdate callbacks.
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
 * Description:商家报表
 */
public class BusinessReportActivity extends BaseActivity implements View.OnClickListener, BusinessReportUpdate, CalendarView.OnCalendarSelectListener, LoadRelativeLayout.OnLayoutClickListener, CalendarUpdate {
    private LoadRelativeLayout loadLayout;                 //加载Layout
    private View layoutError;                              //错误Layout
    private TextView tvError;                              //错误信息
    private LinearLayout back;                             //返回
    private AutoGridView gridView;                         //报表
    private TextView  daily_report,weekly_report;          //每日每周报表
    /**
     * Backing list shared with adapter; onReportSuccess clears and refills this same instance.
     */
    private List<String> list;                             //接收数据
    private BusinessAdapter adapter;                       //适配器
    private LoginBean.Shop shopInfoBean;                   //商家信息
    /**
     * Date sent with every report request; changed only by a calendar click, and reused by the
     * empty and error retries.
     */
    private String reportDate;                             //报表日期
    private BusinessReportBean businessReportBean;         //报表信息
    private TextView daily_turnover,admission,total_pending,week;
    private TextView more;                                //更多
    private LinearLayout more_layout;                     //选择时间
    private View view_calendar;                         //日历
    private TextView year, month;                        //显示日历年月
    private CalendarView calendarView;                   //日历控件
    private LayoutInflater inflater;                     //布局填充者
    private String currDate;                             //当前日期
    private View view_year,view_month;                   //日历更多功能布局
    private CalendarYearAdapter adapter_year;            //适配器
    private CalendarMonthAdapter adapter_month;          //适配器
    private ListView listView_year, listView_month;      //功能列表
    /**
     * Rebuilt on each daily-report click to carry the date parameter.
     */
    private Map<String,Object>  map;                    //传值表示

    private LinearLayout year_layout, month_layout;      //选择年月
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_report);

    }

    @Override
    public void initUI() {
        gridView=(AutoGridView) findViewById(R.id.gridView_business);
        back=(LinearLayout)findViewById(R.id.back_business);
        daily_report=(TextView)findViewById(R.id.daily_report_business);
        weekly_report=(TextView)findViewById(R.id.weekly_report_business);
        daily_turnover=(TextView)findViewById(R.id.daily_turnover_business_report);
        admission=(TextView)findViewById(R.id.admission_business_report);
        total_pending=(TextView)findViewById(R.id.total_pending_business_report);
        week=(TextView)findViewById(R.id.week_business_report);
        more_layout=(LinearLayout)findViewById(R.id.more_layout);
        more=(TextView)findViewById(R.id.more_business_report);
        loadLayout = (LoadRelativeLayout) findViewById(R.id.loadLayout_business_report);
        layoutError = ViewUtil.getInstanceFor().getView(this, R.layout.layout_error);
        tvError = (TextView) layoutError.findViewById(R.id.tv_error);
        loadLayout.init(R.layout.layout_loading, R.layout.layout_empty, layoutError, null);
        // Starts in the loading state until the first presenter callback switches it.
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
    }

    @Override
    public void disposeLogic() {
        inflater = LayoutInflater.from(this);
        shopInfoBean= AppInfo.getInstanceFor().getShopInfo();
        // reportDate and currDate describe the same moment in two patterns: R.string.datetime for
        // the request and R.string.datedmy for display. The dialog code later splits the displayed
        // text on dots, so the display pattern must give day, month and year in that order.
        reportDate= DateTimeUtil.getInstanceFor().getCurrentTimer(getResources().getString(R.string.datetime));
        currDate = DateTimeUtil.getInstanceFor().getCurrentTimer(getResources().getString(R.string.datedmy));
        more.setText(currDate);
        list=new ArrayList<>();
        adapter=new BusinessAdapter(this,list);
        gridView.setAdapter(adapter);
        BusinessReportPresenter.getInstancefor(this).setBusinessReportListener(this);
        // shopInfoBean must be non-null here, because its merchant id is read now and again in
        // every retry.
        BusinessReportPresenter.getInstancefor(this).requestReport(shopInfoBean.getTmerchantId(),reportDate);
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_business://返回
                finish();
                IntentUtil.getInstaceFor(this).activityBack();
                break;
            case R.id.daily_report_business://每日报表
                // Hands the displayed day.month.year text, not reportDate, to the daily report
                // screen under the key dateTime.
                String dateTime = more.getText().toString();
                map=new HashMap<>();
                map.put("dateTime",dateTime);
                IntentUtil.getInstaceFor(this).intentByParams(DailyReportActivity.class,map);
                break;
            case R.id.weekly_report_business://每周报表
                IntentUtil.getInstaceFor(this).intentByEmpty(WeeklyReportActivity.class);
                break;
            case R.id.more_layout://时间
                // Registered on each open so the year and month list choices come back to this
                // activity.
                CalendarPresenter.getInstancefor(this).setCalendarListener(this);
                //create calendar dialog
                view_calendar = inflater.inflate(R.layout.dialog_query_complete_calendar, null);
                year = (TextView) view_calendar.findViewById(R.id.query_complete_year);
                month = (TextView) view_calendar.findViewById(R.id.query_complete_month);
                year_layout = (LinearLayout) view_calendar.findViewById(R.id.complete_year_layout);
                month_layout = (LinearLayout) view_calendar.findViewById(R.id.complete_month_layout);
                calendarView = (CalendarView) view_calendar.findViewById(R.id.query_complete_calendarView);
                //init listener
                year_layout.setOnClickListener(this);
                month_layout.setOnClickListener(this);
                calendarView.setOnCalendarSelectListener(this);
                // Parts of the day.month.year text: index 2 is the year, 1 the month and 0 the
                // day; a text with fewer than two dots would throw here.
                String ar[] = more.getText().toString().split("\\.");
                String curYear = ar[2];
                String  curMonth = ar[1];
                String  curDay = ar[0];
                calendarView.scrollToCalendar(Integer.parseInt(curYear), Integer.parseInt(curMonth), Integer.parseInt(curDay),true);
                // Any open dialog is closed before the calendar view is shown centered.
                DialogUtil.getInstanceFor(this).dimiss();
                DialogUtil.getInstanceFor(this).setCustomDialog( 0.9,  0,  view_calendar, Gravity.CENTER);
                break;
            case R.id.complete_year_layout://年
                view_year = inflater.inflate(R.layout.popwindow_calendar, null);
                listView_year = (ListView) view_year.findViewById(R.id.listView_calendar);
                adapter_year = new CalendarYearAdapter(this);
                listView_year.setAdapter(adapter_year);
                PopupWindowManager.getIntanceFor(this).setPopupWindow(null);
                PopupWindowManager.getIntanceFor(this).setContentView(view_year);
                // The popup anchors to the tapped year or month row, shifted right by a third of
                // its width and moved by 30 px minus half its height; e.g. a 90x60 row gives
                // offsets 30 and -30+30=0.
                PopupWindowManager.getIntanceFor(this).showAsDropDown(view, view.getWidth() / 3, -view.getHeight() / 2+30);
                break;
            case R.id.complete_month_layout://月
                view_month = inflater.inflate(R.layout.popwindow_calendar, null);
                listView_month = (ListView) view_month.findViewById(R.id.listView_calendar);
                adapter_month = new CalendarMonthAdapter(this);
                listView_month.setAdapter(adapter_month);
                PopupWindowManager.getIntanceFor(this).setPopupWindow(null);
                PopupWindowManager.getIntanceFor(this).setContentView(view_month);
                PopupWindowManager.getIntanceFor(this).showAsDropDown(view, view.getWidth() / 3, -view.getHeight() / 2+30);
                break;
        }
    }

    @Override
    public void onReportSuccess(Object info) {
        // Closes the loading dialog shown after a calendar click; both failure paths do the same.
        DialogUtil.getInstanceFor(this).dimiss();
        businessReportBean=(BusinessReportBean)info;
        // A null result shows the empty layout, whose click retries the same date.
        if(businessReportBean==null){
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
        }else{
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
            daily_turnover.setText( getResources().getString(R.string.rm)+businessReportBean.getTotal_amount());
            admission.setText( getResources().getString(R.string.rm)+businessReportBean.getTotal_settlement_account());
            total_pending.setText( getResources().getString(R.string.rm)+businessReportBean.getWeek_settlement_account());
            week.setText( getResources().getString(R.string.rm)+businessReportBean.getWeek_settlement_account());
            // The six values are added in this fixed order: success count, cancel count, total
            // count, total amount, service fee, real income.
            list.clear();
            list.add(""+businessReportBean.getSuccess_num());
            list.add(""+businessReportBean.getCancel_num());
            list.add(""+businessReportBean.getTotal_num());
            list.add(""+businessReportBean.getTotal_amount());
            list.add(""+businessReportBean.getService_fee());
            list.add(""+businessReportBean.getReal_income());
            adapter.refreshAdapter(list);
        }

    }

    @Override
    public void onReportFail(String status, String msg) {
        DialogUtil.getInstanceFor(this).dimiss();
        // The server message goes into the shared error layout; onReportError switches to it
        // without changing the text, so the last message stays shown.
        tvError.setText(msg);
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
    }


    @Override
    public void onReportError(String status) {
        DialogUtil.getInstanceFor(this).dimiss();
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
    }

    @Override
    public void onLoadingLayoutClick(View view) {

    }

    @Override
    public void onEmptyLayoutClick(View view) {
        // Retries with the current reportDate; a click on the loading layout does nothing.
        BusinessReportPresenter.getInstancefor(this).requestReport(shopInfoBean.getTmerchantId(),reportDate);
    }

    @Override
    public void onErrorLayoutClick(View view) {
        BusinessReportPresenter.getInstancefor(this).requestReport(shopInfoBean.getTmerchantId(),reportDate);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // The labels update on every selection, clicked or not, because the year and month pickers
        // read them back to scroll the calendar.
        year.setText("" + calendar.getYear());
        month.setText("" + calendar.getMonth());
        if(isClick){
            // Only a real click loads a report: the day is stored in year-month-day form for the
            // request, written back to more as day.month.year, the dialog closes and a loading
            // dialog covers the screen until a presenter callback dismisses it.
            reportDate=calendar.getYear()+"-"+DateUtil.getInstancefor().getDigit(calendar.getMonth())+"-"+DateUtil.getInstancefor().getDigit(calendar.getDay());
            DialogUtil.getInstanceFor(this).dimiss();
            more.setText(calendar.getDay()+"."+calendar.getMonth()+"."+calendar.getYear());
            DialogUtil.getInstanceFor(this).setLoadingDialog(getResources().getString(R.string.loading));
            BusinessReportPresenter.getInstancefor(this).requestReport(shopInfoBean.getTmerchantId(),reportDate);
        }
    }

    @Override
    public void onItemClickCalendarYear(int position, List<String> list) {
        PopupWindowManager.getIntanceFor(this).onDismiss();
        String curYear=list.get(position);
        String curMonth=month.getText().toString();
        // The picked year is combined with the month label and the calendar jumps to day 1; an
        // empty or non-numeric label makes parseInt throw.
        calendarView.scrollToCalendar(Integer.parseInt(curYear), Integer.parseInt(curMonth), 1,true);
    }

    @Override
    public void onItemClickCalendarMonth(int position, List<String> list) {
        PopupWindowManager.getIntanceFor(this).onDismiss();
        String curYear=year.getText().toString();
        // Mirrors the year picker: the year comes from the label and the month from the list.
        String curMonth=list.get(position);
        calendarView.scrollToCalendar(Integer.parseInt(curYear), Integer.parseInt(curMonth), 1,true);
    }
}
