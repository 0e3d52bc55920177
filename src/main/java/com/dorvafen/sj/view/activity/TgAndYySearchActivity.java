/*
 * Searches one merchant's appointment or group-buy orders and lets the user act on appointment
 * orders from the result list. The intent extra orderType picks the request: "0" calls
 * orderSearchByYY and "1" calls orderSearch on the singleton TgAndYySearchImpl, which reports back
 * through the TgAndYySearchCallback methods here. Results arrive 15 at a time into the shared list
 * field, which backs the adapter; the page field goes out with each request and is replaced by the
 * page each success callback returns. Item buttons start cancel, complete or grab requests, and
 * each success reruns the search from page 1. initUI must run before disposeLogic, which must run
 * before initOnClick, because each step uses views or the adapter the step before it creates.
 */
package com.dorvafen.sj.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.adpter.TGandYYListAdapter;
import com.dorvafen.sj.adpter.TgAndYySearchAdapter;
import com.dorvafen.sj.model.JDLYModel;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.OrderListModel;
import com.dorvafen.sj.presenter.TgAndYySearchImpl;
import com.dorvafen.sj.presenter.pinterface.TgAndYySearchCallback;
import com.dorvafen.sj.util.DialogSetUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.IntentUtil;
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
 * 团购、预约订单搜索页面
 */
public class TgAndYySearchActivity extends BaseActivity implements TitleBarView.OnLMRClickListener, TgAndYySearchCallback, TextView.OnEditorActionListener, OnLoadMoreListener, OnRefreshListener, LoadRelativeLayout.OnLayoutClickListener, BaseQuickAdapter.OnItemClickListener, TGandYYListAdapter.OnItemTGQMClickListener, TGandYYListAdapter.OnItemYYCancelClickListener, TGandYYListAdapter.OnItemYYWCDDClickListener, TGandYYListAdapter.OnItemYYJDClickListener {

    /**
     * Inflated in initUI and added to the title bar in disposeLogic with weights 1, 4 and 1; the
     * right view is set INVISIBLE, so it still keeps its share of the bar's width.
     */
    private View leftview;
    private View middleview;
    private View rightview;

    private TitleBarView tgandyysearch_title;
    private LoadRelativeLayout tgandyysearch_load;
    private RefreshLayout tgandyysearch_refresh;
    private RecyclerView tgandyysearch_rv;

    /**
     * Lives inside the inflated middleview, not the activity layout, so it is looked up through
     * middleview.
     */
    private EditText search_query;

    private TgAndYySearchAdapter tgAndYySearchAdapter;

    /**
     * Handed to the load layout as its error view; the fail callbacks put the server's message
     * into tvError before switching to ERROR.
     */
    private View layoutError;
    private TextView tvError;

    /**
     * Read once in initUI; only its merchant id is used, as the first argument of every search
     * request.
     */
    private LoginBean.User_info userInfoBean;
    /**
     * Set only by the search action, so a refresh or retry before the first search sends null as
     * the query.
     */
    private String searchStr;
    /**
     * Paging values are kept as strings; pageSize is parsed with Integer.parseInt wherever a
     * result size is compared to it.
     */
    private String page = "1";
    private String pageSize = "15";
    /**
     * The default is overwritten in initUI by the intent extra, so the caller's value decides
     * which search runs and which detail page an item opens.
     */
    private String orderType = "0";//0.预约，1.团购

