/*
 * Lets the logged-in merchant set a new login password using a verification code. disposeLogic
 * reads the stored user from AppInfo, resets both visibility flags and registers this activity as
 * the listener of ResetPasswordPresenter. Clicks either toggle password visibility, request a
 * code, or check the three fields before asking for a reset. The presenter answers through the
 * paired success, fail and error callbacks, and each of them dismisses the loading dialog that was
 * shown before the request. userInfoBean must already be set by disposeLogic when the code or
 * submit button is tapped.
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
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.presenter.ResetPasswordPresenter;
import com.dorvafen.sj.presenter.pinterface.ResetPasswordUpdate;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.ToastUtil;

public  class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, ResetPasswordUpdate {

    private EditText password,password_again,codeet;
    private ImageView password_iv,password_again_iv;
    /**
     * These are only local copies. The toggle state that counts is stored in AppInfo and read
     * again on every tap; 0 is followed by revealing the text, 1 by masking it.
     */
    private int password_flag = 0, password_again_flag = 0;
    private LoginBean.User_info userInfoBean;
    private LinearLayout back;
    /**
     * These hold the trimmed input from the most recent submit tap.
     */
    private String new_password,new_password_again,code;
    private TextView get_code,submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
    }

    @Override
    public void initUI() {
        password = (EditText) findViewById(R.id.password);
        password_again = (EditText) findViewById(R.id.password_again);
        password_iv = (ImageView) findViewById(R.id.password_iv);
        password_again_iv = (ImageView) findViewById(R.id.password_againg_iv);
        back = (LinearLayout) findViewById(R.id.resetpass_back);
        codeet = (EditText) findViewById(R.id.code_reset_password);
        get_code = (TextView) findViewById(R.id.get_code_reset_password);
        submit = (TextView) findViewById(R.id.submit_reset_password);
    }

    @Override
    public void disposeLogic() {
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
        // Both flags are set to 0 here, so the first tap on each eye icon always takes the 0
        // branch and reveals the text, whatever state an earlier visit saved.
        AppInfo.getInstanceFor().saveResetLoginPasswordFlag(0);
        AppInfo.getInstanceFor().saveResetLoginPasswordAgainFlag(0);
        // Registering here is what routes the presenter's responses to the on* callbacks below.
        ResetPasswordPresenter.getInstancefor(this).setResetPasswordListener(this);
    }

    @Override
    public void initOnClick() {
        password_iv.setOnClickListener(this);
        password_again_iv.setOnClickListener(this);
        back.setOnClickListener(this);
        get_code.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.password_iv:
                // Example: the flag reads 0, so the icon changes to password_hide,
                // HideReturnsTransformationMethod shows the plain text, and 1 is saved. The next
                // tap reads 1, masks the text again and saves 0. Any other stored value changes
                // nothing.
                password_flag = AppInfo.getInstanceFor().getResetLoginPasswordFlag();
                if (password_flag == 0){
                    password_iv.setImageResource(R.mipmap.password_hide);
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    AppInfo.getInstanceFor().saveResetLoginPasswordFlag(1);
                }else if (password_flag == 1){
                    password_iv.setImageResource(R.mipmap.password_show);
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    AppInfo.getInstanceFor().saveResetLoginPasswordFlag(0);
                }
                break;
            case R.id.password_againg_iv:
                // This is the same toggle for the confirmation field, with its own flag in
                // AppInfo.
                password_again_flag = AppInfo.getInstanceFor().getResetLoginPasswordAgainFlag();
                if (password_again_flag == 0){
                    password_again_iv.setImageResource(R.mipmap.password_hide);
                    password_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    AppInfo.getInstanceFor().saveResetLoginPasswordAgainFlag(1);
                }else if (password_again_flag == 1){
                    password_again_iv.setImageResource(R.mipmap.password_show);
                    password_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    AppInfo.getInstanceFor().saveResetLoginPasswordAgainFlag(0);
                }
                break;
            case R.id.resetpass_back:
                IntentUtil.getInstaceFor(this).activityBack();
                finish();
                break;
            case R.id.get_code_reset_password:
                // The dialog stays up until onGetCodeSuccess, onGetCodeFail or onGetCodeError
                // dismisses it.
                DialogUtil.getInstanceFor(this).setLoadingDialog(getResources().getString(R.string.loading));
                // The code is requested for the stored merchant id; userInfoBean must not be null
                // here.
                ResetPasswordPresenter.getInstancefor(this).requestGetCode(userInfoBean.getMerchantId());
                break;
            case R.id.submit_reset_password:
                // Trimming makes whitespace-only input count as empty and removes leading and
                // trailing spaces from the password that is sent.
                new_password = password.getText().toString().trim();
                new_password_again = password_again.getText().toString().trim();
                code = codeet.getText().toString().trim();
                // The checks run in order and only the first failure shows a toast. The request is
                // sent only when all three fields are non-empty and both passwords are equal by
                // case-sensitive equals.
                if (StringUtil.getInstanceFor().isEmpty(new_password)){
                    ToastUtil.getInstanceFor(this).defaultShortToast(getResources().getString(R.string.password_hint));
                }else if (StringUtil.getInstanceFor().isEmpty(new_password_again)){
                    ToastUtil.getInstanceFor(this).defaultShortToast(getResources().getString(R.string.password_again_hint));
                }else if (StringUtil.getInstanceFor().isEmpty(code)){
                    ToastUtil.getInstanceFor(this).defaultShortToast(getResources().getString(R.string.verification_code_hint));
                }else if(new_password.equals(new_password_again)) {
                    DialogUtil.getInstanceFor(this).setLoadingDialog(getResources().getString(R.string.loading));
                    ResetPasswordPresenter.getInstancefor(this).requestResetPassword(userInfoBean.getMerchantId(), code, new_password, new_password_again);
                }else {
                    ToastUtil.getInstanceFor(this).defaultShortToast(getResources().getString(R.string.password_inconsistencies));
                }
                break;
        }
    }

    @Override
    public void onGetCodeSuccess(Object object) {
        DialogUtil.getInstanceFor(this).dimiss();
        ToastUtil.getInstanceFor(this).defaultShortToast(getResources().getString(R.string.code_success));
    }

    @Override
    public void onGetCodeFail(String s1, String s2) {
        DialogUtil.getInstanceFor(this).dimiss();
        ToastUtil.getInstanceFor(this).defaultShortToast(s2);
    }

    @Override
    public void onGetCodeError(String s) {
        DialogUtil.getInstanceFor(this).dimiss();
        ToastUtil.getInstanceFor(this).defaultShortToast(getResources().getString(R.string.network_anomaly));
    }

    @Override
    public void onResetPasswordSuccess(Object object) {
        DialogUtil.getInstanceFor(this).dimiss();
        ToastUtil.getInstanceFor(this).defaultShortToast(getResources().getString(R.string.password_set_success));
        // On success the activity closes and hands back through IntentUtil; on failure it stays
        // open so the user can try again.
        finish();
        IntentUtil.getInstaceFor(this).activityBack();
    }

    @Override
    public void onResetPasswordFail(String s1, String s2) {
        DialogUtil.getInstanceFor(this).dimiss();
        ToastUtil.getInstanceFor(this).defaultShortToast(s2);
    }

    @Override
    public void onResetPasswordError(String s) {
        DialogUtil.getInstanceFor(this).dimiss();
        ToastUtil.getInstanceFor(this).defaultShortToast(getResources().getString(R.string.network_anomaly));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
