/*
 * Screen for resetting a forgotten password: the user enters a phone number, a new password twice
 * and a verification code, and the activity sends them through ForgetPasswordPresenter. initUI
 * binds the views, disposeLogic resets the two visibility flags held in AppInfo and registers this
 * activity as the presenter's listener, and initOnClick wires all five clickable views to onClick.
 * onClick either requests a code or validates the form and submits it, opening a loading dialog
 * first. The presenter answers through the ForgetPasswordUpdate callbacks, each of which closes
 * that dialog and shows a toast, and a successful reset also closes the screen.
 */
package com.dorvafen.sj.view.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.presenter.ForgetPasswordPresenter;
import com.dorvafen.sj.presenter.pinterface.ForgetPasswordUpdate;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.ToastUtil;

/**
 * @category 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, ForgetPasswordUpdate {

    //-----------------------------------------------
    // 声明与初始化
    //-----------------------------------------------
    private LinearLayout back;                  //返回
    private EditText phone;                     //手机号
    private EditText password;                  //密码
    private ImageView iv;                       //查看密码
    private EditText password_again;            //重复密码
    private ImageView iv_again;                 //查看重复密码
    private EditText code;                      //验证码
    private TextView get_code;                  //获取验证码
    private TextView submit;                    //提交

    /**
     * Snapshots of the trimmed input texts, refilled in onClick each time a code is requested or
     * the form is submitted; they are not updated while the user types.
     */
    private String phone_number;                //手机号
    private String pass;                        //密码
    private String pass_again;                  //重复密码
    private String vcode;                       //验证码


    //密码查看/隐藏状态、重复密码查看/隐藏状态
    private int password_flag = 0, password_again_flag = 0;

    //-----------------------------------------------
    // BaseActivity 生命周期
    //-----------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls in initUI, which look up views in this layout.
        setContentView(R.layout.activity_forget_password);
    }

    /**
     * 初始化UI
     */
    @Override
    public void initUI() {
        back = findViewById(R.id.back_forgetpassword);
        phone = findViewById(R.id.phone_forgetpassword);
        password = findViewById(R.id.password_forgetpassword);
        iv = findViewById(R.id.iv_forgetpassword);
        password_again = findViewById(R.id.password_again_forgetpassword);
        iv_again = findViewById(R.id.iv_again_forgetpassword);
        code = findViewById(R.id.code_forgetpassword);
        get_code = findViewById(R.id.get_code_forgetpassword);
        // This id must match the submit case in onClick, or taps on the submit view fall through
        // to the default branch.
        submit = findViewById(R.id.subimit_forgetpassword);
    }

    /**
     * 处理逻辑
     */
    @Override
    public void disposeLogic() {
        //默认密码对用户隐藏状态
        AppInfo.getInstanceFor().saveForgetPasswordFlag(0);
        // Both flags live in AppInfo rather than in this activity, so resetting them to 0 here
        // makes the first tap on each eye icon take the 0 branch in onClick, whatever value an
        // earlier visit left behind.
        AppInfo.getInstanceFor().saveForgetPasswordAgainFlag(0);

        //注册忘记密码监听
        ForgetPasswordPresenter.getInstancefor(this).setForgetPasswordListener(this);
    }

    /**
     * 初始化点击事件
     */
    @Override
    public void initOnClick() {
        back.setOnClickListener(this);
        iv.setOnClickListener(this);
        iv_again.setOnClickListener(this);
        get_code.setOnClickListener(this);
        // Every view registered here is routed to onClick, which tells them apart by id; the
        // fields must already have been set by initUI or these calls fail on null.
        submit.setOnClickListener(this);
    }

    /**
     * 点击事件
     *
     * @param view 指定控件句柄
     */
    @Override
    public void onClick(View view) {
        // Ids not listed below fall to the default branch and do nothing.
        switch (view.getId()) {
            //返回
            case R.id.back_forgetpassword:
                finish();
                // finish() is called before activityBack(), the same order used after a successful
                // reset.
                IntentUtil.getInstaceFor(ForgetPasswordActivity.this).activityBack();
                break;

            //获取验证码
            case R.id.get_code_forgetpassword:
                phone_number = phone.getText().toString().trim();
                // Only emptiness of the phone number is checked before a code is requested; the
                // loading dialog opened here stays up until one of the onGetCode callbacks
                // dismisses it.
                if (!StringUtil.getInstanceFor().isEmpty(phone_number)) {
                    DialogUtil.getInstanceFor(this).setLoadingDialog(getResources().getString(R.string.loading));
                    //忘记密码获取验证码
                    ForgetPasswordPresenter.getInstancefor(this).requestGetCode(phone_number);
                } else {
                    // With no phone number, no request is sent and only the hint toast appears.
                    ToastUtil.getInstanceFor(ForgetPasswordActivity.this).defaultShortToast(getResources().getString(R.string.phone_number_hint));
                }
                break;

            //查看重复密码
            case R.id.iv_again_forgetpassword:
                // The current state is read from AppInfo, not from the field, then flipped and
                // saved back: 0 shows the text as typed through HideReturnsTransformationMethod
                // and stores 1, and 1 masks it again and stores 0. Any other stored value leaves
                // the field as it is.
                password_again_flag = AppInfo.getInstanceFor().getForgetPasswordAgainFlag();
                if(password_again_flag == 0){
                    iv_again.setImageResource(R.mipmap.password_hide);
                    password_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    AppInfo.getInstanceFor().saveForgetPasswordAgainFlag(1);
                }else if(password_again_flag == 1){
                    iv_again.setImageResource(R.mipmap.password_show);
                    password_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    AppInfo.getInstanceFor().saveForgetPasswordAgainFlag(0);
                }
                break;

            //查看密码
            case R.id.iv_forgetpassword:
                // Same toggle as for the repeat field, but with its own flag, so the two fields
                // switch independently.
                password_flag = AppInfo.getInstanceFor().getForgetPasswordFlag();
                if(password_flag == 0){
                    iv.setImageResource(R.mipmap.password_hide);
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    AppInfo.getInstanceFor().saveForgetPasswordFlag(1);
                }else if(password_flag == 1){
                    iv.setImageResource(R.mipmap.password_show);
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    AppInfo.getInstanceFor().saveForgetPasswordFlag(0);
                }
                break;

            //提交
            case R.id.subimit_forgetpassword:
                // All four inputs are trimmed before the checks and before sending, so surrounding
                // spaces are dropped; for example " abc " and "abc" count as matching passwords.
                phone_number = phone.getText().toString().trim();         //手机号码
                pass = password.getText().toString().trim();              //密码
                pass_again = password_again.getText().toString().trim();  //密码二次确认
                vcode = code.getText().toString().trim();                 //验证码

                //判断输入是否为空
                if (StringUtil.getInstanceFor().isEmpty(phone_number)) {
                    // The checks run in the order phone, password, repeat, code; the first empty
                    // one shows its hint and returns, so only one toast appears per tap and
                    // nothing is sent.
                    ToastUtil.getInstanceFor(ForgetPasswordActivity.this).defaultShortToast(getResources().getString(R.string.phone_number_hint));
                    return;
                }
                if (StringUtil.getInstanceFor().isEmpty(pass)) {
                    ToastUtil.getInstanceFor(ForgetPasswordActivity.this).defaultShortToast(getResources().getString(R.string.password_hint));
                    return;
                }
                if (StringUtil.getInstanceFor().isEmpty(pass_again)) {
                    ToastUtil.getInstanceFor(ForgetPasswordActivity.this).defaultShortToast(getResources().getString(R.string.password_again_hint));
                    return;
                }
                if (StringUtil.getInstanceFor().isEmpty(vcode)) {
                    ToastUtil.getInstanceFor(ForgetPasswordActivity.this).defaultShortToast(getResources().getString(R.string.verification_code_hint));
                    return;
                }

                //判断密码与重复密码是否一致
                if (!pass.equals(pass_again)) {
                    // The comparison is on the trimmed strings and is case-sensitive; on a
                    // mismatch nothing is sent.
                    ToastUtil.getInstanceFor(ForgetPasswordActivity.this).defaultShortToast(getResources().getString(R.string.password_inconsistencies));
                    return;
                }

                // The dialog is opened before the request so it is already showing when any
                // callback arrives; each onForgetPassword callback dismisses it. Both password
                // strings are passed on, even though they were just checked to be equal.
                DialogUtil.getInstanceFor(ForgetPasswordActivity.this).setLoadingDialog(getResources().getString(R.string.loading));
                //忘记密码设置新密码
                ForgetPasswordPresenter.getInstancefor(this).requestForgetPassword(pass, pass_again, phone_number, vcode);
                break;

            default:
                break;
        }
    }

    //-----------------------------------------------
    // 继承 ForgetPasswordUpdate 的方法
    //-----------------------------------------------

    /**
     * 获取验证码成功
     *
     * @param object 返回数据
     */
    @Override
    public void onGetCodeSuccess(Object object) {
        // Every callback below starts by dismissing the loading dialog opened in onClick, so it
        // closes on success, on server failure and on network error alike.
        DialogUtil.getInstanceFor(this).dimiss();
        ToastUtil.getInstanceFor(ForgetPasswordActivity.this).defaultShortToast(getResources().getString(R.string.code_success));
    }

    /**
     * 获取验证码失败
     *
     * @param errorCode 错误代码
     * @param message   错误描述
     */
    @Override
    public void onGetCodeFail(String errorCode, String message) {
        DialogUtil.getInstanceFor(this).dimiss();
        // The Fail callbacks show the message delivered with the failure, while the Error
        // callbacks ignore their message and show the fixed network_anomaly text.
        ToastUtil.getInstanceFor(ForgetPasswordActivity.this).defaultShortToast(message);
    }

    /**
     * 获取验证码失败
     *
     * @param message 错误描述
     */
    @Override
    public void onGetCodeError(String message) {
        DialogUtil.getInstanceFor(this).dimiss();
        ToastUtil.getInstanceFor(ForgetPasswordActivity.this).defaultShortToast(getResources().getString(R.string.network_anomaly));
    }

    /**
     * 忘记密码成功
     *
     * @param object 返回数据
     */
    @Override
    public void onForgetPasswordSuccess(Object object) {
        DialogUtil.getInstanceFor(this).dimiss();
        ToastUtil.getInstanceFor(ForgetPasswordActivity.this).defaultShortToast(getResources().getString(R.string.password_set_success));

        // Only success closes the screen; the fail and error paths keep it open so the user can
        // correct the input and submit again.
        finish();
        IntentUtil.getInstaceFor(ForgetPasswordActivity.this).activityBack();
    }

    /**
     * 忘记密码失败
     *
     * @param errorCode 错误代码
     * @param message   错误描述
     */
    @Override
    public void onForgetPasswordFail(String errorCode, String message) {
        DialogUtil.getInstanceFor(this).dimiss();
        ToastUtil.getInstanceFor(ForgetPasswordActivity.this).defaultShortToast(message);
    }

    /**
     * 忘记密码失败
     *
     * @param message 错误描述
     */
    @Override
    public void onForgetPasswordError(String message) {
        DialogUtil.getInstanceFor(this).dimiss();
        ToastUtil.getInstanceFor(ForgetPasswordActivity.this).defaultShortToast(getResources().getString(R.string.network_anomaly));
    }
}
