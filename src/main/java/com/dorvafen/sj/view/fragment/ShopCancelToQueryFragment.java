/*
 * Shows a paged list of orders fetched through ShopCancelToQueryPresenter with the
 * HttpConfig.query_cancel_type filter, and lets the user dial a row's contact or rider number.
 * disposeLogic registers this fragment as the presenter's listener and requests page 1 with size
 * 10. Pull-to-refresh, load-more, taps on the empty or error layout, and HomePresenter's update
 * callback send the same request. refreshFlag records which of these started it, so the success,
 * fail and error callbacks know whether to replace or append rows and whether to change the load
 * layout or close a gesture. Calls check CALL_PHONE through EasyPermissions; when the permission
 * must be requested, they continue in onPermissionsGranted using the saved row index.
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
import com.dorvafen.sj.presenter.HomePresenter;
import com.dorvafen.sj.presenter.ShopCancelToQueryPresenter;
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

@Deprecated
public class ShopCancelToQueryFragment extends BaseFragment implements CancelToQueryUpdate, LoadRelativeLayout.OnLayoutClickListener, HomePresenter.onUpdateCancelPageListener,
        EasyPermissions.PermissionCallbacks {
    /**
     * Row index saved before a permission request, so onPermissionsGranted can look up a number
     * for the same position once the system dialog returns.
     */
    private int index_list_phone = 0;                 // 记录 当前itme 电话号码
    private CancelToQueryAdapter adapter;
    private List<OngoingListBean> list;
    private Context context;
    /**
     * Next page to request, counting from 1. It is reset to 1 on every full reload and is advanced
     * only after a page returns at least 10 rows.
     */
    private int page = 1;
    private int refreshFlag = 0;            //刷新 标识 0表示 初次加载 1表示 刷新  2表示加载更多
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Set in disposeLogic. Every request passes its merchant id, so it must be set before any
     * refresh, load-more or layout tap fires.
     */
    private LoginBean.User_info userInfoBean;
    private ListView listView;
    private View layoutError;
    private TextView tvError;
    private LoadRelativeLayout loadLayout;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentLayoutResId = R.layout.fragment_shop_cancel_query;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {
        listView = (ListView) view.findViewById(R.id.listView_cancel_query);
        loadLayout = (LoadRelativeLayout) view.findViewById(R.id.loadLayout_cancel_query);
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout_cancel_query);
        // The error view is inflated on its own so its TextView can be kept and later given the
        // server message in onOrderListFail.
        layoutError = ViewUtil.getInstanceFor().getView(context, R.layout.layout_error);
        tvError = (TextView) layoutError.findViewById(R.id.tv_error);

        loadLayout.init(R.layout.layout_loading, R.layout.layout_empty, layoutError, null);
        // Starts in LOADING. Only the first-load path (refreshFlag 0) of onOrderListSuccess
        // switches it to CONTENT.
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);

        initDefaultRefresh(refreshLayout);
    }

    @Override
    public void disposeLogic() {
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
        list = new ArrayList<>();
        // The adapter starts over an empty list. After each successful response, refreshAdapter is
        // handed whatever list currently refers to.
        adapter = new CancelToQueryAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        refreshListener();

        //注册接口
        ShopCancelToQueryPresenter.getInstancefor(getActivity()).setCancelToQueryListener(this);
        // Sent with refreshFlag still 0. The page size "10" is the same threshold
        // onOrderListSuccess uses to decide whether more pages remain.
        ShopCancelToQueryPresenter.getInstancefor(getActivity()).requestShopOrderList(userInfoBean.getMerchantId(), "", "", HttpConfig.query_cancel_type,
                "" + page, "10");

        //添加 数据刷新接口
        HomePresenter.getInstancefor().setUpdateCancelPageListener(this);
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
                // Pull-down starts again from page 1 and flags a refresh, so success replaces the
                // rows and closes the refresh header.
                page = 1;
                refreshFlag = 1;
                ShopCancelToQueryPresenter.getInstancefor(getActivity()).requestShopOrderList(userInfoBean.getMerchantId(), "", "", HttpConfig.query_cancel_type,
                        "" + page, "10");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // page is left as it is, because the previous full page already advanced it. For
                // example, page 1 returns 10 rows, page becomes 2, and load-more then requests
                // page 2.
                refreshFlag = 2;
                ShopCancelToQueryPresenter.getInstancefor(getActivity()).requestShopOrderList(userInfoBean.getMerchantId(), "", "", HttpConfig.query_cancel_type,
                        "" + page, "10");
            }
        });
    }

    @Override
    public void onOrderListSuccess(Object o) {
        // Flags 0 and 1 replace the rows and flag 2 appends them; flags 1 and 2 also close the
        // matching refresh or load-more indicator.
        if (refreshFlag == 0) {
            list.clear();

            // After this line, a non-null response object is list itself. Later load-more pages are
            // appended into it, and the call handlers index into it.
            if (o != null) {
                list = (List<OngoingListBean>) o;
            }
        } else if (refreshFlag == 1) {
            //下拉加载
            list.clear();

            if (o != null) {
                list = (List<OngoingListBean>) o;
            }

            refreshLayout.finishRefreshing();
        } else if (refreshFlag == 2) {
            if (o != null) {
                list.addAll((List<OngoingListBean>) o);
            }

            refreshLayout.finishLoadmore();
        }

        // A 10-row page enables load-more and advances page (1 to 2), while a 7-row page disables
        // load-more and leaves page unchanged. An empty page shows EMPTY on a reload but only
        // disables load-more when appending, so the rows already shown stay. A null response shows
        // ERROR whatever the flag.
        if (o != null) {
            if (((List<OngoingListBean>) o).size() > 0) {
                if (refreshFlag == 0) {
                    loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                }

                if (((List<OngoingListBean>) o).size() < 10) {
                    refreshLayout.setEnableLoadmore(false);
                } else {
                    refreshLayout.setEnableLoadmore(true);

                    page += 1;
                }

                //刷新数据
                adapter.refreshAdapter(list);
            } else {
                if (refreshFlag == 0 || refreshFlag == 1) {
                    loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
                } else if (refreshFlag == 2) {
                    refreshLayout.setEnableLoadmore(false);
                }
            }
        } else {
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }

    }

    @Override
    public void onOrderListFail(String code, String msg) {
        // On first load the server message goes into the error layout; on refresh or load-more the
        // gesture is closed so its indicator stops, and the message appears as a toast.
        if (refreshFlag == 0) {
            tvError.setText(msg);
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        } else if (refreshFlag == 1) {
            refreshLayout.finishRefreshing();

            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(msg);
        } else if (refreshFlag == 2) {
            refreshLayout.finishLoadmore();

            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(msg);
        }
    }

    @Override
    public void onOrderListError(String error) {
        // Mirrors onOrderListFail, but shows the fixed network_anomaly string instead of a server
        // message.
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
     * Left empty, so taps on the loading view start no request.
     */
    @Override
    public void onLoadingLayoutClick(View v) {

    }

    @Override
    public void onEmptyLayoutClick(View v) {
        // Empty and error taps both rerun the first load with refreshFlag 0, so a success can
        // switch the layout back to CONTENT.
        page = 1;
        refreshFlag = 0;
        ShopCancelToQueryPresenter.getInstancefor(getActivity()).requestShopOrderList(userInfoBean.getMerchantId(), "", "", HttpConfig.query_cancel_type,
                "" + page, "10");
    }

    @Override
    public void onErrorLayoutClick(View v) {
        page = 1;
        refreshFlag = 0;
        ShopCancelToQueryPresenter.getInstancefor(getActivity()).requestShopOrderList(userInfoBean.getMerchantId(), "", "", HttpConfig.query_cancel_type,
                "" + page, "10");
    }

    @Override
    public void onUpdateCancelPage(String data) {
        // Reached through HomePresenter's listener. The data argument is not used, and the list
        // reloads from page 1 as a first load.
        page = 1;
        refreshFlag = 0;
        ShopCancelToQueryPresenter.getInstancefor(getActivity()).requestShopOrderList(userInfoBean.getMerchantId(), "", "", HttpConfig.query_cancel_type,
                "" + page, "10");
    }

    /**
     * 拨打商户电话
     */
    @Override
    public void onCallPhone(int position) {
        String[] perms = {Manifest.permission.CALL_PHONE};

        // Saved before the permission check because, when a request is needed, the result arrives
        // later in onPermissionsGranted carrying only the request code.
        index_list_phone = position;
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            String number = list.get(index_list_phone).getContact();

            // An empty contact number is skipped without any message.
            if (!StringUtil.getInstanceFor().isEmpty(number)) {
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(number);
            }
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.persimisson_call_phone),
                    2, Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * 拨打骑手电话
     */
    @Override
    public void onCallRiderPhone(int position) {
        String[] perms = {Manifest.permission.CALL_PHONE};

        index_list_phone = position;

        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // Same flow as onCallPhone but reads the rider number through getKnight_phone.
            String number = list.get(index_list_phone).getKnight_phone();

            if (!StringUtil.getInstanceFor().isEmpty(number)) {
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(number);
            }
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.persimisson_call_phone),
                    3, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 2) {
            // Reads the saved index from list as it stands when the grant arrives.
            String number = list.get(index_list_phone).getContact();

            if (!StringUtil.getInstanceFor().isEmpty(number)) {
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(number);
            }
        } else if (requestCode == 3) {
            String number = list.get(index_list_phone).getKnight_phone();

            if (!StringUtil.getInstanceFor().isEmpty(number)) {
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(number);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Both call request codes show the same failure toast; any other code is ignored.
        if (requestCode == 2) {
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(getResources().getString(R.string.persimisson_fail));
        } else if (requestCode == 3) {
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(getResources().getString(R.string.persimisson_fail));
        }
    }
}
