/*
 * Shows a paged list of daily report rows for the signed-in user's merchant over a date range. The
 * "type" intent extra picks the report kind: "1" calls getDayReport, "2" calls getDayReportByYY,
 * and "0" only sets a title and never requests data. The first page covers today. After that, the
 * date-range dialog, pull-to-refresh, load-more and taps on the empty or error layouts all call
 * the same presenter singleton with start_date, end_date, page and pageSize. The presenter answers
 * through the DayReportCallback methods, which store the returned page, replace or extend the
 * shared list, and drive both the refresh footer and the loading/empty/error/content switch.
 * disposeLogic must run before initOnClick, because initOnClick registers a listener on the
 * adapter that disposeLogic creates.
 */
package com.dorvafen.sj.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.adpter.DayReportAdapter;
import com.dorvafen.sj.model.DayReportModel;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.presenter.DayReportImpl;
import com.dorvafen.sj.presenter.pinterface.DayReportCallback;
import com.dorvafen.sj.util.DialogSetUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.util.DateTimeUtil;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.NumberUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;
import com.velnoza.mylibrary.weight.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for the title bar, list items, the date bar, the load layout, the
 * refresh layout and the presenter callbacks, so every event lands in one of the methods below.
 */
public class DayReportActivity extends BaseActivity implements TitleBarView.OnLMRClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener,
        View.OnClickListener, DayReportCallback, LoadRelativeLayout.OnLayoutClickListener, OnRefreshListener, OnLoadMoreListener {
    private TitleBarView dayreport_title;
    private LoadRelativeLayout dayreport_load;
    private View leftview;
    private View middleview;
    private View rightview;
    private TextView middle_title_tv;
    private RecyclerView dayreport_rv;
    private LinearLayout dayreport_dateduration;
    private RefreshLayout dayreport_refresh;
    /**
     * Created in disposeLogic around the initial empty list; every callback pushes the current
     * list into it through refreshData.
     */
    private DayReportAdapter dayReportAdapter;
    private TextView dayreport_enddate;
    private TextView dayreport_stardate;


    /**
     * 页码
     */
    private String page = "1";
    /**
     * 分页条数
     */
    private String pageSize = "15";
    /**
     * Read once in initUI; its merchant id is sent with every report request.
     */
    private LoginBean.User_info userInfoBean;
    /**
     * 类型
     */
    private String type;

    /**
     * Backing rows for the adapter and for item clicks. A first-page response replaces it, and
     * each later page is appended.
     */
    private List<DayReportModel> list;
    /**
     * Text view inside layoutError that shows the server message passed to a fail callback.
     */
    private TextView tvError;
    private View layoutError;
    /**
     * Range bounds sent to the presenter, in year-month-day form. Both start as today, and only
     * the calendar dialog changes them.
     */
    private String start_date;
    private String end_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_report);
    }

    @Override
    public void initUI() {
        dayreport_title = findViewById(R.id.dayreport_title);
        dayreport_load = findViewById(R.id.dayreport_load);
        // The three title-bar slots are inflated here but only attached to dayreport_title in
        // disposeLogic.
        leftview = ViewUtil.getInstanceFor().getView(activity, R.layout.left_title_layout);
        middleview = ViewUtil.getInstanceFor().getView(activity, R.layout.middle_title_layout);
        rightview = ViewUtil.getInstanceFor().getView(activity, R.layout.right_title_layout);
        dayreport_dateduration = findViewById(R.id.dayreport_dateduration);
        dayreport_enddate = findViewById(R.id.dayreport_enddate);
        dayreport_stardate = findViewById(R.id.dayreport_stardate);
        dayreport_refresh = findViewById(R.id.dayreport_refresh);
        middle_title_tv = middleview.findViewById(R.id.middle_title_tv);
        dayreport_rv = findViewById(R.id.dayreport_rv);
        list = new ArrayList<>();
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
        // Read before disposeLogic, which uses it to choose the title and the request method.
        type = getIntent().getStringExtra("type");
        dayreport_refresh.setEnableAutoLoadMore(true);
        dayreport_refresh.setEnableLoadMore(true);
        // Registers this activity as the callback target, so the singleton must be initialised
        // before any getDayReport or getDayReportByYY call.
        DayReportImpl.getInstanceFor().init(activity, this);
    }

    @Override
    public void disposeLogic() {
        // INVISIBLE rather than GONE, so the right slot still takes its share of the title bar.
        rightview.setVisibility(View.INVISIBLE);
        if (StringUtil.getInstanceFor().equalsUL("0", type)) {
            middle_title_tv.setText(R.string.dayreport_wmrbb);
        } else if (StringUtil.getInstanceFor().equalsUL("1", type)) {
            middle_title_tv.setText(R.string.dayreport_tgrbb);
        } else if (StringUtil.getInstanceFor().equalsUL("2", type)) {
            middle_title_tv.setText(R.string.dayreport_yyrbb);
        }
        dayreport_title.addLeftView(leftview, 1);
        dayreport_title.addMiddleView(middleview, 4);
        dayreport_title.addRightView(rightview, 1);
        // The error layout is inflated here, instead of being passed as a layout id like the
        // loading and empty layouts, so tvError can be reached to show failure messages.
        layoutError = ViewUtil.getInstanceFor().getView(this, R.layout.load_error2);
        tvError = layoutError.findViewById(R.id.tv_error);
        dayreport_load.init(R.layout.layout_loading, R.layout.load_empty2, layoutError, null);
        dayreport_rv.setLayoutManager(new LinearLayoutManager(this));
        dayReportAdapter = new DayReportAdapter(R.layout.dayreprot_rv, list);
        dayreport_rv.setAdapter(dayReportAdapter);
        // Today's date built from DateTimeUtil's year, month and day and joined with dashes;
        // end_date reuses it, so the first load covers a single day.
        start_date = DateTimeUtil.getInstanceFor().getYear() + "-" + NumberUtil.getIntanceFor().addNumZero(DateTimeUtil.getInstanceFor().getMonth()) + "-" + NumberUtil.getIntanceFor().addNumZero(DateTimeUtil.getInstanceFor().getDay());
        end_date = start_date;

        // The on-screen dates run day.month.year, in the reverse order of the request format.
        dayreport_stardate.setText(NumberUtil.getIntanceFor().addNumZero(DateTimeUtil.getInstanceFor().getDay()) + "." + NumberUtil.getIntanceFor().addNumZero(DateTimeUtil.getInstanceFor().getMonth()) + "." + DateTimeUtil.getInstanceFor().getYear());
        dayreport_enddate.setText(NumberUtil.getIntanceFor().addNumZero(DateTimeUtil.getInstanceFor().getDay()) + "." + NumberUtil.getIntanceFor().addNumZero(DateTimeUtil.getInstanceFor().getMonth()) + "." + DateTimeUtil.getInstanceFor().getYear());
        // Loads page "1" for today. Nothing switches dayreport_load to LOADING here.
        if (!StringUtil.getInstanceFor().equalsUL("0", type)) {
            if (StringUtil.getInstanceFor().equalsUL("1", type)) {
                DayReportImpl.getInstanceFor().getDayReport(userInfoBean.getMerchantId(), start_date, end_date, page, pageSize);
            } else if (StringUtil.getInstanceFor().equalsUL("2", type)) {
                DayReportImpl.getInstanceFor().getDayReportByYY(userInfoBean.getMerchantId(), start_date, end_date, page, pageSize);
            }
        }
    }

    @Override
    public void initOnClick() {
        dayreport_title.setOnLMRClickListener(this);
        dayReportAdapter.setOnItemChildClickListener(this);
        dayreport_dateduration.setOnClickListener(this);
        dayreport_load.setOnLayoutClickListener(this);
        dayreport_refresh.setOnRefreshListener(this);
        dayreport_refresh.setOnLoadMoreListener(this);
    }

    @Override
    public void onLeftClick() {
        // Goes back through IntentUtil and then finishes this screen.
        IntentUtil.getInstaceFor(activity).activityBack();
        finish();
    }

    @Override
    public void onMiddleClick() {

    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // The check button inside a row opens DayOrderActivity for that row, passing its id,
            // count day and the current report type.
            case R.id.dayreportitem_check:

                Map<String, Object> map = new HashMap<>();
                map.put("id", list.get(position).getId());
                map.put("type", type);
                map.put("date", list.get(position).getCount_day());
                IntentUtil.getInstaceFor(activity).intentByParams(DayOrderActivity.class, map);

                break;


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dayreport_dateduration:

                // Opens a calendar preset to today. On OK it receives six values: start year,
                // month and day at indexes 0 to 2, and end year, month and day at indexes 3 to 5.
                DialogSetUtil.getInstancefor(activity).setCalendarDialog(DateTimeUtil.getInstanceFor().getYear(), DateTimeUtil.getInstanceFor().getMonth(), DateTimeUtil.getInstanceFor().getDay(), new DialogSetUtil.OnHintDoubleParamDialogClickListener() {
                    @Override
                    public void hintParamDialogOkClick(Object... object) {
                        // Month and day are cast to int before going to addNumZero, while the
                        // years are joined as given.
                        start_date = object[0] + "-" + NumberUtil.getIntanceFor().addNumZero((int) object[1]) + "-" + NumberUtil.getIntanceFor().addNumZero((int) object[2]);
                        end_date = object[3] + "-" + NumberUtil.getIntanceFor().addNumZero((int) object[4]) + "-" + NumberUtil.getIntanceFor().addNumZero((int) object[5]);

                        dayreport_stardate.setText(NumberUtil.getIntanceFor().addNumZero((int) object[2]) + "." + NumberUtil.getIntanceFor().addNumZero((int) object[1]) + "." + object[0]);
                        dayreport_enddate.setText(NumberUtil.getIntanceFor().addNumZero((int) object[5]) + "." + NumberUtil.getIntanceFor().addNumZero((int) object[4]) + "." + object[3]);
                        // A new range starts over: the no-more-data flag is cleared, the loading
                        // view is shown and paging restarts at "1", so the first response replaces
                        // the list.
                        dayreport_refresh.resetNoMoreData();
                        dayreport_load.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
                        page = "1";

                        if (!StringUtil.getInstanceFor().equalsUL("0", type)) {
                            if (StringUtil.getInstanceFor().equalsUL("1", type)) {
                                DayReportImpl.getInstanceFor().getDayReport(userInfoBean.getMerchantId(), start_date, end_date, page, pageSize);
                            } else if (StringUtil.getInstanceFor().equalsUL("2", type)) {
                                DayReportImpl.getInstanceFor().getDayReportByYY(userInfoBean.getMerchantId(), start_date, end_date, page, pageSize);
                            }
                        }

                    }

                    @Override
                    public void hintParamDialogCancleClick(Object... object) {

                    }
                });


                break;
        }
    }

    @Override
    public void getDayReportSuccess(Object reportBeanList, String page) {
        // The refresh header is closed whatever the result, because this callback also answers
        // pull-to-refresh.
        dayreport_refresh.finishRefresh();
        if (reportBeanList instanceof List) {
            // The page returned by the presenter is kept and used as-is by the next onLoadMore.
            this.page = page;
            // A returned page of "2" is treated as the answer to a first-page request, so the list
            // is replaced rather than appended to.
            if (StringUtil.getInstanceFor().equalsUL("2", page)) {
                list = (List<DayReportModel>) reportBeanList;
                if (list == null) {
                    dayreport_load.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
                    dayreport_refresh.finishLoadMoreWithNoMoreData();
                } else if (list.size() == 0) {
                    dayreport_load.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
                    dayreport_refresh.finishLoadMoreWithNoMoreData();

                } else {
                    dayreport_load.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                    // With pageSize "15", a page of 12 rows means no more data, while 15 rows
                    // keeps load-more enabled.
                    if (list.size() < Integer.parseInt(pageSize)) {
                        dayreport_refresh.finishLoadMoreWithNoMoreData();
                    } else {
                        dayreport_refresh.finishLoadMore();
                    }
                }
            } else {
                // Any other returned page is a later page. The empty/content view stays as it is,
                // and only the footer state and list contents change.
                List<DayReportModel> lin = (List<DayReportModel>) reportBeanList;
                if (lin == null) {
                    dayreport_refresh.finishLoadMoreWithNoMoreData();
                } else if (lin.size() == 0) {
                    dayreport_refresh.finishLoadMoreWithNoMoreData();

                } else {
                    if (lin.size() < Integer.parseInt(pageSize)) {
                        dayreport_refresh.finishLoadMoreWithNoMoreData();
                    } else {
                        dayreport_refresh.finishLoadMore();
                    }
                    // The new rows are appended to the list from the previous responses, and
                    // refreshData below then shows the combined list.
                    list.addAll(lin);
                }
            }
            // Runs for both the replace and the append paths, so the adapter always shows the
            // current list.
            dayReportAdapter.refreshData(list);
        } else {
            // The result was not a List. The footer is closed, and the error view is shown only
            // while nothing has loaded yet, that is, while page is still "1".
            dayreport_refresh.finishLoadMore();
            if (StringUtil.getInstanceFor().equalsUL("1", this.page)) {
                dayreport_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
            }
        }
    }

    @Override
    public void getDayReportFail(String code, String msg) {
        dayreport_refresh.finishRefresh();
        dayreport_refresh.finishLoadMore();
        // The error view and message are only shown for a failed first page; a failed load-more
        // just stops the footer and keeps the rows already shown.
        if (StringUtil.getInstanceFor().equalsUL("1", this.page)) {
            tvError.setText(msg);
            dayreport_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }
    }

    /**
     * Same handling as getDayReportSuccess, for responses to getDayReportByYY.
     */
    @Override
    public void getDayReportByYYSuccess(Object reportBeanList, String page) {
        dayreport_refresh.finishRefresh();
        if (reportBeanList instanceof List) {
            this.page = page;
            if (StringUtil.getInstanceFor().equalsUL("2", page)) {
                list = (List<DayReportModel>) reportBeanList;
                if (list == null) {
                    dayreport_load.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
                    dayreport_refresh.finishLoadMoreWithNoMoreData();
                } else if (list.size() == 0) {
                    dayreport_load.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
                    dayreport_refresh.finishLoadMoreWithNoMoreData();

                } else {
                    dayreport_load.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                    if (list.size() < Integer.parseInt(pageSize)) {
                        dayreport_refresh.finishLoadMoreWithNoMoreData();
                    } else {
                        dayreport_refresh.finishLoadMore();
                    }
                }
            } else {
                List<DayReportModel> lin = (List<DayReportModel>) reportBeanList;
                if (lin == null) {
                    dayreport_refresh.finishLoadMoreWithNoMoreData();
                } else if (lin.size() == 0) {
                    dayreport_refresh.finishLoadMoreWithNoMoreData();

                } else {
                    if (lin.size() < Integer.parseInt(pageSize)) {
                        dayreport_refresh.finishLoadMoreWithNoMoreData();
                    } else {
                        dayreport_refresh.finishLoadMore();
                    }
                    list.addAll(lin);
                }
            }
            dayReportAdapter.refreshData(list);
        } else {
            dayreport_refresh.finishLoadMore();
            if (StringUtil.getInstanceFor().equalsUL("1", this.page)) {
                dayreport_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
            }
        }
    }

    /**
     * Same handling as getDayReportFail, for failures of getDayReportByYY.
     */
    @Override
    public void getDayReportByYYFail(String code, String msg) {
        dayreport_refresh.finishRefresh();
        dayreport_refresh.finishLoadMore();
        if (StringUtil.getInstanceFor().equalsUL("1", this.page)) {
            tvError.setText(msg);
            dayreport_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }
    }

    /**
     * Tapping the empty layout retries from page "1" with the current range and clears the
     * no-more-data flag, so load-more works again.
     */
    @Override
    public void onEmptyLayoutClick(View view) {
        dayreport_refresh.resetNoMoreData();
        page = "1";
        if (!StringUtil.getInstanceFor().equalsUL("0", type)) {
            if (StringUtil.getInstanceFor().equalsUL("1", type)) {
                DayReportImpl.getInstanceFor().getDayReport(userInfoBean.getMerchantId(), start_date, end_date, page, pageSize);
            } else if (StringUtil.getInstanceFor().equalsUL("2", type)) {
                DayReportImpl.getInstanceFor().getDayReportByYY(userInfoBean.getMerchantId(), start_date, end_date, page, pageSize);
            }
        }
    }

    /**
     * Retry from the error layout works the same way as from the empty layout.
     */
    @Override
    public void onErrorLayoutClick(View view) {
        dayreport_refresh.resetNoMoreData();
        page = "1";
        if (!StringUtil.getInstanceFor().equalsUL("0", type)) {
            if (StringUtil.getInstanceFor().equalsUL("1", type)) {
                DayReportImpl.getInstanceFor().getDayReport(userInfoBean.getMerchantId(), start_date, end_date, page, pageSize);
            } else if (StringUtil.getInstanceFor().equalsUL("2", type)) {
                DayReportImpl.getInstanceFor().getDayReportByYY(userInfoBean.getMerchantId(), start_date, end_date, page, pageSize);
            }
        }
    }

    @Override
    public void onLoadingLayoutClick(View view) {

    }


    /**
     * Pull-to-refresh reloads page "1". finishRefresh in the success or fail callback ends the
     * header animation.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        dayreport_refresh.resetNoMoreData();
        page = "1";
        if (!StringUtil.getInstanceFor().equalsUL("0", type)) {
            if (StringUtil.getInstanceFor().equalsUL("1", type)) {
                DayReportImpl.getInstanceFor().getDayReport(userInfoBean.getMerchantId(), start_date, end_date, page, pageSize);
            } else if (StringUtil.getInstanceFor().equalsUL("2", type)) {
                DayReportImpl.getInstanceFor().getDayReportByYY(userInfoBean.getMerchantId(), start_date, end_date, page, pageSize);
            }
        }
    }

    /**
     * Sends the page stored by the last success callback. The page is not reset here, so the next
     * page follows from the presenter's reply.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!StringUtil.getInstanceFor().equalsUL("0", type)) {
            if (StringUtil.getInstanceFor().equalsUL("1", type)) {
                DayReportImpl.getInstanceFor().getDayReport(userInfoBean.getMerchantId(), start_date, end_date, page, pageSize);
            } else if (StringUtil.getInstanceFor().equalsUL("2", type)) {
                DayReportImpl.getInstanceFor().getDayReportByYY(userInfoBean.getMerchantId(), start_date, end_date, page, pageSize);
            }
        }
    }
}
