/*
 * Shows a paged list of daily reports for the report id passed in the launching intent, and opens
 * a tapped report's PDF in WebActivity. disposeLogic registers this activity as the listener on
 * the shared DailyReportListPresenter and asks for page 1 with 10 rows; the presenter answers
 * through the onDayReportList* and onDayReportPdf* callbacks. refreshFlag records which trigger
 * sent the pending request: first load or retry, pull-down, or load-more. Each list callback reads
 * it to decide whether to change the full-screen load layout or only stop the refresh spinner and
 * toast. page holds the next page number to request.
 */
package com.dorvafen.sj.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.adpter.DailyReportListAdapter;
import com.dorvafen.sj.model.DailyReportListBean;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.PdfBean;
import com.dorvafen.sj.presenter.DailyReportListPresenter;
import com.dorvafen.sj.presenter.pinterface.DailyReportListUpdate;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.AutoListView;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日报列表Activity
 */
public class DailyReportListActivity extends BaseActivity implements View.OnClickListener,DailyReportListUpdate,LoadRelativeLayout.OnLayoutClickListener{
    private LinearLayout back;
    private LoadRelativeLayout loadLayout;
    private TwinklingRefreshLayout refreshLayout;
    private AutoListView listView;
    private View layoutError;
    private TextView tvError;
    private LoginBean.User_info userInfoBean;
    /**
     * Read from the "reportId" intent extra and sent with every list request; onItemClickDetails
     * uses a local of the same name for the tapped row's id.
     */
    private String reportId;
    private List<DailyReportListBean> list;
    private DailyReportListAdapter adapter;
    /**
     * 1-based number of the next page to request; it only advances after a full page of 10 rows
     * arrives, so a short page leaves it unchanged.
     */
    private int page = 1;
    private PdfBean pdfBean;
    private Map<String,Object> map;
    private int refreshFlag = 0;//0为首次加载或者是点击错误页面刷新，1为下拉刷新，2为加载更多
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_report_list);
    }

    @Override
    public void initUI() {
        back = (LinearLayout) findViewById(R.id.back_daily_report_list);
        loadLayout = (LoadRelativeLayout) findViewById(R.id.loadLayout_daily_report_list);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout_daily_report_list);
        listView = (AutoListView) findViewById(R.id.listView_daily_report_list);
        layoutError = ViewUtil.getInstanceFor().getView(this, R.layout.layout_error);
        tvError = (TextView) layoutError.findViewById(R.id.tv_error);
        // The error view is passed as an inflated view, unlike the loading and empty layouts given
        // by id, so tvError can be filled with the server message before switching to ERROR.
        loadLayout.init(R.layout.layout_loading, R.layout.layout_empty, layoutError, null);
        // Starts in LOADING so the spinner shows until the first list callback switches to
        // content, empty or error.
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        initDefaultRefresh(refreshLayout);
    }

    @Override
    public void disposeLogic() {
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
        reportId = getIntent().getStringExtra("reportId");
        list = new ArrayList<>();
        adapter = new DailyReportListAdapter(this,list);
        listView.setAdapter(adapter);
        refreshListener();
        // The listener is set before the first request because the reply comes back through this
        // activity's callbacks.
        DailyReportListPresenter.getInstancefor(this).setDailyReportListListener(this);
        // Page and page size go as strings; refreshFlag is still 0 here, so the reply drives the
        // full-screen load layout.
        DailyReportListPresenter.getInstancefor(this).requestDayReportList(reportId,page+"","10");
    }

    private void refreshListener(){
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-down starts over at page 1, and flag 1 makes the reply replace the list and
                // stop the refresh header.
                page = 1;
                refreshFlag = 1;
                DailyReportListPresenter.getInstancefor(DailyReportListActivity.this).requestDayReportList(reportId,page+"","10");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more keeps page as is, because the last full reply already advanced it;
                // e.g. after page 1 returned 10 rows, page is 2 here.
                refreshFlag = 2;
                DailyReportListPresenter.getInstancefor(DailyReportListActivity.this).requestDayReportList(reportId,page+"","10");
            }
        });
    }

    @Override
    public void initOnClick() {
        back.setOnClickListener(this);
        loadLayout.setOnLayoutClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_daily_report_list:
                finish();
                IntentUtil.getInstaceFor(this).activityBack();
        }
    }

    @Override
    public void onDayReportListSuccess(Object object) {
        // Flags 0 and 1 replace the list field with the reply; flag 2 appends the reply to the
        // rows already shown.
        if (refreshFlag==0){
            list.clear();
            list = (List<DailyReportListBean>) object;
        }else if (refreshFlag==1){
            list.clear();
            list = (List<DailyReportListBean>) object;
            refreshLayout.finishRefreshing();
        }else if (refreshFlag==2){
            list.addAll((List<DailyReportListBean>) object);
            refreshLayout.finishLoadmore();
        }
        // An empty reply shows the empty layout on a first load or refresh, but on load-more only
        // turns further loading off, so earlier rows stay visible.
        if (((List<DailyReportListBean>) object).size()<=0){
            if (refreshFlag==0||refreshFlag==1){
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
            }else if (refreshFlag==2){
                refreshLayout.setEnableLoadmore(false);
            }
        }else {
            // Only a first load switches to CONTENT; refresh and load-more happen while content is
            // already on screen.
            if (refreshFlag==0){
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
            }
            // Fewer than 10 rows marks the last page: load-more is switched off and page stays. A
            // full 10 rows re-enables load-more and advances page, e.g. from 2 to 3.
            if (((List<DailyReportListBean>) object).size()<10){
                refreshLayout.setEnableLoadmore(false);
            }else {
                refreshLayout.setEnableLoadmore(true);
                page++;
            }
            adapter.refreshAdapter(list);
        }
    }

    @Override
    public void onDayReportListFail(String code, String msg) {
        // On a first load the failure covers the screen with the error layout showing the server
        // message; on refresh or load-more only the spinner stops and the message is toasted,
        // keeping the existing rows.
        if (refreshFlag==0){
            tvError.setText(msg);
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }else if (refreshFlag==1){
            refreshLayout.finishRefreshing();
            ToastUtil.getInstanceFor(DailyReportListActivity.this).defaultShortToast(msg);
        }else if (refreshFlag==2){
            refreshLayout.finishLoadmore();
            ToastUtil.getInstanceFor(DailyReportListActivity.this).defaultShortToast(msg);
        }
    }

    @Override
    public void onDayReportListError(String error) {
        // Same split as onDayReportListFail, but with the generic network-anomaly text, because no
        // server message is available.
        if (refreshFlag==0){
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }else if (refreshFlag==1){
            refreshLayout.finishRefreshing();
            ToastUtil.getInstanceFor(DailyReportListActivity.this).defaultShortToast(getResources().getString(R.string.network_anomaly));
        }else if (refreshFlag==2){
            refreshLayout.finishLoadmore();
            ToastUtil.getInstanceFor(DailyReportListActivity.this).defaultShortToast(getResources().getString(R.string.network_anomaly));
        }
    }

    @Override
    public void onLoadingLayoutClick(View view) {

    }

    @Override
    public void onEmptyLayoutClick(View view) {
        // Retrying from the empty or error page resets to page 1 and flag 0, so the reply goes
        // through the first-load path and can switch the layout again.
        page = 1;
        refreshFlag = 0;
        DailyReportListPresenter.getInstancefor(DailyReportListActivity.this).requestDayReportList(reportId,page+"","10");
    }

    @Override
    public void onErrorLayoutClick(View view) {
        page = 1;
        refreshFlag = 0;
        DailyReportListPresenter.getInstancefor(DailyReportListActivity.this).requestDayReportList(reportId,page+"","10");
    }

    @Override
    public void onItemClickDetails(int position) {
        // The loading dialog opens before the PDF request; each of the three PDF callbacks
        // dismisses it.
        DialogUtil.getInstanceFor(DailyReportListActivity.this).setLoadingDialog(getResources().getString(R.string.loading));
        String reportId = list.get(position).getId();
        // The merchant id comes from the logged-in user info read in disposeLogic, and "3" is sent
        // as a fixed third argument.
        DailyReportListPresenter.getInstancefor(DailyReportListActivity.this).requestDayReportPdf(reportId,userInfoBean.getMerchantId(),"3");
    }

    @Override
    public void onDayReportPdfSuccess(Object object) {
        DialogUtil.getInstanceFor(DailyReportListActivity.this).dimiss();
        pdfBean = (PdfBean) object;
        map = new HashMap<>();
        // WebActivity receives the PDF location under the "path" key.
        map.put("path",pdfBean.path);
        IntentUtil.getInstaceFor(DailyReportListActivity.this).intentByParams(WebActivity.class,map);
    }

    @Override
    public void onDayReportPdfFail(String code, String msg) {
        DialogUtil.getInstanceFor(DailyReportListActivity.this).dimiss();
        ToastUtil.getInstanceFor(DailyReportListActivity.this).defaultShortToast(msg);
    }

    @Override
    public void onDayReportPdfError(String error) {
        DialogUtil.getInstanceFor(DailyReportListActivity.this).dimiss();
        ToastUtil.getInstanceFor(DailyReportListActivity.this).defaultShortToast(getResources().getString(R.string.network_anomaly));
    }
}
