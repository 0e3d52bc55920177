/*
 * Shows the merchant's list of new orders and drives accepting, rejecting, printing and calling
 * for them, plus the in-app version check and APK update. NewPresenter does the network work and
 * reports back through the NewUpdate callbacks here. The fragment keeps the current order list and
 * the chosen order id in fields, and each dialog flow reads them. Each flow runs in a fixed order:
 * a page call opens a dialog, the user picks an option, an order call is sent, and the success
 * callback removes the order by id. A shared OrderTimerUtil timer reloads the list on a fixed
 * period, so the list can be replaced while a dialog is open.
 */
package com.dorvafen.sj.view.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.adpter.NewOrderAcceptAdapter;
import com.dorvafen.sj.adpter.NewOrderAdapter;
import com.dorvafen.sj.adpter.NewOrderCancelAdapter;
import com.dorvafen.sj.aidl.PrintGoodsModel;
import com.dorvafen.sj.aidl.PrintStoreModel;
import com.dorvafen.sj.model.AcceptOrderPageBean;
import com.dorvafen.sj.model.CancelOrderPageBean;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.NewOrderListBean;
import com.dorvafen.sj.model.VersionUpdateBean;
import com.dorvafen.sj.presenter.HomePresenter;
import com.dorvafen.sj.presenter.NewPresenter;
import com.dorvafen.sj.presenter.pinterface.NewUpdate;
import com.dorvafen.sj.util.AppUtil;
import com.dorvafen.sj.util.CallPhoneUtil;
import com.dorvafen.sj.util.FilesUtil;
import com.dorvafen.sj.util.OrderTimerUtil;
import com.dorvafen.sj.util.PrintUtil;
import com.dorvafen.sj.util.VersionUpdateUtil;
import com.dorvafen.sj.view.weight.AutoGridView;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseFragment;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.LogUtil;
import com.velnoza.mylibrary.util.PlayUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.AutoListView;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;
import com.velnoza.mylibrary.weight.LoadRelativeLayout.LoadStatus;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Registers itself as the listener for the loading layout, both presenters, the order adapter's
 * item callbacks, dialog show and dismiss, and EasyPermissions results, so every event from those
 * sources comes back into the handlers below.
 */
