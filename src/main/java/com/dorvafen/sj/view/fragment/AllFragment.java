/*
 * Shows one tab of the merchant's paged order list; the pageType argument selects which kind of
 * order it lists. Requests go through AllPresenter with the merchant id and a page number. The
 * result comes back through onOrderListSuccess, onOrderListFail or onOrderListError, which replace
 * the list (page 1) or append to it, and switch the loading layout. Pulls, taps on the empty or
 * error layout, and HomePresenter's order-change callback all reload from page 1. Calls to a
 * customer or rider go through a CALL_PHONE permission check, with request code 2 or 3 telling
 * them apart.
 */
package com.dorvafen.sj.view.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.adpter.AllAdapter;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.OngoingListBean;
import com.dorvafen.sj.presenter.AllPresenter;
import com.dorvafen.sj.presenter.HomePresenter;
import com.dorvafen.sj.presenter.pinterface.AllUpdate;
import com.dorvafen.sj.util.CallPhoneUtil;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseFragment;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/*
 * 外卖订单查询的一页（全部/进行中/已完成/已取消），电商版见 ShopAllFragment
 * */
public class AllFragment extends BaseFragment implements AllUpdate, LoadRelativeLayout.OnLayoutClickListener, HomePresenter.onUpdateAllPageListener,
        EasyPermissions.PermissionCallbacks {

    private AllPresenter presenter;
    private AllAdapter adapter;
    /**
     * Saved in onAttach; used to inflate the error layout and to read the network error string.
     */
    private Context context;
    private ListView listView;
    private LoadRelativeLayout loadLayout;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Holds every loaded row. Page 1 replaces the reference with the presenter's list, and later
     * pages are appended to it. onPermissionsGranted reads rows from it by index.
     */
    private List<OngoingListBean> list;
    private LoginBean.User_info userInfoBean;
    /**
     * Page of the last request, counted from 1; it is rolled back when a load-more request fails.
     */
    private int page = 1;
    private View layoutError;
    private TextView tvError;
    //订单类型 HttpConfig.query_*_type
    String pageType = "0";

    /**
     * pageType is kept in the fragment arguments so it survives recreation; disposeLogic reads it
     * back.
     */
    public static AllFragment newInstance(String pageType) {
        Bundle args = new Bundle();
        args.putString("pageType", pageType);
        AllFragment fragment = new AllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before the base onCreateView runs, which reads fragmentLayoutResId.
        fragmentLayoutResId = R.layout.fragment_shop_all;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {
        listView = (ListView) view.findViewById(R.id.listView_all);
        loadLayout = (LoadRelativeLayout) view.findViewById(R.id.loadLayout_all);
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout_all);
        layoutError = ViewUtil.getInstanceFor().getView(context, R.layout.layout_error);
        tvError = (TextView) layoutError.findViewById(R.id.tv_error);
        loadLayout.init(R.layout.layout_loading, R.layout.layout_empty, layoutError, null);
        // The fragment starts in LOADING until the first result arrives.
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        initDefaultRefresh(refreshLayout);
    }

    @Override
    public void disposeLogic() {
        if (getArguments() != null) {
            // Without arguments pageType keeps its default "0".
            pageType = getArguments().getString("pageType");
        }
        list = new ArrayList<>();
        // This fragment is passed as the adapter's callback target for row actions such as the
        // phone calls below.
        adapter = new AllAdapter(getActivity(), list, this);
        listView.setAdapter(adapter);
        presenter = new AllPresenter(context, this);
        //推送的订单变化后刷新本页
        HomePresenter.getInstancefor().setUpdateAllPageListener(this);
        refreshListener();
        // First request, for page 1.
        loadData(true);
    }

    void loadData(boolean isRefresh) {
        // User info is read again on every load, so the merchant id comes from the current AppInfo
        // state.
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
        // Example: after page 1, a load more asks for page 2; if that fails, onOrderListEnd sets
        // page back to 1.
        if (isRefresh) {
            page = 1;
        } else {
            page += 1;
        }
        presenter.requestOrderList(pageType, userInfoBean.getMerchantId(), page + "");
    }

    @Override
    public void initOnClick() {
        loadLayout.setOnLayoutClickListener(this);
    }

    public void refreshListener() {
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadData(false);
            }
        });
    }

    @Override
    public void onOrderListSuccess(Object mLists) {
        if (mLists instanceof List) {
            // page still holds the number just requested, which tells a refresh result from a
            // load-more result.
            if (page == 1) {
                this.list = (List<OngoingListBean>) mLists;
                refreshLayout.finishRefreshing();
            } else {
                list.addAll((List<OngoingListBean>) mLists);
                refreshLayout.finishLoadmore();
            }
            //满一页（10 条）才可以上拉加载下一页
            refreshLayout.setEnableLoadmore(((List<OngoingListBean>) mLists).size() >= 10);
            // Emptiness is judged on the whole accumulated list, and the adapter is refreshed only
            // when there is content.
            if (list.isEmpty()) {
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
            } else {
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                adapter.refreshAdapter(list);
            }
        } else {
            // A result that is not a List is treated as a failure.
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }
    }

    @Override
    public void onOrderListFail(String code, String message) {
        // Shows the server's message; onOrderListError shows a fixed network string and ignores
        // its argument.
        tvError.setText(message);
        onOrderListEnd();
    }

    @Override
    public void onOrderListError(String str) {
        tvError.setText(context.getResources().getString(R.string.network_anomaly));
        onOrderListEnd();
    }

    private void onOrderListEnd() {
        // ERROR is shown even for a failed load more. The page is rolled back so the next load
        // more asks for the same page again: a failure on page 3 leaves page at 2, and the retry
        // requests 3.
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        if (page == 1) {
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
            page -= 1;
        }
    }

    @Override
    public void onLoadingLayoutClick(View view) {

    }

    @Override
    public void onEmptyLayoutClick(View view) {
        // Retries start over from page 1.
        loadData(true);
    }

    @Override
    public void onErrorLayoutClick(View view) {
        loadData(true);
    }

    @Override
    public void onUpdateAllPage(String action) {
        // The action string is ignored; any order change reloads page 1.
        loadData(true);
    }

    @Override
    public void onItemClickPrint(int index) {

    }

    //—————————————————————————————————————————————————————打电话：2 顾客，3 骑手
    private int index_list_phone = 0;

    @Override
    public void onCallPhone(int index) {
        callPhone(index, 2);
    }

    @Override
    public void onCallRiderPhone(int index) {
        callPhone(index, 3);
    }

    private void callPhone(int index, int requestCode) {
        index_list_phone = index;
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CALL_PHONE)) {
            // When the permission is already granted, the result handler is called directly with
            // null perms, which it never reads.
            onPermissionsGranted(requestCode, null);
        } else {
            // The request code (2 or 3) travels through the permission request so the result knows
            // which number to dial.
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.persimisson_call_phone), requestCode, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Request codes other than this page's 2 and 3 are ignored.
        if (requestCode != 2 && requestCode != 3) {
            return;
        }
        OngoingListBean order = list.get(index_list_phone);
        // Code 2 dials the order's contact; code 3 dials knight_phone.
        String phoneNumber = requestCode == 2 ? order.getContact() : order.getKnight_phone();
        // An empty number does nothing; no message is shown.
        if (!StringUtil.getInstanceFor().isEmpty(phoneNumber)) {
            CallPhoneUtil.getInstancefor(getActivity()).callPhone(phoneNumber);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The denial toast is limited to this page's own request codes.
        if (requestCode == 2 || requestCode == 3) {
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(getResources().getString(R.string.persimisson_fail));
        }
    }
}
