/*
 * Shows a paged list of unconfirmed weekly reports for the logged-in shop and the chosen year and
 * month, with UncheckedReportPresenter doing the requests and calling back through
 * UncheckedReportUpdate. Every list request sends report_date, page and a page size of 10, and
 * refreshFlag tells the callbacks whether the reply belongs to a first load or reselection, a
 * pull-down or a load-more. Picking a year or month rebuilds report_date and reloads from page 1.
 * Confirming a row removes it, reloads and notifies the host activity, while opening a row offers
 * two PDF kinds that are shown in WebActivity.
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
import com.dorvafen.sj.adpter.UnCheckedReportAdapter;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.UncheckedReportBean;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Item clicks come from both the year and month pop-up lists, and button clicks from the year and
 * month bars and the PDF dialog, so each shared handler has to tell its sources apart.
 */
public class UnCheckedReportFragment extends BaseFragment implements UncheckedReportUpdate
        , LoadRelativeLayout.OnLayoutClickListener, View.OnClickListener
        , AdapterView.OnItemClickListener {


    //UI
    private TextView yeartv, monthtv, tvError;
    /**
     * Switches between the loading, empty, error and content views of the list area.
     */
    private LoadRelativeLayout loadLayout;
    private TwinklingRefreshLayout refreshLayout;
    private AutoListView listView;
    private LinearLayout year_layout, month_layout, hide;
    private View view_year, view_month, view_pdf, layoutError;
    private ImageView invoice, statement;
    private ListView listView_year, listView_month;


    private CalendarYearListAdapter adapter_year;
    private CalendarMonthListAdapter adapter_month;
    private UnCheckedReportAdapter adapter;

    private Context context;
    //Data
    private LoginBean.Shop shopInfoBean;
    /**
     * Rows on screen; positions passed back by the adapter callbacks index into it, so it must
     * match what the adapter shows.
     */
    private List<UncheckedReportBean> list;

    /**
     * Device date when the screen starts; the month uses pattern "M", so a one-digit month is "3",
     * not "03".
     */
    private String currYear, currMonth;
    /**
     * 0 after the year pop-up was opened, 1 after the month pop-up; onItemClick reads it because
     * both lists share one listener.
     */
    private int dateFlag = 0;

    /**
     * Year, a dash, then the month passed through DateUtil.getDigit; rebuilt whenever the year or
     * month changes.
     */
    private String report_date;
    /**
     * Next page to request; starts at 1, is reset to 1 for every fresh load and only advances
     * after a full page of 10 arrives.
     */
    private int page = 1;
    /**
     * Set before each list request and read by the callbacks that follow; it keeps its last value
     * until the next request.
     */
    private int refreshFlag = 0;

    /*
    0:初始化
    1：下拉刷新
    2：加载更多
     */
    private onCheckedDetermineListener checkedDetermineListener;

    /**
     * Row whose PDF dialog was opened, so onActivityResult can mark that row as read.
     */
    private int index_list_details = 0;
    /**
     * Row being confirmed; onWeekReportCheckedSuccess removes the row at this index.
     */
    private int index_list = 0;


    private UncheckedReportBean.WeekReportPdf weekReportPdf;

    /**
     * Copied from the tapped row in onItemClickDetails and sent with either PDF request.
     */
    private String reportId;

    private String read_status;
    /**
     * Request code for WebActivity; only a result of RESULT_CODE_0X0002 for this request marks a
     * row read.
     */
    private final int REQUEST_CODE_OX0001 = 1;
    private final int RESULT_CODE_0X0002 = 2;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        // The host context must implement onCheckedDetermineListener, or this cast throws
        // ClassCastException when the fragment attaches.
        checkedDetermineListener = (onCheckedDetermineListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before delegating, so the layout id is already in place when the base method runs.
        fragmentLayoutResId = R.layout.fragment_unchecked_report;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {
        loadLayout = view.findViewById(R.id.loadLayout_unchecked_report);
        // The error view is inflated here rather than by id so tvError can be kept and filled with
        // the server message in onWeekReportFail.
        layoutError = ViewUtil.getInstanceFor().getView(context, R.layout.layout_error);
        tvError = layoutError.findViewById(R.id.tv_error);
        loadLayout.init(R.layout.layout_loading, R.layout.layout_empty, layoutError, null);
        // Stays in LOADING until the first list reply arrives.
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);

        refreshLayout = view.findViewById(R.id.refreshLayout_unchecked_report);
        listView = view.findViewById(R.id.listView_unchecked_report);
        yeartv = view.findViewById(R.id.year_unchecked_report);
        monthtv = view.findViewById(R.id.month_unchecked_report);

        year_layout = view.findViewById(R.id.year_layout_unchecked_report);
        month_layout = view.findViewById(R.id.month_layout_unchecked_report);

        initDefaultRefresh(refreshLayout);
    }

    @Override
    public void disposeLogic() {

        shopInfoBean = AppInfo.getInstanceFor().getShopInfo();
        currYear = DateTimeUtil.getInstanceFor().getCurrentTimer("yyyy");
        currMonth = DateTimeUtil.getInstanceFor().getCurrentTimer("M");
        // With currMonth "3", report_date is the current year, a dash and getDigit(3); parseInt
        // relies on currMonth being numeric, which the "M" pattern gives.
        report_date= currYear+"-"+ DateUtil.getInstancefor().getDigit(Integer.parseInt(currMonth));
        yeartv.setText(currYear);
        monthtv.setText(currMonth);


        list = new ArrayList<>();
        adapter = new UnCheckedReportAdapter(getActivity(), list);
        listView.setAdapter(adapter);

        refreshListener();

        UncheckedReportPresenter.getInstancefor(getActivity()).setUncheckedReportListener(this);
        // First request with refreshFlag 0 and page 1; every list request in this class sends the
        // same literal "0" and page size "10".
        UncheckedReportPresenter.getInstancefor(getActivity()).requestWeekReport(shopInfoBean.getTmerchantId(), "0", report_date, "" + page, "10");


    }

    private void refreshListener() {
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull-down starts again from page 1, and onWeekReportSuccess replaces the list
                // instead of appending.
                page = 1;
                refreshFlag = 1;
                UncheckedReportPresenter.getInstancefor(getActivity()).requestWeekReport(shopInfoBean.getTmerchantId(), "0", report_date, "" + page, "10");

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Page is left alone here, because onWeekReportSuccess already moved it forward
                // after the last full page.
                refreshFlag = 2;
                UncheckedReportPresenter.getInstancefor(getActivity()).requestWeekReport(shopInfoBean.getTmerchantId(), "0", report_date, "" + page, "10");

            }
        });
    }


    @Override
    public void initOnClick() {
        loadLayout.setOnLayoutClickListener(this);
        year_layout.setOnClickListener(this);
        month_layout.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.year_layout_unchecked_report:
                dateFlag = 0;
                // The pop-up content is inflated fresh on each click, so each opening gets a new
                // adapter.
                view_year = inflater.inflate(R.layout.popwindow_calendar, null);
                listView_year = view_year.findViewById(R.id.listView_calendar);
                adapter_year = new CalendarYearListAdapter(getActivity());
                listView_year.setAdapter(adapter_year);
                listView_year.setOnItemClickListener(this);

                PopupWindowManager.getIntanceFor(getActivity()).setPopupWindow(null);
                PopupWindowManager.getIntanceFor(getActivity()).setContentView(view_year);
                // The pop-up drops down shifted left by a sixth of the bar's width and up by half
                // its height, plus 30 pixels.
                PopupWindowManager.getIntanceFor(getActivity()).showAsDropDown(v, -v.getWidth() / 6, -v.getHeight() / 2 + 30);
                break;
            case R.id.month_layout_unchecked_report:
                dateFlag = 1;
                view_month = inflater.inflate(R.layout.popwindow_calendar, null);
                listView_month = view_month.findViewById(R.id.listView_calendar);
                adapter_month = new CalendarMonthListAdapter(getActivity());
                listView_month.setAdapter(adapter_month);
                listView_month.setOnItemClickListener(this);

                PopupWindowManager.getIntanceFor(getActivity()).setPopupWindow(null);
                PopupWindowManager.getIntanceFor(getActivity()).setContentView(view_month);
                String tempMonthStr=monthtv.getText().toString();
                // The month pop-up's left offset depends on the digits shown: month "3" shifts it
                // a full bar width left, while "11" shifts it half a width.
                if(Integer.parseInt(tempMonthStr)>0&&Integer.parseInt(tempMonthStr)<10){
                    PopupWindowManager.getIntanceFor(getActivity()).showAsDropDown(v, -v.getWidth(), -v.getHeight() / 2 + 30);
                }else {
                    PopupWindowManager.getIntanceFor(getActivity()).showAsDropDown(v, -v.getWidth() / 2, -v.getHeight() / 2 + 30);
                }

                break;
            // These three ids belong to the PDF dialog built in onItemClickDetails, whose buttons
            // use this same listener.
            case R.id.hide_week_pdf:
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                break;
            case R.id.invoice_week_pdf:
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));
                // The invoice button sends "2" and the statement button sends "1"; both close the
                // dialog first and show a loading dialog that the PDF callbacks close.
                UncheckedReportPresenter.getInstancefor(getActivity()).requestWeekReportPdf(reportId, shopInfoBean.getTmerchantId(), "2", read_status);
                break;
            case R.id.statement_week_pdf:
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));
                UncheckedReportPresenter.getInstancefor(getActivity()).requestWeekReportPdf(reportId, shopInfoBean.getTmerchantId(), "1", read_status);
                break;
            default:
                break;
        }

    }

    @Override
    public void onLoadingLayoutClick(View view) {

    }
