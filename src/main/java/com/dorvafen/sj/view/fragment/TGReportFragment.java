/*
 * Loads one summary report for the logged-in user's merchant through TGReportImpl and fills a set
 * of text views with its order counts, amounts and settlement figures. The LoadRelativeLayout
 * switches between the loading, empty, error and content states. initUI registers this fragment as
 * TGReportImpl's callback, and disposeLogic issues the first request. Pull-down refresh and taps
 * on the empty or error layout repeat the same request. Two cards open the day and week report
 * activities with type "1".
 */
package com.dorvafen.sj.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.TGReportModel;
import com.dorvafen.sj.presenter.TGReportImpl;
import com.dorvafen.sj.presenter.pinterface.TGReportCallback;
import com.dorvafen.sj.view.activity.DayReportActivity;
import com.dorvafen.sj.view.activity.WeekReportActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseFragment;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;
import com.velnoza.mylibrary.weight.ShadowView;

import java.util.HashMap;
import java.util.Map;

/**
 * 类：TGReportFragment
 * 包名：com.dorvafen.sj.view.fragment
 **/
public class TGReportFragment extends BaseFragment implements View.OnClickListener, TGReportCallback, LoadRelativeLayout.OnLayoutClickListener, OnRefreshListener{

    /**
     * Saved in onAttach; used to init the presenter, inflate the error view and start the report
     * activities.
     */
    private Context context;
    private LoadRelativeLayout tgreport_lrl;
    private RefreshLayout tgreport_refresh;
    //日报列表
    private ShadowView tgreport_daydetal;
    //周打款查询
    private ShadowView tgreport_weekdetail;
    //异常布局
    private View layoutError;
    //异常布局控件
    private TextView tvError;
    private ScrollView tgreport_scroll;
    //用户数据bean
    private LoginBean.User_info userInfoBean;
    /**
     * A new map is built on each card click and passed to IntentUtil as the extras.
     */
    private Map<String,Object> params;
    //近“x”日营业额
    private TextView tgreport_ryye,
    //今日成功订单数
    tgreport_cgdd,
    //今日总订单
    tgreport_zdd,
    //取消订单
    tgreport_qxdd,
    //营业总额
    tgreport_yyze,
    //本周待入账
    tgreport_bzdrz,
    //已入账
    tgreport_yrz,
    //增值服务费
    tgreport_zcfwf,
    //实结算入账
    tgreport_sjsryye;

    /**
     * Creates the fragment with the given Bundle attached as its arguments.
     */
    public static TGReportFragment getInstanceFor(Bundle params) {
        TGReportFragment fragment = new TGReportFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentLayoutResId = R.layout.tgreport_fargment;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {
        tgreport_daydetal = view.findViewById(R.id.tgreport_daydetal);
        tgreport_weekdetail = view.findViewById(R.id.tgreport_weekdetail);
        tgreport_ryye = view.findViewById(R.id.tgreport_ryye);
        tgreport_cgdd = view.findViewById(R.id.tgreport_cgdd);
        tgreport_zdd = view.findViewById(R.id.tgreport_zdd);
        tgreport_qxdd = view.findViewById(R.id.tgreport_qxdd);
        tgreport_yrz = view.findViewById(R.id.tgreport_yrz);
        tgreport_scroll = view.findViewById(R.id.tgreport_scroll);
        tgreport_yyze = view.findViewById(R.id.tgreport_yyze);
        tgreport_zcfwf = view.findViewById(R.id.tgreport_zcfwf);
        tgreport_sjsryye = view.findViewById(R.id.tgreport_sjsryye);
        tgreport_refresh = view.findViewById(R.id.tgreport_refresh);
        tgreport_bzdrz = view.findViewById(R.id.tgreport_bzdrz);
        tgreport_lrl = view.findViewById(R.id.tgreport_lrl);
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
        // Binds this fragment as the callback for getReportSuccess and getReportFail. It happens
        // here, before disposeLogic sends the first request.
        TGReportImpl.getInstanceFor().init(context, this);
    }

    @Override
    public void disposeLogic() {
        //错误界面布局
        layoutError = ViewUtil.getInstanceFor().getView(context,R.layout.load_error2);
        tvError = layoutError.findViewById(R.id.tv_error);
        tgreport_lrl.init(R.layout.layout_loading,R.layout.load_empty2,layoutError,null);
        // Only pull-down refresh is used; the report is a single object with no pages.
        tgreport_refresh.setEnableLoadMore(false);
        // The merchant id and an empty second argument are sent; refresh and both retry taps send
        // the same call.
        TGReportImpl.getInstanceFor().getReport(userInfoBean.getMerchantId(),"");
    }

    @Override
    public void initOnClick() {
        tgreport_daydetal.setOnClickListener(this);
        tgreport_weekdetail.setOnClickListener(this);
        tgreport_lrl.setOnLayoutClickListener(this);
        tgreport_refresh.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tgreport_daydetal:
                // Both cards pass type "1" as the only extra.
                params = new HashMap<>();
                params.put("type","1");
                IntentUtil.getInstaceFor(context).intentByParams(DayReportActivity.class,params);
                break;
            case R.id.tgreport_weekdetail:
                params = new HashMap<>();
                params.put("type","1");
                IntentUtil.getInstaceFor(context).intentByParams(WeekReportActivity.class,params);
                break;
        }
    }

    @Override
    public void getReportSuccess(Object data) {
        // Data of any other type is shown as ERROR without changing tvError, so the error view
        // keeps its previous text.
        if(data instanceof TGReportModel){
            tgreport_refresh.finishRefresh();
            // The scroll view is made visible on the first successful load, alongside the CONTENT
            // state.
            tgreport_scroll.setVisibility(View.VISIBLE);
            tgreport_lrl.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
            TGReportModel model = (TGReportModel) data;
            tgreport_cgdd.setText(model.getSuccess_num());
            // getTotal_amount fills both the recent-days figure and the total business figure.
            tgreport_ryye.setText(model.getTotal_amount());
            tgreport_qxdd.setText(model.getCancel_num());
            tgreport_zdd.setText(model.getTotal_num());
            tgreport_yyze.setText(model.getTotal_amount());
            tgreport_zcfwf.setText(model.getService_fee());
            tgreport_sjsryye.setText(model.getReal_income());
            tgreport_yrz.setText(model.getTotal_settlement_account());
            tgreport_bzdrz.setText(model.getWeek_settlement_account());
        } else {
            tgreport_refresh.finishRefresh();
            tgreport_lrl.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }

    }

    @Override
    public void getReportFail(String errorCode, String msg) {
        // The refresh spinner is stopped on every result path so a pull-down never stays stuck;
        // the server message goes into the error view.
        tgreport_refresh.finishRefresh();
        tvError.setText(msg);
        tgreport_lrl.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
    }

    @Override
    public void onLoadingLayoutClick(View v) {

    }

    @Override
    public void onEmptyLayoutClick(View v) {
        // Retries reissue the same request without switching back to LOADING first.
        TGReportImpl.getInstanceFor().getReport(userInfoBean.getMerchantId(),"");
    }

    @Override
    public void onErrorLayoutClick(View v) {
        TGReportImpl.getInstanceFor().getReport(userInfoBean.getMerchantId(),"");
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        TGReportImpl.getInstanceFor().getReport(userInfoBean.getMerchantId(),"");
    }
}
