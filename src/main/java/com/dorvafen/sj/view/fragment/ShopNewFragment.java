/*
 * Shows the merchant's list of new orders and lets the user accept, cancel, print or phone about
 * each one. The list is loaded through ShopNewPresenter when the fragment resumes, every 30
 * seconds from a shared timer, on pull-down, and when HomePresenter asks for it; results come back
 * through the NewUpdate callbacks implemented here. Accepting or cancelling opens a dialog of
 * options fetched from the server. The order id captured when that dialog opens is later used both
 * for the request and to remove the row once the request succeeds. The base-class hooks need a
 * fixed order: initUI creates the views that disposeLogic binds, and disposeLogic creates the
 * adapter that initOnClick attaches listeners to.
 */
package com.dorvafen.sj.view.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.dorvafen.sj.AppConfig;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.adpter.ShopNewOrderAcceptAdapter;
import com.dorvafen.sj.adpter.ShopNewOrderAdapter;
import com.dorvafen.sj.adpter.ShopNewOrderCancelAdapter;
import com.dorvafen.sj.aidl.PrintGoodsModel;
import com.dorvafen.sj.aidl.PrintStoreModel;
import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.model.AcceptOrderPageBean;
import com.dorvafen.sj.model.CancelOrderPageBean;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.NewOrderListBean;
import com.dorvafen.sj.model.VersionUpdateBean;
import com.dorvafen.sj.presenter.HomePresenter;
import com.dorvafen.sj.presenter.ShopNewPresenter;
import com.dorvafen.sj.presenter.pinterface.NewUpdate;
import com.dorvafen.sj.util.CallPhoneUtil;
import com.dorvafen.sj.util.FilesUtil;
import com.dorvafen.sj.util.GoogleServiceUtil;
import com.dorvafen.sj.util.PrintUtil;
import com.dorvafen.sj.util.ShopOrderTimerUtil;
import com.dorvafen.sj.util.VersionUpdateUtil;
import com.dorvafen.sj.view.weight.AutoGridView;
import com.dorvafen.sj.view.weight.SwitchButton;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseFragment;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.PlayUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.SystemUtil;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.AutoListView;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * One object acts as the callback target for everything: loading-layout taps, presenter results,
 * view clicks, adapter row events (countdown, option picks, phone calls), HomePresenter page
 * refreshes, dialog dismiss/show, and EasyPermissions results.
 */
public class ShopNewFragment extends BaseFragment implements LoadRelativeLayout.OnLayoutClickListener, NewUpdate, View.OnClickListener, ShopNewOrderAdapter.onCountDownListener, HomePresenter.onUpdateNewOrderPageListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener , EasyPermissions.PermissionCallbacks {

    /**
     * Taken from the activity and used to inflate every dialog layout with a null parent.
     */
    private LayoutInflater inflater;
    private SwitchButton switchButton;
    private ListView listView;
    private TextView order_num;
    private TextView refresh;
    private TextView tvError;
    private View layoutError;
    private LoadRelativeLayout loadLayout;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Read once in disposeLogic; its merchant id is sent with every list, accept and cancel
     * request.
     */
    private LoginBean.User_info userInfoBean;

    /**
     * Main list adapter, created in disposeLogic; its per-row timers are cancelled in onDestroy
     * and onClearMarket.
     */
    private ShopNewOrderAdapter adapter;
    private ShopNewOrderAcceptAdapter adapter_accept;
    private ShopNewOrderCancelAdapter adapter_cancel;

    /**
     * Replaced by the server's list on each successful load, then shrunk in place by
     * removeSelectedOrder; the same reference is handed to adapter.refreshAdapter.
     */
    private List<NewOrderListBean.OrderList> list;
    private NewOrderListBean newOrderListBean;

    private View view_print;

    private TextView print_title;
    private TextView print_ok;
    private TextView print_no;
    //接单
    private View accept_order_page;
    private AutoGridView gridView;
    private TextView accept_order_ok;
    private TextView accept_order_cancel;

    //取消单原因
    private View cancel_order;
    private AutoListView listView_cancel;
    private TextView cancel_order_ok;
    private TextView cancel_order_no;
    private EditText cancel_other_reason;

    //取消单
    private View cancel;
    private TextView cancel_ok;
    private TextView cancel_no;