    /**
     * Backs the adapter; the first result set replaces this reference and later pages are appended
     * to it.
     */
    private List<OrderListModel> list;
    /**
     * Rebuilt on each cancel click, so both reasons start unchecked every time.
     */
    private List<JDLYModel> jdlyModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI looks up views in this layout, so the content view has to be set first.
        setContentView(R.layout.activity_tg_and_yy_search);
    }

    @Override
    public void initUI() {
        tgandyysearch_title = (TitleBarView) findViewById(R.id.tgandyysearch_title);
        leftview = ViewUtil.getInstanceFor().getView(activity, R.layout.left_title_layout);
        middleview = ViewUtil.getInstanceFor().getView(activity, R.layout.middle_search_layout);
        rightview = ViewUtil.getInstanceFor().getView(activity, R.layout.right_title_layout);

        tgandyysearch_load = (LoadRelativeLayout) findViewById(R.id.tgandyysearch_load);
        tgandyysearch_refresh = (RefreshLayout) findViewById(R.id.tgandyysearch_refresh);
        tgandyysearch_rv = (RecyclerView) findViewById(R.id.tgandyysearch_rv);

        search_query = (EditText) middleview.findViewById(R.id.search_query);

        // Binds the shared presenter to this activity as its callback target; it has to happen
        // before any request is sent.
        TgAndYySearchImpl.getInstanceFor().init(activity, this);
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
        orderType = getIntent().getStringExtra("orderType");
        list = new ArrayList<>();

        // Auto load-more requests the next page when the list is scrolled to its end, without a
        // pull gesture.
        tgandyysearch_refresh.setEnableLoadMore(true);
        tgandyysearch_refresh.setEnableAutoLoadMore(true);
    }

    @Override
    public void disposeLogic() {
        layoutError = ViewUtil.getInstanceFor().getView(TgAndYySearchActivity.this, R.layout.layout_error);
        tvError = (TextView) layoutError.findViewById(R.id.tv_error);
        // The page starts in CONTENT rather than LOADING, so it stays blank until the user submits
        // a search.
        tgandyysearch_load.init(R.layout.layout_loading, R.layout.layout_empty, layoutError, null);
        tgandyysearch_load.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);

        rightview.setVisibility(View.INVISIBLE);
        tgandyysearch_title.addLeftView(leftview, 1);
        tgandyysearch_title.addMiddleView(middleview, 4);
        tgandyysearch_title.addRightView(rightview, 1);

        tgandyysearch_rv.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is given the same list object held by the field; setOrderType passes the
        // order type on to it.
        tgAndYySearchAdapter = new TgAndYySearchAdapter(R.layout.tgandyylist_item_layout, list);
        tgAndYySearchAdapter.setOrderType(orderType);
        tgandyysearch_rv.setAdapter(tgAndYySearchAdapter);
    }

    @Override
    public void initOnClick() {
        tgandyysearch_title.setOnLMRClickListener(this);
        search_query.setOnEditorActionListener(this);
        tgandyysearch_refresh.setOnLoadMoreListener(this);
        tgandyysearch_refresh.setOnRefreshListener(this);
        tgandyysearch_load.setOnLayoutClickListener(this);
        tgAndYySearchAdapter.setOnItemClickListener(this);
        tgAndYySearchAdapter.setOnItemTGQMClickListener(this);
        tgAndYySearchAdapter.setOnItemYYCancelClickListener(this);
        tgAndYySearchAdapter.setOnItemYYWCDDClickListener(this);
        tgAndYySearchAdapter.setOnItemYYJDClickListener(this);
    }

    @Override
    public void onLeftClick() {
        // Leaving through the title bar both runs the library's back step and finishes this
        // activity.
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
     * Success of a group-buy search. The loading dialog and the refresh spinner are stopped first,
     * so they close whatever data came back.
     */
    @Override
    public void orderSearchSuccess(Object data, String page) {
        DialogUtil.getInstanceFor(activity).dimiss();
        tgandyysearch_refresh.finishRefresh();
        // Data that is not a List is handled as a failure, and this.page is then left at the value
        // sent with the request.
        if (data instanceof List) {
            this.page = page;
            // The list field and the empty/content state change only when the stored page is "2".
            // For any other page, the returned items are appended to the list.
            if (StringUtil.getInstanceFor().equalsUL("2", this.page)) {
                // Example with pageSize "15": 0 items shows the empty layout and stops load-more,
                // 7 items shows content and stops load-more, and 15 items shows content and allows
                // another load-more.
                list = (List<OrderListModel>)data;
                if (list == null || list.size() == 0) {
                    tgandyysearch_refresh.finishLoadMoreWithNoMoreData();
                    tgandyysearch_load.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
                } else {
                    if (list.size() < Integer.parseInt(pageSize)) {
                        tgandyysearch_refresh.finishLoadMoreWithNoMoreData();
                        tgandyysearch_load.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                    } else {
                        tgandyysearch_refresh.finishLoadMore();
                        tgandyysearch_load.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                    }
                }
            } else {
                appendPage((List<OrderListModel>)data);
            }
            // The field may now point to a new list object, so the adapter is handed the current
            // reference.
            tgAndYySearchAdapter.refreshData(list);
        } else {
            tgandyysearch_refresh.finishLoadMore();
            // A page of "1" means the failed request was a fresh search, so the whole page
            // switches to the error layout; later pages only toast so rows already shown stay on
            // screen.
            if (StringUtil.getInstanceFor().equalsUL("1", this.page)) {
                tgandyysearch_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
            } else {
                ToastUtil.getInstanceFor(activity).defaultLongToast(getResources().getString(R.string.network_anomaly));
            }
        }
    }

    /** Appends a later page; a page shorter than pageSize ends load-more. */
    private void appendPage(List<OrderListModel> more) {
        list.addAll(more);
        // Example: with pageSize "15", a page of 15 items allows another load-more, while a page
        // of 3 marks the list as having no more data.
        if (more.size() < Integer.parseInt(pageSize)) {
            tgandyysearch_refresh.finishLoadMoreWithNoMoreData();
        } else {
            tgandyysearch_refresh.finishLoadMore();
        }
    }

    /**
     * Both finishRefresh and finishLoadMore are called because the failed request may have come
     * from either gesture.
     */
    @Override
    public void orderSearchFail(String status, String errMsg) {
        DialogUtil.getInstanceFor(activity).dimiss();
        tgandyysearch_refresh.finishRefresh();
        tgandyysearch_refresh.finishLoadMore();
        if (StringUtil.getInstanceFor().equalsUL("1", page)) {
            tvError.setText(errMsg);
            tgandyysearch_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        } else {
            ToastUtil.getInstanceFor(activity).defaultLongToast(errMsg);
        }
    }

    /**
     * Success of an appointment search; it uses the same paging and state rules as
     * orderSearchSuccess.
     */
    @Override
    public void orderSearchByYYSuccess(Object data, String page) {
        DialogUtil.getInstanceFor(activity).dimiss();
        tgandyysearch_refresh.finishRefresh();
        if (data instanceof List) {
            this.page = page;
            if (StringUtil.getInstanceFor().equalsUL("2", this.page)) {
                list = (List<OrderListModel>)data;
                if (list == null || list.size() == 0) {
                    tgandyysearch_refresh.finishLoadMoreWithNoMoreData();
                    tgandyysearch_load.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
                } else {
                    if (list.size() < Integer.parseInt(pageSize)) {
                        tgandyysearch_refresh.finishLoadMoreWithNoMoreData();
                        tgandyysearch_load.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                    } else {
                        tgandyysearch_refresh.finishLoadMore();
                        tgandyysearch_load.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                    }
                }
            } else {
                appendPage((List<OrderListModel>)data);
            }
            tgAndYySearchAdapter.refreshData(list);
        } else {
            tgandyysearch_refresh.finishLoadMore();
            if (StringUtil.getInstanceFor().equalsUL("1", this.page)) {
                tgandyysearch_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
            } else {
                ToastUtil.getInstanceFor(activity).defaultLongToast(getResources().getString(R.string.network_anomaly));
            }
        }
    }

    /**
     * Failure of an appointment search; the stored page decides between the error layout and a
     * toast, as in orderSearchFail.
     */
    @Override
    public void orderSearchByYYFail(String status, String errMsg) {
        DialogUtil.getInstanceFor(activity).dimiss();
        tgandyysearch_refresh.finishRefresh();
        tgandyysearch_refresh.finishLoadMore();
        if (StringUtil.getInstanceFor().equalsUL("1", page)) {
            tvError.setText(errMsg);
            tgandyysearch_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        } else {
            ToastUtil.getInstanceFor(activity).defaultLongToast(errMsg);
        }
    }

    @Override
    public void orderCancelSuccess(Object data, int position) {
        DialogUtil.getInstanceFor(activity).dimiss();
        ToastUtil.getInstanceFor(activity).defaultLongToast(getResources().getString(R.string.tgandyysearch_qxcg));
        // The list is reloaded from page 1 through onRefresh rather than by editing the row at
        // position.
        onRefresh(tgandyysearch_refresh);
    }

    @Override
    public void orderCancelFail(String status, String errMsg) {
        DialogUtil.getInstanceFor(activity).dimiss();
        // Unlike the search failures, an action failure always swaps the whole page for the error
        // layout, whatever page was loaded.
        tvError.setText(errMsg);
        tgandyysearch_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
    }

    @Override
    public void orderCompleteSuccess(Object data, int position) {
        DialogUtil.getInstanceFor(activity).dimiss();
        // The search reruns before the toast, so the loading state appears while the message is
        // shown.
        onRefresh(tgandyysearch_refresh);
        ToastUtil.getInstanceFor(activity).defaultLongToast(getResources().getString(R.string.tgandyyserach_ddywc));
    }

    @Override
    public void orderCompleteFail(String status, String errMsg) {
        DialogUtil.getInstanceFor(activity).dimiss();
        tvError.setText(errMsg);
        tgandyysearch_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
    }

    @Override
    public void orderGrabSuccess(Object data, int position) {
        DialogUtil.getInstanceFor(activity).dimiss();
        // A successful grab also reloads the list from page 1.
        onRefresh(tgandyysearch_refresh);
        ToastUtil.getInstanceFor(activity).defaultLongToast(getResources().getString(R.string.tgandyysearch_jdcg));
    }

    @Override
    public void orderGrabFail(String status, String errMsg) {
        DialogUtil.getInstanceFor(activity).dimiss();
        // A failed grab replaces the list with the error layout showing the server's message.
        tvError.setText(errMsg);
        tgandyysearch_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
    }

    /**
     * Only the search IME action is handled; returning false leaves the event unconsumed, so the
     * keyboard's default handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The trimmed query is stored so that refresh, retry and load-more reuse the same
            // text.
            searchStr = search_query.getText().toString().trim();
            page = "1";
            tgandyysearch_load.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
            DialogUtil.getInstanceFor(activity).setLoadingDialog(getResources().getString(R.string.loading));
            // "0" sends an appointment search and "1" a group-buy search; any other value sends
            // nothing, but the loading state and loading dialog stay shown.
            if (StringUtil.getInstanceFor().equalsUL("0", orderType)) {
                TgAndYySearchImpl.getInstanceFor().orderSearchByYY(userInfoBean.getMerchantId(), searchStr, page, pageSize);
            } else if (StringUtil.getInstanceFor().equalsUL("1", orderType)) {
                TgAndYySearchImpl.getInstanceFor().orderSearch(userInfoBean.getMerchantId(), searchStr, page, pageSize);
            }
        }
        return false;
    }

    /**
     * The page is not reset here: it sends the value that the last success callback stored.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (StringUtil.getInstanceFor().equalsUL("0", orderType)) {
            TgAndYySearchImpl.getInstanceFor().orderSearchByYY(userInfoBean.getMerchantId(), searchStr, page, pageSize);
        } else if (StringUtil.getInstanceFor().equalsUL("1", orderType)) {
            TgAndYySearchImpl.getInstanceFor().orderSearch(userInfoBean.getMerchantId(), searchStr, page, pageSize);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clearing the no-more-data flag lets load-more run again after an earlier short page had
        // switched it off.
        tgandyysearch_refresh.resetNoMoreData();
        page = "1";
        tgandyysearch_load.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        DialogUtil.getInstanceFor(activity).setLoadingDialog(getResources().getString(R.string.loading));
        if (StringUtil.getInstanceFor().equalsUL("0", orderType)) {
            TgAndYySearchImpl.getInstanceFor().orderSearchByYY(userInfoBean.getMerchantId(), searchStr, page, pageSize);
        } else if (StringUtil.getInstanceFor().equalsUL("1", orderType)) {
            TgAndYySearchImpl.getInstanceFor().orderSearch(userInfoBean.getMerchantId(), searchStr, page, pageSize);
        }
    }

    /**
     * Tapping the empty layout retries the current query from page 1, in the same steps as
     * onRefresh.
     */
    @Override
    public void onEmptyLayoutClick(View view) {
        tgandyysearch_refresh.resetNoMoreData();
        page = "1";
        tgandyysearch_load.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        DialogUtil.getInstanceFor(activity).setLoadingDialog(getResources().getString(R.string.loading));
        if (StringUtil.getInstanceFor().equalsUL("0", orderType)) {
            TgAndYySearchImpl.getInstanceFor().orderSearchByYY(userInfoBean.getMerchantId(), searchStr, page, pageSize);
        } else if (StringUtil.getInstanceFor().equalsUL("1", orderType)) {
            TgAndYySearchImpl.getInstanceFor().orderSearch(userInfoBean.getMerchantId(), searchStr, page, pageSize);
        }
    }

    /**
     * Tapping the error layout also restarts the current query from page 1.
     */
    @Override
    public void onErrorLayoutClick(View view) {
        tgandyysearch_refresh.resetNoMoreData();
        page = "1";
        tgandyysearch_load.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        DialogUtil.getInstanceFor(activity).setLoadingDialog(getResources().getString(R.string.loading));
        if (StringUtil.getInstanceFor().equalsUL("0", orderType)) {
            TgAndYySearchImpl.getInstanceFor().orderSearchByYY(userInfoBean.getMerchantId(), searchStr, page, pageSize);
        } else if (StringUtil.getInstanceFor().equalsUL("1", orderType)) {
            TgAndYySearchImpl.getInstanceFor().orderSearch(userInfoBean.getMerchantId(), searchStr, page, pageSize);
        }
    }

    @Override
    public void onLoadingLayoutClick(View view) {

    }

    /**
     * position indexes the list field, which is the same list the adapter was last given.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (StringUtil.getInstanceFor().equalsUL("0", orderType)) {
            Map<String, Object> params = new HashMap<>();
            params.put("orderId", list.get(position).getId());
            params.put("orderType", orderType);
            params.put("position", position);
            params.put("orderStatus", list.get(position).getStatus());
            // Appointment details open for a result with request code 1218, which onActivityResult
            // checks when the screen returns.
            IntentUtil.getInstaceFor(activity).intentByParamsCallback(YYDetailsActivity.class, params, 1218);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("orderId", list.get(position).getId());
            // Group-buy details open with only the order id and return no result.
            IntentUtil.getInstaceFor(activity).intentByParams(TGDetailsActivity.class, params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1218 with result 8121 triggers a reload; any other result keeps the current
        // list.
        super.onActivityResult(requestCode, resultCode, data);
        // 预约详情里订单状态变了（8121），重新搜索
        if (requestCode == 1218 && resultCode == 8121) {
            onRefresh(tgandyysearch_refresh);
        }
    }

    @Override
    public void onItemTGQMClick(Object data, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", ((OrderListModel) data).getId());
        IntentUtil.getInstaceFor(activity).intentByParams(GroupCouponActivity.class, params);
    }

    @Override
    public void onItemYYCancelClick(Object data, final int position) {
        // Two preset reasons, both unchecked, are offered in the reason dialog.
        jdlyModels = new ArrayList<>();
        jdlyModels.add(new JDLYModel(getResources().getString(R.string.tgandyysearch_mywz), false));
        jdlyModels.add(new JDLYModel(getResources().getString(R.string.tgandyysearch_qt), false));
        DialogSetUtil.getInstancefor(activity).setJDLYDialog(getResources().getString(R.string.tgandyysearch_tj), getResources().getString(R.string.tgandyysearch_qx), jdlyModels, new DialogSetUtil.OnDialogParamsClickListener() {
            @Override
            public void onDialogOkClick(Object... params) {
                // When params[1] is true, the typed text in params[0] is sent as the reason and
                // must not be empty; otherwise params[2] is sent.
                if ((boolean)params[1]) {
                    if (StringUtil.getInstanceFor().isEmpty((String)params[0])) {
                        ToastUtil.getInstanceFor(activity).defaultLongToast(getResources().getString(R.string.tgandyysearch_qsrjjly));
                        return;
                    }
                    // The reason dialog is dismissed before the loading dialog is shown.
                    DialogUtil.getInstanceFor(activity).dimiss();
                    DialogUtil.getInstanceFor(activity).setLoadingDialog(getResources().getString(R.string.loading));
                    TgAndYySearchImpl.getInstanceFor().orderCancel(((OrderListModel) data).getId(), (String) params[0], position);
                } else {
                    // The same steps run for the other reason source: close the reason dialog,
                    // show loading, then send the cancel request.
                    DialogUtil.getInstanceFor(activity).dimiss();
                    DialogUtil.getInstanceFor(activity).setLoadingDialog(getResources().getString(R.string.loading));
                    TgAndYySearchImpl.getInstanceFor().orderCancel(((OrderListModel) data).getId(), (String) params[2], position);
                }
            }

            // Closing the dialog with cancel sends no request.
            @Override
            public void onDialogCancelClick(Object... params) {

            }
        });
    }

    @Override
    public void onItemYYWCDDClick(Object data, int position) {
        DialogUtil.getInstanceFor(activity).setLoadingDialog(getResources().getString(R.string.loading));
        TgAndYySearchImpl.getInstanceFor().orderComplete(((OrderListModel) data).getId(), position);
    }

    @Override
    public void onItemYYJDClick(Object data, int position) {
        // The grab result comes back through orderGrabSuccess or orderGrabFail, and both dismiss
        // the loading dialog.
        DialogUtil.getInstanceFor(activity).setLoadingDialog(getResources().getString(R.string.loading));
        TgAndYySearchImpl.getInstanceFor().orderGrab(((OrderListModel) data).getId(), position);
    }
}
