/*
 * Shows a paged list of this merchant's orders, queried with the cancel type, with pull-to-refresh
 * and load-more. Requests go through the CancelToQueryPresenter singleton, which answers through
 * onOrderListSuccess, onOrderListFail or onOrderListError. refreshFlag records which trigger
 * started the request, so the callback knows whether to replace or append rows and which indicator
 * to stop. page goes back to 1 on each fresh load and moves on only after a full page of 10 rows.
 * Row call buttons check CALL_PHONE first; if they must ask, they save the row and finish in
 * onPermissionsGranted.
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
import com.dorvafen.sj.adpter.CancelToQueryAdapter;
import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.OngoingListBean;
import com.dorvafen.sj.presenter.CancelToQueryPresenter;
import com.dorvafen.sj.presenter.HomePresenter;
import com.dorvafen.sj.presenter.pinterface.CancelToQueryUpdate;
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

//已取消

@Deprecated
public class CancelToQueryFragment extends BaseFragment implements CancelToQueryUpdate,
        LoadRelativeLayout.OnLayoutClickListener, HomePresenter.onUpdateCancelPageListener, EasyPermissions.PermissionCallbacks {

    private ListView listView;
    private LoadRelativeLayout loadLayout;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * The error view is inflated here rather than by resource id, so onOrderListFail can put the
     * server message into tvError.
     */
    private View layoutError;
    private TextView tvError;

    private Context context;
    /**
     * Taken from AppInfo in disposeLogic; its merchant id goes into every list request.
     */
    private LoginBean.User_info userInfoBean;

    /**
     * Next page to ask for. Example: two full pages of 10 move it from 1 to 3, and a later page of
     * 4 rows leaves it at 3 with load-more turned off.
     */
    private int page = 1;
    private int refreshFlag = 0; // 0：加载更多之前的刷新，1：下拉刷新，2：上拉加载更多
    /**
     * Kept so onPermissionsGranted can still find the tapped row after the asynchronous permission
     * prompt.
     */
    private int index_list_phone = 0;//当前列表的position

    /**
     * The same instance is handed to the adapter, so clearing or appending here changes what the
     * adapter holds.
     */
    private List<OngoingListBean> list;
    private CancelToQueryAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentLayoutResId = R.layout.fragment_cancel_query;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {
        listView = view.findViewById(R.id.listView_cancel_query);
        loadLayout = view.findViewById(R.id.loadLayout_cancel_query);
        refreshLayout = view.findViewById(R.id.refreshLayout_cancel_query);
        layoutError = ViewUtil.getInstanceFor().getView(context, R.layout.layout_error);
        tvError = layoutError.findViewById(R.id.tv_error);
        // The loading and empty layouts come from resource ids; the error layout is the view built
        // above.
        loadLayout.init(R.layout.layout_loading, R.layout.layout_empty, layoutError, null);
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
    }

    @Override
    public void disposeLogic() {
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
        list = new ArrayList<>();
        adapter = new CancelToQueryAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        refreshListener();

        // Both presenters are singletons, so this fragment registers itself to receive list
        // results and cancel-page update calls.
        CancelToQueryPresenter.getInstancefor(getActivity()).setCancelToQueryListener(this);
        HomePresenter.getInstancefor().setUpdateCancelPageListener(this);

    }

    @Override
    public void initOnClick() {
        loadLayout.setOnLayoutClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1 as a fresh load, with the full-screen loading state
        // shown.
        page = 1;
        refreshFlag = 0;
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        // Arguments are merchant id, two empty strings, the cancel query type, the page as text
        // and a page size of "10".
        CancelToQueryPresenter.getInstancefor(getActivity())
                .requestOrderList(userInfoBean.getMerchantId(), "", "",
                        HttpConfig.query_cancel_type, page + "", "10");
    }

    /**
     * 刷新、加载更多
     */
    public void refreshListener() {
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                refreshFlag = 1;
                CancelToQueryPresenter.getInstancefor(getActivity()).requestOrderList(userInfoBean.getMerchantId(), "", "",
                        HttpConfig.query_cancel_type, page + "", "10");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // page is not reset; it holds the value advanced after the last full page.
                refreshFlag = 2;
                CancelToQueryPresenter.getInstancefor(getActivity()).requestOrderList(userInfoBean.getMerchantId(), "", "",
                        HttpConfig.query_cancel_type, page + "", "10");

            }
        });
    }


    /**
     * Flags 0 and 1 replace the rows and flag 2 appends them. A null result shows the error state.
     * An empty result shows the empty state on a fresh load or pull, but on load-more it only
     * turns load-more off and keeps the rows already shown. Otherwise a page under 10 rows turns
     * load-more off, while a full page turns it on and advances page.
     */
    @Override
    public void onOrderListSuccess(Object object) {
        //刷新适配器
        if (refreshFlag == 0) {
            list.clear();
            if (object != null) list.addAll((List<OngoingListBean>) object);
        } else if (refreshFlag == 1) {
            list.clear();
            if (object != null) list.addAll((List<OngoingListBean>) object);
            refreshLayout.finishRefreshing();
        } else if (refreshFlag == 2) {
            if (object != null) list.addAll((List<OngoingListBean>) object);
            refreshLayout.finishLoadmore();
        }

        //更新适配器
        List<OngoingListBean> listdata = (List<OngoingListBean>) object;
        if (null == listdata) {
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        } else if (listdata.size() <= 0) {
            // The clear above has already emptied the list for flags 0 and 1, but the adapter is
            // only refreshed in the non-empty branch below.
            if (refreshFlag == 0 || refreshFlag == 1) {
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
            } else if (refreshFlag == 2) {
                refreshLayout.setEnableLoadmore(false);
            }

        } else {
            if (refreshFlag == 0) {
                // Only flag 0 switches to CONTENT; a pull or load-more keeps whichever state is
                // already showing.
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
            }
            if (((List<OngoingListBean>) object).size() < 10) {
                refreshLayout.setEnableLoadmore(false);
            } else {
                refreshLayout.setEnableLoadmore(true);
                page++;
            }

            // Called after page changes so the adapter sees the rows added above.
            adapter.refreshAdapter(list);
        }

    }

    /**
     * A fresh load puts the server message on the full-screen error view. A pull or load-more
     * stops its indicator and shows the message as a toast, keeping the current rows.
     */
    @Override
    public void onOrderListFail(String code, String message) {

        if (refreshFlag == 0) {
            tvError.setText(message);
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        } else if (refreshFlag == 1) {
            refreshLayout.finishRefreshing();
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(message);
        } else if (refreshFlag == 2) {
            refreshLayout.finishLoadmore();
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(message);
        }
    }

    /**
     * Same as onOrderListFail, but the toasts use the fixed network-anomaly string, and tvError is
     * not updated for a fresh load.
     */
    @Override
    public void onOrderListError(String message) {

        if (refreshFlag == 0) {
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        } else if (refreshFlag == 1) {
            refreshLayout.finishRefreshing();
            ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));
        } else if (refreshFlag == 2) {
            refreshLayout.finishLoadmore();
            ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));
        }
    }

    /**
     * Retry from the empty view reloads page 1 as a fresh load; unlike onResume it does not switch
     * to LOADING first.
     */
    @Override
    public void onEmptyLayoutClick(View v) {
        page = 1;
        refreshFlag = 0;
        CancelToQueryPresenter.getInstancefor(getActivity())
                .requestOrderList(userInfoBean.getMerchantId(), "", "",
                        HttpConfig.query_cancel_type, page + "", "10");
    }

    @Override
    public void onErrorLayoutClick(View v) {
        page = 1;
        refreshFlag = 0;
        CancelToQueryPresenter.getInstancefor(getActivity())
                .requestOrderList(userInfoBean.getMerchantId(), "", "",
                        HttpConfig.query_cancel_type, page + "", "10");
    }

    /**
     * Taps while loading are ignored.
     */
    @Override
    public void onLoadingLayoutClick(View v) {

    }



    /**
     * 处理更新查询取消订单界面
     *
     * @param type
     */
    @Override
    public void onUpdateCancelPage(String type) {
        // Called through the HomePresenter listener; type is not used, and every call reloads page
        // 1 as a fresh load.
        page = 1;
        refreshFlag = 0;
        CancelToQueryPresenter.getInstancefor(getActivity())
                .requestOrderList(userInfoBean.getMerchantId(), "", "",
                        HttpConfig.query_cancel_type, page + "", "10");
    }

    //拨打联系人电话
    @Override
    public void onCallPhone(int position) {
        // If CALL_PHONE is already granted it dials the row's contact at once, skipping empty
        // numbers; otherwise it asks with request code 2.
        String[] perms = {Manifest.permission.CALL_PHONE};
        index_list_phone = position;
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            String phoneNum = list.get(index_list_phone).getContact();
            if (!StringUtil.getInstanceFor().isEmpty(phoneNum)) {
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phoneNum);
            }
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getResources().getString(R.string.persimisson_call_phone),
                    2,
                    perms);
        }
    }

    //拨打骑手电话
    @Override
    public void onCallRiderPhone(int position) {
        String[] perms = {Manifest.permission.CALL_PHONE};
        index_list_phone = position;
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // Same flow as onCallPhone, but it dials the rider number and uses request code 3.
            String phoneNum = list.get(index_list_phone).getKnight_phone();
            if (!StringUtil.getInstanceFor().isEmpty(phoneNum)) {
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phoneNum);
            }
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getResources().getString(R.string.persimisson_call_phone),
                    3,
                    perms);
        }
    }

    /*------完成权限申请------*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        // i is the request code: 2 dials the saved row's contact and 3 its rider. this.list is
        // needed because the parameter named list hides the field.
        if (i == 2) {
            String phoneNum = this.list.get(index_list_phone).getContact();
            if (!StringUtil.getInstanceFor().isEmpty(phoneNum)) {
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phoneNum);
            }

        } else if (i == 3) {
            String riderPhone = this.list.get(index_list_phone).getKnight_phone();
            if (!StringUtil.getInstanceFor().isEmpty(riderPhone)) {
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(riderPhone);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        // Only the two call request codes show the refusal toast.
        if (i == 2 || i == 3) {
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(getResources().getString(R.string.persimisson_fail));
        }
    }
}