public class NewFragment extends BaseFragment
        implements LoadRelativeLayout.OnLayoutClickListener, NewUpdate, View.OnClickListener,
        NewOrderAdapter.onCountDownListener, HomePresenter.onUpdateNewOrderPageListener,
        DialogInterface.OnDismissListener, DialogInterface.OnShowListener, EasyPermissions.PermissionCallbacks{
    private LoadRelativeLayout loadLayout;
    private View layoutError;
    private ListView listView;
    private NewOrderAdapter adapter;
    private View cancel;
    private TextView cancel_ok;
    private TextView cancel_no;
    private EditText cancel_other_reason;
    private TextView order_num;
    private TextView refresh;
    private TwinklingRefreshLayout refreshLayout;
    private TextView tvError;
    private LoginBean.User_info userInfoBean;
    private NewOrderListBean.Shop shopBean;
    /**
     * The order list shown by adapter; onNewOrderListSuccess replaces it with the server's list,
     * and the remove helpers change it in place.
     */
    private List<NewOrderListBean.OrderList> list;
    private NewOrderListBean newOrderListBean;
    private LayoutInflater inflater;

    // accept order page
    private View accept_order_page;
    private TextView accept_order_ok, accept_order_cancel;
    private List<AcceptOrderPageBean> list_accept;
    private AutoGridView gridView;
    private NewOrderAcceptAdapter adapter_accept;
    /**
     * Position of the order whose accept or cancel dialog was opened; the success and dismiss
     * paths reset it to 0.
     */
    private int index_list = 0;
    /**
     * Index of the chosen option in list_accept; it starts at 0 because the first option is
     * preselected.
     */
    private int index_list_accept = 0;
    /**
     * Id of the order in the open dialog, kept by id rather than by position because a timer
     * reload can replace list before the user confirms.
     */
    private String selectedOrderId;

    // cancel order page
    private View cancel_order;
    private TextView cancel_order_ok, cancel_order_no;
    private List<CancelOrderPageBean> list_cancel;
    private NewOrderCancelAdapter adapter_cancel;
    /**
     * Index of the chosen reason in list_cancel; the last index is treated as the free-text
     * reason.
     */
    private int index_list_cancel = 0;
    /**
     * Typed reason sent with a cancel; it stays null unless the last reason is chosen.
     */
    private String reason;
    private AutoListView listView_cancel;

    // print
    private PrintStoreModel printStoreModel;
    private PrintGoodsModel printGoodsModel;
    private List<PrintGoodsModel> printGoodsModelList;
    private View view_print;
    private TextView print_ok, print_no, print_title;

    private LinearLayout update_progressbar_layout;
    private TextView update_version, update_content, update_progress;
    private ProgressBar update_progressbar;
    private VersionUpdateBean versionUpdateBean;
    private String version, updateContent, apkPath;
    private View view_update;
    private List<NewOrderListBean.GoodsArr> goodsList;
    /**
     * Order position saved by onCallPhone so the permission-granted callback can still find the
     * number after the system prompt.
     */
    private int index_list_phone = 0;
    /**
     * Passed as both timing arguments to OrderTimerUtil in disposeLogic, so the order list reloads
     * on this fixed interval.
     */
    static final int countdown = 15000;
    /**
     * Set once an update dialog has been shown, after which onResume stops asking for the version.
     */
    private boolean isUpdate = false ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before calling super, which inflates the view from this layout id.
        fragmentLayoutResId = R.layout.fragment_new;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so orders that came in while the fragment was hidden appear
        // right away.
        loadData();
        if(!isUpdate){
            NewPresenter.getInstanceFor(getActivity()).requestVersionUpdate();
        }
    }

    @Override
    public void initUI() {
        // Kept for inflating the dialog layouts later on.
        inflater = LayoutInflater.from(getActivity());
        listView = (ListView) view.findViewById(R.id.listView_new);
        order_num = view.findViewById(R.id.order_num);
        refresh = view.findViewById(R.id.refresh);
        loadLayout = (LoadRelativeLayout) view.findViewById(R.id.loadLayout_new);
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout_new);
        // The error view is built here rather than from a layout id so tvError can be filled with
        // the failure message.
        layoutError = ViewUtil.getInstanceFor().getView(getActivity(), R.layout.layout_error);
        tvError = (TextView) layoutError.findViewById(R.id.tv_error);

        loadLayout.init(R.layout.layout_loading, R.layout.layout_empty, layoutError, null);
        loadLayout.switchStatus(LoadStatus.LOADING);
    }

    @Override
    public void disposeLogic() {
        // Reads the logged-in user once; its merchant id is used by every list, accept and cancel
        // request.
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
        list = new ArrayList<>();
        // The adapter is built on an empty list; real data comes through refreshAdapter after the
        // first load.
        adapter = new NewOrderAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        list_accept = new ArrayList<>();
        list_cancel = new ArrayList<>();
        refreshListener();
        // Registers this fragment as the callback target for NewPresenter, whose results drive
        // every dialog flow below.
        NewPresenter.getInstanceFor(getActivity()).setNewOrderListener(this);
        HomePresenter.getInstancefor().setUpdateNewOrderPageListener(this);
        // The timer is a shared singleton, so any earlier schedule is stopped first; without this
        // a recreated fragment would run two polling loops.
        OrderTimerUtil.getInstance().stopHandlerPostDelayedTimer();
        OrderTimerUtil.getInstance().starHandlerPostDelayedTimer(countdown, countdown, () -> loadData());
    }

    @Override
    public void initOnClick() {
        loadLayout.setOnLayoutClickListener(this);
        adapter.setOnCountDownListener(this);
        refresh.setOnClickListener(this);
    }

    void loadData(){
        loadData(false);
    }

    /**
     * A pull-to-refresh already shows its own header indicator, so only other loads switch the
     * layout to the loading view.
     */
    void loadData(boolean isPullRefresh){
        if (!isPullRefresh) {
            loadLayout.switchStatus(LoadStatus.LOADING);
        }
        NewPresenter.getInstanceFor(baseContext).requestNewOrderList(userInfoBean.getMerchantId());
    }

    private void refreshListener() {
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more is disabled in refreshListener, so this has nothing to do beyond the
                // base call.
                super.onLoadMore(refreshLayout);
            }
        });
    }

    @Override
    public void onLoadingLayoutClick(View loadingLayout) {

    }

    @Override
    public void onEmptyLayoutClick(View emptyLayout) {
        loadData();
    }

    @Override
    public void onErrorLayoutClick(View errorLayout) {
        loadData();
    }

    @Override
    public void onNewOrderListSuccess(Object t) {
        // Any other result type is treated as a failed load and shows the network error.
        if (t instanceof NewOrderListBean) {
            newOrderListBean = (NewOrderListBean) t;
            shopBean = newOrderListBean.getShop();
            // Replaces the list reference, so earlier positions and index_list may no longer point
            // at the same order; flows match by selectedOrderId for that reason.
            list = newOrderListBean.getOrderList();
            refreshLayout.finishRefreshing();
            if (list.isEmpty()) {
                order_num.setText(baseContext.getResources().getString(R.string.you_have)+" 0 "+baseContext.getResources().getString(R.string.orders));
                loadLayout.switchStatus(LoadStatus.EMPTY);
            } else {
                order_num.setText(baseContext.getResources().getString(R.string.you_have)+list.size()+baseContext.getResources().getString(R.string.orders));
                loadLayout.switchStatus(LoadStatus.CONTENT);
                // The adapter is refreshed only when there are orders; on an empty result the
                // empty view covers the list.
                adapter.refreshAdapter(list);
            }
        } else {
            order_num.setText(baseContext.getResources().getString(R.string.network_anomaly));
            loadLayout.switchStatus(LoadStatus.ERROR);
        }
    }

    @Override
    public void onNewOrderListFail(String code, String msg) {
        // Returns early when there is no context, so a late response touches no views.
        if (baseContext == null) return;
        order_num.setText(msg);
        tvError.setText(msg);
        loadLayout.switchStatus(LoadStatus.ERROR);
    }

    @Override
    public void onNewOrderListError(String error) {
        if (baseContext == null) return;
        order_num.setText(baseContext.getResources().getString(R.string.network_anomaly));
        tvError.setText(baseContext.getResources().getString(R.string.network_anomaly));
        loadLayout.switchStatus(LoadStatus.ERROR);
    }

    @Override
    public void onAcceptOrderPageSuccess(Object t, int index_list) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        list_accept.clear();
        this.index_list = index_list;
        selectedOrderId = list.get(index_list).getId();
        index_list_accept = 0; // 默认选择第一个

        // The presenter's list replaces the cleared one. It must hold at least one option, because
        // get(0) on an empty list throws IndexOutOfBoundsException.
        list_accept = (List<AcceptOrderPageBean>) t;
        list_accept.get(0).setSelect(true);

        accept_order_page = inflater.inflate(R.layout.dialog_accept_order_page, null);
        gridView = (AutoGridView) accept_order_page.findViewById(R.id.grid_accept_orderpage);
        accept_order_ok = accept_order_page.findViewById(R.id.accept_order_ok);
        accept_order_cancel = accept_order_page.findViewById(R.id.accept_order_cancel);
        accept_order_ok.setOnClickListener(this);
        accept_order_cancel.setOnClickListener(this);

        // The column count follows the number of options up to three: one option gives one column,
        // two give two, and five give rows of 3 and 2.
        if(list_accept.size()==1){
            gridView.setNumColumns(1);
        }else if(list_accept.size()==2){
            gridView.setNumColumns(2);
        }else{
            gridView.setNumColumns(3);
        }
        adapter_accept = new NewOrderAcceptAdapter(getActivity(), list_accept);
        gridView.setAdapter(adapter_accept);
        DialogUtil.getInstanceFor(getActivity()).setCustomDialog(0.8, 0, accept_order_page, Gravity.CENTER);
    }

    @Override
    public void onAcceptOrderPageFail(String code, String msg) {
        ToastUtil.getInstanceFor(getActivity()).defaultShortToast(msg);
        DialogUtil.getInstanceFor(getActivity()).dimiss();
    }

    @Override
    public void onAcceptOrderPageError(String error) {
        ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));
        DialogUtil.getInstanceFor(getActivity()).dimiss();
    }

    @Override
    public void onAcceptOrderSuccess(Object t) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        // Without printing the order is removed now; with printing it stays in the list until the
        // print dialog is dismissed, and onDismiss removes it.
        if (!PrintUtil.isPrint()) {
            removeSelectedOrder();
            adapter.refreshAdapter(list);
            index_list = 0;
            if (list.size() == 0) {
                PlayUtil.getInstanceFor().stop();
                loadLayout.switchStatus(LoadStatus.EMPTY);
            }
        } else {
            view_print = inflater.inflate(R.layout.dialog_print, null);
            print_title = view_print.findViewById(R.id.content);
            print_ok = view_print.findViewById(R.id.ok);
            print_no = view_print.findViewById(R.id.no);
            print_title.setText(getResources().getString(R.string.print_title));
            print_ok.setOnClickListener(this);
            print_no.setOnClickListener(this);
            DialogUtil.getInstanceFor(getActivity()).setCustomDialog(0.8, 0, view_print, Gravity.CENTER);
            // Registers this fragment for dismiss, so closing the print dialog by any means runs
            // onDismiss and drops the accepted order.
            DialogUtil.getInstanceFor(getActivity()).setDismissAndShowListener(this, this);
        }

        // In the print branch the accepted order has not been removed yet, so the count shown here
        // still includes it until onDismiss updates the text.
        if (list != null && list.size() > 0) {
            int num = list.size();
            order_num.setText(getResources().getString(R.string.you_have)+num+getResources().getString(R.string.orders));
        } else if (list != null && list.size() == 0) {
            order_num.setText(getResources().getString(R.string.you_have)+"0"+getResources().getString(R.string.orders));
        }
    }

    @Override
    public void onAcceptOrderFail(String code, String msg) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        ToastUtil.getInstanceFor(getActivity()).defaultShortToast(msg);
    }

    @Override
    public void onAcceptOrderError(String error) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));
    }

    @Override
    public void onCancelOrderPageSuccess(Object t, int index_list) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        list_cancel.clear();
        this.index_list = index_list;
        selectedOrderId = list.get(index_list).getId();
        index_list_cancel = 0;
        // Cleared so a typed reason from an earlier dialog is not sent with a preset reason.
        reason = null;

        list_cancel = (List<CancelOrderPageBean>) t;
        // Every reason starts unselected, unlike the accept page, so the user has to pick one
        // before the reject button goes on.
        for (int i = 0; i < list_cancel.size(); i++) {
            list_cancel.get(i).setSelect(false);
        }

        cancel_order = inflater.inflate(R.layout.dialog_cancel_order, null);
        listView_cancel = (AutoListView) cancel_order.findViewById(R.id.listview_cancel_order);
        cancel_order_ok = cancel_order.findViewById(R.id.cancel_order_ok);
        cancel_order_no = cancel_order.findViewById(R.id.cancel_order_no);
        cancel_other_reason = cancel_order.findViewById(R.id.cancel_other_reason);
        cancel_order_ok.setOnClickListener(this);
        cancel_order_no.setOnClickListener(this);
        adapter_cancel = new NewOrderCancelAdapter(getActivity(), list_cancel);
        listView_cancel.setAdapter(adapter_cancel);
        DialogUtil.getInstanceFor(getActivity()).setCustomDialog(0.8, 0, cancel_order, Gravity.CENTER);
    }

    @Override
    public void onCancelOrderPageFail(String code, String msg) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        ToastUtil.getInstanceFor(getActivity()).defaultShortToast(msg);
    }

    @Override
    public void onCancelOrderPageError(String error) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));
    }

    @Override
    public void onCancelOrderSuccess(Object t) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        // Removal is by selectedOrderId, so if a reload has already dropped the order nothing is
        // removed.
        removeSelectedOrder();
        adapter.refreshAdapter(list);
        index_list = 0;
        // An empty list also stops the sound from PlayUtil, matching the accept path.
        if (list.size() == 0) {
            PlayUtil.getInstanceFor().stop();
            loadLayout.switchStatus(LoadStatus.EMPTY);
        }
        if (list != null && list.size() > 0) {
            int num = list.size();
            order_num.setText(getResources().getString(R.string.you_have)+num+getResources().getString(R.string.orders));
        } else if (list != null && list.size() == 0) {
            order_num.setText(getResources().getString(R.string.you_have)+"0"+getResources().getString(R.string.orders));
        }
    }

    @Override
    public void onCancelOrderFail(String code, String msg) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        ToastUtil.getInstanceFor(getActivity()).defaultShortToast(msg);
    }

    @Override
    public void onCancelOrderError(String error) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Swaps the choice dialog for a loading dialog, then sends the chosen option's id; +
            // "" turns the id into a String whatever its type.
            case R.id.accept_order_ok: // 确定接单
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));
                String merchantId = userInfoBean.getMerchantId();
                String orderId = selectedOrderId;
                String pageId = list_accept.get(index_list_accept).getId() + "";
                NewPresenter.getInstanceFor(getActivity()).requestAcceptOrder(merchantId, orderId, pageId);
                break;
            case R.id.accept_order_cancel: // 不接单
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                break;
            // Final confirmation of a reject: sends the chosen reason's id plus the reason text,
            // which is null unless the last option was chosen.
            case R.id.cancel_ok: // 取消订单
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));
                String merchantId2 = userInfoBean.getMerchantId();
                String orderId2 = selectedOrderId;
                String pageId2 = list_cancel.get(index_list_cancel).getId() + "";
                NewPresenter.getInstanceFor(getActivity()).requestCanelOrder(merchantId2, orderId2, pageId2, reason);
                break;
            case R.id.cancel_no: // 不去取消订单
            case R.id.cancel_order_no:
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                break;
            // Checks the reason first and opens a second confirmation dialog; the request itself
            // is sent only from cancel_ok.
            case R.id.cancel_order_ok: // 拒单
                // The confirmation view is inflated before validation, so a failed check just
                // discards it and leaves the reason dialog open.
                cancel = inflater.inflate(R.layout.dialog_cancel_submit, null);
                cancel_ok = cancel.findViewById(R.id.cancel_ok);
                cancel_no = cancel.findViewById(R.id.cancel_no);
                cancel_ok.setOnClickListener(this);
                cancel_no.setOnClickListener(this);
                boolean isSelect = false;
                for (int i = 0; i < list_cancel.size(); i++) {
                    if (list_cancel.get(i).isSelect()) {
                        isSelect = true;
                        break;
                    }
                }
                if (!isSelect) {
                    ToastUtil.getInstanceFor(getActivity()).defaultShortToast(getResources().getString(R.string.reason));
                    break;
                }
                // The last reason means a typed reason. With four reasons, index 3 needs non-blank
                // text in cancel_other_reason, while index 1 leaves reason null and goes straight
                // to confirmation.
                if (index_list_cancel == (list_cancel.size() - 1)) {
                    reason = cancel_other_reason.getText().toString().trim();
                    if (StringUtil.getInstanceFor().isEmpty(reason)) {
                        ToastUtil.getInstanceFor(getActivity()).defaultShortToast(getResources().getString(R.string.reason_other));
                        break;
                    } else {
                        DialogUtil.getInstanceFor(getActivity()).dimiss();
                        DialogUtil.getInstanceFor(getActivity()).setCustomDialog(0.8, 0, cancel, Gravity.CENTER);
                    }
                } else {
                    DialogUtil.getInstanceFor(getActivity()).dimiss();
                    DialogUtil.getInstanceFor(getActivity()).setCustomDialog(0.8, 0, cancel, Gravity.CENTER);
                }
                break;
            case R.id.no: // 不去打印
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                break;
            // Downloads only once both storage permissions are granted; otherwise it requests them
            // with code 3, and the download starts from onPermissionsGranted.
            case R.id.update_now: // 立即更新
                String[] per = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(getContext(), per)) {
                    update_progressbar_layout.setVisibility(View.VISIBLE);
                    NewPresenter.getInstanceFor(getActivity()).requestDownloadApk(apkPath, FilesUtil.getInstancefor(getActivity()).getApkDirectory(), "MF_Merchant.apk");
                }else {
                    EasyPermissions.requestPermissions(this, getResources().getString(R.string.persimisson_read_write), 3,READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
                }
                break;
            case R.id.refresh: // 刷新获取新订单
                loadData();
                break;
            case R.id.googlePlay: // 跳转谷歌
                // Opens the store page for the fixed package name, passing the server's store link
                // and fallback URL from the version response.
                VersionUpdateBean.UpdatePathBean.AndroidBean android = versionUpdateBean.getUpdate_path().getAndroid();
                AppUtil.launchAppDetail(baseContext, "com.xinyi.sj", android.getGoogle_store(), android.getError_jump_url());
                break;
        }
    }

    @Override
    public void onItemClickAcceptOrder(int index_list_accept) {
        this.index_list_accept = index_list_accept;
        for (int i = 0; i < list_accept.size(); i++) {
            if (index_list_accept == i) {
                list_accept.get(i).setSelect(true);
            } else {
                list_accept.get(i).setSelect(false);
            }
        }
        adapter_accept.notifyDataSetChanged();
    }

    @Override
    public void onItemClickCancelOrder(int index_list_cancel) {
        this.index_list_cancel = index_list_cancel;
        for (int i = 0; i < list_cancel.size(); i++) {
            if (index_list_cancel == i) {
                list_cancel.get(i).setSelect(true);
            } else {
                list_cancel.get(i).setSelect(false);
            }
        }
        adapter_cancel.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the adapter countdowns and the shared polling timer, so no reload or tick runs
        // against a destroyed view.
        adapter.cancelAllTimers();
        OrderTimerUtil.getInstance().stopHandlerPostDelayedTimer();
    }

    @Override
    public void onClearMarket() {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        adapter.cancelAllTimers();
        PlayUtil.getInstanceFor().stop();
        loadLayout.switchStatus(LoadStatus.EMPTY);
        order_num.setText(getResources().getString(R.string.you_have)+"0"+getResources().getString(R.string.orders));
    }

    @Override
    public void onDeleteMarket(List<NewOrderListBean.OrderList> t) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        if (t != null && t.size() > 0) {
            int num = t.size();
            order_num.setText(getResources().getString(R.string.you_have)+num+getResources().getString(R.string.orders));
        } else if (t != null && t.size() == 0) {
            order_num.setText(getResources().getString(R.string.you_have)+"0"+getResources().getString(R.string.orders));
        }
    }

    @Override
    public void onCallPhone(int index_list_phone) {
        String[] per = {Manifest.permission.CALL_PHONE};
        // Saved before the permission check so onPermissionsGranted can look up the same order
        // after the prompt.
        this.index_list_phone = index_list_phone;
        if (EasyPermissions.hasPermissions(getActivity(), per)) {
            String phone = list.get(NewFragment.this.index_list_phone).getContact();
            // A blank contact number is skipped silently.
            if (!StringUtil.getInstanceFor().isEmpty(phone)) {
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phone);
            }
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.persimisson_call_phone), 2,Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied with the request code used when asking.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Code 2 is the phone request from onCallPhone and code 3 is the storage request from the
        // update button; each resumes the action that was waiting.
        if(requestCode==2){
            String phone = list.get(NewFragment.this.index_list_phone).getContact();
            if (!StringUtil.getInstanceFor().isEmpty(phone)) {
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phone);
            }
        }else if(requestCode==3){
            update_progressbar_layout.setVisibility(View.VISIBLE);
            NewPresenter.getInstanceFor(getActivity()).requestDownloadApk(apkPath, FilesUtil.getInstancefor(getActivity()).getApkDirectory(),"MF_Merchant.apk");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial, phone or storage, shows the same toast, and the waiting action is dropped.
        ToastUtil.getInstanceFor(getActivity()).defaultShortToast(getResources().getString(R.string.persimisson_fail));
    }

    @Override
    public void onUpdateNewOrderPage() {
        // Called by HomePresenter through the listener set in disposeLogic, so another screen can
        // trigger a reload.
        loadData();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 打印对话框关闭后从集合中删除该项
        removeSelectedOrder();
        // Runs after the print dialog closes; the order removed above was kept until now so the
        // count stayed accurate during printing.
        adapter.refreshAdapter(list);
        index_list = 0;
        order_num.setText(getResources().getString(R.string.you_have)+list.size()+getResources().getString(R.string.orders));
        if (list.size() == 0) {
            loadLayout.switchStatus(LoadStatus.EMPTY);
        }
    }

    /**
     * Removes the first order whose id matches selectedOrderId and stops, so the shifted indices
     * after remove are never visited; with no match the list stays as it is.
     */
    private void removeSelectedOrder() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(selectedOrderId)) {
                list.remove(i);
                break;
            }
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    //check新版本
    @Override
    public void onVersionUpdateSuccess(Object object) {
        // A result of any other type is ignored, and the version check is asked for again on the
        // next resume.
        if (object instanceof VersionUpdateBean) {
            versionUpdateBean = (VersionUpdateBean) object;
            version = versionUpdateBean.getVersion();
            updateContent = versionUpdateBean.getContent();
            apkPath = versionUpdateBean.getUpdate_path().getAndroid().getDownload_url();
            // Only when checkUpdateVersion reports a newer version is the dialog built and
            // isUpdate set, so later resumes skip the check.
            if (VersionUpdateUtil.getInstancefor(getActivity()).checkUpdateVersion(version)) {
                isUpdate = true ;
                // Closes the dialog DialogUtil currently holds before this one replaces it.
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                view_update = inflater.inflate(R.layout.dialog_version_update, null);
                update_version = view_update.findViewById(R.id.update_version);
                update_content = view_update.findViewById(R.id.update_content);
                update_progressbar_layout = view_update.findViewById(R.id.update_progressbar_layout);
                update_progressbar = view_update.findViewById(R.id.update_progressbar);
                update_progress = view_update.findViewById(R.id.update_progress);
                view_update.findViewById(R.id.googlePlay).setOnClickListener(this);
                view_update.findViewById(R.id.update_now).setOnClickListener(this);
                update_version.setText("V " + version);
                // The server marks line breaks with '#', so "Fix A#Fix B" shows as two lines.
                update_content.setText(updateContent.replace("#", "\n"));
                DialogUtil.getInstanceFor(getActivity()).setCustomDialog(0, 0, view_update, Gravity.CENTER);
                // Back and outside taps cannot close the dialog; the user has to choose the update
                // or the store button.
                DialogUtil.getInstanceFor(getActivity()).getDialogUtilForDialog().setCancelable(false); // 不支持后退取消
                DialogUtil.getInstanceFor(getActivity()).getDialogUtilForDialog().setCanceledOnTouchOutside(false);
            }
        }
    }

    @Override
    public void onVersionUpdateFail(String code, String msg) {

    }

    @Override
    public void onVersionUpdateError(String error) {

    }

    // 更新APK
    @Override
    public void onDownloadApkProgress(float v, long apkLength) {
        // v is a percentage; 42.6 draws the bar at 43 and shows "43%".
        update_progressbar.setProgress(Math.round(v));
        update_progress.setText(Math.round(v) + "%");
        // Installs only when v is exactly 100. The path is built from the same directory and file
        // name given to requestDownloadApk.
        if (v == 100) {
            // 安装应用
            installApk(FilesUtil.getInstancefor(getActivity()).getApkDirectory()+"/MF_Merchant.apk");
        }
    }

    @Override
    public void onDownloadApkFail(String error) {
        update_progressbar_layout.setVisibility(View.GONE);
        ToastUtil.getInstanceFor(getActivity()).defaultShortToast(getResources().getString(R.string.download_fail));
    }

    public void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        LogUtil.getInstanceFor().e("apk: "+path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(path);
            FileProvider7.setIntentDataAndType(getActivity(),  intent,"application/vnd.android.package-archive",file, true);
        } else {
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            // This flag is added only in the pre-7.0 branch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }
}
