/*
 * Shows one paged, pull-to-refresh list of a merchant's orders, filtered by the pageType argument,
 * and lets a row call the customer or rider or start printing. loadData sets page and asks
 * ShopAllPresenter for that page; the presenter answers through onOrderListSuccess,
 * onOrderListFail or onOrderListError, which replace or extend the list, end the refresh or
 * load-more animation and switch the loading layout. The page field is shared between request and
 * callbacks, which tell refresh from load-more by its value. Reloads also come from the empty and
 * error layouts and from the HomePresenter singleton.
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

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.adpter.ShopAllAdapter;
import com.dorvafen.sj.aidl.PrintGoodsModel;
import com.dorvafen.sj.aidl.PrintStoreModel;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.OngoingListBean;
import com.dorvafen.sj.presenter.HomePresenter;
import com.dorvafen.sj.presenter.ShopAllPresenter;
import com.dorvafen.sj.presenter.pinterface.AllUpdate;
import com.dorvafen.sj.util.CallPhoneUtil;
import com.dorvafen.sj.util.PrintUtil;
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

/*
 * 订单
 * */
public class ShopAllFragment extends BaseFragment implements AllUpdate, LoadRelativeLayout.OnLayoutClickListener, HomePresenter.onUpdateAllPageListener,
        EasyPermissions.PermissionCallbacks, View.OnClickListener {

    ShopAllPresenter presenter;
    private ShopAllAdapter adapter;
    private Context context;
    private ListView listView;
    private LoadRelativeLayout loadLayout;
    private TwinklingRefreshLayout refreshLayout;
    private List<OngoingListBean> list;
    private LoginBean.User_info userInfoBean;
    /**
     * Page of the last request, starting at 1; the response callbacks read it to tell a refresh
     * from a load-more.
     */
    private int page = 1;
    private View layoutError;
    private TextView tvError;
    private List<OngoingListBean.GoodsListBean> goodsList;
    /**
     * List filter sent with every request; stays 0 when the fragment has no arguments.
     */
    String pageType = "0";

    /**
     * pageType is stored under the pageType key and only read back in disposeLogic, in time for
     * the first load.
     */
    public static ShopAllFragment newInstance(String pageType) {
        Bundle args = new Bundle();
        args.putString("pageType", pageType);
        ShopAllFragment fragment = new ShopAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the error view, the presenter and the network error text, so those steps need
        // the fragment attached first.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentLayoutResId = R.layout.fragment_shop_all;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {
        listView = (ListView) view.findViewById(R.id.listView_all);
        loadLayout = (LoadRelativeLayout) view.findViewById(R.id.loadLayout_all);
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout_all);
        // The error view is built here rather than found by id so tvError can be filled with a
        // failure message later.
        layoutError = ViewUtil.getInstanceFor().getView(context, R.layout.layout_error);
        tvError = (TextView) layoutError.findViewById(R.id.tv_error);
        loadLayout.init(R.layout.layout_loading, R.layout.layout_empty, layoutError, null);
        // Starts in the loading state until the first response arrives.
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        initDefaultRefresh(refreshLayout);
    }

    @Override
    public void disposeLogic() {
        if (getArguments() != null) {
            // If arguments exist but lack the key, getString returns null and pageType becomes
            // null.
            pageType = getArguments().getString("pageType");
        }
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
        list = new ArrayList<>();
        // The adapter starts on this list; a first-page response replaces the field, and
        // onOrderListSuccess hands the new list to refreshAdapter.
        adapter = new ShopAllAdapter(getActivity(), list, this);
        listView.setAdapter(adapter);
        // The presenter must exist before loadData below, which calls it.
        presenter = new ShopAllPresenter(context, this);

        // Registers with the HomePresenter singleton so that onUpdateAllPage reloads this list.
        HomePresenter.getInstancefor().setUpdateAllPageListener(this);
        refreshListener();
        loadData();
    }

    void loadData() {
        loadData(true);
    }

    void loadData(boolean isRefresh) {
        // User info is re-read on every request, so the merchant id follows the current login.
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
        if (isRefresh) {
            // A refresh always restarts at page 1; after pages 1 to 3 were loaded, a pull-down
            // asks for page 1 again.
            page = 1;
        } else {
            // Paging advances before the request; a failed load-more rolls it back in the failure
            // callbacks.
            page += 1;
        }
        presenter.requestShopOrderList(userInfoBean.getMerchantId(), pageType, page);

    }

    @Override
    public void initOnClick() {
        loadLayout.setOnLayoutClickListener(this);
    }

    public void refreshListener() {
        // Over-scroll is turned off; pull-down reloads page 1 and pull-up asks for the next page.
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadData();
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
            /*list订单信息*/
            if (page == 1) {
                this.list = (List<OngoingListBean>) mLists;
                refreshLayout.finishRefreshing();
            } else {
                list.addAll((List<OngoingListBean>) mLists);
                refreshLayout.finishLoadmore();
            }
            //满一页（10 条）才可以上拉加载下一页
            refreshLayout.setEnableLoadmore(((List<OngoingListBean>) mLists).size() >= 10);
            // An empty list shows the empty layout; otherwise the content layout is shown and the
            // adapter refreshed. A 7-row page, for example, shows content but turns load-more off.
            if (list.isEmpty()) {
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
            } else {
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
                adapter.refreshAdapter(list);
            }
        } else {
            // A response that is not a List switches to the error layout.
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }
    }

    @Override
    public void onOrderListFail(String code, String message) {
        // Shows the server's message on the error layout, for load-more failures as well as
        // refreshes.
        tvError.setText(message);
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        if (page == 1) {
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
            // Undoes the increment from loadData(false): after asking for page 3 and failing, page
            // returns to 2.
            page -= 1;
        }
    }

    @Override
    public void onOrderListError(String str) {
        // Uses the fixed network_anomaly text; the passed string is not shown.
        tvError.setText(context.getResources().getString(R.string.network_anomaly));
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
        // Tapping the empty or error layout retries from page 1.
        loadData();
    }

    @Override
    public void onErrorLayoutClick(View view) {
        loadData();
    }

    @Override
    public void onUpdateAllPage(String action) {
        // The action value is not read; any update triggers a full reload.
        loadData();
    }

    /**
     * Row indices saved across the permission request so the grant callback can find the row
     * again.
     */
    private int index_list_phone = 0, index_list_print = 0;

    @Override
    public void onCallPhone(int index) {
        String[] perms = {Manifest.permission.CALL_PHONE};
        index_list_phone = index;
        // With the permission held the call starts at once and an empty contact number does
        // nothing; otherwise request code 2 marks a customer call for onPermissionsGranted.
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            String phoneNumber = list.get(index_list_phone).getContact();
            if (!StringUtil.getInstanceFor().isEmpty(phoneNumber)) {
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phoneNumber);
            }
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.persimisson_call_phone), 2, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onCallRiderPhone(int index) {
        String[] perms = {Manifest.permission.CALL_PHONE};
        index_list_phone = index;
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            String phoneNumber = list.get(index_list_phone).getKnight_phone();
            if (!StringUtil.getInstanceFor().isEmpty(phoneNumber)) {
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phoneNumber);
            }
        } else {
            // Request code 3 marks a rider call, read from getKnight_phone once granted.
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.persimisson_call_phone), 3, Manifest.permission.CALL_PHONE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied
        // with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Repeats the call for the row saved before the request: code 2 dials the contact number,
        // code 3 the rider number.
        if (requestCode == 2) {
            String phoneNumber = list.get(index_list_phone).getContact();
            if (!StringUtil.getInstanceFor().isEmpty(phoneNumber)) {
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phoneNumber);
            }
        } else if (requestCode == 3) {
            String phoneNumber = list.get(index_list_phone).getKnight_phone();
            if (!StringUtil.getInstanceFor().isEmpty(phoneNumber)) {
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phoneNumber);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the two call request codes show the failure toast.
        if (requestCode == 2 || requestCode == 3) {
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(getResources().getString(R.string.persimisson_fail));
        }
    }

    //打印

    private PrintStoreModel printStoreModel;
    private PrintGoodsModel printGoodsModel;
    private List<PrintGoodsModel> printGoodsModelList;
    private TextView title, print_ok, print_no;
    private View view_print;

    @Override
    public void onItemClickPrint(int index) {
        // Without a print device only a toast is shown and no dialog opens.
        if (!PrintUtil.isPrint()) {
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(getResources().getString(R.string.print_divice_not));
        } else {
            // Closes any open dialog before building the confirmation, and saves the row for the
            // confirm step.
            DialogUtil.getInstanceFor(getActivity()).dimiss();
            index_list_print = index;
            // Reuses the cancel-confirmation layout, retitled for printing; both buttons route to
            // onClick.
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
        switch (v.getId()) {
            case R.id.cancel_ok:
                break;
            case R.id.cancel_no:
                // Cancel closes the print confirmation dialog.
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                break;
        }
    }
}
