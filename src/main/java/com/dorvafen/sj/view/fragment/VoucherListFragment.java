/*
 * Shows one tab's list of vouchers. It turns the "status" argument into indexed status filters,
 * posts them to the ORDERLIST2 endpoint and feeds the parsed list into a RecyclerView adapter. The
 * request callbacks and the row click handler share the list, the adapter and the load layout.
 * Each callback switches the load layout to content, empty or error and stops the pull-to-refresh
 * spinner. Pull to refresh and taps on the empty or error layout rerun the same request.
 * disposeLogic must run before initOnClick, because initOnClick registers a listener on the
 * adapter that disposeLogic creates.
 */
package com.dorvafen.sj.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvafen.sj.adpter.VoucherListAdapter;
import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.VoucherListModel;
import com.dorvafen.sj.view.activity.VoucherInfoActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseFragment;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own listener for row child clicks, load-layout clicks and pull to refresh,
 * so every trigger leads back to orderList or to the row handler.
 */
public class VoucherListFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, LoadRelativeLayout.OnLayoutClickListener, OnRefreshListener {
    private RecyclerView voucherlist_rv;
    private LoadRelativeLayout voucherlist_load;
    /**
     * Holds the rows the adapter last received. Each successful response replaces it, and click
     * positions index into it, so it must stay the same list that was passed to refreshData.
     */
    private List<VoucherListModel> voucherListModelList;
    private VoucherListAdapter voucherListAdapter;
    /**
     * Set in onAttach and used later by the request, its callbacks, the toasts, the broadcast and
     * navigation.
     */
    private Context context;
    private SmartRefreshLayout voucherlist_refresh;
    /**
     * Tab key read from the "status" argument; orderList turns it into the server's status
     * filters.
     */
    private String status;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Factory used by the pager. The bundle must carry a "status" string, because initUI reads it
     * through getArguments() with no fallback when the arguments are absent.
     */
    public static VoucherListFragment getInstanceFor(Bundle bundle) {
        VoucherListFragment voucherListFragment = new VoucherListFragment();
        voucherListFragment.setArguments(bundle);
        return voucherListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before super.onCreateView so the base call sees this fragment's layout id.
        fragmentLayoutResId = R.layout.voucherlist_fragment;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {
        voucherlist_rv = view.findViewById(R.id.voucherlist_rv);
        voucherlist_load = view.findViewById(R.id.voucherlist_load);
        voucherlist_refresh = view.findViewById(R.id.voucherlist_refresh);

        status = getArguments().getString("status");

        voucherlist_refresh.setEnableLoadMore(false);//禁用加载更多
        voucherlist_refresh.setEnableRefresh(true);//启用下拉刷新
    }

    @Override
    public void disposeLogic() {
        // Registers the loading, empty and error layouts that switchStatus later toggles between;
        // the fourth argument is left null.
        voucherlist_load.init(R.layout.layout_loading,
                R.layout.load_empty2,
                R.layout.load_error2,
                null);

        voucherlist_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with an empty list, and rows appear only once orderList's response
        // arrives.
        voucherListModelList = new ArrayList<>();
        voucherListAdapter = new VoucherListAdapter(R.layout.voucherlist_item, voucherListModelList);
        voucherlist_rv.setAdapter(voucherListAdapter);

        // The first load runs here, after the adapter exists, because onHttpResult writes into
        // that adapter.
        orderList();
    }

    @Override
    public void initOnClick() {
        voucherListAdapter.setOnItemChildClickListener(this);
        voucherlist_load.setOnLayoutClickListener(this);
        voucherlist_refresh.setOnRefreshListener(this);
    }

    /**
     * Builds the filters as indexed keys. Example: status "3" sends status[0]=3 and status[1]=4,
     * while "2" sends only status[0]=2. A null status, or one outside "0" to "3", adds no keys, so
     * the map is empty when it goes to postPHPValidationParam.
     */
    public void orderList() {
        Map<String, Object> map = new HashMap<>();
        if (StringUtil.getInstanceFor().equalsUL("0", status)) {
            map.put("status[0]", "0");
            map.put("status[1]", "1");
            map.put("status[2]", "4");
        } else if (StringUtil.getInstanceFor().equalsUL("1", status)) {
            map.put("status[0]", "1");
            map.put("status[1]", "4");
        } else if (StringUtil.getInstanceFor().equalsUL("2", status)) {
            map.put("status[0]", "2");
        } else if (StringUtil.getInstanceFor().equalsUL("3", status)) {
            map.put("status[0]", "3");
            map.put("status[1]", "4");
        }
        // VoucherListModel.class tells the manager which type to parse the response into. A List
        // result is handled as success and anything else as a bad response.
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.ORDERLIST2, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object o) {
                voucherlist_refresh.finishRefresh();//关闭下拉刷新
                if (o instanceof List) {
                    // Every successful load sends a "sj.vouchercount" broadcast with flag 1,
                    // whether or not the list is empty.
                    Intent intent = new Intent("sj.vouchercount");
                    intent.putExtra("flag", 1);
                    context.sendBroadcast(intent);

                    // The response list replaces the field rather than being copied into it, so
                    // later taps index into exactly the rows the adapter shows.
                    voucherListModelList = (List<VoucherListModel>) o;

                    voucherListAdapter.refreshData(voucherListModelList);

                    // A null result cannot pass the instanceof check above, so here an empty list
                    // is what selects the EMPTY layout, and tapping that layout reloads.
                    if (voucherListModelList == null || voucherListModelList.size() == 0) {
                        voucherlist_load.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
                    } else {
                        voucherlist_load.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                    }
                } else {
                    // A result that is not a List is treated like a network failure: the error
                    // layout plus the generic network message.
                    voucherlist_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
                    ToastUtil.getInstanceFor(context).defaultLongToast(context.getResources().getString(R.string.network_anomaly));
                }
            }

            @Override
            public void onHttpFail(String httpStatus, String message) {
                // Server-side failure: the server's message is toasted only when it is non-empty;
                // otherwise the error layout alone shows the failure.
                voucherlist_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
                voucherlist_refresh.finishRefresh();//关闭下拉刷新
                if (!StringUtil.getInstanceFor().isEmpty(message)) {
                    ToastUtil.getInstanceFor(context).defaultLongToast(message);
                }
            }

            @Override
            public void onHttpError(String illegalReason) {
                // Transport or parse error: unlike onHttpFail, this always shows the generic
                // network message.
                voucherlist_load.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
                voucherlist_refresh.finishRefresh();//关闭下拉刷新
                ToastUtil.getInstanceFor(context).defaultLongToast(context.getResources().getString(R.string.network_anomaly));
            }
        }, VoucherListModel.class);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // Opens the detail screen and passes the tapped row's order_id as a parameter.
            case R.id.voucherlisti_ll://卡券
                Map<String, Object> map = new HashMap<>();
                map.put("order_id", voucherListModelList.get(position).getOrder_id());
                IntentUtil.getInstaceFor(context).intentByParams(VoucherInfoActivity.class, map);
                break;
            case R.id.voucherlisti_syjlrl:
                // The tapped row is toggled, and every other row is set to hidden. Example: if the
                // tapped row was hidden, it opens and the others are set to hidden; if it was open,
                // it closes and the others stay hidden.
                boolean flag = voucherListModelList.get(position).isShow();
                for (int i = 0; i < voucherListModelList.size(); i++) {
                    if (i == position) {
                        voucherListModelList.get(i).setShow(!flag);
                    } else {
                        voucherListModelList.get(i).setShow(false);
                    }
                }
                // The whole list is sent again so every row redraws with its new show flag.
                voucherListAdapter.refreshData(voucherListModelList);
                break;
        }
    }

    @Override
    public void onEmptyLayoutClick(View view) {
        // Tapping the empty or error placeholder retries the same request.
        orderList();
    }

    @Override
    public void onErrorLayoutClick(View view) {
        orderList();
    }

    /**
     * Taps on the loading layout do nothing, so no second request starts from it.
     */
    @Override
    public void onLoadingLayoutClick(View view) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull to refresh reruns the full request, and finishRefresh in each callback ends the
        // spinner.
        orderList();
    }
}
