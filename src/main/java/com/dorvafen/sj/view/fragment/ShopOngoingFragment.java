/*
 * Shows the signed-in merchant's ongoing orders in a paged list with pull-to-refresh and
 * load-more, and lets the user call the order contact or the rider from a row or open a print
 * prompt. disposeLogic registers this fragment with ShopOngoingPresenter and HomePresenter, then
 * requests page 1. Every later request uses the same presenter call with a page size of 10, and
 * the reply arrives through onOrderListSuccess, onOrderListFail or onOrderListError. The fields
 * page and refreshFlag are shared state: each trigger sets them before it requests, and the reply
 * callbacks read refreshFlag to decide whether to replace or append rows and which loading widget
 * to finish. Phone calls go through EasyPermissions, and the tapped row index is kept in a field
 * across the permission prompt.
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
import com.dorvafen.sj.adpter.OngoingAdapter;
import com.dorvafen.sj.aidl.PrintGoodsModel;
import com.dorvafen.sj.aidl.PrintStoreModel;
import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.OngoingListBean;
import com.dorvafen.sj.presenter.HomePresenter;
import com.dorvafen.sj.presenter.ShopOngoingPresenter;
import com.dorvafen.sj.presenter.pinterface.OngoingUpdate;
import com.dorvafen.sj.util.CallPhoneUtil;
import com.dorvafen.sj.util.PrintUtil;
import com.dorvafen.sj.view.shopactivity.ShopMainActivity;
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
 * 描 述:进行中的fragment
 */
