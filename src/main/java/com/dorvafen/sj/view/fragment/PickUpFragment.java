/*
 * Shows a pick-up list for the current user's merchant id, fetched through the shared
 * PickUpPresenter and rendered in a ListView inside a status layout that switches among loading,
 * empty, content and error views. init wires the views and registers this fragment as the
 * presenter's callback target. onResume, pull-to-refresh, taps on the empty or error view and a
 * reported completion all call loadDate. Results come back through resultSuccess or resultFail.
 * Row callbacks either complete an entry by code or place a call, asking for CALL_PHONE with
 * request code 2 when it is missing.
 */
package com.dorvafen.sj.view.fragment;

import android.Manifest;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.adpter.PickUpAdapter;
import com.dorvafen.sj.model.FoodListModel;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.presenter.PickUpPresenter;
import com.dorvafen.sj.presenter.pinterface.PickUpInterface;
import com.dorvafen.sj.util.CallPhoneUtil;
import com.dorvafen.sj.view.base.BaseFragment;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PickUpFragment extends BaseFragment implements PickUpInterface, LoadRelativeLayout.OnLayoutClickListener, EasyPermissions.PermissionCallbacks, PickUpAdapter.onListener {

    /**
     * Permissions checked before dialling; onCallPhone requests the same single permission under
     * request code 2.
     */
    static final String[] perms = {Manifest.permission.CALL_PHONE};
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.loadLayout)
    LoadRelativeLayout loadLayout;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    LoginBean.User_info userInfoBean;
    List<FoodListModel> foodList;
    PickUpAdapter pickUpAdapter;
    TextView tvError;
    /**
     * Keeps the number from the last call request so the grant callback, which arrives later, can
     * still dial it.
     */
    String callPhoneString="";

    @Override
    protected int layoutId() {
        return R.layout.fragment_pick_up;
    }

    /**
     * 初始化页面
     */
    @Override
    protected void init() {

        // The error view is built here rather than from a layout id so tvError can be kept and
        // later filled with the failure message.
        View view=ViewUtil.getInstanceFor().getView(getActivity(),R.layout.layout_error);
        tvError=view.findViewById(R.id.tv_error);
        tvError=view.findViewById(R.id.tv_error);
        loadLayout.init(R.layout.layout_loading,R.layout.layout_empty,view,null);
        // Starts in the loading state; onResume's request then replaces it with content, empty or
        // error.
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        loadLayout.setOnLayoutClickListener(this);

        refreshLayout.setEnableOverScroll(false);
        // Load-more is off, so the only gesture that reaches the listener below is
        // pull-to-refresh.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadDate();
            }
        });

        userInfoBean=AppInfo.getInstanceFor().getUserInfo();
        // The presenter is a singleton, so this registration decides which fragment receives its
        // results.
        PickUpPresenter.getInstance().setInterface(this);

        foodList=new ArrayList<>();
        // The adapter starts with an empty list and receives data only through refreshAdapter in
        // resultSuccess.
        pickUpAdapter=new PickUpAdapter(context,foodList);
        pickUpAdapter.setOnListener(this);
        listView.setAdapter(pickUpAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        loadDate();

    }

    @Override
    public void onLoadingLayoutClick(View view) {

    }

    @Override
    public void onEmptyLayoutClick(View view) {
        loadDate();
    }

    @Override
    public void onErrorLayoutClick(View view) {
        loadDate();
    }

    void loadDate(){
        PickUpPresenter.getInstance().getDistributionList(context,userInfoBean.getMerchantId());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the raw result to EasyPermissions, which reports back through onPermissionsGranted
        // or onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Request code 2 is the one used in onCallPhone; other codes are ignored.
        if(requestCode==2){
            CallPhoneUtil.getInstancefor(context).callPhone(callPhoneString);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if(requestCode==2){
            ToastUtil.getInstanceFor(context).defaultShortToast(getResources().getString(R.string.persimisson_fail));
        }
    }

    /**
     * 请求接口返回数据接口
     * @param o
     */
    @Override
    public void resultSuccess(Object o) {

        // Any result that is not a List is treated as an error and shows the error view.
        if(o instanceof List){
            // Unchecked cast: the list elements are assumed to be FoodListModel.
            foodList= (List<FoodListModel>) o;

            // The pull-to-refresh indicator is finished whether or not the list is empty.
            if(foodList.isEmpty()){
                refreshLayout.finishRefreshing();
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
            }else{
                refreshLayout.finishRefreshing();
                pickUpAdapter.refreshAdapter(foodList);
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
            }

        }else{
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }
    }

    /**
     * 请求接口数据失败
     * @param message
     */
    @Override
    public void resultFail(String message) {
        // The error view shows the presenter's message text, for example a network error string.
        tvError.setText(message);
        refreshLayout.finishRefreshing();
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
    }

    @Override
    public void resultComplete() {
        // A finished completion triggers a fresh load, so the completed entry's new state is
        // fetched from the server.
        loadDate();
    }

    /**
     * 完成回调
     * @param code
     */
    @Override
    public void onComplete(String code) {
        // Shows the loading view while the completion request runs; resultComplete or resultFail
        // then replaces it.
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        PickUpPresenter.getInstance().complete(context,code);
    }

    /**
     * 打电话回调
     * @param callPhone
     */
    @Override
    public void onCallPhone(String callPhone) {
        callPhoneString=callPhone;
        // With the permission already granted the call starts at once; otherwise the stored number
        // is dialled from onPermissionsGranted.
        if (EasyPermissions.hasPermissions(context, perms)) {
            CallPhoneUtil.getInstancefor(context).callPhone(callPhoneString);
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.persimisson_call_phone),
                    2, Manifest.permission.CALL_PHONE);
        }
    }
}
