/*
 * Shows a merchant's completed orders for one date in a pull-to-refresh list, fetched ten at a
 * time through the singleton ShopCompletePresenter, which answers through onOrderListSuccess,
 * onOrderListFail or onOrderListError. The fields page and refreshFlag are shared between every
 * request site and those callbacks. Each request site sets refreshFlag first, so the callback
 * knows whether it answers an initial load or reload (0), a pull-to-refresh (1) or a load-more
 * (2). The host ShopMainActivity can change the date and HomePresenter can ask for a reload. The
 * onItemClickPrint, onCallPhone and onCallRiderPhone callbacks open a print confirmation or dial a
 * number once CALL_PHONE is granted.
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
import com.dorvafen.sj.adpter.CompleteAdapter;
import com.dorvafen.sj.aidl.PrintGoodsModel;
import com.dorvafen.sj.aidl.PrintStoreModel;
import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.OngoingListBean;
import com.dorvafen.sj.presenter.HomePresenter;
import com.dorvafen.sj.presenter.ShopCompletePresenter;
import com.dorvafen.sj.presenter.pinterface.CompleteUpdate;
import com.dorvafen.sj.util.CallPhoneUtil;
import com.dorvafen.sj.util.PrintUtil;
import com.dorvafen.sj.view.shopactivity.ShopMainActivity;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseFragment;
import com.velnoza.mylibrary.util.DateTimeUtil;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

@Deprecated
public class ShopCompleteFragment extends BaseFragment implements LoadRelativeLayout.OnLayoutClickListener, CompleteUpdate, ShopMainActivity.onUpdateCompleteListListener, HomePresenter.onUpdateCompletePageListener, View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private ListView listView;
    private LoadRelativeLayout loadLayout;
    private TwinklingRefreshLayout refreshLayout;

    private LayoutInflater inflater;
    private View view_print;
    private View layoutError;

    private TextView title;
    private TextView print_ok;
    private TextView print_no;
    private TextView tvError;

    private CompleteAdapter adapter;
    private List<OngoingListBean> list;

    /**
     * Next page number to request; it starts at 1 and advances only after a full page of ten rows
     * arrives.
     */
    private  int page = 1;
    /**
     * Mode of the request in flight: 0 is an initial load or reload, 1 is pull-to-refresh, 2 is
     * load-more.
     */
    private int refreshFlag = 0;

    /**
     * Date filter sent with every request, formatted with the R.string.datetime pattern.
     */
    private  String cdate = "";
    private ShopMainActivity homeActivity;
    private LoginBean.User_info userInfoBean;
    private PrintGoodsModel printGoodsModel;
    private PrintStoreModel  printStoreModel;
    private List<OngoingListBean.GoodsListBean> goodsList;
    private List<PrintGoodsModel> printGoodsModelList;
    /**
     * Row position remembered when the print confirmation opens.
     */
    private int index_list_print;
    /**
     * Row position kept across the permission request, so onPermissionsGranted can look up the
     * same row.
     */
    private int index_list_phone = 0;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be ShopMainActivity, and any other host throws
        // ClassCastException. Registering here lets the activity push date changes into
        // onUpdateCompleteList.
        homeActivity = (ShopMainActivity) context;
        homeActivity.setUpdateCompleteListListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before super.onCreateView, so the value is already set when the base call runs.
        fragmentLayoutResId = R.layout.fragment_shop_complete;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {
        inflater = LayoutInflater.from(getActivity());
        listView = view.findViewById(R.id.listView_complete);
        loadLayout = view.findViewById(R.id.loadLayout_complete);
        refreshLayout = view.findViewById(R.id.refreshLayout_complete);

        // The error view is built apart from the other layouts so tvError can later show the
        // server's message from onOrderListFail.
        layoutError = ViewUtil.getInstanceFor().getView(homeActivity,R.layout.layout_error);
        tvError = layoutError.findViewById(R.id.tv_error);

        loadLayout.init(R.layout.layout_loading,R.layout.layout_empty,layoutError,null);
        // Starts in LOADING, and the first response moves it to CONTENT, EMPTY or ERROR.
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);

        initDefaultRefresh(refreshLayout);
    }

    @Override
    public void disposeLogic() {
        // Defaults to today in the same format that onUpdateCompletePage later compares against.
        cdate = DateTimeUtil.getInstanceFor().getCurrentTimer(getResources().getString(R.string.datetime));
        list = new ArrayList<>();
        adapter = new CompleteAdapter(getActivity(),list);
        listView.setAdapter(adapter);
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();

        refreshListener();
        // The listener is registered before the request so the response has a receiver.
        ShopCompletePresenter.getInstanceFor(getActivity()).setCompleteListener(this);
        // First request: page 1, refreshFlag still 0 and page size "10", which matches the
        // size-under-10 check in onOrderListSuccess.
        ShopCompletePresenter.getInstanceFor(getActivity()).requestShopOrderList(userInfoBean.getMerchantId(),cdate,null, HttpConfig.query_complete_type,page+"","10");
        HomePresenter.getInstancefor().setUpdateComplerePageListener(this);
    }

    @Override
    public void initOnClick() {
        loadLayout.setOnLayoutClickListener(this);
    }

    public void refreshListener(){
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-to-refresh restarts at page 1, and flag 1 tells the success handler to
                // replace the rows and end the refresh animation.
                page = 1;
                refreshFlag = 1;
                ShopCompletePresenter.getInstanceFor(getActivity()).requestShopOrderList(userInfoBean.getMerchantId(),cdate,null, HttpConfig.query_complete_type,page+"","10");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                refreshFlag  =2;
                // Load-more keeps page as it is, because the success handler has already moved it
                // past the last full page.
                ShopCompletePresenter.getInstanceFor(getActivity()).requestShopOrderList(userInfoBean.getMerchantId(),cdate,null, HttpConfig.query_complete_type,page+"","10");
            }
        });
    }

    @Override
    public void onLoadingLayoutClick(View view) {

    }

    @Override
    public void onEmptyLayoutClick(View view) {
        // Tapping the empty layout reloads from page 1 as an initial load.
        page = 1;
        refreshFlag = 0;
        ShopCompletePresenter.getInstanceFor(getActivity()).requestShopOrderList(userInfoBean.getMerchantId(),cdate,null, HttpConfig.query_complete_type,page+"","10");
    }

    @Override
    public void onErrorLayoutClick(View view) {
        // Tapping the error layout retries the same way, from page 1 with flag 0.
        page = 1;
        refreshFlag = 0;
        ShopCompletePresenter.getInstanceFor(getActivity()).requestShopOrderList(userInfoBean.getMerchantId(),cdate,null, HttpConfig.query_complete_type,page+"","10");
    }

    @Override
    public void onOrderListSuccess(Object o) {
        // For flags 0 and 1 the list field is replaced by the response object. For flag 2 the
        // response is appended to the rows already shown.
        if(refreshFlag==0){
            list.clear();
            list = (List<OngoingListBean>) o;
            DialogUtil.getInstanceFor(getActivity()).dimiss();
        }else if(refreshFlag==1){
            list.clear();
            list = (List<OngoingListBean>) o;
            refreshLayout.finishRefreshing();
        }else if(refreshFlag == 2){
            list.addAll((List<OngoingListBean>) o);
            refreshLayout.finishLoadmore();
        }
        // A null response switches to the ERROR layout and returns before any paging change.
        List<OngoingListBean> list1 = (List<OngoingListBean>) o;
        if(list1 == null){
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
            return;
        }
        // An empty page shows the EMPTY layout for a load or refresh. For load-more it only turns
        // load-more off, keeping the existing rows.
        if(list1.size()<=0){
            if(refreshFlag==0|| refreshFlag==1){
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
            }else if(refreshFlag == 2){
                refreshLayout.setEnableLoadmore(false);
            }
        }else{
            if(refreshFlag==0){
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
            }
            // Example: a page of 10 rows may have more behind it, so load-more stays on and page
            // goes from 1 to 2. A page of 7 rows is the last one, so load-more is turned off and
            // page stays.
            if(list1.size()<10){
                refreshLayout.setEnableLoadmore(false);
            }else{
                refreshLayout.setEnableLoadmore(true);
                page = page+1;
            }
            // The adapter is handed the field list, which after a flag 0 or 1 response is the new
            // response list itself.
            adapter.refreshAdapter(list);
        }
    }

    @Override
    public void onOrderListFail(String code, String message) {
        // For an initial load the server message fills the error layout. A refresh or load-more
        // keeps the current rows and shows the message as a toast.
        if(refreshFlag==0){
            DialogUtil.getInstanceFor(getActivity()).dimiss();
            tvError.setText(message);
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }else if(refreshFlag==1){
            refreshLayout.finishRefreshing();
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(message);
        }else if(refreshFlag==2){
            refreshLayout.finishLoadmore();
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(message);
        }
    }

    @Override
    public void onOrderListError(String error) {
        // Same split as onOrderListFail, but with the generic network_anomaly text, since no
        // server message exists.
        if(refreshFlag==0){
            DialogUtil.getInstanceFor(getActivity()).dimiss();
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }else if(refreshFlag==1){
            refreshLayout.finishRefreshing();
            ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));
        }else if(refreshFlag==2){
            refreshLayout.finishLoadmore();
            ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));
        }
    }

    @Override
    public void onUpdateCompleteList(String tmpTime) {
        // The date is stored even when empty, but a request is made only for a non-empty date.
        cdate = tmpTime;
        if(!StringUtil.getInstanceFor().isEmpty(cdate)){
            page =1;
            refreshFlag = 0;
            // This loading dialog is closed by the flag-0 branch of whichever list callback
            // answers.
            DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));
            ShopCompletePresenter.getInstanceFor(getActivity()).requestShopOrderList(userInfoBean.getMerchantId(),cdate,null, HttpConfig.query_complete_type,page+"","10");
        }
    }

    @Override
    public void onUpdateCompletePage(String tmpTime) {
        // Reloads only when the list currently shows today's date, so a reload request does not
        // disturb a past date the user picked.
        String  cTime =   DateTimeUtil.getInstanceFor().getCurrentTimer(getResources().getString(R.string.datetime));
        if(!StringUtil.getInstanceFor().isEmpty(cdate)&&cTime.equals(cdate)){
            page =1;
            refreshFlag = 0;
            ShopCompletePresenter.getInstanceFor(getActivity()).requestShopOrderList(userInfoBean.getMerchantId(),cdate,null, HttpConfig.query_complete_type,page+"","10");
        }
    }

    @Override
    public void onItemClickPrint(int position) {
        // Without a printer a toast is shown and no dialog opens.
        if(!PrintUtil.isPrint()){
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(getResources().getString(R.string.print_divice_not));
        }else{
            // Any open dialog is closed first, then the position is saved for the confirmation.
            DialogUtil.getInstanceFor(getActivity()).dimiss();
            index_list_print = position;
            view_print = inflater.inflate(R.layout.dialog_cancel_submit,null);
            title = view_print.findViewById(R.id.title);
            print_ok = view_print.findViewById(R.id.cancel_ok);
            print_no = view_print.findViewById(R.id.cancel_no);
            title.setText(getResources().getString(R.string.print_title));
            print_ok.setOnClickListener(this);
            print_no.setOnClickListener(this);
            DialogUtil.getInstanceFor(getActivity()).setCustomDialog(0.8,0,view_print, Gravity.CENTER);
        }
    }

    @Override
    public void onClick(View v) {
        // Only cancel_no is handled here, and it closes the dialog.
        switch (v.getId()){
            case R.id.cancel_no:
                DialogUtil.getInstanceFor(getActivity()).dimiss();
                break;
        }
    }

    @Override
    public void onCallPhone(int position) {
        // Request code 2 is for the customer's contact number and 3 is for the rider's, so
        // onPermissionsGranted dials the matching number.
        String[] perms = {Manifest.permission.CALL_PHONE};
        index_list_phone = position;
        if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
            EasyPermissions.requestPermissions(this,getResources().getString(R.string.persimisson_call_phone),2,Manifest.permission.CALL_PHONE);
        }else{
            // An empty contact number does nothing. The same lookup runs again in
            // onPermissionsGranted when the permission was missing.
            String phone = list.get(index_list_phone).getContact();
            if(!StringUtil.getInstanceFor().isEmpty(phone)){
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phone);
            }
        }
    }

    @Override
    public void onCallRiderPhone(int position) {
        String[] perms = {Manifest.permission.CALL_PHONE};
        index_list_phone = position;
        if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
            EasyPermissions.requestPermissions(this,getResources().getString(R.string.persimisson_call_phone),3,Manifest.permission.CALL_PHONE);
        }else{
            // Uses the rider's number from the same row; an empty value skips the call.
            String phone = list.get(index_list_phone).getKnight_phone();
            if(!StringUtil.getInstanceFor().isEmpty(phone)){
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phone);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Reads back the position saved before the request, so it dials the row the user tapped.
        if(requestCode==2){
            String phone = list.get(index_list_phone).getContact();
            if(!StringUtil.getInstanceFor().isEmpty(phone)){
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phone);
            }
        }else if(requestCode==3){
            String phone = list.get(index_list_phone).getKnight_phone();
            if(!StringUtil.getInstanceFor().isEmpty(phone)){
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phone);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the two call request codes produce the denial toast.
        if(requestCode==2||requestCode==3){
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(getResources().getString(R.string.persimisson_fail));
        }
    }

    /**
     * The presenters are singletons, so a destroyed page hands back their callbacks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ShopCompletePresenter.getInstanceFor(getActivity()).setCompleteListener(null);
        HomePresenter.getInstancefor().setUpdateComplerePageListener(null);
    }
}
