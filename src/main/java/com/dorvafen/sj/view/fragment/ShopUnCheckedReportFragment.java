/*
 * Shows a shop's unconfirmed weekly reports for a chosen year and month as a paged list, and lets
 * the user open a report's PDF or confirm it. Every list request goes through the shared
 * UncheckedReportPresenter with the shop's merchant id, status "0", the report_date string, the
 * page and a page size of 10. Its result comes back to the onWeekReport callbacks, which read
 * refreshFlag to tell a first load, a pull-to-refresh and a load-more apart. The year and month
 * popups rewrite report_date and restart from page 1. Item taps from the adapter arrive through
 * onItemClickDetails and onItemClickCheckDetermine, which store the row position in fields that
 * the later PDF, confirm and activity-result callbacks read back.
 */
package com.dorvafen.sj.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.adpter.CalendarMonthListAdapter;
import com.dorvafen.sj.adpter.CalendarYearListAdapter;
import com.dorvafen.sj.adpter.UnCheckedReportAdapter;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.UncheckedReportBean;
import com.dorvafen.sj.model.UncheckedReportBean.WeekReportPdf;
import com.dorvafen.sj.presenter.UncheckedReportPresenter;
import com.dorvafen.sj.presenter.pinterface.UncheckedReportUpdate;
import com.dorvafen.sj.util.DateUtil;
import com.dorvafen.sj.view.activity.WebActivity;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseFragment;
import com.velnoza.mylibrary.util.DateTimeUtil;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.PopupWindowManager;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.AutoListView;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;
import com.velnoza.mylibrary.weight.LoadRelativeLayout.LoadStatus;
import com.velnoza.mylibrary.weight.LoadRelativeLayout.OnLayoutClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's callback interface, so it must be registered with
 * setUncheckedReportListener before any request is made; it also handles the load-layout retries,
 * the date and dialog clicks, and the popup list selections itself.
 */
