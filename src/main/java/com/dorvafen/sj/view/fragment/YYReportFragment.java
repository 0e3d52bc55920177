/*
 * Loads one merchant's summary report and fills a set of text fields with its amounts and order
 * counts. Requests go through the YYReportImpl singleton, which initUI binds to this fragment as
 * its callback. Results come back in getReportSuccess or getReportFail. The same getReport call
 * with the user's merchant id and an empty second argument is made from disposeLogic, from
 * pull-to-refresh, and from taps on the empty or error layouts. Two buttons open DayReportActivity
 * or WeekReportActivity, each with the parameter type "2".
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
import com.dorvafen.sj.model.YYReportModel;
import com.dorvafen.sj.presenter.YYReportImpl;
import com.dorvafen.sj.presenter.pinterface.YYReportCallback;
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

public class YYReportFragment extends BaseFragment implements YYReportCallback, View.OnClickListener, LoadRelativeLayout.OnLayoutClickListener, OnRefreshListener {
    private View layoutError;//错误布局
    private TextView tvError;
    private TextView yyreport_ryye, yyreport_cgdd, yyreport_qxdd, yyreport_zdd, yyreport_yyze, yyreport_yrz, yyreport_zcfwf, yyreport_sjsryye,
            yyreport_bzdrz;
    private LoadRelativeLayout yyreport_lrl;//页面加载
    private ShadowView yyreport_ckxq, yyreport_wckxq;
    private RefreshLayout yyreport_refresh;
    private ScrollView yyreport_scroll;
    /**
     * Captured in onAttach and used to build the error view, bind the presenter and start
     * activities.
     */
    private Context context;
    private LoginBean.User_info user_info;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public static YYReportFragment getInstanceFor(Bundle bundle) {
        YYReportFragment yyReportFragment = new YYReportFragment();
        yyReportFragment.setArguments(bundle);
        return yyReportFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentLayoutResId = R.layout.yyreport_fragment;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initUI() {
        yyreport_ryye = view.findViewById(R.id.yyreport_ryye);
        yyreport_cgdd = view.findViewById(R.id.yyreport_cgdd);
        yyreport_refresh = view.findViewById(R.id.yyreport_refresh);
        yyreport_qxdd = view.findViewById(R.id.yyreport_qxdd);
        yyreport_zdd = view.findViewById(R.id.yyreport_zdd);
        yyreport_yyze = view.findViewById(R.id.yyreport_yyze);
        yyreport_yrz = view.findViewById(R.id.yyreport_yrz);
        yyreport_wckxq = view.findViewById(R.id.yyreport_wckxq);
        yyreport_zcfwf = view.findViewById(R.id.yyreport_zcfwf);
        yyreport_sjsryye = view.findViewById(R.id.yyreport_sjsryye);
        yyreport_bzdrz = view.findViewById(R.id.yyreport_bzdrz);
        yyreport_ckxq = view.findViewById(R.id.yyreport_ckxq);
        yyreport_lrl = view.findViewById(R.id.yyreport_lrl);
        // The user info is read once here, and every later request uses its merchant id.
        user_info = AppInfo.getInstanceFor().getUserInfo();
        yyreport_scroll = view.findViewById(R.id.yyreport_scroll);
        // Only pull-to-refresh is used, because the report is a single screen with no paging.
        yyreport_refresh.setEnableLoadMore(false);//设置是否启用上拉加载功能
        // The binding happens here, so callbacks for the first getReport issued in disposeLogic
        // come to this fragment.
        YYReportImpl.getInstanceFor().init(context, this);
    }

    @Override
    public void disposeLogic() {
        // tvError belongs to this custom error view, so getReportFail can show the server message
        // in it.
        layoutError = ViewUtil.getInstanceFor().getView(context, R.layout.load_error2);
        tvError = layoutError.findViewById(R.id.tv_error);
        yyreport_lrl.init(R.layout.layout_loading, R.layout.load_empty2, layoutError, null);
        // 获取报表数据
        YYReportImpl.getInstanceFor().getReport(user_info.getMerchantId(), "");
    }

    public void initOnClick() {
        yyreport_ckxq.setOnClickListener(this);
        yyreport_wckxq.setOnClickListener(this);
        yyreport_lrl.setOnLayoutClickListener(this);
        yyreport_refresh.setOnRefreshListener(this);
    }

    @Override
    public void onLoadingLayoutClick(View view) {

    }

    @Override
    public void getReportSuccess(Object object) {
        // Refreshing is finished on both success and failure, so the pull spinner stops whichever
        // way the request ends.
        yyreport_refresh.finishRefresh();//完成刷新
        // Any object that is not a YYReportModel, including null, switches to the error layout
        // without changing tvError. yyreport_ryye and yyreport_yyze both show total_amount.
        if (object instanceof YYReportModel) {
            yyreport_scroll.setVisibility(View.VISIBLE);
            yyreport_lrl.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
            YYReportModel model = (YYReportModel) object;
            yyreport_ryye.setText(model.getTotal_amount());
            yyreport_cgdd.setText(model.getSuccess_num());
            yyreport_qxdd.setText(model.getCancel_num());
            yyreport_zdd.setText(model.getTotal_num());
            yyreport_yyze.setText(model.getTotal_amount());
            yyreport_zcfwf.setText(model.getService_fee());
            yyreport_sjsryye.setText(model.getReal_income());
            yyreport_yrz.setText(model.getTotal_settlement_account());
            yyreport_bzdrz.setText(model.getWeek_settlement_account());
        } else {
            yyreport_lrl.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }
    }

    @Override
    public void getReportFail(String code, String msg) {
        yyreport_refresh.finishRefresh();//完成刷新
        tvError.setText(msg);
        yyreport_lrl.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
    }

    @Override
    public void onClick(View v) {
        // Both buttons start their activity with the same parameter, type set to "2".
        Map<String, Object> params;
        switch (v.getId()) {
            case R.id.yyreport_ckxq://日报→ 查看详情
                params = new HashMap<>();
                params.put("type", "2");
                IntentUtil.getInstaceFor(context).intentByParams(DayReportActivity.class, params);
                break;
            case R.id.yyreport_wckxq://周报 → 查看详情
                params = new HashMap<>();
                params.put("type", "2");
                IntentUtil.getInstaceFor(context).intentByParams(WeekReportActivity.class, params);
                break;
        }
    }

    @Override
    public void onEmptyLayoutClick(View v) {
        // The retry reissues the request without switching the layout to LOADING first.
        YYReportImpl.getInstanceFor().getReport(user_info.getMerchantId(), "");
    }

    @Override
    public void onErrorLayoutClick(View v) {
        YYReportImpl.getInstanceFor().getReport(user_info.getMerchantId(), "");
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        YYReportImpl.getInstanceFor().getReport(user_info.getMerchantId(), "");
    }
}
