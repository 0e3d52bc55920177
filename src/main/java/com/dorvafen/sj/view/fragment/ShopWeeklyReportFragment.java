/*
 * Shows a merchant's weekly payout reports for one chosen year and month, ten rows per page, and
 * opens a PDF for a tapped row. Every list request goes through CheckedReportPresenter, which
 * answers on the CheckedReportUpdate callbacks in this class. The shared fields page and
 * refreshFlag must be set before each request, because the callbacks read refreshFlag to decide
 * whether to replace or append rows and whether to drive the full-screen load layout or the
 * refresh spinner. report_date carries the chosen year and month into every request. The host
 * activity can also ask for a reload through onUpdateCheckedReport.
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
import com.dorvafen.sj.view.activity.ShopWeeklyReportActivity;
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
 * 类：ShopWeeklyReportFragment
 * 包名：com.dorvafen.sj.view.fragment
 * 描述：   商户端周打款查询
 **/
public class ShopWeeklyReportFragment extends BaseFragment implements View.OnClickListener,LoadRelativeLayout.OnLayoutClickListener
        ,CheckedReportUpdate,ShopWeeklyReportActivity.onUpdateCheckedReportListener,AdapterView.OnItemClickListener {

    /**
     * Host activity, set in onAttach; it receives this fragment as its update listener.
     */
    private ShopWeeklyReportActivity weeklyReportActivity;
    //TwinklingRefreshLayout
    private TwinklingRefreshLayout refreshLayout;
    //默认加载页
    private LoadRelativeLayout loadLayout;
    //异常布局控件
    private View layoutError;
    /**
     * Lives inside the separately inflated error layout; onWeekReportFail writes the server
     * message here before switching to ERROR.
     */
    private TextView tvError;
    private AutoListView listView;
    //类别布局容器
    private LinearLayout year_layout,month_layout;
    //年份，月份
    private TextView yeartv,monthtv;
    private CalendarMonthListAdapter adapter_month;
    private CalendarYearListAdapter adapter_year;
    //月份布局,年份布局
    private View view_month,view_year,view_pdf;
    //月份布局下的ListView
    private ListView listView_month,listView_year;
    //更新日期
    private String currYear,currMonth,report_date;
    //判断日期选择类别
    private int dateFlag = 0;
    //商户数据bean
    private LoginBean.Shop shopInfoBean;
    //隐藏
    private LinearLayout hide;
    //发票
    private ImageView invoice;
    //对账单
    private ImageView statement;
    /**
     * Rows shown by the adapter: replaced on a first load or pull-down, appended to on load more.
     */
    private List<WeeklyReportModel> list;
    //适配器
    private CheckedReportAdapter adapter;
    //页码
    private int page =1;
    //加载更多标志位
    private int refreshFlag = 0;
    //请求码
    private final int REQUEST_CODE = 1;
    /**
     * Last PDF response; only its path is passed on to WebActivity.
     */
    private PdfBean pdfBean;
    /**
     * Id of the row last tapped in onItemClickDetails; both PDF buttons request the document for
     * this id.
     */
    private String reportId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the host is any other activity; registering lets the activity trigger
        // onUpdateCheckedReport.
        this.weeklyReportActivity = (ShopWeeklyReportActivity)context;
        weeklyReportActivity.setUpdateCheckedReportListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentLayoutResId = R.layout.shop_checkecreport_fragment;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {
        loadLayout = view.findViewById(R.id.loadLayout_checked_report);
        // The error view is inflated on its own so tvError can be reached, then handed to the load
        // layout as its error state.
        layoutError = ViewUtil.getInstanceFor().getView(weeklyReportActivity,R.layout.layout_error);
        tvError = layoutError.findViewById(R.id.tv_error);
        loadLayout.init(R.layout.layout_loading,R.layout.layout_empty,layoutError,null);
        // Stays in LOADING until the first response callback switches it to CONTENT, EMPTY or
        // ERROR.
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        refreshLayout = view.findViewById(R.id.refreshLayout_checked_report);
        listView = view.findViewById(R.id.listView_checked_report);
        year_layout = view.findViewById(R.id.year_layout_checked_report);
        month_layout = view.findViewById(R.id.month_layout_checked_report);
        yeartv = view.findViewById(R.id.year_checked_report);
        monthtv = view.findViewById(R.id.month_checked_report);
        //初始化刷新布局
        initDefaultRefresh(refreshLayout);
    }


    @Override
    public void disposeLogic() {
        // Every request below uses this shop's merchant id.
        shopInfoBean = AppInfo.getInstanceFor().getShopInfo();
        currYear = DateTimeUtil.getInstanceFor().getCurrentTimer("yyyy");
        currMonth = DateTimeUtil.getInstanceFor().getCurrentTimer("M");
        // The "M" pattern gives the month without a leading zero, the same form as the month text
        // parsed later; report_date is year, "-", then DateUtil's getDigit of that month, rebuilt
        // the same way in onItemClick.
        report_date = currYear+"-"+ DateUtil.getInstancefor().getDigit(Integer.parseInt(currMonth));
        yeartv.setText(currYear);
        monthtv.setText(currMonth);
        list = new ArrayList<>();
        adapter = new CheckedReportAdapter(getActivity(),list);
        listView.setAdapter(adapter);
        //刷新监听
        refreshListener();
        //设置回调监听
        CheckedReportPresenter.getInstancefor(getActivity()).setCheckedReportListener(this);
        // The listener is registered first so the answer reaches this fragment; the first request
        // uses page 1, page size "10" and refreshFlag 0.
        CheckedReportPresenter.getInstancefor(getActivity()).requestShopWeekReport(shopInfoBean.getTmerchantId(),"1",report_date,page+"","10");
    }

    /**
     * 刷新监听
     */
    private void refreshListener() {
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-down starts again at page 1 with flag 1, so a successful answer replaces
                // the list and stops the refresh spinner.
                page = 1;
                //refreshFlag = 0  默认刷新  refreshFlag = 1  下拉刷新  refreshFlag = 2 加载更多
                refreshFlag = 1;
                CheckedReportPresenter.getInstancefor(getActivity()).requestShopWeekReport(shopInfoBean.getTmerchantId(),"1",report_date,page+"","10");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load more keeps page as advanced by the last full page; flag 2 makes success
                // append rows.
                refreshFlag = 2;
                CheckedReportPresenter.getInstancefor(getActivity()).requestShopWeekReport(shopInfoBean.getTmerchantId(),"1",report_date,page+"","10");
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
        // One handler serves both the year and month popup triggers and the three buttons of the
        // PDF dialog built in onItemClickDetails.
        switch (v.getId()){
            case R.id.year_layout_checked_report://年份
                // dateFlag records which popup is open, because both popup lists share
                // onItemClick.
                dateFlag = 0;
                view_year = inflater.inflate(R.layout.popwindow_calendar,null);
                listView_year = view_year.findViewById(R.id.listView_calendar);
                adapter_year = new CalendarYearListAdapter(getActivity());
                listView_year.setAdapter(adapter_year);
                listView_year.setOnItemClickListener(this);
                PopupWindowManager.getIntanceFor(getActivity()).setPopupWindow(null);
                PopupWindowManager.getIntanceFor(getActivity()).setContentView(view_year);
                PopupWindowManager.getIntanceFor(getActivity()).showAsDropDown(v,-v.getWidth()/6,-v.getHeight()/2+30);
                break;
            case R.id.month_layout_checked_report://月份
                dateFlag = 1;
                view_month = inflater.inflate(R.layout.popwindow_calendar,null);
                listView_month = view_month.findViewById(R.id.listView_calendar);
                adapter_month = new CalendarMonthListAdapter(getActivity());
                listView_month.setAdapter(adapter_month);
                listView_month.setOnItemClickListener(this);
                PopupWindowManager.getIntanceFor(getActivity()).setPopupWindow(null);
                PopupWindowManager.getIntanceFor(getActivity()).setContentView(view_month);
                String month = monthtv.getText().toString();
                // The month popup is shifted further left for one-digit months; for example, "7"
                // shifts it by the full view width and "11" by half the width.
                if(Integer.parseInt(month)>0&&Integer.parseInt(month)<10){
                    PopupWindowManager.getIntanceFor(getActivity()).showAsDropDown(v,-v.getWidth(),-v.getHeight()/2+30);
                }else{
                    PopupWindowManager.getIntanceFor(getActivity()).showAsDropDown(v,-v.getWidth()/2,-v.getHeight()/2+30);
                }
                break;
            case R.id.hide_week_pdf://隐藏
                // The hide button only closes the PDF dialog.
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                break;
            case R.id.invoice_week_pdf://发票
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));
                // The invoice button requests the PDF with type "2" and the statement button with
                // "1". Both show a loading dialog that the PDF callbacks close.
                CheckedReportPresenter.getInstancefor(getActivity()).requestShopWeekReportPdf(reportId,shopInfoBean.getTmerchantId(),"2");
                break;
            case R.id.statement_week_pdf://对账单
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));
                CheckedReportPresenter.getInstancefor(getActivity()).requestShopWeekReportPdf(reportId,shopInfoBean.getTmerchantId(),"1");
                break;
        }
    }

    @Override
    public void onLoadingLayoutClick(View v) {

    }

    @Override
    public void onEmptyLayoutClick(View v) {
        // Retrying from the empty or error layout starts again at page 1 with flag 0, so success
        // replaces the list and switches the layout state.
        page = 1;
        refreshFlag = 0;
        CheckedReportPresenter.getInstancefor(getActivity()).requestShopWeekReport(shopInfoBean.getTmerchantId(),"1",report_date,page+"","10");
    }

    @Override
    public void onErrorLayoutClick(View v) {
        page = 1;
        refreshFlag = 0;
        CheckedReportPresenter.getInstancefor(getActivity()).requestShopWeekReport(shopInfoBean.getTmerchantId(),"1",report_date,page+"","10");
    }

    @Override
    public void onWeekReportSuccess(Object data) {
        //刷新
        if(refreshFlag==0){
            // Flags 0 and 1 point list at the response itself; refreshAdapter below passes the new
            // reference to the adapter.
            list.clear();
            list = (List<WeeklyReportModel>) data;
            DialogUtil.getInstanceFor(getActivity()).dimiss();
        }else if(refreshFlag == 1){
            list.clear();
            list = (List<WeeklyReportModel>) data;
            refreshLayout.finishRefreshing();
        }else if(refreshFlag == 2){
            // Flag 2 appends the new page to the rows already shown.
            list.addAll((List<WeeklyReportModel>)data);
            refreshLayout.finishLoadmore();
        }
        // The decisions below look only at this response's size, not at the combined list.
        List<WeeklyReportModel> listModel = (List<WeeklyReportModel>)data;
        if(listModel.size()<=0){
            // An empty first page or pull-down shows the EMPTY state. An empty load-more page just
            // turns load more off.
            if(refreshFlag == 0||refreshFlag == 1){
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
            }else if(refreshFlag == 2){
                refreshLayout.setEnableLoadmore(false);
            }
        }else{
            if(refreshFlag == 0) {
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
            }
            // A page shorter than 10 is treated as the last one. For example, page 1 returns 10
            // rows, so load more is enabled and page becomes 2; page 2 then returns 4 rows, so
            // load more is turned off and page stays 2.
            if(listModel.size()<10){
                refreshLayout.setEnableLoadmore(false);
            }else{
                refreshLayout.setEnableLoadmore(true);
                page++;
            }
            adapter.refreshAdapter(list);
        }

    }

    @Override
    public void onWeekReportFail(String errorCode, String msg) {
        // On a failure answer, a first load shows the error layout with the server message;
        // pull-down and load more stop their spinner and show the message as a toast.
        if(refreshFlag==0){
            DialogUtil.getInstanceFor(getActivity()).dimiss();
            tvError.setText(msg);
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }else if(refreshFlag == 1){
            refreshLayout.finishRefreshing();
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(msg);
        }else if(refreshFlag == 2){
            refreshLayout.finishLoadmore();
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(msg);
        }
    }

    @Override
    public void onWeekReportError(String errorInfo) {
        // A request error follows the same split by flag, but uses the network_anomaly string and
        // leaves tvError's text unchanged.
        if(refreshFlag==0){
            DialogUtil.getInstanceFor(getActivity()).dimiss();
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }else if(refreshFlag == 1){
            refreshLayout.finishRefreshing();
            ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));
        }else if(refreshFlag == 2){
            refreshLayout.finishLoadmore();
            ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Choosing a year keeps the month on screen, rebuilds report_date and reloads page 1 with
        // flag 0. The loading dialog is closed by the success callback or by the fail and error
        // callbacks for flag 0.
        if(dateFlag == 0){//年份
            page = 1;
            refreshFlag = 0;
            PopupWindowManager.getIntanceFor(getActivity()).onDismiss();
            String y = adapter_year.getList().get(position);
            String m = monthtv.getText().toString();
            yeartv.setText(y);
            report_date = y+"-"+ DateUtil.getInstancefor().getDigit(Integer.parseInt(m));
            DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));
            CheckedReportPresenter.getInstancefor(getActivity()).requestShopWeekReport(shopInfoBean.getTmerchantId(),"1",report_date,page+"","10");
        }else if(dateFlag == 1){//月份
            page = 1;
            refreshFlag = 0;
            PopupWindowManager.getIntanceFor(getActivity()).onDismiss();
            String y = yeartv.getText().toString();
            // Choosing a month keeps the year on screen; the month text is parsed as an integer
            // for getDigit and for the popup offset later.
            String m = adapter_month.getList().get(position);
            monthtv.setText(m);
            report_date = y+"-"+ DateUtil.getInstancefor().getDigit(Integer.parseInt(m));
            DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));
            CheckedReportPresenter.getInstancefor(getActivity()).requestShopWeekReport(shopInfoBean.getTmerchantId(),"1",report_date,page+"","10");
        }
    }

    @Override
    public void onUpdateCheckedReport(String year, String month) {
        String y = yeartv.getText().toString();
        String m = monthtv.getText().toString();
        // The reload only runs when the activity's year and month match the ones on screen. It
        // reuses the current report_date and reloads from page 1 with refreshFlag 0.
        if(y.equals(year)&&m.equals(month)){
            page = 1;
            refreshFlag = 0;
            CheckedReportPresenter.getInstancefor(getActivity()).requestShopWeekReport(shopInfoBean.getTmerchantId(),"1",report_date,page+"","10");
        }
    }

    @Override
    public void onItemClickDetails(int position) {
        // position must index the current list; the stored id is used by whichever PDF button is
        // pressed next.
        reportId = list.get(position).id;
        view_pdf = inflater.inflate(R.layout.dialog_week_pdf,null);
        hide = view_pdf.findViewById(R.id.hide_week_pdf);
        invoice = view_pdf.findViewById(R.id.invoice_week_pdf);
        statement = view_pdf.findViewById(R.id.statement_week_pdf);
        hide.setOnClickListener(this);
        invoice.setOnClickListener(this);
        statement.setOnClickListener(this);
        // Any open dialog is closed first, then the PDF choice dialog is shown centred with
        // view_pdf as its content.
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        DialogUtil.getInstanceFor(getActivity()).setCustomDialog(0.8,0,view_pdf, Gravity.CENTER);
    }

    @Override
    public void onWeekReportPdfSuccess(Object data) {
        // On success, the loading dialog is closed and the PDF path is opened in WebActivity for a
        // result under REQUEST_CODE.
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        pdfBean = (PdfBean)data;
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("path",pdfBean.path);
        startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    public void onWeekReportPdfFail(String errorCode, String msg) {
        // The failure message from the server is shown as a toast after the loading dialog closes.
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        ToastUtil.getInstanceFor(getActivity()).defaultShortToast(msg);
    }

    @Override
    public void onWeekReportPdfError(String errorInfo) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