/*
* 获取未对帐报表成功
* */
    @Override
    public void onWeekReportSuccess(Object value) {
        // A first load or reselection closes the loading dialog that onItemClick may have shown.
        if (refreshFlag == 0) {
            list.clear();
            // The field is replaced by the response list; the adapter only receives it at
            // refreshAdapter below, when the response is not empty.
            list = (List<UncheckedReportBean>) value;
            DialogUtil.getInstanceFor(getActivity()).dimiss();
        } else if (refreshFlag == 1) {
            list.clear();
            list = (List<UncheckedReportBean>) value;
            refreshLayout.finishRefreshing();
        } else if (refreshFlag == 2) {
            // A load-more appends to the rows already shown.
            list.addAll((List<UncheckedReportBean>) value);
            refreshLayout.finishLoadmore();
        }

        // An empty reply on a first load or refresh shows the empty view, while on load-more it
        // only stops further loading.
        if (((List<UncheckedReportBean>) value).size() <= 0) {
            if (refreshFlag == 0 || refreshFlag == 1) {
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
            } else if (refreshFlag == 2) {
                refreshLayout.setEnableLoadmore(false);
            }
        } else {
            if (refreshFlag == 0) {
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
            }
            // Fewer than 10 rows means this was the last page. With exactly 10, load-more stays on
            // and page goes from 1 to 2, so the next onLoadMore asks for page 2.
            if (((List<UncheckedReportBean>) value).size() < 10) {
                refreshLayout.setEnableLoadmore(false);

            } else {
                refreshLayout.setEnableLoadmore(true);
                ++page;
            }
            adapter.refreshAdapter(list);
        }

    }

    @Override
    public void onWeekReportFail(String resCode, String resDesc) {
        // On a first load the server's description fills the error view; later failures keep the
        // current list and only show a toast.
        if (refreshFlag == 0) {

            DialogUtil.getInstanceFor(getActivity()).dimiss();
            tvError.setText(resDesc);
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        } else if (refreshFlag == 1) {
            refreshLayout.finishRefreshing();
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(resDesc);
        } else if (refreshFlag == 2) {
            refreshLayout.finishLoadmore();
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(resDesc);
        }


    }

    @Override
    public void onWeekReportError(String errorMessage) {
        // Network errors follow the same split as onWeekReportFail, but show a fixed network
        // message instead of server text.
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
    public void onEmptyLayoutClick(View view) {
        // Tapping the empty or error view retries as a first load from page 1.
        page = 1;
        refreshFlag = 0;
        UncheckedReportPresenter.getInstancefor(getActivity()).requestWeekReport(shopInfoBean.getTmerchantId(), "0", report_date, "" + page, "10");
    }

    @Override
    public void onErrorLayoutClick(View view) {
        page = 1;
        refreshFlag = 0;
        UncheckedReportPresenter.getInstancefor(getActivity()).requestWeekReport(shopInfoBean.getTmerchantId(), "0", report_date, "" + page, "10");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Year list tapped: the month shown is kept and combined with the new year.
        if (dateFlag == 0) {
            page = 1;
            refreshFlag = 0;
            PopupWindowManager.getIntanceFor(getActivity()).onDismiss();
            String yearTempStr = (String) adapter_year.getList().get(position);
            String monthTempStr = monthtv.getText().toString();
            yeartv.setText(yearTempStr);

            report_date=yearTempStr+"-"+ DateUtil.getInstancefor().getDigit(Integer.parseInt(monthTempStr));
            // The loading dialog is closed by whichever list callback follows, since refreshFlag
            // is 0.
            DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));
            UncheckedReportPresenter.getInstancefor(getActivity()).requestWeekReport(shopInfoBean.getTmerchantId(), "0", report_date, "" + page, "10");


        } else if (dateFlag == 1) {
            // Month list tapped: the year shown is kept and combined with the new month.
            page = 1;
            refreshFlag = 0;
            PopupWindowManager.getIntanceFor(getActivity()).onDismiss();
            String yearTempStr = yeartv.getText().toString();
            String monthTempStr = (String) adapter_month.getList().get(position);
            monthtv.setText(monthTempStr);

            report_date=yearTempStr+"-"+DateUtil.getInstancefor().getDigit(Integer.parseInt(monthTempStr));
            DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));
            UncheckedReportPresenter.getInstancefor(getActivity()).requestWeekReport(shopInfoBean.getTmerchantId(), "0", report_date, "" + page, "10");

        }

    }

    @Override
    public void onItemClickCheckDetermine(int position) {
        // The position is kept so the success callback knows which row to drop.
        index_list = position;
        DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));
        UncheckedReportPresenter.getInstancefor(getActivity()).requestWeekReportChecked(list.get(position).getId(), shopInfoBean.getTmerchantId());
    }

    @Override
    public void onWeekReportCheckedSuccess(Object value) {

        DialogUtil.getInstanceFor(getActivity()).dimiss();
        // The row is removed at once, before the reload below returns.
        list.remove(index_list);
        adapter.refreshAdapter(list);
        index_list = 0;
        if (list.size() == 0) {
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
        }
        // The server's pages move up by one after a confirm, so the list is loaded again from page 1.
        page = 1;
        refreshFlag = 0;
        UncheckedReportPresenter.getInstancefor(getActivity()).requestWeekReport(shopInfoBean.getTmerchantId(), "0", report_date, "" + page, "10");

        // The host receives the year and month currently shown, not report_date.
        if (checkedDetermineListener != null) {
            String yearStr = yeartv.getText().toString();
            String monthStr = monthtv.getText().toString();
            checkedDetermineListener.onCheckedDetermineListener(yearStr, monthStr);
        }
    }


    @Override
    public void onWeekReportCheckedFail(String resCode, String resDesc) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        ToastUtil.getInstanceFor(getActivity()).defaultShortToast(resDesc);
    }

    @Override
    public void onWeekReportCheckedError(String errorMessage) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));
    }

    @Override
    public void onItemClickDetails(int position) {
        index_list_details = position;
        // The id and read status are stored now because the PDF buttons fire later, from the
        // dialog.
        reportId = list.get(position).getId();
        read_status = list.get(position).getRead_status();
        view_pdf = inflater.inflate(R.layout.dialog_week_pdf, null);
        hide = view_pdf.findViewById(R.id.hide_week_pdf);
        invoice = view_pdf.findViewById(R.id.invoice_week_pdf);
        statement = view_pdf.findViewById(R.id.statement_week_pdf);
        hide.setOnClickListener(this);
        invoice.setOnClickListener(this);
        statement.setOnClickListener(this);
        // Any open dialog is dismissed first, so the PDF dialog replaces it.
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        DialogUtil.getInstanceFor(getActivity()).setCustomDialog(0.8, 0.00, view_pdf, Gravity.CENTER);

    }


    @Override
    public void onWeekReportPdfSuccess(Object value) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        weekReportPdf = (UncheckedReportBean.WeekReportPdf) value;

        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("path", weekReportPdf.getPath());
        // Launched for a result so that returning from WebActivity can mark this row as read.
        startActivityForResult(intent, REQUEST_CODE_OX0001);
    }

    @Override
    public void onWeekReportPdfFail(String resCode, String resDesc) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        ToastUtil.getInstanceFor(getActivity()).defaultShortToast(resDesc);
    }

    @Override
    public void onWeekReportPdfError(String errorMessage) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the row's status is "0" it becomes "1" and the list is redrawn; index_list_details
        // is reset only in that case.
        if (requestCode == REQUEST_CODE_OX0001 && resultCode == RESULT_CODE_0X0002) {
            if (list.get(index_list_details).getRead_status().equals("0")) {
                list.get(index_list_details).setRead_status("1");
                adapter.refreshAdapter(list);
                index_list_details = 0;
            }
        }
    }

    /**
     * Implemented by the host activity; it is told the shown year and month after each confirm.
     */
    public interface onCheckedDetermineListener {
        void onCheckedDetermineListener(String yearStr, String mothStr);
    }
}
