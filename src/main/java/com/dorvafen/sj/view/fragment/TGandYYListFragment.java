/*
 * Shows one merchant's paged order list, fetching booking orders through orderListByYY when
 * orderType is "0" and other orders through orderList otherwise; status and orderType come from
 * the fragment arguments. Requests go to the TGandYYListImpl singleton, which reports back through
 * the TGandYYListCallback methods here. The page field carries the page to request next, and list
 * is the row store the adapter redraws from. initUI must run before disposeLogic and initOnClick,
 * because those use the list, arguments and adapter set up earlier. Row buttons start cancel, grab
 * and complete requests whose success callbacks drop or reload rows, and the details screen can
 * remove a row through onActivityResult.
 */
package com.dorvafen.sj.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.adpter.TGandYYListAdapter;
import com.dorvafen.sj.model.JDLYModel;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.OrderListModel;
import com.dorvafen.sj.presenter.TGandYYListImpl;
import com.dorvafen.sj.presenter.pinterface.TGandYYListCallback;
import com.dorvafen.sj.util.DialogSetUtil;
import com.dorvafen.sj.view.activity.GroupCouponActivity;
import com.dorvafen.sj.view.activity.HomeActivity;
import com.dorvafen.sj.view.activity.TGDetailsActivity;
import com.dorvafen.sj.view.activity.YYDetailsActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseFragment;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.PlayUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.SystemUtil;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 团购和预约点单列表
 */