    //接单,商家打印条目
    private PrintStoreModel printStoreModel;
    /**
     * Shop section of the latest response, overwritten on every successful load.
     */
    private NewOrderListBean.Shop shopBean;
    //接单,商品打印条目
    private List<NewOrderListBean.GoodsArr> goodsList;
    private PrintGoodsModel printGoodsModel;
    private List<PrintGoodsModel> printGoodsModelList;

    /**
     * Accept options and cancel reasons; the presenter replaces them each time a dialog opens, and
     * the index fields below point into them.
     */
    private List<AcceptOrderPageBean> list_accept;
    private List<CancelOrderPageBean> list_cancel;
    /**
     * Row the last accept/cancel dialog was opened from; reset to 0 after a row is removed.
     */
    private int index_list = 0;
    /**
     * Chosen accept option; starts at 0 to match the option that is preselected when the dialog
     * opens.
     */
    private int index_list_accept = 0;
    /**
     * Chosen cancel reason; the last index means "other", which needs typed text.
     */
    private int index_list_cancel = 0;
    /**
     * Row whose contact is dialled; kept in a field because permission approval finishes
     * asynchronously.
     */
    private int index_list_phone = 0;
    /**
     * Order id captured when a dialog opens; removal matches on it rather than on an index, so a
     * poll that replaces the list in between still removes the right order.
     */
    private String selectedOrderId;

    /**
     * Typed cancel text; only set when the last reason is chosen, and reset to null whenever the
     * cancel dialog opens.
     */
    private String reason;


    //版本更新
    private boolean isUpdate = false;
    private String updateContent;
    private VersionUpdateBean versionUpdateBean;
    private View view_update;
    private TextView update_content;
    private TextView update_version;
    private TextView update_now;
    private TextView update_progress;
    private ProgressBar update_progressbar;
    private LinearLayout update_progressbar_layout;
    private String version;
    private String apkpath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the layout id is chosen here; the view itself is returned by the base
        // implementation.
        fragmentLayoutResId = R.layout.shop_new_fragment;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {

        inflater = LayoutInflater.from(getActivity());
        switchButton = (SwitchButton) view.findViewById(R.id.switch_button);
        listView = (ListView) view.findViewById(R.id.listView_new);
        order_num = (TextView) view.findViewById(R.id.order_num);
        refresh = (TextView) view.findViewById(R.id.refresh);
        loadLayout = (LoadRelativeLayout) view.findViewById(R.id.loadLayout_new);
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout_new);

