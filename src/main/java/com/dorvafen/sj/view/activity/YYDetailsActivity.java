/*
 * Shows one booking order's details and lets the user act on it. initUI binds the views and hands
 * this activity, as the YYDetailsCallback, to the shared YYDetailsImpl presenter. disposeLogic
 * reads orderId, orderType, orderStatus and position from the intent and requests the details; it
 * uses views found in initUI, so initUI must run first. Each presenter reply arrives through a
 * callback method: detail replies fill the views and choose which action area shows, while grab,
 * complete and cancel replies dismiss the loading dialog, toast, and on success request the
 * details again. The isCallback flag decides whether leaving returns the order's keys to the
 * caller or just goes back.
 */
package com.dorvafen.sj.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvafen.sj.model.JDLYModel;
import com.dorvafen.sj.model.YYOrderDetailModel;
import com.dorvafen.sj.presenter.YYDetailsImpl;
import com.dorvafen.sj.presenter.pinterface.YYDetailsCallback;
import com.dorvafen.sj.util.DialogSetUtil;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.util.DateTimeUtil;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.SystemUtil;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;
import com.velnoza.mylibrary.weight.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description:预约订单详情界面
 */
public class YYDetailsActivity extends BaseActivity implements TitleBarView.OnLMRClickListener, YYDetailsCallback, View.OnClickListener, LoadRelativeLayout.OnLayoutClickListener {
    private TitleBarView yydetails_title;                       //标题栏
    /**
     * Inflated in initUI rather than found in the activity layout, then attached to
     * yydetails_title in disposeLogic.
     */
    private View leftview, middleview, rightview;               //标题栏子控件
    private View layoutError;                                   //无数据或网络错误
    /**
     * Lives inside layoutError, so text set here shows whenever yydetails_lrl switches to ERROR;
     * only orderDetailFail sets it.
     */
    private TextView tvError;                                   //错误提示

    private TextView middle_title_tv;                           //顶部标题
    private TextView yydetails_pnum;                            //人数
    private TextView yydetails_status;                          //状态
    private TextView yydetails_price;                           //优惠价
    private TextView yydetails_name;                            //项目名称
    private TextView yydetails_time;                            //预约时间
    private TextView yydetails_wzyq;                            //位置要求
    private TextView yydetails_wcfw;                            //完成服务
    private TextView yydetails_lxr;                             //联系人
    private TextView yydetails_lxdhtv;                          //联系电话
    private TextView yydetails_yyjj;                            //预约拒接
    private LinearLayout yydetails_jdqxll;                      //接单或取消
    private LinearLayout yydetails_lxdhll;                      //联系电话
    private TextView yydetails_ddzj;                            //订单总价
    private TextView yydetails_ddh;                             //订单号
    private TextView yydetails_yhjg;                            //优惠价格
    private TextView yydetails_sjfk;                            //实际付款
    private TextView yydetails_xdsj;                            //下单时间
    private TextView yydetails_yyjd;                            //预约接单

    private LoadRelativeLayout yydetails_lrl;                   //加载状态布局

    private String orderId;                                     //订单id
    private String orderType;                                   //订单类型
    /**
     * Status the caller passed in; each loaded status is compared with it to decide isCallback.
     */
    private String orderStatus;                                 //订单状态
    /**
     * Defaults to 0 when the intent has no position extra; it is only handed back to the caller on
     * exit.
     */
    private int position;                                       //索引

    /**
     * Rebuilt on every tap of yydetails_yyjj, so an earlier selection does not carry over to the
     * next dialog.
     */
    private List<JDLYModel> jdlyModels;                         //拒接理由数据

