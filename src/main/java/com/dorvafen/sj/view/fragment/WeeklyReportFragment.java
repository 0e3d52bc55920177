/*
 * Shows a paged list of weekly reports for the current shop, filtered by a year and month picked
 * from two drop-down lists, and opens an invoice or statement document for a tapped report. Every
 * list load goes through CheckedReportPresenter.requestWeekReport with the merchant id,
 * report_date, the page number and a page size of "10". The result comes back through
 * onWeekReportSuccess, onWeekReportFail or onWeekReportError. The refreshFlag field records which
 * action started the request: 0 for a full load or filter change, 1 for pull-to-refresh, 2 for
 * load-more. Each callback branches on it to decide whether to drive loadLayout, stop a refresh
 * animation, or append rows.
 */
package com.dorvafen.sj.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.adpter.CalendarMonthListAdapter;
import com.dorvafen.sj.adpter.CalendarYearListAdapter;
import com.dorvafen.sj.adpter.CheckedReportAdapter;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.PdfBean;
import com.dorvafen.sj.model.WeeklyReportModel;
import com.dorvafen.sj.presenter.CheckedReportPresenter;
import com.dorvafen.sj.presenter.pinterface.CheckedReportUpdate;
import com.dorvafen.sj.util.DateUtil;
import com.dorvafen.sj.view.activity.WebActivity;
import com.dorvafen.sj.view.activity.WeeklyReportActivity;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseFragment;
import com.velnoza.mylibrary.util.DateTimeUtil;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.PopupWindowManager;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.AutoListView;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The single onClick handles the two picker layouts and the three buttons of the report dialog.
 * The single onItemClick serves both popup lists, which are told apart by dateFlag.
 */
public class WeeklyReportFragment extends BaseFragment implements View.OnClickListener, LoadRelativeLayout.OnLayoutClickListener, CheckedReportUpdate, WeeklyReportActivity.onUpdateCheckedReportListener, AdapterView.OnItemClickListener {
    private LoadRelativeLayout loadLayout;//页面
    private TwinklingRefreshLayout refreshLayout;
    private AutoListView listView;//列表
    private TextView yeartv, monthtv;
    private LinearLayout year_layout, month_layout;//日期布局
    private PdfBean pdfBean;//发票信息
    /**
     * dateFlag records which popup was opened last, so onItemClick knows which adapter the
     * position indexes. page is the next page number to send; it starts at 1 and only grows after
     * a full page arrives.
     */
    private int dateFlag = 0, page = 1;
    // 0为日期年，1为日期月
    private CheckedReportAdapter adapter;
    private CalendarYearListAdapter adapter_year;
    private CalendarMonthListAdapter adapter_month;
    private View view_pdf, view_year, view_month;
    private ListView listView_year, listView_month;

