/*
 * Shows a paged list of report rows for one month and opens a selected row's PDF in WebActivity.
 * The "type" intent extra chooses the title and the WeekReportImpl request pair: "1" uses
 * getWeekReport and getOrderDetailPdf, "2" uses the ByYY variants, and "0" sets a title but sends
 * no request. disposeLogic sends the first request for the current month. Pull-to-refresh, the
 * empty and error layouts and the month picker all restart at page "1" for the stored year and
 * mon. Load-more sends whatever page the last success callback stored. Results arrive through the
 * WeekReportCallback methods, which stop the spinners, replace or append the rows and switch the
 * load layout between content, empty and error.
 */
package com.dorvafen.sj.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.adpter.WeekReportAdapter;
import com.dorvafen.sj.model.DayOrderPDFModel;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.WeekReportModel;
import com.dorvafen.sj.presenter.WeekReportImpl;
import com.dorvafen.sj.presenter.pinterface.WeekReportCallback;
import com.dorvafen.sj.util.DialogSetUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.util.DateTimeUtil;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.NumberUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;
import com.velnoza.mylibrary.weight.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for the title bar, row child clicks, the date label, the load layout,
 * the refresh layout and the presenter. Every user action and every request result therefore lands
 * in this one instance and works on the same fields.
 */