    /**
     * When true, leaving returns orderId, position and orderType under code 8121 instead of a
     * plain back. Each successful action sets it, and each successful detail load rewrites it.
     */
    private boolean isCallback = false;                         //是否回调

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yydetails);
    }

    /**
     * description:初始化界面
     */
    @Override
    public void initUI() {
        yydetails_title = (TitleBarView) findViewById(R.id.yydetails_title);

        //实例化
        leftview = ViewUtil.getInstanceFor().getView(activity, R.layout.left_title_layout);
        middleview = ViewUtil.getInstanceFor().getView(activity, R.layout.middle_title_layout);
        rightview = ViewUtil.getInstanceFor().getView(activity, R.layout.right_title_layout);

        //初始化控件
        yydetails_pnum = (TextView) findViewById(R.id.yydetails_pnum);
        yydetails_status = (TextView) findViewById(R.id.yydetails_status);
        // Looked up in the inflated middleview, not the activity layout.
        middle_title_tv = (TextView) middleview.findViewById(R.id.middle_title_tv);
        yydetails_price = (TextView) findViewById(R.id.yydetails_price);
        yydetails_name = (TextView) findViewById(R.id.yydetails_name);
        yydetails_time = (TextView) findViewById(R.id.yydetails_time);
        yydetails_wzyq = (TextView) findViewById(R.id.yydetails_wzyq);
        yydetails_wcfw = (TextView) findViewById(R.id.yydetails_wcfw);
        yydetails_lxr = (TextView) findViewById(R.id.yydetails_lxr);
        yydetails_lxdhtv = (TextView) findViewById(R.id.yydetails_lxdhtv);
        yydetails_yyjj = (TextView) findViewById(R.id.yydetails_yyjj);
        yydetails_lxdhll = (LinearLayout) findViewById(R.id.yydetails_lxdhll);
        yydetails_ddzj = (TextView) findViewById(R.id.yydetails_ddzj);
        yydetails_ddh = (TextView) findViewById(R.id.yydetails_ddh);
        yydetails_yhjg = (TextView) findViewById(R.id.yydetails_yhjg);
        yydetails_sjfk = (TextView) findViewById(R.id.yydetails_sjfk);
        yydetails_xdsj = (TextView) findViewById(R.id.yydetails_xdsj);
        yydetails_yyjd = (TextView) findViewById(R.id.yydetails_yyjd);
        yydetails_jdqxll = (LinearLayout) findViewById(R.id.yydetails_jdqxll);
        yydetails_lrl = (LoadRelativeLayout) findViewById(R.id.yydetails_lrl);

        //初始化presenter
        YYDetailsImpl.getInstanceFor().init(activity, this);
    }

    /**
     * description:初始化逻辑代码
     */
    @Override
    public void disposeLogic() {
        // INVISIBLE rather than GONE, so the empty right view still takes its layout space in the
        // title bar.
        rightview.setVisibility(View.INVISIBLE);
        middle_title_tv.setText(R.string.yydetails_ddxq);
        yydetails_title.addLeftView(leftview, 1);
        yydetails_title.addMiddleView(middleview, 4);
        yydetails_title.addRightView(rightview, 1);

        //初始化空布局
        layoutError = ViewUtil.getInstanceFor().getView(this, R.layout.load_error2);
        tvError = (TextView) layoutError.findViewById(R.id.tv_error);
        // Loading and empty states come from layout resources, while the error state uses the
        // prebuilt layoutError so that tvError can be updated; the fourth argument is left null.
        yydetails_lrl.init(R.layout.layout_loading, R.layout.load_empty2, layoutError, null);

        //获取从intent传入的值
        orderId = getIntent().getStringExtra("orderId");
        orderType = getIntent().getStringExtra("orderType");
        orderStatus = getIntent().getStringExtra("orderStatus");
        position = getIntent().getIntExtra("position", 0);

        //网络请求
        YYDetailsImpl.getInstanceFor().orderDetail(orderId);
    }

    /**
     * description:初始化监听器
     */
    @Override
    public void initOnClick() {
        // Registers handlers for the phone row, the three action views and taps on the load-state
        // layouts.
        yydetails_title.setOnLMRClickListener(this);
        yydetails_lxdhll.setOnClickListener(this);
        yydetails_yyjd.setOnClickListener(this);
        yydetails_yyjj.setOnClickListener(this);
        yydetails_wcfw.setOnClickListener(this);
        yydetails_lrl.setOnLayoutClickListener(this);
    }

    /**
     * description:顶部标题栏左边点击事件
     */
    @Override
    public void onLeftClick() {
        // Same exit path as the back key in onKeyDown; keep both in step when changing the
        // returned keys.
        if (isCallback) {
            Map<String, Object> map = new HashMap<>();
            map.put("orderId", orderId);
            map.put("position", position);
            map.put("orderType", orderType);
            // Returns orderId, position and orderType under code 8121; a caller matching on that
            // code expects exactly these keys.
            IntentUtil.getInstaceFor(activity).callbackByParams(map, 8121);
        } else {
            IntentUtil.getInstaceFor(activity).activityBack();
        }
        // finish runs on both branches, so the activity closes whether or not data is returned.
        finish();
    }

    /**
     * description:顶部标题栏中间点击事件
     */
    @Override
    public void onMiddleClick() {
    }

    /**
     * description:顶部标题栏右边点击事件
     */
    @Override
    public void onRightClick() {
    }

    /**
     * description:手机返回键点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For a key-down, the event's key code equals keyCode. Returning true consumes back, so
        // default handling does not run as well.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isCallback) {
                Map<String, Object> map = new HashMap<>();
                map.put("orderId", orderId);
                map.put("position", position);
                map.put("orderType", orderType);
                IntentUtil.getInstaceFor(activity).callbackByParams(map, 8121);
            } else {
                IntentUtil.getInstaceFor(activity).activityBack();
            }
            finish();
            return true;
        }
        // Other keys keep BaseActivity's handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * description:订单详情请求成功回调
     */
    @Override
    public void orderDetailSuccess(Object t) {
        // Any reply that is not a YYOrderDetailModel shows the error state, keeping whatever text
        // tvError last held.
        if (t instanceof YYOrderDetailModel) {
            yydetails_lrl.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
            YYOrderDetailModel yyOrderDetailModel = (YYOrderDetailModel) t;
            yydetails_name.setText(yyOrderDetailModel.getBook().getName());              //项目名称
            // Amounts are shown with an RM prefix exactly as received, with no number formatting.
            yydetails_price.setText("RM " + yyOrderDetailModel.getBook().getDiscount_price());             //项目优惠价

            // Status picks the label and which action area shows: only "1" shows yydetails_wcfw
            // and only "4" shows yydetails_jdqxll. A status outside "0" to "4" changes neither
            // label nor visibility, leaving what the layout or a previous load set.
            if (StringUtil.getInstanceFor().equalsUL(yyOrderDetailModel.getOrder().getStatus(), "0")) {
                yydetails_status.setText(R.string.yydetails_dfk);
                yydetails_jdqxll.setVisibility(View.GONE);
                yydetails_wcfw.setVisibility(View.GONE);
            } else if (StringUtil.getInstanceFor().equalsUL(yyOrderDetailModel.getOrder().getStatus(), "1")) {
                yydetails_status.setText(R.string.yydetails_dsy);
                yydetails_jdqxll.setVisibility(View.GONE);
                yydetails_wcfw.setVisibility(View.VISIBLE);
            } else if (StringUtil.getInstanceFor().equalsUL(yyOrderDetailModel.getOrder().getStatus(), "2")) {
                yydetails_status.setText(R.string.yydetails_ywc);
                yydetails_jdqxll.setVisibility(View.GONE);
                yydetails_wcfw.setVisibility(View.GONE);
            } else if (StringUtil.getInstanceFor().equalsUL(yyOrderDetailModel.getOrder().getStatus(), "3")) {
                yydetails_status.setText(R.string.yydetails_yqx);
                yydetails_jdqxll.setVisibility(View.GONE);
                yydetails_wcfw.setVisibility(View.GONE);
            } else if (StringUtil.getInstanceFor().equalsUL("4", yyOrderDetailModel.getOrder().getStatus())) {
                yydetails_status.setText(R.string.yydetails_djd);
                yydetails_jdqxll.setVisibility(View.VISIBLE);
                yydetails_wcfw.setVisibility(View.GONE);
            }

            //订单状态与传入时不同则返回时需要回调刷新
            if (StringUtil.getInstanceFor().equalsUL(orderStatus, yyOrderDetailModel.getOrder().getStatus())) {
                isCallback = false;
            } else {
                isCallback = true;
            }

            yydetails_pnum.setText(yyOrderDetailModel.getOrder().getBook_num());              //预约人数
            yydetails_time.setText(yyOrderDetailModel.getOrder().getBook_time_node());        //预约时间
            yydetails_wzyq.setText(yyOrderDetailModel.getOrder().getBook_position());         //位置要求
            yydetails_lxr.setText(yyOrderDetailModel.getOrder().getName());                   //联系人
            yydetails_lxdhtv.setText(yyOrderDetailModel.getOrder().getPhone());               //联系电话
            yydetails_ddh.setText(yyOrderDetailModel.getOrder().getOrder_num());              //订单号
            // create_time is parsed as a long and multiplied by 1000 before formatting, e.g.
            // "1500000000" becomes 1500000000000. A null or non-numeric value throws
            // NumberFormatException here, after the fields above are already filled.
            yydetails_xdsj.setText(DateTimeUtil.getInstanceFor().getFromTimer(Long.parseLong(yyOrderDetailModel.getOrder().getCreate_time()) * 1000, "dd-MM-yyyy HH:mm:ss"));   //下单时间
            yydetails_ddzj.setText("RM " + yyOrderDetailModel.getOrder().getTotal_price());                     //订单总价
            yydetails_yhjg.setText("RM " + yyOrderDetailModel.getOrder().getDiscount_price());                  //优惠价格
            yydetails_sjfk.setText("RM " + yyOrderDetailModel.getOrder().getActual_price());                    //实际付款
        } else {
            yydetails_lrl.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
        }
    }

    /**
     * description:订单详情请求失败回调
     */
    @Override
    public void orderDetailFail(String code, String msg) {
        // msg is placed in the error layout before switching, so the reply's message is what the
        // user sees.
        tvError.setText(msg);
        yydetails_lrl.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
    }

    /**
     * description:接单成功回调
     */
    @Override
    public void orderGrabSuccess(Object t) {
        DialogUtil.getInstanceFor(activity).dimiss();
        // Set before the reload, so a return made while the reload is still pending reports back;
        // the reload's orderDetailSuccess then recomputes it.
        isCallback = true;
        ToastUtil.getInstanceFor(activity).defaultLongToast(getResources().getString(R.string.yydetails_ddjdcg));
        // Switches to LOADING, then requests fresh details; the reply restores CONTENT or ERROR
        // and redraws the action areas for the new status.
        yydetails_lrl.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        YYDetailsImpl.getInstanceFor().orderDetail(orderId);
    }

    /**
     * description:接单失败回调
     */
    @Override
    public void orderGrabFail(String code, String msg) {
        DialogUtil.getInstanceFor(activity).dimiss();
        // An empty code gets the generic network_anomaly text, and any other code shows msg from
        // the reply. The order view is not reloaded on failure.
        if (StringUtil.getInstanceFor().equalsUL(code, "")) {
            ToastUtil.getInstanceFor(this).defaultLongToast(getResources().getString(R.string.network_anomaly));
        } else {
            ToastUtil.getInstanceFor(this).defaultLongToast(msg);
        }
    }

    /**
     * description:完成服务成功回调
     */
    @Override
    public void orderCompleteSuccess(Object t) {
        DialogUtil.getInstanceFor(activity).dimiss();
        // Same sequence as orderGrabSuccess with a different toast, so isCallback is again
        // recomputed by the reload.
        isCallback = true;
        ToastUtil.getInstanceFor(activity).defaultLongToast(getResources().getString(R.string.yydetails_ddwccg));
        yydetails_lrl.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        YYDetailsImpl.getInstanceFor().orderDetail(orderId);
    }

    /**
     * description:完成服务失败回调
     */
    @Override
    public void orderCompleteFail(String code, String msg) {
        // Mirrors orderGrabFail: the loading dialog opened in onClick is dismissed before any
        // toast.
        DialogUtil.getInstanceFor(activity).dimiss();
        if (StringUtil.getInstanceFor().equalsUL(code, "")) {
            ToastUtil.getInstanceFor(activity).defaultLongToast(getResources().getString(R.string.network_anomaly));
        } else {
            ToastUtil.getInstanceFor(activity).defaultLongToast(msg);
        }
    }

    /**
     * description:取消订单成功回调
     */
    @Override
    public void orderCancelSuccess(Object t) {
        DialogUtil.getInstanceFor(activity).dimiss();
        // Same sequence as the other success callbacks; the status after cancelling is read back
        // from the reload.
        isCallback = true;
        ToastUtil.getInstanceFor(activity).defaultLongToast(getResources().getString(R.string.yydetails_ddqxcg));
        yydetails_lrl.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
        YYDetailsImpl.getInstanceFor().orderDetail(orderId);
    }

    /**
     * description:取消订单失败回调
     */
    @Override
    public void orderCancelFail(String code, String msg) {
        // Same handling as orderGrabFail; nothing is reloaded, so a retry needs another tap on
        // yydetails_yyjj.
        DialogUtil.getInstanceFor(activity).dimiss();
        if (StringUtil.getInstanceFor().equalsUL(code, "")) {
            ToastUtil.getInstanceFor(activity).defaultLongToast(getResources().getString(R.string.network_anomaly));
        } else {
            ToastUtil.getInstanceFor(activity).defaultLongToast(msg);
        }
    }

    /*界面上控件点击事件*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yydetails_lxdhll:        //联系电话
                // Dials whatever text yydetails_lxdhtv currently shows, so before the first load
                // it uses the layout's initial text.
                SystemUtil.getInstanceFor(activity).diallPhone(yydetails_lxdhtv.getText().toString());
                break;
            case R.id.yydetails_wcfw:          //完成服务
                // Each network action shows a loading dialog first; the matching success or fail
                // callback dismisses it.
                DialogUtil.getInstanceFor(activity).setLoadingDialog(getResources().getString(R.string.loading));
                YYDetailsImpl.getInstanceFor().orderComplete(orderId);
                break;
            case R.id.yydetails_yyjd:          //预约接单
                DialogUtil.getInstanceFor(activity).setLoadingDialog(getResources().getString(R.string.loading));
                YYDetailsImpl.getInstanceFor().orderGrab(orderId);
                break;
            case R.id.yydetails_yyjj:          //预约拒接
                // The dialog offers two reasons, both unselected.
                jdlyModels = new ArrayList<>();
                jdlyModels.add(new JDLYModel(getResources().getString(R.string.yydetails_mywz), false));
                jdlyModels.add(new JDLYModel(getResources().getString(R.string.yydetails_qt), false));
                DialogSetUtil.getInstancefor(activity).setJDLYDialog(getResources().getString(R.string.yydetails_tj), getResources().getString(R.string.yydetails_qx), jdlyModels, new DialogSetUtil.OnDialogParamsClickListener() {
                    @Override
                    public void onDialogOkClick(Object... args) {
                        // When args[1] is true, the reason comes from args[0], which must be
                        // non-empty; an empty value only shows a toast and sends nothing. When it
                        // is false, args[2] is sent as the reason.
                        if ((boolean) args[1]) {
                            if (StringUtil.getInstanceFor().isEmpty((String) args[0])) {
                                ToastUtil.getInstanceFor(activity).defaultLongToast(getResources().getString(R.string.yydetails_qtrjjly));
                            } else {
                                // Dismisses through DialogUtil before showing the loading dialog
                                // that orderCancelSuccess or orderCancelFail later dismisses.
                                DialogUtil.getInstanceFor(activity).dimiss();
                                DialogUtil.getInstanceFor(activity).setLoadingDialog(getResources().getString(R.string.loading));
                                YYDetailsImpl.getInstanceFor().orderCancel(orderId, (String) args[0]);
                            }
                        } else {
                            DialogUtil.getInstanceFor(activity).dimiss();
                            DialogUtil.getInstanceFor(activity).setLoadingDialog(getResources().getString(R.string.loading));
                            YYDetailsImpl.getInstanceFor().orderCancel(orderId, (String) args[2]);
                        }
                    }

                    // Cancelling the rejection dialog sends nothing.
                    @Override
                    public void onDialogCancelClick(Object... args) {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * description:空布局、监听错误点击事件
     */
    @Override
    public void onErrorLayoutClick(View layout) {
        // Retries the detail request from the error state; unlike the action callbacks, it does
        // not switch to LOADING first.
        YYDetailsImpl.getInstanceFor().orderDetail(orderId);
    }

    /**
     * description:空布局、监听空布局点击事件
     */
    @Override
    public void onEmptyLayoutClick(View layout) {
        // Same retry from the empty state.
        YYDetailsImpl.getInstanceFor().orderDetail(orderId);
    }

    /**
     * description:空布局、点击加载布局
     */
    @Override
    public void onLoadingLayoutClick(View layout) {

    }
}
