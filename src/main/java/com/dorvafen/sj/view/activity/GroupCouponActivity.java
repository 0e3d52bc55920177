/*
 * Screen where a merchant enters a group-buy coupon code for an order and submits it. initUI binds
 * the views, inflates three title bar pieces, reads the user info from AppInfo and the orderId
 * extra from the launching Intent, and hands this activity to GroupCouponImpl; disposeLogic then
 * assembles the title bar. Tapping the confirm view sends the code with the merchant id and the
 * order id, and the outcome returns through submitQMSuccess or submitQMFail. Both show a result
 * dialog that a 3-second timer dismisses, and only success then leaves the screen.
 */
package com.dorvafen.sj.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.presenter.GroupCouponImpl;
import com.dorvafen.sj.presenter.pinterface.GroupCouponCallback;
import com.dorvafen.sj.util.DialogSetUtil;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.TimerUtil;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.ShadowView;
import com.velnoza.mylibrary.weight.TitleBarView;

public class GroupCouponActivity extends BaseActivity implements TitleBarView.OnLMRClickListener, View.OnClickListener, GroupCouponCallback {

    //申明与初始化
    private TitleBarView groupcoupon_titla;                                    //标题栏
    private View leftview, middleview, rightview;                              //标题栏布局
    private TextView middle_title_tv;                                          //中间标题栏文本控件句柄
    private ShadowView groupcoupon_ok;                                         //确定控件句柄
    private EditText groupcoupon_qm;                                           //输入控件句柄
    private LoginBean.User_info userInfoBean;
    /**
     * Starts empty, but initUI overwrites it from the Intent; getStringExtra gives null when the
     * extra is missing.
     */
    private String orderId = "";

    /**
     * 创建界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_coupon);
    }

    /**
     * 初始化UI
     */
    @Override
    public void initUI() {
        groupcoupon_titla = (TitleBarView) findViewById(R.id.groupcoupon_titla);     //标题栏
        // The three title pieces are inflated separately, not found in this layout, so
        // middle_title_tv has to be looked up on middleview.
        leftview = ViewUtil.getInstanceFor().getView(activity, R.layout.left_title_layout);     //左按钮
        middleview = ViewUtil.getInstanceFor().getView(activity, R.layout.middle_title_layout); //中间标题
        rightview = ViewUtil.getInstanceFor().getView(activity, R.layout.right_title_layout);   //右按钮
        middle_title_tv = (TextView) middleview.findViewById(R.id.middle_title_tv);             //中间标题栏文本控件句柄
        groupcoupon_ok = (ShadowView) findViewById(R.id.groupcoupon_ok);             //确定
        groupcoupon_qm = (EditText) findViewById(R.id.groupcoupon_qm);               //输入框

        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
        orderId = getIntent().getStringExtra("orderId");
        // Passes this activity as both arguments, so GroupCouponImpl is set up before onClick can
        // call submitQM.
        GroupCouponImpl.getInstanceFor().init(this, this);
    }

    /**
     * 处理逻辑
     */
    @Override
    public void disposeLogic() {
        // INVISIBLE hides the right button but, unlike GONE, keeps its space when it is added to
        // the title bar below.
        rightview.setVisibility(View.INVISIBLE);
        middle_title_tv.setText(R.string.groupcoupon_srqmt);

        //设置标题栏
        groupcoupon_titla.addLeftView(leftview, 1);               //左按钮
        groupcoupon_titla.addMiddleView(middleview, 4);           //中间标题
        groupcoupon_titla.addRightView(rightview, 1);             //右按钮
    }

    /**
     * 初始化点击事件
     */
    @Override
    public void initOnClick() {
        groupcoupon_titla.setOnLMRClickListener(this);
        groupcoupon_ok.setOnClickListener(this);
    }

    //标题栏：返回
    @Override
    public void onLeftClick() {
        IntentUtil.getInstaceFor(activity).activityBack();         //Activity跳转（返回）
        finish();
    }

    //标题栏：中间标题
    @Override
    public void onMiddleClick() {

    }

    //标题栏：右按钮
    @Override
    public void onRightClick() {

    }

    /**
     * 点击事件
     *
     * @param view 指定控件句柄
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.groupcoupon_ok) {
            // The code is sent untrimmed; if StringUtil reports it empty, only a long toast is
            // shown and no request is made.
            String qmStr = groupcoupon_qm.getText().toString();
            if (StringUtil.getInstanceFor().isEmpty(qmStr)) {
                ToastUtil.getInstanceFor(activity).defaultLongToast(getResources().getString(R.string.groupcoupon_qsrtgqm));
            } else {
                // The loading dialog opened here is dismissed first thing in both submitQMSuccess
                // and submitQMFail.
                DialogUtil.getInstanceFor(activity).setLoadingDialog(getResources().getString(R.string.loading));
                //提交
                GroupCouponImpl.getInstanceFor().submitQM(qmStr, userInfoBean.getMerchantId(), orderId);
            }
        }
    }

    //提交成功
    @Override
    public void submitQMSuccess(Object data) {
        // Closes the loading dialog, then shows the result dialog with the two success strings and
        // the color_0DB496 colour.
        DialogUtil.getInstanceFor(activity).dimiss();
        //设置团购券显示信息对话框
        DialogSetUtil.getInstancefor(activity).setTGQMSuccess(
                getResources().getString(R.string.groupcoupon_cgjh),
                getResources().getString(R.string.groupcoupon_zdfhglym),
                R.color.color_0DB496);

        //启动定时器
        TimerUtil.getInstanceFor().starHandlerPostDelayedTimer(3000, new TimerUtil.OnHandlerPostDelayedTimerListener() {
            @Override
            public void handlerPostDelayedTimer() {
                // Runs after 3000 ms: stops the timer first, then dismisses through DialogUtil and
                // leaves the screen in the same activityBack-then-finish order as onLeftClick.
                TimerUtil.getInstanceFor().stopHandlerPostDelayedTimer();
                DialogUtil.getInstanceFor(activity).dimiss();
                //返回上一界面
                IntentUtil.getInstaceFor(activity).activityBack();
                finish();
            }
        });
    }

    //提交失败
    @Override
    public void submitQMFail(String errorCode, String message) {
        // Same dialog as on success, but titled with the message from the failure, with a re-entry
        // hint and the color_FA5238 colour.
        DialogUtil.getInstanceFor(activity).dimiss();
        //设置团购券显示信息对话框
        DialogSetUtil.getInstancefor(activity).setTGQMSuccess(
                message,
                getResources().getString(R.string.groupcoupon_qmcwqcxsr),
                R.color.color_FA5238);

        //启动定时器
        TimerUtil.getInstanceFor().starHandlerPostDelayedTimer(3000, new TimerUtil.OnHandlerPostDelayedTimerListener() {
            @Override
            public void handlerPostDelayedTimer() {
                // After 3000 ms the dialog is only dismissed; the screen stays open so the code
                // can be entered again and resubmitted.
                TimerUtil.getInstanceFor().stopHandlerPostDelayedTimer();
                DialogUtil.getInstanceFor(activity).dimiss();
            }
        });
    }
}