public class WeekReportActivity extends BaseActivity implements TitleBarView.OnLMRClickListener, WeekReportCallback, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener,LoadRelativeLayout.OnLayoutClickListener, OnRefreshListener,OnLoadMoreListener {
    private TitleBarView weekreport_title;
    private View leftview;
    private View middleview;
    private View rightview;
    private TextView middle_title_tv;
    private RecyclerView weekreport_rv;
    private TextView weekreport_dateduta;
    private RefreshLayout weekreport_refresh;
    private LoadRelativeLayout weekreport_load;
    private WeekReportAdapter weekReportAdapter;
    /**
     * Rows shown by weekReportAdapter. A first-page result replaces this reference and later pages
     * append to it, so each refreshData call must be given the current reference.
     */
    private List<WeekReportModel> list;
    private LoginBean.User_info user_info;
    /**
     * Value of the "type" intent extra, compared with "0", "1" and "2" to choose the title and the
     * requests. Any other value sets no title and sends no request.
     */
    private String type;
    /**
     * Page number sent with the next request, kept as a String. It is reset to "1" on refresh,
     * reload and month change, and otherwise overwritten with the page each success callback
     * reports, which onLoadMore then sends unchanged.
     */
    private String page = "1";
    /**
     * Rows requested per page. It is parsed with Integer.parseInt to test whether a page came back
     * short, so it must stay a numeric string.
     */
    private String pageSize = "15";
    /**
     * Text view inside the custom error layout; the fail callbacks write the server's message into
     * it before showing that layout.
     */
    private TextView tvError;
    private View layoutError;
    /**
     * Year and month of the list shown. They start at the current date and are changed only by the
     * month picker, and every request sends them as year + "-" + addNumZero(mon).
     */
    private int year;
    private int mon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_report);
    }

    @Override
    public void initUI() {
        weekreport_title = findViewById(R.id.weekreport_title);
        leftview = ViewUtil.getInstanceFor().getView(activity, R.layout.left_title_layout);
        middleview = ViewUtil.getInstanceFor().getView(activity, R.layout.middle_title_layout);
        rightview = ViewUtil.getInstanceFor().getView(activity, R.layout.right_title_layout);
        middle_title_tv = middleview.findViewById(R.id.middle_title_tv);
        weekreport_rv = findViewById(R.id.weekreport_rv);
        weekreport_dateduta = findViewById(R.id.weekreport_dateduta);
        weekreport_refresh = findViewById(R.id.weekreport_refresh);
        weekreport_load = findViewById(R.id.weekreport_load);
        user_info = AppInfo.getInstanceFor().getUserInfo();
        type = getIntent().getStringExtra("type");

        weekreport_refresh.setEnableAutoLoadMore(true);
        weekreport_refresh.setEnableLoadMore(true);

        // Registers this activity as the presenter's callback, so it must run before any request
        // is sent.
        WeekReportImpl.getInstanceFor().init(activity, this);
    }

    @Override
    public void disposeLogic() {
        // INVISIBLE keeps the right view's slot in the title bar while showing nothing.
        rightview.setVisibility(View.INVISIBLE);
        if (StringUtil.getInstanceFor().equalsUL("0", type)) {
            middle_title_tv.setText(R.string.weekreport_wmzbb);
        } else if (StringUtil.getInstanceFor().equalsUL("1", type)) {
            middle_title_tv.setText(R.string.weekreport_tgzbb);
        } else if (StringUtil.getInstanceFor().equalsUL("2", type)) {
            middle_title_tv.setText(R.string.weekreport_yyzbb);
        }
        weekreport_title.addLeftView(leftview, 1);
        weekreport_title.addMiddleView(middleview, 4);
        weekreport_title.addRightView(rightview, 1);

        layoutError = ViewUtil.getInstanceFor().getView(this, R.layout.load_error2);
        tvError = layoutError.findViewById(R.id.tv_error);

        // The loading and empty layouts are given as resource ids, but the error layout is passed
        // as the inflated view so tvError stays reachable for server messages.
        weekreport_load.init(R.layout.layout_loading, R.layout.load_empty2, layoutError, null);

        // The label is the month, two spaces, then the year; the picker in onClick builds the same
        // format.
        String month = NumberUtil.getIntanceFor().addNumZero(DateTimeUtil.getInstanceFor().getMonth())+"  "+DateTimeUtil.getInstanceFor().getYear();
        weekreport_dateduta.setText(month);
        weekreport_rv.setLayoutManager(new LinearLayoutManager(this));
        list = new ArrayList<>();
        // The adapter starts on this empty list. A first-page result later swaps the reference,
        // which is why the callbacks pass list back through refreshData.
        weekReportAdapter = new WeekReportAdapter(R.layout.weekreport_rv, list);
        weekreport_rv.setAdapter(weekReportAdapter);

        year = DateTimeUtil.getInstanceFor().getYear();
        mon = DateTimeUtil.getInstanceFor().getMonth();
        // Type "0" sends no request here, so no callback arrives and the list stays empty.
        if (StringUtil.getInstanceFor().equalsUL("0", type)) {
        } else if (StringUtil.getInstanceFor().equalsUL("1", type)) {
            WeekReportImpl.getInstanceFor().getWeekReport(user_info.getMerchantId(), "", year+"-"+NumberUtil.getIntanceFor().addNumZero(mon), page, pageSize);
        } else if (StringUtil.getInstanceFor().equalsUL("2", type)) {
            WeekReportImpl.getInstanceFor().getWeekReportByYY(user_info.getMerchantId(), "", year+"-"+NumberUtil.getIntanceFor().addNumZero(mon), page, pageSize);
        }

    }

    /**
     * Must run after disposeLogic, since weekReportAdapter is created there and would be null
     * before it.
     */
    @Override
    public void initOnClick() {
        weekreport_title.setOnLMRClickListener(this);
        weekReportAdapter.setOnItemChildClickListener(this);
        weekreport_dateduta.setOnClickListener(this);
        weekreport_load.setOnLayoutClickListener(this);
        weekreport_refresh.setOnLoadMoreListener(this);
        weekreport_refresh.setOnRefreshListener(this);
    }

    @Override
    public void onLeftClick() {
        IntentUtil.getInstaceFor(activity).activityBack();
        finish();
    }

    @Override
    public void onMiddleClick() {

    }

    @Override
    public void onRightClick() {

    }

    /**
     * Both spinners are stopped first because either a pull-to-refresh or a load-more may have
     * sent the request.
     */
    @Override
    public void getWeekReportSuccess(Object object,String page) {
        weekreport_refresh.finishLoadMore();
        weekreport_refresh.finishRefresh();
        if (object instanceof List) {
            // The reported page is stored for onLoadMore to send next.
            this.page = page;
            // A reported page of "2" is handled as a first-page result: the list is replaced and
            // the load layout is switched. Any other value appends.
            if (StringUtil.getInstanceFor().equalsUL("2", this.page)) {
                list  = (List<WeekReportModel>) object;
                // Null and empty both mean the month has no rows: load-more is closed and the
                // empty layout is shown, and a click on that layout reloads page "1".
                if (null == list) {
                    weekreport_refresh.finishLoadMoreWithNoMoreData();
                    weekreport_load.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
                }else if (list.size() == 0) {
                    weekreport_refresh.finishLoadMoreWithNoMoreData();
                    weekreport_load.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
                } else {
                    weekreport_load.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                    // Fewer rows than pageSize means the last page was reached. For example, 9
                    // rows against 15 closes load-more, while exactly 15 leaves it open.
                    if (list.size()< Integer.parseInt(pageSize))
                        weekreport_refresh.finishLoadMoreWithNoMoreData();
                    else
                        weekreport_refresh.finishLoadMore();
                }
            } else {
                // Later pages only append. A null or empty page just closes load-more and keeps
                // the rows already shown.
                List<WeekReportModel> moEntityList = (List<WeekReportModel>) object;
                if (null == moEntityList) {
                    weekreport_refresh.finishLoadMoreWithNoMoreData();
                } else if (moEntityList.size() == 0) {
                    weekreport_refresh.finishLoadMoreWithNoMoreData();
                } else {
                    list.addAll(moEntityList);
                    if (moEntityList.size()<Integer.parseInt(pageSize))
                        weekreport_refresh.finishLoadMoreWithNoMoreData();
                    else
                        weekreport_refresh.finishLoadMore();
                }
            }
            // Passes the adapter the current list reference. After a first page, that is the
            // received object, not the list the adapter was built with.
            weekReportAdapter.refreshData(list);
        } else {
            // A non-List result leaves page unchanged. The error layout replaces the content only
            // while still on page "1", so a failed load-more keeps the shown rows.
            if (StringUtil.getInstanceFor().equalsUL("1", this.page)) {
                weekreport_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
            }
        }
    }

    /**
     * Only a first-page failure shows the error layout with errorMsg; a failed load-more just
     * stops the spinner and keeps the rows.
     */
    @Override
    public void getWeekReportFail(String errorCode, String errorMsg) {
        weekreport_refresh.finishLoadMore();
        weekreport_refresh.finishRefresh();
        if (StringUtil.getInstanceFor().equalsUL("1", page)) {
            tvError.setText(errorMsg);
            weekreport_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }
    }

    /**
     * Same handling as getWeekReportSuccess, for the type "2" request; keep both in step when
     * changing either.
     */
    @Override
    public void getWeekReportByYYSuccess(Object object,String page) {
        weekreport_refresh.finishLoadMore();
        weekreport_refresh.finishRefresh();
        if (object instanceof List) {
            this.page = page;
            if (StringUtil.getInstanceFor().equalsUL("2", this.page)) {
                list  = (List<WeekReportModel>) object;
                if (null == list) {
                    weekreport_refresh.finishLoadMoreWithNoMoreData();
                    weekreport_load.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
                }else if (list.size() == 0) {
                    weekreport_refresh.finishLoadMoreWithNoMoreData();
                    weekreport_load.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
                } else {
                    weekreport_load.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                    if (list.size()<Integer.parseInt(pageSize))
                        weekreport_refresh.finishLoadMoreWithNoMoreData();
                    else
                        weekreport_refresh.finishLoadMore();
                }
            } else {
                List<WeekReportModel> moEntityList = (List<WeekReportModel>) object;
                if (null == moEntityList) {
                    weekreport_refresh.finishLoadMoreWithNoMoreData();
                } else if (moEntityList.size() == 0) {
                    weekreport_refresh.finishLoadMoreWithNoMoreData();
                } else {
                    list.addAll(moEntityList);
                    if (moEntityList.size()<Integer.parseInt(pageSize))
                        weekreport_refresh.finishLoadMoreWithNoMoreData();
                    else
                        weekreport_refresh.finishLoadMore();
                }
            }
            weekReportAdapter.refreshData(list);
        } else {
            if (StringUtil.getInstanceFor().equalsUL("1", this.page)) {
                weekreport_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
            }
        }
    }

    /**
     * Mirrors getWeekReportFail for the type "2" request.
     */
    @Override
    public void getWeekReportByYYFail(String errorCode, String errorMsg) {
        weekreport_refresh.finishLoadMore();
        weekreport_refresh.finishRefresh();
        if (StringUtil.getInstanceFor().equalsUL("1", page)) {
            tvError.setText(errorMsg);
            weekreport_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }
    }

    /**
     * Closes the loading dialog opened in onItemChildClick. A DayOrderPDFModel result opens
     * WebActivity with its path under the "path" key; anything else shows the network error toast.
     */
    @Override
    public void getOrderDetailPdfSuccess(Object object) {
        DialogUtil.getInstanceFor(activity).dimiss();
        if (object instanceof DayOrderPDFModel){
            DayOrderPDFModel dayOrderPDFModel = (DayOrderPDFModel) object;
            Map<String, Object> map = new HashMap<>();
            map.put("path", dayOrderPDFModel.getPath());
            IntentUtil.getInstaceFor(this).intentByParams(WebActivity.class, map);
        } else {
            ToastUtil.getInstanceFor(activity).defaultLongToast(getResources().getString(R.string.network_anomaly));
        }
    }

    /**
     * An errorCode that equalsUL matches to "" shows the generic network message; any other code
     * shows the server's errorMsg.
     */
    @Override
    public void getOrderDetailPdfFail(String errorCode, String errorMsg) {
        DialogUtil.getInstanceFor(activity).dimiss();
        if (StringUtil.getInstanceFor().equalsUL(errorCode, "")){
            ToastUtil.getInstanceFor(activity).defaultLongToast(getResources().getString(R.string.network_anomaly));
        }else{
            ToastUtil.getInstanceFor(activity).defaultLongToast(errorMsg);
        }
    }

    /**
     * Same as getOrderDetailPdfSuccess, for the type "2" request.
     */
    @Override
    public void getOrderDetailPdfByYYSuccess(Object object) {
        DialogUtil.getInstanceFor(activity).dimiss();
        if (object instanceof DayOrderPDFModel){
            DayOrderPDFModel dayOrderPDFModel = (DayOrderPDFModel) object;
            Map<String, Object> map = new HashMap<>();
            map.put("path", dayOrderPDFModel.getPath());
            IntentUtil.getInstaceFor(this).intentByParams(WebActivity.class, map);
        } else {
            ToastUtil.getInstanceFor(activity).defaultLongToast(getResources().getString(R.string.network_anomaly));
        }
    }

    @Override
    public void getOrderDetailPdfByYYFail(String errorCode, String errorMsg) {
        DialogUtil.getInstanceFor(activity).dimiss();
        if (StringUtil.getInstanceFor().equalsUL(errorCode, "")){
            ToastUtil.getInstanceFor(activity).defaultLongToast(getResources().getString(R.string.network_anomaly));
        }else{
            ToastUtil.getInstanceFor(activity).defaultLongToast(errorMsg);
        }
    }

    /**
     * Only a row's check control reacts. position indexes list, so list and the adapter must hold
     * the same rows. The loading dialog is shown before the request and is closed by the matching
     * PDF callback.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.weekreportrv_check) {
            DialogUtil.getInstanceFor(activity).setLoadingDialog(getResources().getString(R.string.loading));
            if (StringUtil.getInstanceFor().equalsUL("0", type)) {
            } else if (StringUtil.getInstanceFor().equalsUL("1", type)) {
                WeekReportImpl.getInstanceFor().getOrderDetailPdf(list.get(position).getId(), user_info.getMerchantId(), "2", "0");
            } else if (StringUtil.getInstanceFor().equalsUL("2", type)) {
                WeekReportImpl.getInstanceFor().getOrderDetailPdfByYY(list.get(position).getId(), user_info.getMerchantId(), "2", "0");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.weekreport_dateduta){
            DialogSetUtil.getInstancefor(activity).setYearMonthDialog(new DialogSetUtil.OnHintDoubleParamDialogClickListener() {
                @Override
                public void hintParamDialogOkClick(Object... values) {
                    // The dialog hands back the year first and the month second; the casts expect
                    // both to be ints.
                    year = (int) values[0];
                    mon = (int) values[1];

                    String month = NumberUtil.getIntanceFor().addNumZero(mon)+"  "+year;
                    weekreport_dateduta.setText(month);

                    // Reopens load-more that a short last page may have closed, then restarts from
                    // page "1" for the picked month.
                    weekreport_refresh.resetNoMoreData();
                    page = "1";
                    if (StringUtil.getInstanceFor().equalsUL("0", type)) {
                    } else if (StringUtil.getInstanceFor().equalsUL("1", type)) {
                        WeekReportImpl.getInstanceFor().getWeekReport(user_info.getMerchantId(), "", year+"-"+NumberUtil.getIntanceFor().addNumZero(mon), page, pageSize);
                    } else if (StringUtil.getInstanceFor().equalsUL("2", type)) {
                        WeekReportImpl.getInstanceFor().getWeekReportByYY(user_info.getMerchantId(), "", year+"-"+NumberUtil.getIntanceFor().addNumZero(mon), page, pageSize);
                    }
                }

                @Override
                public void hintParamDialogCancleClick(Object... values) {

                }
            });
        }
    }

    @Override
    public void onLoadingLayoutClick(View view) {

    }

    @Override
    public void onEmptyLayoutClick(View view) {
        // The empty layout, the error layout and pull-to-refresh all run this same first-page
        // reload for the stored year and mon.
        page = "1";
        weekreport_refresh.resetNoMoreData();
        if (StringUtil.getInstanceFor().equalsUL("0", type)) {
        } else if (StringUtil.getInstanceFor().equalsUL("1", type)) {
            WeekReportImpl.getInstanceFor().getWeekReport(user_info.getMerchantId(), "", year+"-"+NumberUtil.getIntanceFor().addNumZero(mon), page, pageSize);
        } else if (StringUtil.getInstanceFor().equalsUL("2", type)) {
            WeekReportImpl.getInstanceFor().getWeekReportByYY(user_info.getMerchantId(), "", year+"-"+NumberUtil.getIntanceFor().addNumZero(mon), page, pageSize);
        }
    }

    @Override
    public void onErrorLayoutClick(View view) {
        page = "1";
        weekreport_refresh.resetNoMoreData();
        if (StringUtil.getInstanceFor().equalsUL("0", type)) {
        } else if (StringUtil.getInstanceFor().equalsUL("1", type)) {
            WeekReportImpl.getInstanceFor().getWeekReport(user_info.getMerchantId(), "", year+"-"+NumberUtil.getIntanceFor().addNumZero(mon), page, pageSize);
        } else if (StringUtil.getInstanceFor().equalsUL("2", type)) {
            WeekReportImpl.getInstanceFor().getWeekReportByYY(user_info.getMerchantId(), "", year+"-"+NumberUtil.getIntanceFor().addNumZero(mon), page, pageSize);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = "1";
        weekreport_refresh.resetNoMoreData();
        if (StringUtil.getInstanceFor().equalsUL("0", type)) {
        } else if (StringUtil.getInstanceFor().equalsUL("1", type)) {
            WeekReportImpl.getInstanceFor().getWeekReport(user_info.getMerchantId(), "", year+"-"+NumberUtil.getIntanceFor().addNumZero(mon), page, pageSize);
        } else if (StringUtil.getInstanceFor().equalsUL("2", type)) {
            WeekReportImpl.getInstanceFor().getWeekReportByYY(user_info.getMerchantId(), "", year+"-"+NumberUtil.getIntanceFor().addNumZero(mon), page, pageSize);
        }
    }

    /**
     * Sends the page stored by the last success callback. page is never advanced here, so which
     * page comes next depends on the page the presenter reports back.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        if (StringUtil.getInstanceFor().equalsUL("0", type)) {
        } else if (StringUtil.getInstanceFor().equalsUL("1", type)) {
            WeekReportImpl.getInstanceFor().getWeekReport(user_info.getMerchantId(), "", year+"-"+NumberUtil.getIntanceFor().addNumZero(mon), page, pageSize);
        } else if (StringUtil.getInstanceFor().equalsUL("2", type)) {
            WeekReportImpl.getInstanceFor().getWeekReportByYY(user_info.getMerchantId(), "", year+"-"+NumberUtil.getIntanceFor().addNumZero(mon), page, pageSize);
        }
    }
}
