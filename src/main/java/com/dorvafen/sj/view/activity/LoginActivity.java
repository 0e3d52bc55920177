/*
 * Login screen. LoginPresenter is given this activity as its listener, and the results of the
 * login and hotline requests come back through the LoginUpdate callbacks. Password visibility is
 * tracked as an AppInfo flag (0 masked, 1 plain) and reset to 0 each time the screen opens. On
 * success the token and profile data are saved, HomeActivity opens, and this screen finishes. The
 * hotline is fetched on open and the call text is filled in only when a number arrives.
 */
package com.dorvafen.sj.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvafen.sj.AppConfig;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.presenter.LoginPresenter;
import com.dorvafen.sj.presenter.pinterface.LoginUpdate;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.SharedUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.ToastUtil;

/**
 * @category 登录
 * 被强制下线（401/409）时带着 code、message 打开，把原因显示在输入框上方
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginUpdate {

    //-----------------------------------------------
    // 声明与初始化
    //-----------------------------------------------
    private TextView hint;                      //强制下线原因
    private EditText account;                   //账号
    private EditText password;                  //密码
    private ImageView iv;                       //查看密码
    private TextView submit;                    //登录
    private TextView forget;                    //忘记密码
    private TextView call;                      //客服电话

    /**
     * Set only in onCallSuccess and used as the number for the dial action.
     */
    private String hotline;                     //客服电话号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    /**
     * 初始化UI
     */
    @Override
    public void initUI() {
        hint = findViewById(R.id.hint_login);
        account = findViewById(R.id.account_login);
        password = findViewById(R.id.password_login);
        iv = findViewById(R.id.iv_login);
        submit = findViewById(R.id.submit_login);
        forget = findViewById(R.id.forget_login);
        call = findViewById(R.id.call_login);
    }

    /**
     * 处理逻辑
     */
    @Override
    public void disposeLogic() {
        //登录页是起始页，不允许侧滑关闭
        isOpenSwipeBack(false);
        //默认密码对用户隐藏状态
        AppInfo.getInstanceFor().saveLoginPasswordFlag(0);

        //强制下线的原因
        String code = getIntent().getStringExtra("code");
        String message = getIntent().getStringExtra("message");
        // The hint shows when either extra is present. Example: message "Signed in elsewhere" with
        // code "409" shows "Signed in elsewhere (409)"; without a code, only the message shows.
        if (!StringUtil.getInstanceFor().isEmpty(message) || !StringUtil.getInstanceFor().isEmpty(code)) {
            hint.setVisibility(View.VISIBLE);
            hint.setText(StringUtil.getInstanceFor().isEmpty(code) ? message : message + " (" + code + ")");
        }

        //注册登录监听，取客服电话
        LoginPresenter.getInstanceFor(this).setLoginListener(this);
        // The listener is registered before requesting, so the hotline result reaches this
        // activity.
        LoginPresenter.getInstanceFor(this).requestCall();
    }

    /**
     * 初始化点击事件
     */
    @Override
    public void initOnClick() {
        iv.setOnClickListener(this);
        submit.setOnClickListener(this);
        forget.setOnClickListener(this);
        call.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //查看密码
            case R.id.iv_login:
                // The stored flag, not the field, decides the next state, so the flag and the
                // transformation must change together. Flag 0 switches to plain text and stores 1;
                // flag 1 masks the text again and stores 0.
                if (AppInfo.getInstanceFor().getLoginPasswordFlag() == 0) {
                    iv.setImageResource(R.mipmap.password_hide);
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    AppInfo.getInstanceFor().saveLoginPasswordFlag(1);
                } else {
                    iv.setImageResource(R.mipmap.password_show);
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    AppInfo.getInstanceFor().saveLoginPasswordFlag(0);
                }
                break;

            //登录
            case R.id.submit_login:
                // Both values are trimmed, so input made only of spaces counts as empty, and outer
                // spaces are dropped before sending.
                String user = account.getText().toString().trim();
                String pass = password.getText().toString().trim();
                //判断输入是否为空
                if (StringUtil.getInstanceFor().isEmpty(user)) {
                    ToastUtil.getInstanceFor(this).defaultShortToast(getResources().getString(R.string.login_account_hint));
                    return;
                }
                if (StringUtil.getInstanceFor().isEmpty(pass)) {
                    ToastUtil.getInstanceFor(this).defaultShortToast(getResources().getString(R.string.password_hint));
                    return;
                }
                // Each of onLoginSuccess, onLoginFail and onLoginError dismisses this dialog.
                DialogUtil.getInstanceFor(this).setLoadingDialog(getResources().getString(R.string.loading));
                //onlyCode：本机的推送 id
                LoginPresenter.getInstanceFor(this).requestLogin(user, pass, AppInfo.getInstanceFor().getFcmToken());
                break;

            //忘记密码
            case R.id.forget_login:
                IntentUtil.getInstaceFor(this).intentByEmpty(ForgetPasswordActivity.class);
                break;

            //拨打客服电话（打开拨号盘）
            case R.id.call_login:
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotline)));
                break;

            default:
                break;
        }
    }

    //-----------------------------------------------
    // 继承 LoginUpdate 的方法
    //-----------------------------------------------

    /**
     * 登录成功：保存 token、登录信息、用户信息、门店信息，进入首页
     */
    @Override
    public void onLoginSuccess(Object object) {
        DialogUtil.getInstanceFor(this).dimiss();
        // The presenter's success payload is cast directly to LoginBean.
        LoginBean loginBean = (LoginBean) object;
        // The token is stored under AppConfig.TOKEN before HomeActivity starts.
        SharedUtil.getInstanceFor().putString(AppConfig.TOKEN, loginBean.getToken());
        AppInfo.getInstanceFor().saveLoginInfo(loginBean);
        AppInfo.getInstanceFor().saveUserInfo(loginBean.getUser_info());
        AppInfo.getInstanceFor().saveShopInfo(loginBean.getShop());
        IntentUtil.getInstaceFor(this).intentByEmpty(HomeActivity.class);
        IntentUtil.getInstaceFor(this).activityBack();
        // Finishing removes the login screen, so Back from home does not return here.
        finish();
    }

    @Override
    public void onLoginFail(String code, String msg) {
        DialogUtil.getInstanceFor(this).dimiss();
        // The server message is shown as is; the code is not used.
        ToastUtil.getInstanceFor(this).defaultShortToast(msg);
    }

    @Override
    public void onLoginError(String error) {
        DialogUtil.getInstanceFor(this).dimiss();
        // The error text is not shown; a generic network message is shown instead.
        ToastUtil.getInstanceFor(this).defaultShortToast(getResources().getString(R.string.network_anomaly));
    }

    /**
     * 客服电话
     */
    @Override
    public void onCallSuccess(Object object) {
        // The payload is turned into text and trimmed. The call text is set and shown only when
        // the result is non-empty.
        hotline = String.valueOf(object).trim();
        if (!StringUtil.getInstanceFor().isEmpty(hotline)) {
            call.setText(getResources().getString(R.string.login_hotline, hotline));
            call.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCallFail(String code, String msg) {

    }

    @Override
    public void onCallError(String error) {

    }
}