public class TGandYYListFragment extends BaseFragment implements TGandYYListCallback, TGandYYListAdapter.OnItemTGQMClickListener, TGandYYListAdapter.OnItemYYCancelClickListener, LoadRelativeLayout.OnLayoutClickListener, OnRefreshListener, OnLoadMoreListener, TGandYYListAdapter.OnItemYYJDClickListener, TGandYYListAdapter.OnItemYYWCDDClickListener, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView tgandyylist_listview;
    private LoadRelativeLayout tgandyylist_load;
    private RefreshLayout tgandyylist_refresh;
    private Context context;
    private TGandYYListAdapter tGandYYListAdapter;
    private LoginBean.User_info userInfoBean;
    /**
     * Rows on screen. A first-page result replaces it and later pages are appended to it; after
     * each change it is handed to the adapter through refreshData.
     */
    private List<OrderListModel> list;
    /**
     * Page number sent with the next request. Refresh and retry reset it to "1", and each list
     * success overwrites it with pageTemp, so load-more asks for whatever page the presenter
     * returned last. The error callbacks compare it to "1" to choose between the error layout and
     * a toast.
     */
    private String page = "1";
    /**
     * Sent to the presenter as a string and parsed to an int to compare batch sizes: a batch
     * shorter than 15 rows means there is no more data.
     */
    private String pageSize = "15";
    private String status;
    private String orderType;
    /**
     * Reason options for the cancel dialog, rebuilt each time the dialog opens.
     */
    private List<JDLYModel> jdlyModels;
    /**
     * The bundle must hold the "status" and "orderType" strings that initUI reads. With null
     * params, getArguments() returns null and initUI throws.
     */
    public static TGandYYListFragment getInstanceFor(Bundle params) {
        TGandYYListFragment tGandYYListFragment = new TGandYYListFragment();
        tGandYYListFragment.setArguments(params);
        return tGandYYListFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the presenter, toasts and dialogs; orderListByYYSuccess also casts it to
        // HomeActivity.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is assigned before the base call that builds and returns the view.
        fragmentLayoutResId = R.layout.tgandyylist_layout;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {
        // Reset so that a recreated view starts again from the first page.
        page = "1";
        tgandyylist_listview = (RecyclerView) view.findViewById(R.id.tgandyylist_listview);
        tgandyylist_load = (LoadRelativeLayout) view.findViewById(R.id.tgandyylist_load);
        tgandyylist_refresh = (RefreshLayout) view.findViewById(R.id.tgandyylist_refresh);
        list = new ArrayList<>();
        // The presenter singleton holds one callback, so registering here makes this fragment the
        // receiver of the results that follow.
        TGandYYListImpl.getInstanceFor().init(context, this);
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
        status = getArguments().getString("status");
        orderType = getArguments().getString("orderType");
        tgandyylist_refresh.setEnableAutoLoadMore(true);
        tgandyylist_refresh.setEnableLoadMore(true);
    }

    @Override
    public void disposeLogic() {
        tgandyylist_load.init(R.layout.layout_loading, R.layout.load_empty2, R.layout.load_error2, null);
        tgandyylist_listview.setLayoutManager(new LinearLayoutManager(context));
        tGandYYListAdapter = new TGandYYListAdapter(R.layout.tgandyylist_item_layout, list);
        tGandYYListAdapter.setOrderType(orderType);
        tgandyylist_listview.setAdapter(tGandYYListAdapter);
        // orderType "0" selects the booking endpoint. The same branch is repeated in retry,
        // refresh and load-more so that every request hits the same source.
        if (StringUtil.getInstanceFor().equalsUL("0", orderType)) {
            TGandYYListImpl.getInstanceFor().orderListByYY(userInfoBean.getMerchantId(), status, page, pageSize);
        } else {
            TGandYYListImpl.getInstanceFor().orderList(userInfoBean.getMerchantId(), status, page, pageSize);
        }
    }

    @Override
    public void initOnClick() {
        tGandYYListAdapter.setOnItemClickListener(this);
        tGandYYListAdapter.setOnItemTGQMClickListener(this);
        tGandYYListAdapter.setOnItemYYCancelClickListener(this);
        tGandYYListAdapter.setOnItemYYWCDDClickListener(this);
        tGandYYListAdapter.setOnItemYYJDClickListener(this);
        tgandyylist_load.setOnLayoutClickListener(this);
        tgandyylist_refresh.setOnRefreshListener(this);
        tgandyylist_refresh.setOnLoadMoreListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // presenter 是单例，只回调最后 init 的页面；回到已加载过的页面时重新指向本页
        if (isVisibleToUser && view != null) {
            TGandYYListImpl.getInstanceFor().init(context, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void orderListSuccess(Object response, String pageTemp) {
        // The pull indicator is stopped first, whatever the outcome.
        tgandyylist_refresh.finishRefresh();
        // A response that is not a List is handled as a failure in the else branch.
        if (response instanceof List) {
            page = pageTemp;
            // A pageTemp of "2" is handled as the answer to the first request. The list is
            // replaced instead of appended, and the next load-more sends "2".
            if (StringUtil.getInstanceFor().equalsUL("2", page)) {
                list = (List) response;
                if (list != null && list.size() != 0) {
                    // With pageSize 15, a first batch of 9 rows shows the content and marks no
                    // more data; a batch of 15 leaves load-more open for further pages.
                    if (list.size() < Integer.parseInt(pageSize)) {
                        tgandyylist_load.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                        tgandyylist_refresh.finishLoadMoreWithNoMoreData();
                    } else {
                        tgandyylist_load.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                        tgandyylist_refresh.finishLoadMore();
                    }
                } else {
                    // An empty first page switches to the empty layout, whose click handler
                    // retries from page 1.
                    tgandyylist_load.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
                    tgandyylist_refresh.finishLoadMore();
                }
            } else {
                // Later pages are appended. An empty batch only marks no more data and leaves the
                // list unchanged.
                List<OrderListModel> temp = (List) response;
                if (temp != null && temp.size() != 0) {
                    if (temp.size() < Integer.parseInt(pageSize)) {
                        tgandyylist_refresh.finishLoadMoreWithNoMoreData();
                        list.addAll(temp);
                    } else {
                        list.addAll(temp);
                        tgandyylist_refresh.finishLoadMore();
                    }
                } else {
                    tgandyylist_refresh.finishLoadMoreWithNoMoreData();
                }
            }
            // The adapter is redrawn from list after both the replace and the append paths.
            tGandYYListAdapter.refreshData(list);
        } else {
            tgandyylist_refresh.finishLoadMore();
            // If page is still "1", nothing has loaded since the last reset, so the list is
            // cleared and the error layout is shown. Otherwise a toast keeps the rows already
            // loaded.
            if (StringUtil.getInstanceFor().equalsUL("1", page)) {
                list.clear();
                tgandyylist_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
            } else {
                ToastUtil.getInstanceFor(context).defaultLongToast(context.getResources().getString(R.string.network_anomaly));
            }
        }
    }

    @Override
    public void orderListFail(String content, String statusCode) {
        // Both indicators are stopped because the failed request may have come from a refresh or
        // from a load-more.
        tgandyylist_refresh.finishRefresh();
        tgandyylist_refresh.finishLoadMore();
        // page is unchanged on failure, so the next load-more asks for the same page again.
        if (StringUtil.getInstanceFor().equalsUL("1", page)) {
            tgandyylist_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
            list.clear();
        } else {
            ToastUtil.getInstanceFor(context).defaultLongToast(content);
        }
    }

    /**
     * Same paging rules as orderListSuccess, plus a badge update on the host screen after a
     * first-page result.
     */
    @Override
    public void orderListByYYSuccess(Object response, String pageTemp) {
        tgandyylist_refresh.finishRefresh();
        if (response instanceof List) {
            page = pageTemp;
            if (StringUtil.getInstanceFor().equalsUL("2", page)) {
                list = (List) response;
                if (list != null && list.size() != 0) {
                    if (list.size() < Integer.parseInt(pageSize)) {
                        tgandyylist_load.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                        tgandyylist_refresh.finishLoadMoreWithNoMoreData();
                    } else {
                        tgandyylist_load.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                        tgandyylist_refresh.finishLoadMore();
                    }
                } else {
                    tgandyylist_load.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
                    tgandyylist_refresh.finishLoadMore();
                }
                // The loop stops at the first row with status "4" and calls orderBySize(1). Each
                // row before it calls orderBySize(0), so the last call is 1 when any such row
                // exists and 0 otherwise. An empty list makes no call. The cast requires the host
                // context to be a HomeActivity.
                for (int i = 0; i < list.size(); i++) {
                    if (StringUtil.getInstanceFor().equalsUL(list.get(i).getStatus(), "4")) {
                        ((HomeActivity) context).orderBySize(1);
                        break;
                    } else {
                        ((HomeActivity) context).orderBySize(0);
                    }
                }
            } else {
                List<OrderListModel> temp = (List) response;
                if (temp != null && temp.size() != 0) {
                    if (temp.size() < Integer.parseInt(pageSize)) {
                        tgandyylist_refresh.finishLoadMoreWithNoMoreData();
                        list.addAll(temp);
                    } else {
                        list.addAll(temp);
                        tgandyylist_refresh.finishLoadMore();
                    }
                } else {
                    tgandyylist_refresh.finishLoadMoreWithNoMoreData();
                }
            }
            tGandYYListAdapter.refreshData(list);
        } else {
            tgandyylist_refresh.finishLoadMore();
            if (StringUtil.getInstanceFor().equalsUL("1", page)) {
                list.clear();
                tgandyylist_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
            } else {
                ToastUtil.getInstanceFor(context).defaultLongToast(context.getResources().getString(R.string.network_anomaly));
            }
        }
    }

    @Override
    public void orderListByYYFail(String content, String statusCode) {
        tgandyylist_refresh.finishRefresh();
        tgandyylist_refresh.finishLoadMore();
        if (StringUtil.getInstanceFor().equalsUL("1", page)) {
            tgandyylist_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
            list.clear();
        } else {
            // An empty statusCode shows the generic network text; otherwise the message from the
            // presenter is shown.
            if (StringUtil.getInstanceFor().equalsUL(statusCode, "")) {
                ToastUtil.getInstanceFor(context).defaultLongToast(context.getResources().getString(R.string.network_anomaly));
            } else {
                ToastUtil.getInstanceFor(context).defaultLongToast(content);
            }
        }
    }

    @Override
    public void orderCancelSuccess(Object response, int position) {
        // Closes the loading dialog that was opened before orderCancel was sent.
        DialogUtil.getInstanceFor(context).dimiss();
        ToastUtil.getInstanceFor(context).defaultLongToast(getResources().getString(R.string.tgandyylist_qxcg));
        // The position is the one captured when the cancel button was clicked.
        list.remove(position);
        tGandYYListAdapter.refreshData(list);
    }

    @Override
    public void orderCancelFail(String content, String statusCode) {
        DialogUtil.getInstanceFor(context).dimiss();
        // Empty content shows the network text; otherwise the statusCode text is shown.
        if (StringUtil.getInstanceFor().equalsUL(content, "")) {
            ToastUtil.getInstanceFor(context).defaultShortToast(getString(R.string.network_anomaly));
        } else {
            ToastUtil.getInstanceFor(context).defaultShortToast(statusCode);
        }
    }

    @Override
    public void orderGrabSuccess(Object response, int position, String content) {
        DialogUtil.getInstanceFor(context).dimiss();
        // For status "-1" the list is fetched again from the first page instead of removing the
        // grabbed row locally.
        if (StringUtil.getInstanceFor().equalsUL("-1", status)) {
            page = "1";
            TGandYYListImpl.getInstanceFor().orderListByYY(userInfoBean.getMerchantId(), status, page, pageSize);
        } else {
            list.remove(position);
            tGandYYListAdapter.refreshData(list);
        }
        // The presenter's message is shown in both branches, after the reload or the local
        // removal.
        ToastUtil.getInstanceFor(context).defaultLongToast(content);
    }

    @Override
    public void orderGrabFail(String content, String statusCode) {
        DialogUtil.getInstanceFor(context).dimiss();
        // Closes the loading dialog opened in onItemYYJDClick and shows the statusCode text.
        ToastUtil.getInstanceFor(context).defaultLongToast(statusCode);
    }

    @Override
    public void orderCompleteSuccess(Object response, int position) {
        DialogUtil.getInstanceFor(context).dimiss();
        // The completed order leaves this list, so its row is removed at the clicked position.
        list.remove(position);
        tGandYYListAdapter.refreshData(list);
        ToastUtil.getInstanceFor(context).defaultLongToast(getResources().getString(R.string.tgandyylist_ddywc));
    }

    @Override
    public void orderCompleteFail(String content, String statusCode) {
        DialogUtil.getInstanceFor(context).dimiss();
        // Empty content shows the network text; otherwise the statusCode text is shown.
        if (StringUtil.getInstanceFor().equalsUL(content, "")) {
            ToastUtil.getInstanceFor(context).defaultLongToast(context.getResources().getString(R.string.network_anomaly));
        } else {
            ToastUtil.getInstanceFor(context).defaultLongToast(statusCode);
        }
    }

    @Override
    public void onItemTGQMClick(Object item, int position) {
        // Opens the coupon screen keyed by the order id, without waiting for a result.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", ((OrderListModel) item).getId());
        IntentUtil.getInstaceFor(context).intentByParams(GroupCouponActivity.class, map);
    }

    @Override
    public void onItemYYCancelClick(Object item, int position) {
        // Two fixed options, neither selected. They are rebuilt on each open so that a previous
        // selection does not carry over.
        jdlyModels = new ArrayList<>();
        jdlyModels.add(new JDLYModel(getResources().getString(R.string.tgandyylist_mywz), false));
        jdlyModels.add(new JDLYModel(getResources().getString(R.string.tgandyylist_qt), false));
        DialogSetUtil.getInstancefor(context).setJDLYDialog(getResources().getString(R.string.tgandyylist_tj), getResources().getString(R.string.tgandyylist_qx), jdlyModels, new DialogSetUtil.OnDialogParamsClickListener() {
            @Override
            public void onDialogOkClick(Object... params) {
                // When params[1] is true, the string in params[0] is sent as the reason and must
                // not be empty; an empty one only shows a toast and the dialog is not dismissed.
                // When params[1] is false, params[2] is sent as the reason.
                if ((boolean) params[1]) {
                    if (StringUtil.getInstanceFor().isEmpty((String) params[0])) {
                        ToastUtil.getInstanceFor(context).defaultShortToast(getResources().getString(R.string.tgandyylist_qtrjjly));
                    } else {
                        // The picker dialog is closed and a loading dialog takes its place;
                        // orderCancelSuccess or orderCancelFail closes it.
                        DialogUtil.getInstanceFor(context).dimiss();
                        DialogUtil.getInstanceFor(context).setLoadingDialog(getResources().getString(R.string.loading));
                        TGandYYListImpl.getInstanceFor().orderCancel(((OrderListModel) item).getId(), (String) params[0], position);
                    }
                } else {
                    DialogUtil.getInstanceFor(context).dimiss();
                    DialogUtil.getInstanceFor(context).setLoadingDialog(getResources().getString(R.string.loading));
                    TGandYYListImpl.getInstanceFor().orderCancel(((OrderListModel) item).getId(), (String) params[2], position);
                }
            }

            @Override
            public void onDialogCancelClick(Object... params) {

            }
        });
    }

    @Override
    public void onEmptyLayoutClick(View v) {
        // Retry starts from page 1. Unlike onRefresh, it does not reset the no-more-data flag.
        page = "1";
        if (StringUtil.getInstanceFor().equalsUL("0", orderType)) {
            TGandYYListImpl.getInstanceFor().orderListByYY(userInfoBean.getMerchantId(), status, page, pageSize);
        } else {
            TGandYYListImpl.getInstanceFor().orderList(userInfoBean.getMerchantId(), status, page, pageSize);
        }
    }

    @Override
    public void onErrorLayoutClick(View v) {
        // Same restart from page 1 as the empty-layout click.
        page = "1";
        if (StringUtil.getInstanceFor().equalsUL("0", orderType)) {
            TGandYYListImpl.getInstanceFor().orderListByYY(userInfoBean.getMerchantId(), status, page, pageSize);
        } else {
            TGandYYListImpl.getInstanceFor().orderList(userInfoBean.getMerchantId(), status, page, pageSize);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = "1";
        // Clears the no-more-data state left by an earlier short page, so that load-more works
        // again after the refresh.
        tgandyylist_refresh.resetNoMoreData();
        if (StringUtil.getInstanceFor().equalsUL("0", orderType)) {
            TGandYYListImpl.getInstanceFor().orderListByYY(userInfoBean.getMerchantId(), status, page, pageSize);
        } else {
            TGandYYListImpl.getInstanceFor().orderList(userInfoBean.getMerchantId(), status, page, pageSize);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // page is not changed here; it already holds the value returned by the last successful
        // load.
        if (StringUtil.getInstanceFor().equalsUL("0", orderType)) {
            TGandYYListImpl.getInstanceFor().orderListByYY(userInfoBean.getMerchantId(), status, page, pageSize);
        } else {
            TGandYYListImpl.getInstanceFor().orderList(userInfoBean.getMerchantId(), status, page, pageSize);
        }
    }

    @Override
    public void onLoadingLayoutClick(View v) {

    }

    @Override
    public void onItemYYJDClick(Object item, int position) {
        // A loading dialog stays up until orderGrabSuccess or orderGrabFail dismisses it.
        DialogUtil.getInstanceFor(context).setLoadingDialog(getResources().getString(R.string.loading));
        TGandYYListImpl.getInstanceFor().orderGrab(((OrderListModel) item).getId(), position);
    }

    @Override
    public void onItemYYWCDDClick(Object item, int position) {
        // A loading dialog stays up until orderCompleteSuccess or orderCompleteFail dismisses it.
        DialogUtil.getInstanceFor(context).setLoadingDialog(getResources().getString(R.string.loading));
        TGandYYListImpl.getInstanceFor().orderComplete(((OrderListModel) item).getId(), position);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Booking rows open the details screen for a result with request code 1218. They pass the
        // position, order type and status so that the answer can be matched to the row. Other rows
        // open their details screen without a result.
        if (StringUtil.getInstanceFor().equalsUL("0", orderType)) {
            Map<String, Object> map = new HashMap<>();
            map.put("orderId", list.get(position).getId());
            map.put("orderType", orderType);
            map.put("position", position);
            map.put("orderStatus", list.get(position).getStatus());
            IntentUtil.getInstaceFor(context).intentByParamsCallback(this, YYDetailsActivity.class, map, 1218);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("orderId", list.get(position).getId());
            IntentUtil.getInstaceFor(context).intentByParams(TGDetailsActivity.class, map);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 8121 from request 1218 removes a row.
        if (requestCode == 1218 && resultCode == 8121) {
            String orderTypeTemp = intent.getStringExtra("orderType");
            // A missing position defaults to 0; the id check below then decides whether row 0 is
            // really the one meant.
            int position = intent.getIntExtra("position", 0);
            String id = intent.getStringExtra("orderId");
            // The row is removed only if the order type matches, the position is inside the list
            // and the row there still has the same id. For example, if row 4 was opened and a
            // refresh has left 3 rows, 3 > 4 fails and nothing is removed.
            if (StringUtil.getInstanceFor().equalsUL(orderType, orderTypeTemp)) {
                if (list.size() > position) {
                    if (StringUtil.getInstanceFor().equalsUL(list.get(position).getId(), id)) {
                        list.remove(position);
                        tGandYYListAdapter.refreshData(list);
                    }
                }
            }
        }
    }

    /**
     * An incoming or active call only stops playback. When the phone is idle, or in any other call
     * state, playback is stopped after setMinVoice and new_order.mp3 starts from the beginning.
     * Any exception is ignored, so the sound is left as it was.
     */
    private void playVoiceTel() {
        try {
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    PlayUtil.getInstanceFor().stop();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    PlayUtil.getInstanceFor().stop();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                default:
                    SystemUtil.getInstanceFor(getActivity()).setMinVoice();
                    PlayUtil.getInstanceFor().stop();
                    PlayUtil.getInstanceFor().play(getActivity(), "new_order.mp3");
                    break;
            }
        } catch (Exception e) {
        }
    }
}