        // The error layout is inflated separately so tvError can be reached to show server
        // messages. The loading and empty layouts are passed as resource ids.
        layoutError = ViewUtil.getInstanceFor().getView(getActivity(), R.layout.layout_error);
        tvError = (TextView) layoutError.findViewById(R.id.tv_error);
        loadLayout.init(R.layout.layout_loading, R.layout.layout_empty, layoutError, null);
        // Stays in the loading state until the first list callback switches it.
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);

        initDefaultRefresh(refreshLayout);

    }

    @Override
    public void disposeLogic() {

        // Must run before any loadData call, which dereferences this bean for the merchant id.
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();

        // An empty list is bound before any data arrives, so the adapter always exists for
        // initOnClick and the callbacks.
        list = new ArrayList<>();

        adapter = new ShopNewOrderAdapter(getActivity(), list);
        listView.setAdapter(adapter);

        list_accept = new ArrayList<>();
        list_cancel = new ArrayList<>();

        refreshListener();
        // Registers this fragment on the shared presenters, which is how list, dialog and download
        // results reach it.
        ShopNewPresenter.getInstanceFor(baseContext).setNewOrderListener(this);
        HomePresenter.getInstancefor().setUpdateNewOrderPageListener(this);

        // Stopping first means a repeated disposeLogic call never leaves two polling timers
        // running.
        ShopOrderTimerUtil.getInstance().stopHandlerPostDelayedTimer();
        // Both arguments are 30*1000 = 30 000 ms. Each tick calls loadData() and so shows the
        // loading layout.
        ShopOrderTimerUtil.getInstance().starHandlerPostDelayedTimer(30*1000, 30 * 1000, () -> {

            loadData();

        });

    }

    @Override
    public void initOnClick() {

        //加载布局的点击监听事件
        loadLayout.setOnLayoutClickListener(this);

        //订单闹钟的点击监听事件
        adapter.setOnCountDownListener(this);

        // The refresh text triggers a full reload with the loading screen.
        refresh.setOnClickListener(this);
    }

    /**
     * The default reload switches to the loading screen.
     */
    void loadData() {
        loadData(false);
    }

    /**
     * Passing true skips the loading screen, so a pull-down refresh keeps the list visible while
     * its own indicator runs. The outcome arrives in onNewOrderListSuccess, Fail or Error.
     */
    void loadData(boolean ismarket) {
        if (!ismarket) {
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        }
        ShopNewPresenter.getInstanceFor(baseContext).requestShopNewOrderList(userInfoBean.getMerchantId());
    }

    /**
     * 刷新监听事件
     */
    private void refreshListener() {
        // Only pull-down refresh is active; load-more is off and its handler does nothing beyond
        // the adapter default.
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
                super.onLoadMore(refreshLayout);
            }
        });
    }

    /**
     * 加载布局的点击监听事件
     *
     * @param view
     */
    @Override
    public void onLoadingLayoutClick(View view) {

    }

    /**
     * 空数据布局的点击监听事件
     *
     * @param view
     */
    @Override
    public void onEmptyLayoutClick(View view) {
        loadData();
    }

    /**
     * 错误布局的点击监听事件
     *
     * @param view
     */
    @Override
    public void onErrorLayoutClick(View view) {
        loadData();
    }

    /**
     * 商家新订单列表
     *
     * @param object
     */
    @Override
    public void onNewOrderListSuccess(Object object) {
        // Any payload that is not a NewOrderListBean is shown like a network failure.
        if (object instanceof NewOrderListBean) {

            newOrderListBean = (NewOrderListBean) object;
            // The field now points to the new list, so earlier row indexes refer to the old one.
            // This is why dialogs keep selectedOrderId.
            list = newOrderListBean.getOrderList();
            // Ends the pull-down indicator that onRefresh started.
            refreshLayout.finishRefreshing();
            shopBean = newOrderListBean.getShop();

            // An empty list shows the empty layout and leaves the adapter as it was. For 3 orders
            // the text becomes you_have + "3" + orders and the content layout is shown.
            if (list.isEmpty()) {
                order_num.setText(baseContext.getResources().getString(R.string.you_have) + " 0 " + baseContext.getResources().getString(R.string.orders));
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
            } else {
                order_num.setText(baseContext.getResources().getString(R.string.you_have) + list.size() + baseContext.getResources().getString(R.string.orders));
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                adapter.refreshAdapter(list);
            }

        } else {
            order_num.setText(baseContext.getResources().getString(R.string.network_anomaly));
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }
    }

    @Override
    public void onNewOrderListFail(String code, String msg) {
        // A null context means the fragment is no longer attached, so a late result is ignored
        // instead of touching views.
        if (baseContext == null) return;
        order_num.setText(msg);
        tvError.setText(msg);
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
    }

    @Override
    public void onNewOrderListError(String error) {
        if (baseContext == null) return;
        order_num.setText(baseContext.getResources().getString(R.string.network_anomaly));
        tvError.setText(baseContext.getResources().getString(R.string.network_anomaly));
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
    }

    @Override
    public void onAcceptOrderPageSuccess(Object object, int index) {
        // Closes the loading dialog that was open while the options were fetched.
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        list_accept.clear();

        // Both the row index and the order id are taken now, before a later poll can replace the
        // list.
        index_list = index;
        selectedOrderId = list.get(index).getId();
        index_list_accept = 0;
        list_accept = (List<AcceptOrderPageBean>) object;
        // Preselects the first option to match index_list_accept = 0, so OK works without a tap.
        list_accept.get(0).setSelect(true);
        accept_order_page = inflater.inflate(R.layout.dialog_accept_order_page, null);
        gridView = (AutoGridView) accept_order_page.findViewById(R.id.grid_accept_orderpage);
        accept_order_ok = (TextView) accept_order_page.findViewById(R.id.accept_order_ok);
        accept_order_cancel = (TextView) accept_order_page.findViewById(R.id.accept_order_cancel);
        accept_order_ok.setOnClickListener(this);
        accept_order_cancel.setOnClickListener(this);
        // The number of columns is the option count, capped at 3: 2 options give 2 columns, 5
        // options give 3.
        if (list_accept.size() == 1) {
            gridView.setNumColumns(1);
        } else if (list_accept.size() == 2) {
            gridView.setNumColumns(2);
        } else {
            gridView.setNumColumns(3);
        }
        adapter_accept = new ShopNewOrderAcceptAdapter(getActivity(), list_accept);
        gridView.setAdapter(adapter_accept);
        // Same size and centred gravity as the other dialogs shown through DialogUtil.
        DialogUtil.getInstanceFor(getActivity()).setCustomDialog(0.8, 0.0, accept_order_page, Gravity.CENTER);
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
    public void onAcceptOrderSuccess(Object object) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();

        // With printing off, the order is removed right away. With printing on, removal waits for
        // onDismiss of the print prompt, which fires however that prompt is closed.
        if (!PrintUtil.isPrint()) {
            removeSelectedOrder();
            adapter.refreshAdapter(list);
            index_list = 0;
            if (list.size() == 0) {
                // The alert sound stops once no orders remain.
                PlayUtil.getInstanceFor().stop();
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
            }
        } else {
            view_print = inflater.inflate(R.layout.dialog_print, null);
            print_title = (TextView) view_print.findViewById(R.id.content);
            print_ok = (TextView) view_print.findViewById(R.id.ok);
            print_no = (TextView) view_print.findViewById(R.id.no);

            print_title.setText(getResources().getString(R.string.print_title));
            print_ok.setOnClickListener(this);
            print_no.setOnClickListener(this);
            DialogUtil.getInstanceFor(getActivity()).setCustomDialog(0.8, 0.0, view_print, Gravity.CENTER);
            // Makes this fragment the dismiss listener, so closing the print prompt runs
            // onDismiss.
            DialogUtil.getInstanceFor(getActivity()).setDismissAndShowListener(this, this);
        }

        // Example: 4 orders before accepting with printing off leaves 3, so the text reads
        // you_have + "3" + orders.
        if (list != null && list.size() > 0) {
            int count = list.size();
            order_num.setText(baseContext.getResources().getString(R.string.you_have) + count + baseContext.getResources().getString(R.string.orders));
        } else if (list != null && list.size() == 0) {
            order_num.setText(baseContext.getResources().getString(R.string.you_have) + "0" + baseContext.getResources().getString(R.string.orders));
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
    public void onCancelOrderPageSuccess(Object object, int index) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        list_cancel.clear();

        // Resets the selection state so an earlier dialog's index or typed text is never sent for
        // this order.
        index_list = index;
        selectedOrderId = list.get(index).getId();
        index_list_cancel = 0;
        reason = null;

        list_cancel = (List<CancelOrderPageBean>) object;
        // No reason is preselected, unlike the accept dialog; cancel_order_ok refuses to continue
        // until one is tapped.
        for (int i = 0; i < list_cancel.size(); i++) {
            list_cancel.get(i).setSelect(false);
        }
        cancel_order = inflater.inflate(R.layout.dialog_cancel_order, null);
        listView_cancel = (AutoListView) cancel_order.findViewById(R.id.listview_cancel_order);
        cancel_order_ok = (TextView) cancel_order.findViewById(R.id.cancel_order_ok);
        cancel_order_no = (TextView) cancel_order.findViewById(R.id.cancel_order_no);
        cancel_other_reason = (EditText) cancel_order.findViewById(R.id.cancel_other_reason);
        cancel_order_ok.setOnClickListener(this);
        cancel_order_no.setOnClickListener(this);
        adapter_cancel = new ShopNewOrderCancelAdapter(getActivity(), list_cancel);
        listView_cancel.setAdapter(adapter_cancel);
        DialogUtil.getInstanceFor(getActivity()).setCustomDialog(0.8, 0.0, cancel_order, Gravity.CENTER);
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
    public void onCancelOrderSuccess(Object object) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();

        // Removes the row by id and redraws; an empty result stops the sound and shows the empty
        // layout.
        removeSelectedOrder();
        adapter.refreshAdapter(list);
        index_list = 0;
        if (list.size() == 0) {
            PlayUtil.getInstanceFor().stop();
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
        }

        if (list != null && list.size() > 0) {
            int count = list.size();
            order_num.setText(getResources().getString(R.string.you_have) + count + getResources().getString(R.string.orders));
        } else if (list != null && list.size() == 0) {
            order_num.setText(getResources().getString(R.string.you_have) + "0" + getResources().getString(R.string.orders));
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

    /**
     * A single switch serves every button, because each dialog registers this fragment as its
     * click listener.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            //版本更新
            case R.id.update_now:
                // Opens the store app only when Play services are available and the store package
                // is installed; otherwise the same address opens in a browser.
                if (GoogleServiceUtil.getInstancefor(getActivity()).isGooglePlayServiceAvailable() && SystemUtil.getInstanceFor(getActivity()).isAvilible(AppConfig.GOOGLEPLAYPKG)) {
                    SystemUtil.getInstanceFor(getActivity()).launchGoolgeApp(HttpConfig.dorvafen_address);
                } else {
                    SystemUtil.getInstanceFor(getActivity()).toWeb(HttpConfig.dorvafen_address);
                }
                break;
            case R.id.accept_order_cancel:
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                break;

            case R.id.accept_order_ok:
                //同意接单
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));

                String url = userInfoBean.getMerchantId();
                String orderid = selectedOrderId;
                // The chosen option's id is sent as a string together with the merchant id and the
                // captured order id.
                String reasonid = list_accept.get(index_list_accept).getId() + "";
                ShopNewPresenter.getInstanceFor(baseContext).requestShopAcceptOrder(url, orderid, reasonid);
                break;

            case R.id.cancel_order_ok:
                // The confirmation view is built before validation but is shown only once the
                // checks below pass.
                cancel = inflater.inflate(R.layout.dialog_cancel_submit, null);
                cancel_ok = (TextView) cancel.findViewById(R.id.cancel_ok);
                cancel_no = (TextView) cancel.findViewById(R.id.cancel_no);
                cancel_ok.setOnClickListener(this);
                cancel_no.setOnClickListener(this);

                // At least one reason must be selected; otherwise a toast appears and the reason
                // dialog stays open.
                boolean isSelect = false;
                for (int i = 0; i < list_cancel.size(); i++) {
                    if (list_cancel.get(i).isSelect()) {
                        isSelect = true;
                        break;
                    }
                }
                if (!isSelect) {
                    ToastUtil.getInstanceFor(getActivity()).defaultShortToast(getResources().getString(R.string.reason));
                    return;
                }

                //判断取消订单原理是不是其它原因
                if (index_list_cancel == (list_cancel.size() - 1)) {
                    //选择其它原因
                    reason = cancel_other_reason.getText().toString().trim();
                    // Example: with 4 reasons, index 3 is "other". Empty text shows a toast and
                    // exits through break, so the reason dialog stays open for input.
                    if (StringUtil.getInstanceFor().isEmpty(reason)) {
                        ToastUtil.getInstanceFor(getActivity()).defaultShortToast(getResources().getString(R.string.reason_other));
                        break;
                    }
                    // Both branches swap the reason dialog for the confirmation dialog. Only the
                    // "other" path also stores the typed text.
                    DialogUtil.getInstanceFor(getActivity()).dimiss();
                    DialogUtil.getInstanceFor(getActivity()).setCustomDialog(0.8, 0.0, cancel, Gravity.CENTER);
                } else {
                    DialogUtil.getInstanceFor(getActivity()).dimiss();
                    DialogUtil.getInstanceFor(getActivity()).setCustomDialog(0.8, 0.0, cancel, Gravity.CENTER);
                }
                break;

            case R.id.cancel_order_no:
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                break;

            // The confirmed cancel sends the reason id and the typed text, which is null unless
            // the last reason was chosen.
            case R.id.cancel_ok:
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));

                String url2 = userInfoBean.getMerchantId();
                String orderid2 = selectedOrderId;
                String reasonid2 = list_cancel.get(index_list_cancel).getId() + "";
                ShopNewPresenter.getInstanceFor(baseContext).requestShopCanelOrder(url2, orderid2, reasonid2, reason);

                break;

            case R.id.cancel_no:
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                break;

            case R.id.refresh:
                loadData();
                break;

            // Closing the print prompt this way still fires onDismiss, which removes the accepted
            // order.
            case R.id.no:
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                break;
        }
    }

    /**
     * 选择接单选项
     *
     * @param index
     */
    @Override
    public void onItemClickAcceptOrder(int index) {
        // Single choice: only the tapped option stays selected, and the grid is redrawn to show
        // it.
        index_list_accept = index;
        for (int i = 0; i < list_accept.size(); i++) {
            if (index == i) {
                list_accept.get(i).setSelect(true);
            } else {
                list_accept.get(i).setSelect(false);
            }
        }
        adapter_accept.notifyDataSetChanged();
    }

    /**
     * 选择取消订单的原因
     *
     * @param index
     */
    @Override
    public void onItemClickCancelOrder(int index) {
        // Same single-choice rule for cancel reasons. The index chosen here decides whether typed
        // text is required.
        index_list_cancel = index;
        for (int i = 0; i < list_cancel.size(); i++) {
            if (index == i) {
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
        // Stops the row countdowns and the 30-second polling, so neither keeps running after the
        // fragment is gone.
        adapter.cancelAllTimers();
        ShopOrderTimerUtil.getInstance().stopHandlerPostDelayedTimer();
    }

    @Override
    public void onClearMarket() {
        // Closes any dialog, stops the row timers and the sound, and shows the empty layout with a
        // zero count.
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        adapter.cancelAllTimers();
        PlayUtil.getInstanceFor().stop();
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
        order_num.setText(getResources().getString(R.string.you_have) + "0" + getResources().getString(R.string.orders));
    }

    @Override
    public void onDeleteMarket(List<NewOrderListBean.OrderList> list) {
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        // The count comes from the list passed in, not the field; for example, a list of 2 gives
        // you_have + "2" + orders.
        if (list != null && list.size() > 0) {
            int count = list.size();
            order_num.setText(getResources().getString(R.string.you_have) + count + getResources().getString(R.string.orders));
        } else if (list != null && list.size() == 0) {
            order_num.setText(getResources().getString(R.string.you_have) + "0" + getResources().getString(R.string.orders));
        }
    }

    @Override
    public void onUpdateNewOrderPage() {
        // HomePresenter requests a reload through this callback, which uses the normal loading
        // screen.
        loadData();
    }

    /**
     * 只针对 是否打印
     *
     * @param dialogInterface
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs when the print prompt closes and removes the order whose acceptance started it. If
        // polling already dropped that order, nothing is removed.
        removeSelectedOrder();
        adapter.refreshAdapter(list);
        index_list = 0;
        if (list.size() == 0) {
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
        }
    }

    /**
     * Removes only the first row whose id matches, then stops. With no match the list is
     * unchanged. TextUtils.equals also treats two nulls as equal.
     */
    private void removeSelectedOrder() {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getId(), selectedOrderId)) {
                list.remove(i);
                return;
            }
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onCallPhone(int index) {
        // Request code 2 links this request to the dial branch in onPermissionsGranted.
        String[] perms = {Manifest.permission.CALL_PHONE};
        index_list_phone = index;
        // Dials only when a contact number is present. Without permission it asks first, and the
        // call is made later from the grant callback.
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            String phone = list.get(index_list_phone).getContact();
            if (!StringUtil.getInstanceFor().isEmpty(phone)) {
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phone);
            }
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.persimisson_call_phone), 2, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 2) {
            // Uses the row saved in index_list_phone, since the list may have been reloaded while
            // the permission prompt was open.
            String phone = list.get(index_list_phone).getContact();
            if (!StringUtil.getInstanceFor().isEmpty(phone)) {
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phone);
            }
        } else if (requestCode == 3) {
            // Request code 3 swaps the update button for the progress bar and starts the download
            // into the app's apk directory under a fixed file name.
            update_now.setVisibility(View.GONE);
            update_progressbar_layout.setVisibility(View.VISIBLE);
            ShopNewPresenter.getInstanceFor(baseContext).requestDownloadApk("https://downloads.example/" + apkpath, FilesUtil.getInstancefor(getActivity()).getApkDirectory(), "MF_Merchant.apk");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial, whichever request code, shows the same toast.
        ToastUtil.getInstanceFor(getActivity()).defaultShortToast(getResources().getString(R.string.persimisson_fail));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, in addition to the timer polling.
        loadData();

    }

    @Override
    public void onVersionUpdateSuccess(Object object) {

    }

    @Override
    public void onVersionUpdateFail(String code, String msg) {

    }

    @Override
    public void onVersionUpdateError(String error) {

    }

    @Override
    public void onDownloadApkProgress(float progress, long totalsize) {
        // The bar and label use the rounded value, but installation starts only when the raw float
        // equals 100. For example, 99.6 shows "100%" without installing.
        update_progressbar.setProgress(Math.round(progress));
        update_progress.setText(Math.round(progress) + "%");
        if (progress == 100) {
            // The install path joins the apk directory and the same file name given to
            // requestDownloadApk.
            VersionUpdateUtil.getInstancefor(getActivity()).installApk(FilesUtil.getInstancefor(getActivity()).getApkDirectory() + "/MF_Merchant.apk");
        }
    }

    @Override
    public void onDownloadApkFail(String error) {
        // Brings back the update button so the download can be started again.
        update_now.setVisibility(View.VISIBLE);
        update_progressbar_layout.setVisibility(View.GONE);
        ToastUtil.getInstanceFor(getActivity()).defaultShortToast(getResources().getString(R.string.download_fail));
    }

}
