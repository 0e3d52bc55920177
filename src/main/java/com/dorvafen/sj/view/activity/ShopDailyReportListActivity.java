/*
 * Shows a paged list of shop daily reports for the report id passed in the intent, and opens a
 * tapped report's PDF in WebActivity. disposeLogic builds the adapter and asks
 * DailyReportListPresenter for page 1, in pages of 10. Pull-to-refresh, load-more and retry taps
 * on the empty and error layouts send the same request, each with different page and refreshFlag
 * values. The presenter answers through the DailyReportListUpdate callbacks, which read
 * refreshFlag to decide whether to replace or append rows. The same flag decides whether the load
 * layout, the refresh spinner or a toast reports the outcome.
 */
package com.dorvafen.sj.view.activity;

import android.content.Intent;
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

public class ShopDailyReportListActivity extends BaseActivity implements View.OnClickListener,DailyReportListUpdate,LoadRelativeLayout.OnLayoutClickListener{

    private TwinklingRefreshLayout refreshLayout;
    private LinearLayout back;
    private AutoListView listView;
    private LoadRelativeLayout loadLayout;
    private View layoutError;
    private TextView tvError;
    private DailyReportListAdapter adapter;
    private List<DailyReportListBean> list;
    /**
     * Next 1-based page to request. It advances only after a full page of 10 arrives, so a short
     * page leaves it pointing at the page that was just read.
     */
    private int page = 1;
    private int refreshFlag = 0;//0:初始化 1:下拉刷新 2:上拉加载
    private String reportId;
    private LoginBean.User_info userInfoBean;
    private PdfBean pdfBean;
    private Map<String,Object> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_report_list);
    }

    @Override
    public void initUI() {
        back = findViewById(R.id.back_daily_report_list);
        loadLayout = findViewById(R.id.loadLayout_daily_report_list);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout_daily_report_list);
        listView = findViewById(R.id.listView_daily_report_list);

        layoutError = ViewUtil.getInstanceFor().getView(this, R.layout.layout_error);
        tvError = (TextView) layoutError.findViewById(R.id.tv_error);
        loadLayout.init(R.layout.layout_loading, R.layout.layout_empty, layoutError, null);
        // Starts in the loading state, which the first success, fail or error callback replaces.
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        initDefaultRefresh(refreshLayout);
    }

    @Override
    public void disposeLogic() {
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
        Intent intent = getIntent();
        reportId = intent.getStringExtra("reportId");
        list = new ArrayList<>();
        adapter = new DailyReportListAdapter(this,list);
        listView.setAdapter(adapter);
        refreshListener();
        DailyReportListPresenter.getInstancefor(this).setDailyReportListListener(this);
        // Page size is sent as the string "10", which matches the size check of 10 in
        // onDayReportListSuccess.
        DailyReportListPresenter.getInstancefor(this).requestShopDayReportList(reportId,page+"","10");
    }

    private void refreshListener() {
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh restarts from page 1 and sets flag 1, so the response replaces the rows
                // instead of being appended.
                page = 1;
                refreshFlag = 1;
                DailyReportListPresenter.getInstancefor(ShopDailyReportListActivity.this).requestShopDayReportList(reportId,page+"","10");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more reuses the current page, which onDayReportListSuccess already moved
                // past the last full page.
                refreshFlag = 2;
                DailyReportListPresenter.getInstancefor(ShopDailyReportListActivity.this).requestShopDayReportList(reportId,page+"","10");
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
                break;
        }
    }

    @Override
    public void onDayReportListSuccess(Object data) {
        // Flags 0 and 1 clear the old list, which the adapter was also holding, then take the
        // response list as the new backing list. Flag 2 appends to the current list.
        if(refreshFlag == 0){
            list.clear();
            list = (List<DailyReportListBean>) data;
        }else if(refreshFlag == 1){
            list.clear();
            list = (List<DailyReportListBean>) data;
            refreshLayout.finishRefreshing();
        }else if(refreshFlag == 2){
            list.addAll((List<DailyReportListBean>) data);
            refreshLayout.finishLoadmore();
        }

        // This decision uses the size of this response, not the total. Example: a first page of 10
        // sets page to 2 and keeps load-more on, then a second page of 4 turns load-more off and
        // leaves page at 2.
        if(((List)data).size() > 0){
            // Only the initial load switches the load layout to content.
            if (refreshFlag == 0) {
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
            }
            if (((List<DailyReportListBean>) data).size() < 10) {
                refreshLayout.setEnableLoadmore(false);
            } else {
                refreshLayout.setEnableLoadmore(true);
                page++;
            }
            adapter.refreshAdapter(list);
        }else{
            // No rows on a first load or refresh shows the empty layout, while an empty load-more
            // page only ends paging.
            if (refreshFlag == 0 || refreshFlag == 1) {
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
            } else if (refreshFlag == 2) {
                refreshLayout.setEnableLoadmore(false);
            }
        }
    }

    @Override
    public void onDayReportListFail(String code,String msg) {
        // A failed first load shows the server message on the error layout. Failed refreshes and
        // load-mores keep the current rows, stop the spinner and show a toast.
        if (refreshFlag == 0){
            tvError.setText(msg);
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }else if(refreshFlag == 1){
            refreshLayout.finishRefreshing();
            ToastUtil.getInstanceFor(this).defaultShortToast(msg);
        }else if(refreshFlag == 2){
            refreshLayout.finishLoadmore();
            ToastUtil.getInstanceFor(this).defaultShortToast(msg);
        }
    }

    @Override
    public void onDayReportListError(String code) {
        // Unlike onDayReportListFail, this does not set the error text, so tvError shows whatever
        // it last held.
        if (refreshFlag == 0){
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }else if(refreshFlag == 1){
            refreshLayout.finishRefreshing();
            ToastUtil.getInstanceFor(this).defaultShortToast(getResources().getString(R.string.network_anomaly));
        }else if(refreshFlag == 2){
            refreshLayout.finishLoadmore();
            ToastUtil.getInstanceFor(this).defaultShortToast(getResources().getString(R.string.network_anomaly));
        }
    }

    @Override
    public void onEmptyLayoutClick(View v) {
        // Resets to an initial load so the response is handled under flag 0 and can switch the
        // layout to content or empty.
        page = 1;
        refreshFlag = 0;
        DailyReportListPresenter.getInstancefor(this).requestShopDayReportList(reportId,page+"","10");
    }

    @Override
    public void onErrorLayoutClick(View v) {
        page = 1;
        refreshFlag = 0;
        DailyReportListPresenter.getInstancefor(this).requestShopDayReportList(reportId,page+"","10");
    }

    @Override
    public void onLoadingLayoutClick(View v) {
    }

    @Override
    public void onItemClickDetails(int index) {
        // The loading dialog stays up until one of the three PDF callbacks dismisses it.
        DialogUtil.getInstanceFor(this).setLoadingDialog(getResources().getString(R.string.loading));
        // index is a position in list, the same list last handed to the adapter.
        String id = list.get(index).getId();
        DailyReportListPresenter.getInstancefor(this).requestShopDayReportPdf(id,userInfoBean.getMerchantId(),"3");
    }

    @Override
    public void onDayReportPdfSuccess(Object data) {
        DialogUtil.getInstanceFor(this).dimiss();
        pdfBean = (PdfBean) data;
        map = new HashMap<>();
        // WebActivity receives the PDF location under the "path" key.
        map.put("path",pdfBean.path);
        IntentUtil.getInstaceFor(this).intentByParams(WebActivity.class,map);
    }

    @Override
    public void onDayReportPdfFail(String code,String msg) {
        DialogUtil.getInstanceFor(this).dimiss();
        ToastUtil.getInstanceFor(this).defaultShortToast(msg);
    }

    @Override
    public void onDayReportPdfError(String code) {
        DialogUtil.getInstanceFor(this).dimiss();
        ToastUtil.getInstanceFor(this).defaultShortToast(getResources().getString(R.string.network_anomaly));
    }
}