    //空或异常布局
    private View layoutError;
    private TextView tvError;
    private LoginBean.Shop shopInfoBean;
    private String currYear, currMonth, report_date;
    private List<WeeklyReportModel> list;
    private LinearLayout hide;
    private ImageView invoice, statement;
    /**
     * The callbacks handle only the values 0, 1 and 2. The field default of 0 makes the first
     * request in disposeLogic a full load.
     */
    private int refreshFlag = 0;
    /**
     * Passed to startActivityForResult for WebActivity; onActivityResult only forwards to super.
     */
    private final int REQUEST_CODE = 1;
    private WeeklyReportActivity weeklyReportActivity;
    /**
     * Set by onItemClickDetails and read by the invoice and statement buttons, so those buttons
     * send the id of the last tapped report.
     */
    private String reportId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes this fragment usable only inside WeeklyReportActivity; any other host
        // throws ClassCastException. Registering here lets the activity call
        // onUpdateCheckedReport.
        weeklyReportActivity = (WeeklyReportActivity) context;
        weeklyReportActivity.setUpdateCheckedReportListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentLayoutResId = R.layout.fragment_checked_report;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {
        loadLayout = (LoadRelativeLayout) view.findViewById(R.id.loadLayout_checked_report);
        // The error view is built separately so tvError can later show the server message from
        // onWeekReportFail.
        layoutError = ViewUtil.getInstanceFor().getView(weeklyReportActivity, R.layout.layout_error);
        tvError = (TextView) layoutError.findViewById(R.id.tv_error);
        loadLayout.init(R.layout.layout_loading, R.layout.layout_empty, layoutError, null);
        // The page stays in LOADING until the first callback switches it to CONTENT, EMPTY or
        // ERROR.
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout_checked_report);
        listView = (AutoListView) view.findViewById(R.id.listView_checked_report);
        year_layout = (LinearLayout) view.findViewById(R.id.year_layout_checked_report);
        month_layout = (LinearLayout) view.findViewById(R.id.month_layout_checked_report);
        yeartv = (TextView) view.findViewById(R.id.year_checked_report);
        monthtv = (TextView) view.findViewById(R.id.month_checked_report);
        initDefaultRefresh(refreshLayout); // 初始化刷新视图
    }

    @Override
    public void disposeLogic() {
        shopInfoBean = AppInfo.getInstanceFor().getShopInfo();
        // yeartv and monthtv hold the year and the unpadded month ("M"). Later handlers parse them
        // back with Integer.parseInt and compare them as strings in onUpdateCheckedReport.
        currYear = DateTimeUtil.getInstanceFor().getCurrentTimer("yyyy");
        currMonth = DateTimeUtil.getInstanceFor().getCurrentTimer("M");
        report_date = currYear + "-" + DateUtil.getInstancefor().getDigit(Integer.parseInt(currMonth));
        yeartv.setText(currYear);
        monthtv.setText(currMonth);
        list = new ArrayList<>();
        // The adapter starts on this list. Full loads and refreshes later replace the field with
        // the response list and hand it over through refreshAdapter.
        adapter = new CheckedReportAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        refreshListener();
        // The listener is registered before the first request so that its response reaches this
        // fragment.
        CheckedReportPresenter.getInstancefor(getActivity()).setCheckedReportListener(this);
        // 服务费 -> 周报列表
        CheckedReportPresenter.getInstancefor(getActivity()).requestWeekReport(shopInfoBean.getTmerchantId(), report_date, page + "", "10");
    }

    /**
     * 下拉刷新
     */
    private void refreshListener() {
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh restarts at page 1. Load-more sends the current page, which
                // onWeekReportSuccess has already advanced.
                page = 1;
                refreshFlag = 1;
                CheckedReportPresenter.getInstancefor(getActivity()).requestWeekReport(shopInfoBean.getTmerchantId(), report_date, page + "", "10");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // page is not changed here; it relies on the page++ done after the last full page.
                refreshFlag = 2;
                CheckedReportPresenter.getInstancefor(getActivity()).requestWeekReport(shopInfoBean.getTmerchantId(), report_date, page + "", "10");
            }
        });
    }

    @Override
    public void initOnClick() {
        year_layout.setOnClickListener(this);
        month_layout.setOnClickListener(this);
        loadLayout.setOnLayoutClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.year_layout_checked_report:
                dateFlag = 0;
                // The popup content is rebuilt on every tap. It is shown shifted left by a sixth
                // of the view width and raised by half its height minus 30.
                view_year = inflater.inflate(R.layout.popwindow_calendar, null);
                listView_year = (ListView) view_year.findViewById(R.id.listView_calendar);
                adapter_year = new CalendarYearListAdapter(getActivity());
                listView_year.setAdapter(adapter_year);
                listView_year.setOnItemClickListener(this);
                PopupWindowManager.getIntanceFor(getActivity()).setPopupWindow(null);
                PopupWindowManager.getIntanceFor(getActivity()).setContentView(view_year);
                PopupWindowManager.getIntanceFor(getActivity()).showAsDropDown(v, -v.getWidth() / 6, -v.getHeight() / 2 + 30);
                break;
            case R.id.month_layout_checked_report:
                dateFlag = 1;
                view_month = inflater.inflate(R.layout.popwindow_calendar, null);
                listView_month = (ListView) view_month.findViewById(R.id.listView_calendar);
                adapter_month = new CalendarMonthListAdapter(getActivity());
                listView_month.setAdapter(adapter_month);
                listView_month.setOnItemClickListener(this);
                PopupWindowManager.getIntanceFor(getActivity()).setPopupWindow(null);
                PopupWindowManager.getIntanceFor(getActivity()).setContentView(view_month);
                String mon = monthtv.getText().toString();
                // The x offset depends on the month shown. For one-digit months (1–9) the popup
                // shifts left by the full width; for 10–12 it shifts by half the width.
                if (Integer.parseInt(mon) > 0 && Integer.parseInt(mon) < 10) {
                    PopupWindowManager.getIntanceFor(getActivity()).showAsDropDown(v, -v.getWidth(), -v.getHeight() / 2 + 30);
                } else {
                    PopupWindowManager.getIntanceFor(getActivity()).showAsDropDown(v, -v.getWidth() / 2, -v.getHeight() / 2 + 30);
                }
                break;
            case R.id.hide_week_pdf:
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                break;
            case R.id.invoice_week_pdf:
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                // The loading dialog is closed by the PDF success, fail or error callback. Type
                // "2" is sent for the invoice and "1" for the statement.
                DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));
                // 服务费 -> 周报列表 -->服务费发票
                CheckedReportPresenter.getInstancefor(getActivity()).requestWeekReportPdf(reportId, shopInfoBean.getTmerchantId(), "2");
                break;
            case R.id.statement_week_pdf:
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));
                // 服务费 -> 周报列表 -->服务费结算单
                CheckedReportPresenter.getInstancefor(getActivity()).requestWeekReportPdf(reportId, shopInfoBean.getTmerchantId(), "1");
                break;
        }
    }

    @Override
    public void onLoadingLayoutClick(View v) {

    }

    @Override
    public void onEmptyLayoutClick(View v) {
        // A retry from the empty or error layout resets to page 1 with refreshFlag 0, so the
        // result again drives loadLayout.
        page = 1;
        refreshFlag = 0;
        // 服务费 -> 周报列表
        CheckedReportPresenter.getInstancefor(getActivity()).requestWeekReport(shopInfoBean.getTmerchantId(), report_date, page + "", "10");
    }

    @Override
    public void onErrorLayoutClick(View v) {
        page = 1;
        refreshFlag = 0;
        // 服务费 -> 周报列表
        CheckedReportPresenter.getInstancefor(getActivity()).requestWeekReport(shopInfoBean.getTmerchantId(), report_date, page + "", "10");
    }

    @Override
    public void onWeekReportSuccess(Object object) {
        // For full loads and refreshes, the old list is cleared and the field then points at the
        // response list. The cast assumes the presenter passes a List of WeeklyReportModel.
        if (refreshFlag == 0) {
            list.clear();
            this.list = (List<WeeklyReportModel>) object;
            DialogUtil.getInstanceFor(getActivity()).dimiss();
        } else if (refreshFlag == 1) {
            list.clear();
            this.list = (List<WeeklyReportModel>) object;
            refreshLayout.finishRefreshing();
        } else if (refreshFlag == 2) {
            // Load-more appends the new page to the list already shown.
            list.addAll((List<WeeklyReportModel>) object);
            refreshLayout.finishLoadmore();
        }
        // The adapter is refreshed only in the non-empty branch. An empty answer shows EMPTY for a
        // full load or refresh, but for load-more it only turns load-more off.
        if (((List) object).size() <= 0) {
            // 页面上下拉刷新和上提加载操作页面
            if (refreshFlag == 0 || refreshFlag == 1) {
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
            } else if (refreshFlag == 2) {// 暂无更多数据时  加载更多不可用
                refreshLayout.setEnableLoadmore(false);
            }
        } else {
            // 页面上下拉刷新和上提加载操作页面
            if (refreshFlag == 0) {
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
            }
            /*loadMore按钮不可用，不足pageNum条数据*/
            if (((List) object).size() < 10) {
                refreshLayout.setEnableLoadmore(false);
            } else {
                refreshLayout.setEnableLoadmore(true);
                page++;
            }
            adapter.refreshAdapter(list);
        }
    }

    @Override
    public void onWeekReportFail(String error_code, String error_msg) {
        // On a full load the server message is shown in the error layout. Refresh and load-more
        // keep the list and show a toast instead.
        if (refreshFlag == 0) {
            DialogUtil.getInstanceFor(getActivity()).dimiss();
            tvError.setText(error_msg);
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        } else if (refreshFlag == 1) {
            refreshLayout.finishRefreshing();
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(error_msg);
        } else if (refreshFlag == 2) {
            refreshLayout.finishLoadmore();
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(error_msg);
        }
    }

    @Override
    public void onWeekReportError(String error) {
        // Unlike onWeekReportFail, this does not set tvError, so the error layout keeps whatever
        // text it last had.
        if (refreshFlag == 0) {
            DialogUtil.getInstanceFor(getActivity()).dimiss();
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        } else if (refreshFlag == 1) {
            refreshLayout.finishRefreshing();
            ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));
        } else if (refreshFlag == 2) {
            refreshLayout.finishLoadmore();
            ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A year pick keeps the month shown and a month pick keeps the year shown. Either one
        // rebuilds report_date and reloads from page 1 as a full load behind a loading dialog.
        if (dateFlag == 0) {
            page = 1;
            refreshFlag = 0;
            PopupWindowManager.getIntanceFor(getActivity()).onDismiss();
            String y = adapter_year.getList().get(position);
            String m = monthtv.getText().toString();
            yeartv.setText(y);
            report_date = y + "-" + DateUtil.getInstancefor().getDigit(Integer.parseInt(m));
            DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));
            // 服务费 -> 周报列表
            CheckedReportPresenter.getInstancefor(getActivity()).requestWeekReport(shopInfoBean.getTmerchantId(), report_date, page + "", "10");
        } else if (dateFlag == 1) {
            page = 1;
            refreshFlag = 0;
            PopupWindowManager.getIntanceFor(getActivity()).onDismiss();
            String y = yeartv.getText().toString();
            String m = adapter_month.getList().get(position);
            monthtv.setText(m);
            report_date = y + "-" + DateUtil.getInstancefor().getDigit(Integer.parseInt(m));
            DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));
            // 服务费 -> 周报列表
            CheckedReportPresenter.getInstancefor(getActivity()).requestWeekReport(shopInfoBean.getTmerchantId(), report_date, page + "", "10");
        }
    }

    @Override
    public void onUpdateCheckedReport(String y, String m) {
        String year = yeartv.getText().toString();
        String month = monthtv.getText().toString();
        if (year.equals(y) && month.equals(m)) {
            page = 1;
            refreshFlag = 0;
            // 服务费 -> 周报列表
            CheckedReportPresenter.getInstancefor(getActivity()).requestWeekReport(shopInfoBean.getTmerchantId(), report_date, page + "", "10");
        }
    }

    @Override
    public void onItemClickDetails(int pos) {
        // pos indexes the list last assigned by onWeekReportSuccess. The dialog view is rebuilt on
        // each tap, and any open dialog is closed first.
        reportId = list.get(pos).id;
        view_pdf = inflater.inflate(R.layout.dialog_week_pdf, null);
        hide = (LinearLayout) view_pdf.findViewById(R.id.hide_week_pdf); // 隐藏dialog
        invoice = (ImageView) view_pdf.findViewById(R.id.invoice_week_pdf); // 服务费 -> 周报表发票
        statement = (ImageView) view_pdf.findViewById(R.id.statement_week_pdf); // 服务费 -> 周报表
        hide.setOnClickListener(this);
        invoice.setOnClickListener(this);
        statement.setOnClickListener(this);
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        DialogUtil.getInstanceFor(getActivity()).setCustomDialog(0.8, 0, view_pdf, Gravity.CENTER);
    }

    @Override
    public void onWeekReportPdfSuccess(Object object) {
        // The document path from the response is handed to WebActivity as the "path" extra.
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        pdfBean = (PdfBean) object;
        String webUrl = pdfBean.path;
        Intent in = new Intent(getActivity(), WebActivity.class);
        in.putExtra("path", webUrl);
        startActivityForResult(in, REQUEST_CODE);
    }

    @Override
    public void onWeekReportPdfFail(String error_code, String error_msg) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        ToastUtil.getInstanceFor(getActivity()).defaultShortToast(error_msg);
    }

    @Override
    public void onWeekReportPdfError(String error) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
