/*
 * Shows the merchant's in-progress orders as a list fetched in pages of 10 through the shared
 * OngoingPresenter, which reports back through onOrderListSuccess, onOrderListFail and
 * onOrderListError. A fresh first-page load starts on every resume, on a tap on the empty or error
 * placeholder, and when HomePresenter asks for an update; pull-to-refresh also reloads page 1,
 * while load-more requests the current page number. refreshFlag records which of these started the
 * request, so the callback knows whether to replace or append rows and which spinner to stop.
 * Phone calls go through EasyPermissions and resume in onPermissionsGranted, and printing opens a
 * confirm dialog only when a printer is available.
 */
package com.dorvafen.sj.view.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.adpter.OngoingAdapter;
import com.dorvafen.sj.aidl.PrintGoodsModel;
import com.dorvafen.sj.aidl.PrintStoreModel;
import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.OngoingListBean;
import com.dorvafen.sj.presenter.HomePresenter;
import com.dorvafen.sj.presenter.OngoingPresenter;
import com.dorvafen.sj.presenter.pinterface.OngoingUpdate;
import com.dorvafen.sj.util.CallPhoneUtil;
import com.dorvafen.sj.util.PrintUtil;
import com.dorvafen.sj.view.activity.HomeActivity;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseFragment;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 进行中
 */