public class ShopUnCheckedReportFragment extends BaseFragment implements UncheckedReportUpdate,
        OnLayoutClickListener, OnClickListener, OnItemClickListener {

    private UnCheckedReportAdapter adapter;

    private AutoListView listView;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Rows currently shown. onWeekReportSuccess replaces this list with the presenter's list on a
     * first load or refresh and appends to it on load-more. The detail, confirm and
     * activity-result paths index into it by position.
     */
    private List<UncheckedReportBean> list;
    private TextView year, month;
    private LinearLayout year_questions_layout, month_questions_layout;

    /**
     * Set once in disposeLogic from the device clock; after that, the year and month TextViews
     * hold the selected date.
     */
    private String currYear, currMonth;

    private LoadRelativeLayout loadLayout;
    private View layoutError;
    private TextView tvError;
    private Context context;

    private View view_pdf;
    private ImageView statement, invoice;
    private LinearLayout hide;

    private View view_year, view_month;
    private ListView listView_year, listView_month;
    private CalendarYearListAdapter adapter_year;
    private CalendarMonthListAdapter adapter_month;

    private LoginBean.Shop shopInfoBean;

    /**
     * Month filter sent with every list request, built from the year, a dash and DateUtil.getDigit
     * of the month number; it is rebuilt whenever a year or month is picked.
     */
    private String report_date;
    /**
     * Which popup was opened last: 0 for year, 1 for month. onItemClick reads it because both
     * popup lists share this fragment as their item listener.
     */
    private int dateFlag = 0;
    /**
     * Next page to request, starting at 1. Only onWeekReportSuccess advances it, and only after a
     * full page of 10 rows. Example: after page 1 returns 10 rows, page becomes 2; if page 2 then
     * returns 7 rows, load-more is turned off and page stays 2.
     */
    private int page = 1;
    /**
     * Kind of request in flight: 0 for a first load, date change, retry or reload after a confirm;
     * 1 for pull-to-refresh; 2 for load-more. The success, fail and error callbacks all branch on
     * it.
     */
    private int refreshFlag = 0;
    /**
     * Position of the row whose PDF dialog was last opened; onActivityResult reads it.
     */
    private int index_list_details = 0;
    /**
     * Position of the row being confirmed; onWeekReportCheckedSuccess removes that row from list.
     */
    private int index_list = 0;
    /**
     * Id of the row chosen in onItemClickDetails; it is sent, together with read_status, with both
     * PDF requests.
     */
    private String reportId;
    private String read_status;
    private UncheckedReportBean.WeekReportPdf weekReportPdf;
    /**
     * The host activity when it implements the interface, otherwise null. It is told the year and
     * month after each confirm.
     */
    private onCheckedDetermineListener checkedDetermineListener;

    /**
     * WebActivity is started with this request code. Coming back with the result code below marks
     * the opened row as read.
     */
    private final int REQUEST_CODE_OX0001 = 0x0001;
    private final int RESULT_CODE_0X0002 = 0x0002;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // A host that doesn't implement the listener throws ClassCastException here. The
            // exception is swallowed and the listener stays null, which onWeekReportCheckedSuccess
            // checks before calling it.
            checkedDetermineListener = (onCheckedDetermineListener) context;
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.fragmentLayoutResId = R.layout.unchecked_report_shop_fragment;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {
        loadLayout = (LoadRelativeLayout) view.findViewById(R.id.loadLayout_unchecked_report);
        layoutError = ViewUtil.getInstanceFor().getView(context, R.layout.layout_error);
        tvError = (TextView) layoutError.findViewById(R.id.tv_error);
        // The error view is inflated separately so tvError can be filled with the server's message
        // in onWeekReportFail. The layout starts in the loading state until the first response
        // arrives.
        loadLayout.init(R.layout.layout_loading, R.layout.layout_empty, layoutError, null);
        loadLayout.switchStatus(LoadStatus.LOADING);

        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout_unchecked_report);
        listView = (AutoListView) view.findViewById(R.id.listView_unchecked_report);
        year = (TextView) view.findViewById(R.id.year_unchecked_report);
        month = (TextView) view.findViewById(R.id.month_unchecked_report);
        year_questions_layout = (LinearLayout) view.findViewById(R.id.year_layout_unchecked_report);
        month_questions_layout = (LinearLayout) view.findViewById(R.id.month_layout_unchecked_report);

        initDefaultRefresh(refreshLayout);// 初始化刷新控件
    }

    @Override
    public void disposeLogic() {
        shopInfoBean = AppInfo.getInstanceFor().getShopInfo();

        currYear = DateTimeUtil.getInstanceFor().getCurrentTimer("yyyy");// 现在时间，年
        currMonth = DateTimeUtil.getInstanceFor().getCurrentTimer("M");// 现在时间，月

        // currMonth is parsed as an int before getDigit, so the clock text for the month must be a
        // plain number.
        report_date = currYear + "-" + DateUtil.getInstancefor().getDigit(Integer.parseInt(currMonth));

        year.setText(currYear);
        month.setText(currMonth);

        // The list and adapter must exist before the first request, since the success callback
        // clears and refreshes them.
        list = new ArrayList<UncheckedReportBean>();
        adapter = new UnCheckedReportAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        refreshListener();

        // The presenter is fetched through getInstancefor on each call; registering this fragment
        // first routes all of its callbacks here.
        UncheckedReportPresenter.getInstancefor(getActivity()).setUncheckedReportListener(this);

        UncheckedReportPresenter.getInstancefor(getActivity()).requestShopWeekReport(shopInfoBean.getTmerchantId(), "0",
                report_date, page + "", "10");
    }

    /**
     * 刷新，加载
     */
    private void refreshListener() {
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-to-refresh restarts paging at page 1; the success handler then replaces the
                // rows and calls finishRefreshing.
                page = 1;
                refreshFlag = 1;

                UncheckedReportPresenter.getInstancefor(getActivity())
                        .requestShopWeekReport(shopInfoBean.getTmerchantId(), "0", report_date, page + "", "10");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more leaves page where the success handler last advanced it, so the
                // following page is requested and its rows are appended.
                refreshFlag = 2;

                UncheckedReportPresenter.getInstancefor(getActivity())
                        .requestShopWeekReport(shopInfoBean.getTmerchantId(), "0", report_date, page + "", "10");
            }
        });
    }

    @Override
    public void initOnClick() {
        loadLayout.setOnLayoutClickListener(this);
        year_questions_layout.setOnClickListener(this);
        month_questions_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.year_layout_unchecked_report:
                //年份
                dateFlag = 0;
                // Each tap inflates a new popup list and hands it to the shared PopupWindowManager
                // after clearing its previous window via setPopupWindow(null).
                view_year = inflater.inflate(R.layout.popwindow_calendar, null);
                listView_year = (ListView) view_year.findViewById(R.id.listView_calendar);
                adapter_year = new CalendarYearListAdapter(getActivity());
                listView_year.setAdapter(adapter_year);
                listView_year.setOnItemClickListener(this);

                PopupWindowManager.getIntanceFor(getActivity()).setPopupWindow(null);// popwindow
                PopupWindowManager.getIntanceFor(getActivity()).setContentView(view_year);// 设置显示的布局

                // Example: for an anchor 120 wide and 40 high, the popup is shifted 20 left and 10
                // down (-40/2 + 30).
                PopupWindowManager.getIntanceFor(getActivity()).showAsDropDown(view, -view.getWidth() / 6,
                        -view.getHeight() / 2 + 30);

                break;
            case R.id.month_layout_unchecked_report:
                //月份
                dateFlag = 1;
                view_month = inflater.inflate(R.layout.popwindow_calendar, null);
                listView_month = (ListView) view_month.findViewById(R.id.listView_calendar);
                adapter_month = new CalendarMonthListAdapter(getActivity());
                listView_month.setAdapter(adapter_month);
                listView_month.setOnItemClickListener(this);

                PopupWindowManager.getIntanceFor(getActivity()).setPopupWindow(null);// popwindow
                PopupWindowManager.getIntanceFor(getActivity()).setContentView(view_month);// 设置显示的布局

                String month = this.month.getText().toString();
                // A one-digit month moves the popup further left. For an anchor 120 wide, the x
                // offset is -120 for months 1 to 9 and -60 for months 10 to 12; the y offset is
                // -height/2 + 30 in both cases.
                if (Integer.parseInt(month) > 0 && Integer.parseInt(month) < 10) {
                    PopupWindowManager.getIntanceFor(getActivity()).showAsDropDown(view, -view.getWidth(),
                            -view.getHeight() / 2 + 30);
                } else {
                    PopupWindowManager.getIntanceFor(getActivity()).showAsDropDown(view, -view.getWidth() / 2,
                            -view.getHeight() / 2 + 30);
                }

                break;
            case R.id.statement_week_pdf:
                // These ids belong to the PDF dialog built in onItemClickDetails. Dismissing first
                // closes that dialog before the loading dialog opens. The third argument selects
                // the document: "1" for the statement, "2" for the invoice.
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));

                UncheckedReportPresenter.getInstancefor(getActivity()).requestShopWeekReportPdf(reportId,
                        shopInfoBean.getTmerchantId(), "1", read_status);
                break;
            case R.id.invoice_week_pdf:
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));

                UncheckedReportPresenter.getInstancefor(getActivity()).requestShopWeekReportPdf(reportId,
                        shopInfoBean.getTmerchantId(), "2", read_status);

                break;
            // Closes the PDF dialog without sending a request.
            case R.id.hide_week_pdf:
                DialogUtil.getInstanceFor(getActivity()).dimiss();

                break;
        }

    }

    /**
     * 请求周报成功
     */
    @Override
    public void onWeekReportSuccess(Object obj) {
        // On a first load or refresh, the field list is reassigned to the presenter's list object;
        // on load-more, the new rows are appended to the current list instead.
        switch (refreshFlag) {
            case 0:// 初始化
                list.clear();
                list = (List<UncheckedReportBean>) obj;

                DialogUtil.getInstanceFor(getActivity()).dimiss();
                break;
            case 1:// 刷新
                list.clear();
                list = (List<UncheckedReportBean>) obj;

                refreshLayout.finishRefreshing();// 结束刷新
                break;
            case 2:// 加载
                list.addAll((List<UncheckedReportBean>) obj);

                refreshLayout.finishLoadmore();// 加载完成
                break;
        }

        // This local list holds only the page just received, so the size checks below measure that
        // page rather than the whole list; this.list is what the adapter gets.
        List<UncheckedReportBean> list = (List<UncheckedReportBean>) obj;
        // An empty page on a first load or refresh shows the empty layout; on load-more it only
        // stops further loading.
        if (list.size() <= 0) {// 没有数据是
            if (refreshFlag == 0 || refreshFlag == 1) {
                loadLayout.switchStatus(LoadStatus.EMPTY);// 空布局显示
            } else if (refreshFlag == 2) {
                refreshLayout.setEnableLoadmore(false);
            }

        } else {// 有数据是
            if (refreshFlag == 0) {
                loadLayout.switchStatus(LoadStatus.CONTENT);
            }

            // Fewer than 10 rows means this is the last page. A full page keeps load-more on and
            // advances page for the next request.
            if (list.size() < 10) {// 没有更多了
                refreshLayout.setEnableLoadmore(false);// 禁止加载
            } else {
                refreshLayout.setEnableLoadmore(true);// 允许加载
                page++;
            }

            adapter.refreshAdapter(this.list);
        }
    }

    /**
     * 请求周报失败
     */
    @Override
    public void onWeekReportFail(String code, String msg) {
        // Only a first load has no rows to keep, so it switches to the error layout with the
        // server's message. A refresh or load-more keeps the current rows and shows a toast.
        switch (refreshFlag) {
            case 0:// 初始化
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                tvError.setText(msg);
                loadLayout.switchStatus(LoadStatus.ERROR);// 错误布局显示
                break;
            case 1:// 刷新
                refreshLayout.finishRefreshing();// 结束刷新
                ToastUtil.getInstanceFor(getActivity()).defaultShortToast(msg);
                break;
            case 2:// 加载
                refreshLayout.finishLoadmore();// 加载完成
                ToastUtil.getInstanceFor(getActivity()).defaultShortToast(msg);
                break;
        }
    }

    /**
     * 请求周报异常
     */
    @Override
    public void onWeekReportError(String msg) {
        // Same split as onWeekReportFail, but the toasts use the fixed network_anomaly text, and
        // tvError is not set before the error layout appears.
        switch (refreshFlag) {
            case 0:// 初始化
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                loadLayout.switchStatus(LoadStatus.ERROR);// 错误布局显示
                break;
            case 1:// 刷新
                refreshLayout.finishRefreshing();// 结束刷新
                ToastUtil.getInstanceFor(baseContext).defaultShortToast(
                        baseContext.getResources().getString(R.string.network_anomaly));
                break;
            case 2:// 加载
                refreshLayout.finishLoadmore();// 加载完成
                ToastUtil.getInstanceFor(baseContext).defaultShortToast(
                        baseContext.getResources().getString(R.string.network_anomaly));
                break;
        }
    }

    /**
     * 空布局事件
     */
    @Override
    public void onEmptyLayoutClick(View view) {
        // Retrying from the empty or error layout reloads from page 1 as a first load, so a
        // non-empty result switches the layout back to content.
        page = 1;
        refreshFlag = 0;

        UncheckedReportPresenter.getInstancefor(getActivity()).requestShopWeekReport(shopInfoBean.getTmerchantId(), "0",
                report_date, page + "", "10");
    }

    /**
     * 错误布局事件
     */
    @Override
    public void onErrorLayoutClick(View view) {
        page = 1;
        refreshFlag = 0;

        UncheckedReportPresenter.getInstancefor(getActivity())
                .requestShopWeekReport(shopInfoBean.getTmerchantId(), "0", report_date, page + "", "10");
    }

    /**
     * 加载布局事件
     */
    @Override
    public void onLoadingLayoutClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // dateFlag tells which popup fired. The other half of the date is read from its TextView,
        // then the list reloads from page 1 as a first load, behind a loading dialog that the
        // week-report callbacks dismiss on case 0.
        if (dateFlag == 0) {
            page = 1;
            refreshFlag = 0;

            PopupWindowManager.getIntanceFor(getActivity()).onDismiss();

            String year = (String) adapter_year.getList().get(position);
            String month = this.month.getText().toString();

            this.year.setText(year);

            report_date = year + "-" + DateUtil.getInstancefor().getDigit(Integer.parseInt(month));
            DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));

            UncheckedReportPresenter.getInstancefor(getActivity())
                    .requestShopWeekReport(shopInfoBean.getTmerchantId(), "0", report_date, page + "", "10");

        } else if (dateFlag == 1) {
            page = 1;
            refreshFlag = 0;

            PopupWindowManager.getIntanceFor(getActivity()).onDismiss();

            String year = this.year.getText().toString();
            String month = (String) adapter_month.getList().get(position);

            this.month.setText(month);

            report_date = year + "-" + DateUtil.getInstancefor().getDigit(Integer.parseInt(month));
            DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));

            UncheckedReportPresenter.getInstancefor(getActivity())
                    .requestShopWeekReport(shopInfoBean.getTmerchantId(), "0", report_date, page + "", "10");
        }

    }

    // 详情
    @Override
    public void onItemClickDetails(int position) {
        // Stores the row's position, id and read status for the PDF requests and for
        // onActivityResult, then shows a centered custom dialog whose three views are handled by
        // onClick.
        index_list_details = position;
        reportId = list.get(position).getId();
        read_status = list.get(position).getRead_status();

        view_pdf = inflater.inflate(R.layout.dialog_week_pdf, null);
        hide = (LinearLayout) view_pdf.findViewById(R.id.hide_week_pdf);
        invoice = (ImageView) view_pdf.findViewById(R.id.invoice_week_pdf);
        statement = (ImageView) view_pdf.findViewById(R.id.statement_week_pdf);

        hide.setOnClickListener(this);
        invoice.setOnClickListener(this);
        statement.setOnClickListener(this);

        DialogUtil.getInstanceFor(getActivity()).dimiss();
        DialogUtil.getInstanceFor(getActivity()).setCustomDialog(0.8, 0, view_pdf, Gravity.CENTER);
    }

    @Override
    public void onWeekReportPdfSuccess(Object obj) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();

        weekReportPdf = (WeekReportPdf) obj;

        // The returned path is opened in WebActivity for a result, which onActivityResult handles.
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("path", weekReportPdf.getPath());
        startActivityForResult(intent, REQUEST_CODE_OX0001);
    }

    @Override
    public void onWeekReportPdfFail(String code, String msg) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();

        ToastUtil.getInstanceFor(getActivity()).defaultShortToast(msg);
    }

    @Override
    public void onWeekReportPdfError(String msg) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        ToastUtil.getInstanceFor(baseContext).defaultShortToast(
                baseContext.getResources().getString(R.string.network_anomaly));
    }

    // 确认
    @Override
    public void onItemClickCheckDetermine(int position) {
        // The position is kept for onWeekReportCheckedSuccess, which removes that row. The loading
        // dialog is dismissed by whichever checked callback comes back.
        index_list = position;
        DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));

        UncheckedReportPresenter.getInstancefor(getActivity()).requestShopWeekReportChecked(list.get(position).getId(),
                shopInfoBean.getTmerchantId());

    }

    @Override
    public void onWeekReportCheckedSuccess(Object obj) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();

        // The confirmed row is removed at once, before the reload below replaces the list.
        list.remove(index_list);
        adapter.refreshAdapter(list);

        index_list = 0;// 清空位置

        // Confirming the last remaining report switches to the empty layout.
        if (list.size() == 0) {
            loadLayout.switchStatus(LoadStatus.EMPTY);
        }
        // The server's pages move up by one after a confirm, so the list is loaded again from page 1.
        page = 1;
        refreshFlag = 0;
        UncheckedReportPresenter.getInstancefor(getActivity()).requestShopWeekReport(shopInfoBean.getTmerchantId(), "0",
                report_date, page + "", "10");

        if (checkedDetermineListener != null) {
            // Year and month are read from the TextViews, i.e. the date currently used as the
            // filter.
            String year = this.year.getText().toString();
            String month = this.month.getText().toString();
            checkedDetermineListener.onCheckedDetermineListener(year, month);// 通知业面更新日历数据
        }
    }

    @Override
    public void onWeekReportCheckedFail(String code, String msg) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        ToastUtil.getInstanceFor(getActivity()).defaultShortToast(msg);
    }

    @Override
    public void onWeekReportCheckedError(String msg) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        ToastUtil.getInstanceFor(baseContext).defaultShortToast(
                baseContext.getResources().getString(R.string.network_anomaly));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_OX0001 && resultCode == RESULT_CODE_0X0002) {
            // Only an unread row ("0") is flipped to "1" and redrawn, and index_list_details is
            // reset only in that case.
            if (list.get(index_list_details).getRead_status().equals("0")) {
                list.get(index_list_details).setRead_status("1");
                adapter.refreshAdapter(list);//更换状态
                index_list_details = 0;
            }
        }

    }

    /**
     * 对账，单月完成
     */
    public interface onCheckedDetermineListener {

        /**
         * Called with the year and month text shown at the time of a confirm.
         */
        public void onCheckedDetermineListener(String year, String month);//年-月

    }

}
