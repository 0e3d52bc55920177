/*
 * Shows the merchant's waiting food list as one unpaged request through the shared
 * OutFoodPresenter, which answers in resultSuccess or resultFail. The list reloads on every
 * resume, on pull-to-refresh, on a tap on the empty or error placeholder, and after a row is
 * finished. Adapter row actions come back through onCallPhone, onFinishFood and onFinish. Calling
 * a contact goes through EasyPermissions, keeping the number in callPhoneString until the
 * permission result arrives.
 */
package com.dorvafen.sj.view.fragment;

import android.Manifest;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.adpter.OutFoodAdapter;
import com.dorvafen.sj.model.FoodListModel;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.presenter.OutFoodPresenter;
import com.dorvafen.sj.presenter.pinterface.OutFoodUpdate;
import com.dorvafen.sj.util.CallPhoneUtil;
import com.dorvafen.sj.view.base.BaseFragment;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class OutFoodFragment extends BaseFragment implements OutFoodUpdate, LoadRelativeLayout.OnLayoutClickListener, EasyPermissions.PermissionCallbacks, OutFoodAdapter.onListener {
    /**
     * Current rows, replaced by each successful load and indexed by onCallPhone.
     */
    private List<FoodListModel> list;


    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.loadLayout)
    LoadRelativeLayout loadLayout;

    private LoginBean.User_info userInfoBean;
    private OutFoodAdapter adapter;
    private TextView tvError;
    //打电话
    static final String[] perms = {Manifest.permission.CALL_PHONE};
    /**
     * Number saved before a permission request so onPermissionsGranted can dial it afterwards.
     */
    String callPhoneString = "";

    @Override
    protected void init() {
        // The error view is built here so tvError can show the failure message in resultFail.
        View layoutError = ViewUtil.getInstanceFor().getView(getActivity(), R.layout.layout_error);
        tvError = (TextView) layoutError.findViewById(R.id.tv_error);
        tvError = (TextView) layoutError.findViewById(R.id.tv_error);
        loadLayout.init(R.layout.layout_loading, R.layout.layout_empty, layoutError, null);
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        loadLayout.setOnLayoutClickListener(this);

        refreshLayout.setEnableOverScroll(false);
        // Load-more is off because each request returns the whole list.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadDate();
            }
        });
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
        // The merchant id is set on the shared presenter before any load, because getWaitingList
        // takes no arguments.
        OutFoodPresenter.getInstanceFor(context).setOutFoodListener(this);
        OutFoodPresenter.getInstanceFor(context).setMerchantId(userInfoBean.getMerchantId());
        list = new ArrayList<FoodListModel>();
        adapter = new OutFoodAdapter(context, list);
        // Routes the adapter's call, finish and finish-food actions to this fragment.
        adapter.setOnListener(this);
        listView.setAdapter(adapter);

    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_out_food;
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


    /**
     * Only starts the request; the result arrives later in resultSuccess or resultFail.
     */
    void loadDate() {
        OutFoodPresenter.getInstanceFor(context).getWaitingList();

    }


    @Override
    public void resultSuccess(Object object) {
        if (object instanceof List) {
            list = (List<FoodListModel>) object;
            if (list.isEmpty()) {
                refreshLayout.finishRefreshing();
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
            } else {
                refreshLayout.finishRefreshing();
                adapter.refreshAdapter(list);
                loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
            }
        } else {
            loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }
    }

    @Override
    public void resultFail(String msg) {
        tvError.setText(msg);
        refreshLayout.finishRefreshing();
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
    }

    @Override
    public void onCallPhone(int index) {
        callPhoneString = list.get(index).getContact();
        if (EasyPermissions.hasPermissions(context, perms)) {
            CallPhoneUtil.getInstancefor(context).callPhone(callPhoneString);
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.persimisson_call_phone),
                    2, Manifest.permission.CALL_PHONE);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Dials the number saved by onCallPhone.
        if (requestCode == 2) {
            CallPhoneUtil.getInstancefor(context).callPhone(callPhoneString);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 2) {
            ToastUtil.getInstanceFor(context).defaultShortToast(getResources().getString(R.string.persimisson_fail));

        }
    }

    @Override
    public void onFinish() {
        loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        loadDate();
    }

    @Override
    public void onFinishFood(String coding_id) {
        // Hands the row's coding_id to the presenter, which carries out the finish request.
        OutFoodPresenter.getInstanceFor(context).finishFood(coding_id);
    }
}