@Deprecated
public class OngoingFragment extends BaseFragment implements OngoingUpdate, LoadRelativeLayout.OnLayoutClickListener, HomePresenter.onUpdateOngoingPageListener, EasyPermissions.PermissionCallbacks,
        View.OnClickListener {
    private ListView listView;
    private LoadRelativeLayout loadLayout;
    private TwinklingRefreshLayout refreshLayout;
    private View layoutError;
    private TextView tvError;

    private OngoingAdapter adapter;
    /**
     * Rows shown by the adapter; replaced on a fresh load or refresh, appended to on load-more,
     * and indexed by the phone callbacks.
     */
    private List<OngoingListBean> list;
    private List<OngoingListBean.GoodsListBean> goodsList;
    private List<PrintGoodsModel> printGoodsModelList;
    private PrintStoreModel printStoreModel;
    private PrintGoodsModel printGoodsModel;
    private LoginBean.User_info userInfoBean;
    private HomeActivity homeActivity;
    /**
     * 1-based page number sent with the next request; reset to 1 for every fresh load and advanced
     * only when a full page of 10 rows arrives, so load-more asks for the following page.
     */
    private int page = 1;
    // 判断是刷新还是加载更多
    private int refreshFlag = 0;
    private LayoutInflater inflater;
    private TextView title, print_no, print_ok;
    private View view_print;
    /**
     * index_list_phone keeps the tapped row across a permission request so onPermissionsGranted
     * can read the same row's number.
     */
    private int index_list_phone = 0, index_list_print = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be HomeActivity; any other host throws ClassCastException
        // here.
        homeActivity = (HomeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentLayoutResId = R.layout.fragment_ongoing;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {
        inflater  = LayoutInflater.from(getActivity());
        listView = (ListView) view.findViewById(R.id.listView_ongoing);
        loadLayout = (LoadRelativeLayout) view.findViewById(R.id.loadLayout_ongoing);
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout_ongoing);
        // 初始化loadLayout
        layoutError = ViewUtil.getInstanceFor().getView(homeActivity, R.layout.layout_error);
        tvError = (TextView) layoutError.findViewById(R.id.tv_error);
        loadLayout.init(R.layout.layout_loading, R.layout.layout_empty, layoutError, null);
        // Stays in the loading state until the first response switches it.
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
    }

    @Override
    public void disposeLogic() {
        // userInfoBean must be set here before onResume runs, because every request reads its
        // merchant id.
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
        list = new ArrayList<OngoingListBean>();
        adapter = new OngoingAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        refreshListener();
        // Registers this fragment on both shared presenters; list results and update requests then
        // arrive through the interface methods below.
        OngoingPresenter.getInstanceFor(getActivity()).setOngoingListener(this);
        HomePresenter.getInstancefor().setUpdateOngoingListener(this);
    }

    @Override
    public void initOnClick() {
        loadLayout.setOnLayoutClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting page and refreshFlag makes the response replace the rows instead of appending
        // them.
        page = 1;
        refreshFlag = 0;
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        // The last two arguments are the page number and the page size "10", which matches the
        // size check of 10 in onOrderListSuccess.
        OngoingPresenter.getInstanceFor(getActivity()).requestOrderList(userInfoBean.getMerchantId(), "", null, HttpConfig.query_ongoing_type, page + "", "10");
    }

    /**
     * 刷新监听
     */
    private void refreshListener() {
        // 禁止过度滚动
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            /**
             * 刷新的回调
             *
             * @param refreshLayout
             */
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Flag 1 tells the callbacks to stop the refresh spinner and to toast errors
                // instead of covering the list with the error view.
                refreshFlag = 1;
                page = 1;
                OngoingPresenter.getInstanceFor(getActivity()).requestOrderList(userInfoBean.getMerchantId(), "", null, HttpConfig.query_ongoing_type, page + "", "10");
            }

            /**
             * 加载更多的回调
             *
             * @param refreshLayout
             */
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // page is not advanced here: onOrderListSuccess already incremented it after the
                // last full page, so this requests the next one.
                refreshFlag = 2;
                OngoingPresenter.getInstanceFor(getActivity()).requestOrderList(userInfoBean.getMerchantId(), "", null, HttpConfig.query_ongoing_type, page + "", "10");
            }
        });
    }

    @Override
    public void onLoadingLayoutClick(View view) {

    }

    @Override
    public void onEmptyLayoutClick(View view) {
        // Retry from the empty placeholder, as a fresh first-page load.
        page = 1;
        refreshFlag = 0;
        OngoingPresenter.getInstanceFor(getActivity()).requestOrderList(userInfoBean.getMerchantId(), "", null, HttpConfig.query_ongoing_type, page + "", "10");
    }

    @Override
    public void onErrorLayoutClick(View view) {
        page = 1;
        refreshFlag = 0;
        OngoingPresenter.getInstanceFor(getActivity()).requestOrderList(userInfoBean.getMerchantId(), "", null, HttpConfig.query_ongoing_type, page + "", "10");
    }

    @Override
    public void onOrderListSuccess(Object result) {
        if (refreshFlag == 0) {
            list.clear();
            if (result != null) list = (List<OngoingListBean>) result;
        } else if (refreshFlag == 1) {
            list.clear();
            if (result != null) list = (List<OngoingListBean>) result;
            refreshLayout.finishRefreshing();
        } else if (refreshFlag == 2) {
            if (result != null) list.addAll((List<OngoingListBean>) result);
            refreshLayout.finishLoadmore();
        }
        // The null check comes after the branches above so the refresh and load-more spinners are
        // already finished before returning.
        List<OngoingListBean> beanList = (List<OngoingListBean>) result;
        if (beanList == null) {
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
            return;
        }
        if (beanList.size() > 0) {
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
            // Fewer than 10 rows means this was the last page, so load-more is turned off and page
            // is not advanced.
            if (beanList.size() < 10) {
                refreshLayout.setEnableLoadmore(false);
            } else {
                refreshLayout.setEnableLoadmore(true);
                page++;
            }
            adapter.refreshAdapter(list);
        } else {
            if (refreshFlag == 0 || refreshFlag == 1) {
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
            } else if (refreshFlag == 2) {
                refreshLayout.setEnableLoadmore(false);
            }
        }
    }

    @Override
    public void onOrderListFail(String code, String msg) {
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
    public void onOrderListError(String msg) {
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

    @Override
    public void onUpdateOngoingPage(String msg) {
        page = 1;
        refreshFlag = 0;
        OngoingPresenter.getInstanceFor(getActivity()).requestOrderList(userInfoBean.getMerchantId(), "", null, HttpConfig.query_ongoing_type, page + "", "10");
    }

    @Override
    public void onCallPhone(int index) {
        String[] perms = {Manifest.permission.CALL_PHONE};
        index_list_phone = index;
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // Have permission, do the thing!
            String phone = list.get(index_list_phone).getContact();
            if (!StringUtil.getInstanceFor().isEmpty(phone)) {
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phone);
            }
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.persimisson_call_phone),
                    2, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onCallRiderPhone(int index) {
        String[] perms = {Manifest.permission.CALL_PHONE};
        index_list_phone = index;
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // Have permission, do the thing!
            String phone = list.get(index_list_phone).getKnight_phone();
            if (!StringUtil.getInstanceFor().isEmpty(phone)) {
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phone);
            }
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.persimisson_call_phone),
                    3, Manifest.permission.CALL_PHONE);
        }
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 2) {
            String phone = list.get(index_list_phone).getContact();
            if (!StringUtil.getInstanceFor().isEmpty(phone)) {
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phone);
            }
        } else if (requestCode == 3) {
            String phone = list.get(index_list_phone).getKnight_phone();
            if (!StringUtil.getInstanceFor().isEmpty(phone)) {
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phone);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the two phone request codes show the denial toast.
        if (requestCode == 2 || requestCode == 3) {
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(getResources().getString(R.string.persimisson_fail));
        }
    }

    @Override
    public void onItemClickPrint(int index) {
        // Without a printer only a toast is shown. Otherwise any open dialog is dismissed first,
        // then a fresh confirm view is inflated on each tap with this fragment as its click
        // listener, and the row index is saved in index_list_print.
        if (!PrintUtil.isPrint()) {
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(getResources().getString(R.string.print_divice_not));
        } else {
            DialogUtil.getInstanceFor(getActivity()).dimiss();
            index_list_print = index;
            view_print = inflater.inflate(R.layout.dialog_cancel_submit, null);
            title = (TextView) view_print.findViewById(R.id.title);
            print_ok = (TextView) view_print.findViewById(R.id.cancel_ok);
            print_no = (TextView) view_print.findViewById(R.id.cancel_no);
            title.setText(getResources().getString(R.string.print_title));
            print_ok.setOnClickListener(this);
            print_no.setOnClickListener(this);
            DialogUtil.getInstanceFor(getActivity()).setCustomDialog(0.8, 0.0, view_print, Gravity.CENTER);
        }
    }

    @Override
    public void onClick(View v) {
        // Closes the print dialog when its cancel button is tapped.
        switch (v.getId()) {
            case R.id.cancel_no:
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                break;
        }
    }
}
