/*
 * Shows the logged-in merchant's completed orders for one date, in pages of 10, fetched through
 * CompletePresenter and drawn by CompleteAdapter inside a LoadRelativeLayout that switches between
 * loading, empty, error and content states. Each trigger sets page and refreshFlag before
 * requesting: onResume, pull-to-refresh, load-more, the empty and error layouts, a date from
 * HomeActivity and a page notice from HomePresenter. The presenter callbacks then read refreshFlag
 * to decide whether to replace or append rows and which animation or dialog to close. Row actions
 * open a print prompt or dial a phone number, asking for CALL_PHONE through EasyPermissions when
 * needed.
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
import com.dorvafen.sj.presenter.CompletePresenter;
import com.dorvafen.sj.presenter.HomePresenter;
import com.dorvafen.sj.presenter.pinterface.CompleteUpdate;
import com.dorvafen.sj.util.CallPhoneUtil;
import com.dorvafen.sj.util.PrintUtil;
import com.dorvafen.sj.view.activity.HomeActivity;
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
public class CompleteFragment extends BaseFragment implements LoadRelativeLayout.OnLayoutClickListener, CompleteUpdate, HomeActivity.onUpdateCompleteListListener, HomePresenter.onUpdateCompletePageListener, View.OnClickListener, EasyPermissions.PermissionCallbacks {

    //刷新控件
    private TwinklingRefreshLayout refreshLayout;
    //加载视图
    private LoadRelativeLayout loadLayout;
    //错误布局
    private View layoutError;
    //错误视图
    private TextView tvError;
    //listView
    private ListView listView;
    //适配器
    private CompleteAdapter adapter;
    //填充视图
    private LayoutInflater inflater;
    //第一次加载标记
    //1代表下拉刷新，2代表上拉加载，0代表第一次加载
    private int refreshFlag = 0;

    //数据集合
    private List<OngoingListBean> list;

    //宿主Activity
    private HomeActivity homeActivity;
    //打印商家数据
    private PrintStoreModel printStoreModel;
    //打印商品数据
    private PrintGoodsModel printGoodsModel;
    //打印集合
    private List<PrintGoodsModel> printGoodsModelList;
    //用户信息
    private LoginBean.User_info userInfoBean;
    //当前页
    private int page = 1;
    //查询时间
    private String cdate = "";

    //打印弹框
    private View view_print;
    //标题
    private TextView title;
    //确定取消
    private TextView print_ok,print_no;
    //打印位置
    private int index_list_print;
    //商品集合
    private List<OngoingListBean.GoodsListBean> goodsList;

    //拨打电话位置
    private int index_list_phone = 0;

    /**
     * Casts the host to HomeActivity, so attaching to any other activity throws
     * ClassCastException. Registering here lets a date picked in the activity reach
     * onUpdateCompleteList.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //获取宿主Activity
        homeActivity = (HomeActivity) context;
        //注册监听
        homeActivity.setUpdateCompleteListListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentLayoutResId = R.layout.fragment_complete;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Reads the base class's inflated view field. The error layout is inflated on its own so
     * onOrderListFail can write the server message into tvError before switching to ERROR. The
     * page starts in LOADING until the first callback arrives.
     */
    @Override
    public void initUI() {
        //填充视图
        inflater = LayoutInflater.from(getActivity());
        //listview
        listView = view.findViewById(R.id.listView_complete);
        //加载视图
        loadLayout = view.findViewById(R.id.loadLayout_complete);
        //刷新控件
        refreshLayout = view.findViewById(R.id.refreshLayout_complete);
        //加载错误布局
        layoutError = ViewUtil.getInstanceFor().getView(homeActivity,R.layout.layout_error);
        //错误视图
        tvError = layoutError.findViewById(R.id.tv_error);
        //加载
        loadLayout.init(R.layout.layout_loading,R.layout.layout_empty,layoutError,null);
        //设置加载样式
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
    }

    /**
     * cdate starts as today's date in the R.string.datetime pattern, the same pattern
     * onUpdateCompletePage formats with, so the two strings compare directly. The user info is
     * read once here and every request calls getMerchantId on it. The presenter singletons get
     * this fragment as their listener, and onDestroy removes it.
     */
    @Override
    public void disposeLogic() {
        //获取当前时间
        cdate = DateTimeUtil.getInstanceFor().getCurrentTimer(getResources().getString(R.string.datetime));
        //数据集合
        list = new ArrayList<>();
        //适配器
        adapter = new CompleteAdapter(getActivity(),list);
        //适配器赋予listView
        listView.setAdapter(adapter);
        //用户数据
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
        //刷新监听初始化
        refreshListener();
        //注册监听
        CompletePresenter.getInstanceFor(getActivity()).setCompleteListener(this);
        //注册切换页面监听
        HomePresenter.getInstancefor().setUpdateComplerePageListener(this);
    }

    @Override
    public void initOnClick() {
        //点击事件
        loadLayout.setOnLayoutClickListener(this);
    }

    /**
     * Every return to the page restarts from page 1 with flag 0, so the success callback replaces
     * the list rather than appending to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        //当前页等于1
        page = 1;
        //刷新标记
        refreshFlag = 0;
        //加载loading
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        //执行刷新
        CompletePresenter.getInstanceFor(getActivity()).requestOrderList(userInfoBean.getMerchantId(),cdate,null, HttpConfig.query_complete_type,page + "","10");
    }

    /**
     * 数据刷新监听
     */
    public void refreshListener() {
        //关闭越界回弹
        refreshLayout.setEnableOverScroll(false);
        //刷新监听
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // Flag 1 makes the success callback replace the rows and stop the pull-down animation
            // instead of dismissing a dialog.
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                //当前页等于1
                page = 1;
                //刷新标记
                refreshFlag = 1;
                //执行刷新
                CompletePresenter.getInstanceFor(getActivity()).requestOrderList(userInfoBean.getMerchantId(),cdate,null, HttpConfig.query_complete_type,page + "","10");
            }

            // page is not reset here, because the last full page already advanced it. For example,
            // a first load of 10 rows leaves page at 2, so this sends "2".
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                //刷新标记
                refreshFlag = 2;
                //执行上拉加载
                CompletePresenter.getInstanceFor(getActivity()).requestOrderList(userInfoBean.getMerchantId(),cdate,null, HttpConfig.query_complete_type,page + "","10");
            }
        });
    }

    /**
     * Retries like a first load, with flag 0 so results replace the list, but it does not switch
     * the layout back to LOADING.
     */
    @Override
    public void onEmptyLayoutClick(View view) {
        //当前页等于1
        page = 1;
        //刷新标记
        refreshFlag = 0;
        //执行刷新
        CompletePresenter.getInstanceFor(getActivity()).requestOrderList(userInfoBean.getMerchantId(),cdate,null, HttpConfig.query_complete_type,page + "","10");
    }

    @Override
    public void onErrorLayoutClick(View view) {
        //当前页等于1
        page = 1;
        //刷新标记
        refreshFlag = 0;
        //执行刷新
        CompletePresenter.getInstanceFor(getActivity()).requestOrderList(userInfoBean.getMerchantId(),cdate,null, HttpConfig.query_complete_type,page + "","10");
    }

    @Override
    public void onLoadingLayoutClick(View view) {

    }

    /**
     * Merges a result according to refreshFlag. Note that for flags 0 and 1, list is reassigned to
     * the returned object, so later load-mores append to that object and the adapter gets the new
     * reference via refreshAdapter. If data is null, list is kept and the null check below shows
     * the error view.
     */
    @Override
    public void onOrderListSuccess(Object data) {
        // Null data still passes through this branch: flags 0 and 1 clear the list and stop their
        // dialog or animation, then the check below shows ERROR.
        if (refreshFlag == 0) {
            //第一次加载，清空数据
            list.clear();
            //填充数据
            if (data != null) list = (List<OngoingListBean>) data;
            //关闭加载
            DialogUtil.getInstanceFor(getActivity()).dimiss();
        } else if (refreshFlag == 1) {
            //下拉刷新，清空数据
            list.clear();
            //填充数据
            if (data != null) list = (List<OngoingListBean>) data;
            //关闭刷新动画
            refreshLayout.finishRefreshing();
        } else if (refreshFlag == 2) {
            //上拉加载，添加数据
            if (data != null) list.addAll((List<OngoingListBean>) data);
            //关闭刷新动画
            refreshLayout.finishLoadmore();
        }
        //数据集合为空
        if (data == null) {
            //显示错误视图
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
            // Returning here leaves page and the load-more setting unchanged, so the next
            // load-more asks for the same page again.
            return;
        }
        //数据集合大小为0
        if (((List<OngoingListBean>) data).size() <= 0) {
            // An empty page is shown as EMPTY only on a fresh load; on load-more it just turns
            // load-more off and keeps the rows already shown. Only a page of exactly 10 rows, the
            // size every request sends, advances page and keeps load-more on. For example, 10 rows
            // on page 1 gives page 2 with load-more on, while 7 rows turns load-more off and page
            // stays 1.
            if (refreshFlag == 0 || refreshFlag == 1) {
                //显示空视图
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
            } else if (refreshFlag == 2) {
                //不能上拉加载
                refreshLayout.setEnableLoadmore(false);
            }
        } else {
            //显示数据
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
            //数据集合大小小于10，不能上拉加载
            if (((List<OngoingListBean>) data).size() < 10) {
                //不能上拉加载
                refreshLayout.setEnableLoadmore(false);
            } else {
                //可以上拉加载
                refreshLayout.setEnableLoadmore(true);
                //页数累加
                page ++;
            }
            //刷新数据
            adapter.refreshAdapter(list);
        }
    }

    /**
     * Handles a failure reply with a code. The list and page are left as they were. A first load
     * shows the message in the error layout; refresh and load-more only stop their animation and
     * toast the message, so the rows already shown stay visible.
     */
    @Override
    public void onOrderListFail(String code, String message) {
        if (refreshFlag == 0) {
            //第一次加载
            //关闭加载
            DialogUtil.getInstanceFor(getActivity()).dimiss();
            //显示错误信息
            tvError.setText(message);
            //加载错误视图
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        } else if (refreshFlag == 1) {
            //关闭刷新动画
            refreshLayout.finishRefreshing();
            //提示错误信息
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(message);
        } else if (refreshFlag == 2) {
            //关闭刷新动画
            refreshLayout.finishLoadmore();
            //提示错误信息
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(message);
        }
    }

    /**
     * Same branching as onOrderListFail, but without a server message. On a first load tvError is
     * not updated, so the error layout keeps whatever text it last had. The toasts use the
     * R.string.network_anomaly text instead.
     */
    @Override
    public void onOrderListError(String message) {
        if (refreshFlag == 0) {
            //第一次加载
            //关闭加载
            DialogUtil.getInstanceFor(getActivity()).dimiss();
            //加载错误视图
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        } else if (refreshFlag == 1) {
            //关闭刷新动画
            refreshLayout.finishRefreshing();
            //提示错误信息
            ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));
        } else if (refreshFlag == 2) {
            //关闭刷新动画
            refreshLayout.finishLoadmore();
            //提示错误信息
            ToastUtil.getInstanceFor(baseContext).defaultShortToast(baseContext.getResources().getString(R.string.network_anomaly));
        }
    }

    /**
     * cdate is assigned even when the new date is empty, but a reload happens only for a non-empty
     * date. This path shows DialogUtil's loading dialog rather than the layout's LOADING state,
     * and the flag-0 branches of the callbacks dismiss that dialog.
     */
    @Override
    public void onUpdateCompleteList(String date) {
        //获取时间
        cdate = date;
        //判断时间是否为空
        if (!StringUtil.getInstanceFor().isEmpty(cdate)) {
            //当前页等于1
            page = 1;
            //刷新标记
            refreshFlag = 0;
            //加载loading
            DialogUtil.getInstanceFor(getActivity()).setLoadingDialog(getResources().getString(R.string.loading));
            //执行刷新
            CompletePresenter.getInstanceFor(getActivity()).requestOrderList(userInfoBean.getMerchantId(),cdate,null, HttpConfig.query_complete_type,page + "","10");
        }
    }

    /**
     * Reloads silently, only when the date on screen is today's date; a past date's list is left
     * untouched, and an empty cdate is skipped too.
     */
    @Override
    public void onUpdateCompletePage(String date) {
        //获取当前时间
        String datetime = DateTimeUtil.getInstanceFor().getCurrentTimer(getResources().getString(R.string.datetime));
        //判断是否与数据时间一致
        if (!StringUtil.getInstanceFor().isEmpty(cdate)) {
            if (datetime.equals(cdate)) {
                //当前页等于1
                page = 1;
                //刷新标记
                refreshFlag = 0;
                //执行刷新
                CompletePresenter.getInstanceFor(getActivity()).requestOrderList(userInfoBean.getMerchantId(),cdate,null, HttpConfig.query_complete_type,page + "","10");
            }
        }
    }

    @Override
    public void onItemClickPrint(int index) {
        // Stops with a toast and opens no dialog when PrintUtil reports that printing is not
        // available.
        if (!PrintUtil.isPrint()) {
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(getResources().getString(R.string.print_divice_not));
            return;
        }

        //关闭加载
        DialogUtil.getInstanceFor(getActivity()).dimiss();
        //打印位置
        index_list_print = index;
        //填充布局
        view_print = inflater.inflate(R.layout.dialog_cancel_submit,null);
        //标题
        title = view_print.findViewById(butterknife.R.id.title);
        //确定
        print_ok = view_print.findViewById(R.id.cancel_ok);
        //取消
        print_no = view_print.findViewById(R.id.cancel_no);

        //文字
        title.setText(getResources().getString(R.string.print_title));
        //确定
        print_ok.setOnClickListener(this);
        //取消
        print_no.setOnClickListener(this);

        //弹出视图
        DialogUtil.getInstanceFor(getActivity()).setCustomDialog(0.8,0,view_print, Gravity.CENTER);
    }

    /**
     * Only the cancel button is handled here; it closes the prompt opened by onItemClickPrint.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_no) {
            //关闭弹框
            DialogUtil.getInstanceFor(getActivity()).dimiss();
        }
    }

    /**
     * The row index is stored before the permission check, because if permission must be
     * requested, the call resumes later in onPermissionsGranted, which reads index_list_phone. An
     * empty contact number means nothing is dialled.
     */
    @Override
    public void onCallPhone(int index) {
        //权限数组
        String[] permissions = {Manifest.permission.CALL_PHONE};
        //拨打电话位置
        index_list_phone = index;
        //是否申请了权限
        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
            //电话号码
            String phone = list.get(index_list_phone).getContact();
            //判断电话号码是否为空
            if (!StringUtil.getInstanceFor().isEmpty(phone)) {
                //拨打电话
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phone);
            }
        } else {
            // Request code 2 tells onPermissionsGranted to dial the row's contact number.
            EasyPermissions.requestPermissions(this,getResources().getString(R.string.persimisson_call_phone),2,Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * Same flow as onCallPhone, but it dials the row's getKnight_phone number and uses request
     * code 3.
     */
    @Override
    public void onCallRiderPhone(int index) {
        //权限数组
        String[] permissions = {Manifest.permission.CALL_PHONE};
        //拨打电话位置
        index_list_phone = index;
        //是否申请了权限
        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
            //电话号码
            String phone = list.get(index_list_phone).getKnight_phone();
            //判断电话号码是否为空
            if (!StringUtil.getInstanceFor().isEmpty(phone)) {
                //拨打电话
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phone);
            }
        } else {
            EasyPermissions.requestPermissions(this,getResources().getString(R.string.persimisson_call_phone),3,Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * Passes the system result to EasyPermissions, which calls back onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //权限申请回调
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults, this);
    }

    /**
     * The request code selects which number to read from the row saved at request time. It is 2
     * for the contact and 3 for getKnight_phone, and any other code is ignored.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //申请成功
        if (requestCode == 2) {
            //商家电话
            String phone = list.get(index_list_phone).getContact();
            //判断电话号码是否为空
            if (!StringUtil.getInstanceFor().isEmpty(phone)) {
                //拨打电话
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phone);
            }
        } else if (requestCode == 3) {
            //骑手电话
            String phone = list.get(index_list_phone).getKnight_phone();
            //判断电话号码是否为空
            if (!StringUtil.getInstanceFor().isEmpty(phone)) {
                //拨打电话
                CallPhoneUtil.getInstancefor(getActivity()).callPhone(phone);
            }
        }
    }

    /**
     * Only this fragment's codes 2 and 3 produce the refusal toast.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //申请失败
        if (requestCode == 2 || requestCode == 3) {
            //提示
            ToastUtil.getInstanceFor(getActivity()).defaultShortToast(getResources().getString(R.string.persimisson_fail));
        }
    }

    /**
     * The presenters are singletons, so a destroyed page hands back their callbacks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CompletePresenter.getInstanceFor(getActivity()).setCompleteListener(null);
        HomePresenter.getInstancefor().setUpdateComplerePageListener(null);
    }
}