@Deprecated
public class ShopOngoingFragment extends BaseFragment implements OngoingUpdate,
												  LoadRelativeLayout.OnLayoutClickListener,
												  HomePresenter.onUpdateOngoingPageListener,
												  EasyPermissions.PermissionCallbacks,
												  View.OnClickListener
{
	/**
	 * Page sent with the next request. Every trigger except load-more resets it to 1, and it
	 * advances only after a reply with a full page of 10 rows.
	 */
	private int				         page = 1;				//当前页码
	private ShopMainActivity		 homeActivity;			//当前activity
	private ListView		 listView;				// ListView
	private OngoingAdapter adapter;				// ListView适配器
	private TwinklingRefreshLayout refreshLayout;           //刷新控件
	/**
	 * Mode of the request in flight. 0 is the first load, a retry from the empty or error page, or
	 * an update from HomePresenter; 1 is pull-to-refresh; 2 is load-more. The reply callbacks
	 * branch on it, so it must be set before each request.
	 */
	private int					refreshFlag = 0;
	private LoginBean.User_info		userInfoBean;		//用户信息
	private List<OngoingListBean>	list;
	private LoadRelativeLayout		loadLayout;				//整体布局
	private View					layoutError;			//错误页面
	private TextView				tvError;				//错误内容
	/**
	 * Row index kept across the CALL_PHONE permission prompt. Merchant calls and rider calls share
	 * it, and request codes 2 and 3 tell them apart.
	 */
	private int						index_list_phone = 0;   //点击商户电话的index值
	private int						index_list_print = 0;   //点击需要打印那个简洁的index值
	private LayoutInflater			inflater;
	private View					view_print;
	private TextView				title;
	private TextView				print_ok;
	private TextView				print_no;
	private PrintGoodsModel			printGoodsModel;
	private PrintStoreModel			printStoreModel;
	private List<PrintGoodsModel>	printGoodsModelList;
	private List<OngoingListBean.GoodsListBean>	goodsList;
    @Override
    public void onAttach(Context activity)
    {
        super.onAttach(activity);
        // The cast means this fragment must be attached to a ShopMainActivity. homeActivity is
        // later used as the context for building the error view.
        homeActivity=(ShopMainActivity) activity;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		fragmentLayoutResId = R.layout.fragment_shop_ongoing;
		return super.onCreateView(inflater, container, savedInstanceState) ;
	}
	@Override
	public void initUI()
	{
		inflater = LayoutInflater.from(getActivity());
		listView =  view.findViewById(R.id.listView_ongoing);
		loadLayout =  view.findViewById(R.id.loadLayout_ongoing);
		refreshLayout = view.findViewById(R.id.refreshLayout_ongoing);
		// The error view is built here so tvError can be reached later. onOrderListFail writes the
		// server message into it before showing the error state.
		layoutError = ViewUtil.getInstanceFor().getView(homeActivity, R.layout.layout_error);
		tvError = layoutError.findViewById(R.id.tv_error);
		loadLayout.init(R.layout.layout_loading, R.layout.layout_empty, layoutError, null);
		// Starts in the loading state; the first reply in mode 0 moves it to content, empty or
		// error.
		loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
		initDefaultRefresh(refreshLayout);
	}
	@Override
	public void disposeLogic()
	{
		userInfoBean = AppInfo.getInstanceFor().getUserInfo();
		list = new ArrayList<>();
		adapter = new OngoingAdapter(getActivity(),list);
		listView.setAdapter(adapter);
		/**刷新控件的监听*/
		refreshListener();
		// The listener is registered before the first request so the reply reaches this fragment.
		// refreshFlag is still 0 and page is 1 here, so the reply fills the list and switches the
		// page state.
		ShopOngoingPresenter.getInstanceFor(getActivity()).setOngoingListener(ShopOngoingFragment.this);
		ShopOngoingPresenter.getInstanceFor(getActivity()).requestShopOrderList(userInfoBean.getMerchantId(), "",null,
				HttpConfig.query_ongoing_type,page+"", 10+"");
		HomePresenter.getInstancefor().setUpdateOngoingListener(ShopOngoingFragment.this);
	}
	@Override
	public void initOnClick()
	{
		loadLayout.setOnLayoutClickListener(this);
	}
	/**
	 *
	 * 描 述：刷新控件的监听
	 */
	private void refreshListener()
	{
		refreshLayout.setEnableOverScroll(false);
		/**
		 * 刷新的监听
		 */
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            /**
             *
             * 描 述：刷新时调用
             */
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-to-refresh restarts at page 1. In mode 1 the reply replaces the rows and
                // finishes the refresh animation.
                page = 1;
                refreshFlag = 1;
				ShopOngoingPresenter.getInstanceFor(getActivity()).requestShopOrderList(userInfoBean.getMerchantId(), "",null,
						HttpConfig.query_ongoing_type,page+"", 10+"");
            }
            /**
             *
             * 描 述：加载更多时调用
             */
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more keeps page as the last full reply left it. For example, after a first
                // reply of 10 rows page is 2, so this asks for page 2.
                refreshFlag = 2;
				ShopOngoingPresenter.getInstanceFor(getActivity()).requestShopOrderList(userInfoBean.getMerchantId(), "",null,
						HttpConfig.query_ongoing_type,page+"", 10+"");
            }
        });
	}
	/**
	 *
	 * 描 述：空数据点击
	 */
	@Override
	public void onEmptyLayoutClick(View layout)
	{
			 // Mode 0 lets a non-empty reply switch the layout from the empty page to content.
			 page = 1;
			 refreshFlag = 0;
			 ShopOngoingPresenter.getInstanceFor(getActivity()).requestShopOrderList(userInfoBean.getMerchantId(), "",null,
					 HttpConfig.query_ongoing_type,page+"", 10+"");
	}
	/**
	 *
	 * 描 述：错误页面点击
	 */
	@Override
	public void onErrorLayoutClick(View layout)
	{
		// Same reset as the empty-page retry, so a successful reply leaves the error page.
		page = 1;
		refreshFlag = 0;
		ShopOngoingPresenter.getInstanceFor(getActivity()).requestShopOrderList(userInfoBean.getMerchantId(), "",null,
				HttpConfig.query_ongoing_type,page+"", 10+"");
	}
	/**
	 *
	 * 描 述：加载页面点击
	 */
	@Override
	public void onLoadingLayoutClick(View layout) {

	}
	@Override
	public void onOrderListSuccess(Object object)
	{
		// In modes 0 and 1 the field is pointed at the reply list, so the adapter's old list is
		// cleared first. In mode 2 rows are appended. A null reply leaves the field as it is
		// and reaches the null check below.
		if (refreshFlag == 0) {
			list.clear();
			if (object != null)
				list = (List<OngoingListBean>) object;

		}else if (refreshFlag == 1){
			list.clear();
			if (object != null)
				list = (List<OngoingListBean>) object;
			refreshLayout.finishRefreshing();
		}else if (refreshFlag == 2){
			if (object != null)
				list.addAll((List<OngoingListBean>) object);
			refreshLayout.finishLoadmore();
		}
		if (null == object) {
			loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
			return;
		} else {
			// An empty reply on a first load or refresh shows the empty page. On load-more it
			// means there are no further pages, so load-more is turned off.
			if (((List<OngoingListBean>) object).size() <= 0) {
				if (refreshFlag == 0 || refreshFlag == 1)
					loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
				else if (refreshFlag == 2)
					refreshLayout.setEnableLoadmore(false);
			} else {
				// Only mode 0 switches the layout to content.
				if (refreshFlag == 0)
					loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
				//判断是否还有下一页
				if (((List<OngoingListBean>) object).size()<10)
					refreshLayout.setEnableLoadmore(false);
				else {
					// A full page of 10 means more may follow, so page advances for the next
					// load-more. A reply of 7 rows disables load-more and leaves page unchanged.
					refreshLayout.setEnableLoadmore(true);
					page++;
				}
				// The adapter receives the current list field, which in modes 0 and 1 is the reply
				// list itself.
				adapter.refreshAdapter(list);
			}
		}
	}
	@Override
	public void onOrderListFail(String code, String message) {
		// On a server failure, a first load shows the error page with the message. Refresh and
		// load-more keep the current rows, stop their animation and show the message as a toast.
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
	@Override
	public void onOrderListError(String error) {
		// Same split as onOrderListFail, but with a fixed network message and no text written to
		// the error page.
		if (refreshFlag == 0)
			loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
		else if (refreshFlag == 1) {
			refreshLayout.finishRefreshing();
			ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));
		} else if (refreshFlag == 2) {
			refreshLayout.finishLoadmore();
			ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));
		}
	}
	/**
	 *
	 * 描 述：刷新数据接口
	 */
	@Override
	public void onUpdateOngoingPage(String orderNo)
	{
		 // Called through HomePresenter; reloads from page 1 in mode 0, which replaces the rows.
		 page = 1;
		 refreshFlag = 0;
		 ShopOngoingPresenter.getInstanceFor(getActivity()).requestShopOrderList(userInfoBean.getMerchantId(), "",null,
				 HttpConfig.query_ongoing_type,page+"", 10+"");
	}
	/**
	 *
	 * 描 述：点击订单电话
	 */
	@Override
	public void onCallPhone(int index)
	{
		String[] permissions = {Manifest.permission.CALL_PHONE};//要申请的权限
		index_list_phone = index;
		// If the permission is already granted, the call goes straight through. Otherwise request
		// code 2 brings the result to onPermissionsGranted, which rereads the row saved in
		// index_list_phone.
		if (EasyPermissions.hasPermissions(getActivity(), permissions)) {//判断是否已经赋予权限
			//已经打开权限
			String contact = list.get(index_list_phone).getContact();
			// A row with an empty contact is skipped without dialing.
			if (StringUtil.getInstanceFor().isEmpty(contact))
				return;
			CallPhoneUtil.getInstancefor(getActivity()).callPhone(contact);
		} else {
			//申请权限
			String message =  getResources().getString(R.string.persimisson_call_phone);
			EasyPermissions.requestPermissions(this, message, 2, Manifest.permission.CALL_PHONE);
		}
	}
	/**
	 *
	 * 描 述：点击骑手电话
	 */
	@Override
	public void onCallRiderPhone(int index)
	{
		String[] permissions = {Manifest.permission.CALL_PHONE};//要申请的权限
		index_list_phone = index;
		// Same flow as onCallPhone, but it reads the rider number and uses request code 3.
		if (EasyPermissions.hasPermissions(getActivity(), permissions)) {//判断是否已经赋予权限
			//已经打开权限
			String contact = list.get(index_list_phone).getKnight_phone();
			if (StringUtil.getInstanceFor().isEmpty(contact))
				return;
			CallPhoneUtil.getInstancefor(getActivity()).callPhone(contact);
		} else {
			//申请权限
			String message =  getResources().getString(R.string.persimisson_call_phone);
			EasyPermissions.requestPermissions(this, message, 3, Manifest.permission.CALL_PHONE);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied
		// calls on this fragment.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms)
	{
		// Relies on the entry at index_list_phone in list still being the row that was tapped
		// before the prompt.
		if (requestCode == 2){//请求拨打商户电话的权限结果
			String contact = list.get(index_list_phone).getContact();
			if (StringUtil.getInstanceFor().isEmpty(contact))
				return;
			CallPhoneUtil.getInstancefor(getActivity()).callPhone(contact);
		}else if (requestCode == 3){//请求拨打骑手电话的权限结果
			String contact = list.get(index_list_phone).getKnight_phone();
			if (StringUtil.getInstanceFor().isEmpty(contact))
				return;
			CallPhoneUtil.getInstancefor(getActivity()).callPhone(contact);
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms)
	{
		// Both phone request codes share one denial toast.
		if (requestCode == 2 ||requestCode == 3){//电话权限被拒绝
			String message =  getResources().getString(R.string.persimisson_fail);
			ToastUtil.getInstanceFor(getActivity()).defaultShortToast(message);
		}
	}
	@Override
	public void onItemClickPrint(int index)
	{
		// Without a print device, only a toast is shown and no dialog opens.
		if(!PrintUtil.isPrint()) {
			ToastUtil.getInstanceFor(getActivity()).defaultShortToast(getResources().getString(R.string.print_divice_not));
			return;
		}
		// Closes any dialog already open through DialogUtil before building the print prompt.
		DialogUtil.getInstanceFor(getActivity()).dimiss();
		index_list_print =index;
		view_print = inflater.inflate(R.layout.dialog_cancel_submit, null);
		title = view_print.findViewById(R.id.title);
		print_ok = view_print.findViewById(R.id.cancel_ok);
		print_no = view_print.findViewById(R.id.cancel_no);
		String resource =  getResources().getString(R.string.print_title);
		title.setText(resource);
		// Both prompt buttons route to onClick on this fragment.
		print_ok.setOnClickListener(this);
		print_no.setOnClickListener(this);
		DialogUtil.getInstanceFor(getActivity()).setCustomDialog(0.8,0,view_print, Gravity.CENTER);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The no button closes the prompt without printing.
			case R.id.cancel_no: //不打印
				DialogUtil.getInstanceFor(getActivity()).dimiss();
				break;
			default:
				break;
		}
	}
}
