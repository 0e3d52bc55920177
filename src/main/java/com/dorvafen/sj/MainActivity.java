/*
 * Launch screen that starts a language-text download and a permission request together, then
 * routes once the permission result arrives. Success and failure both lead to toLogin. If the
 * intent carries a non-empty "system_status" extra, toLogin forwards the notification extras to
 * HomeActivity at once. Otherwise it fades the start layout in over three seconds and, when the
 * fade ends, picks LoginActivity or HomeActivity from the user info that AppInfo has stored.
 */
package com.dorvafen.sj;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.util.LanguageUtil;
import com.dorvafen.sj.util.PermissionsUtil;
import com.dorvafen.sj.view.activity.HomeActivity;
import com.dorvafen.sj.view.activity.LoginActivity;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.LogUtil;
import com.velnoza.mylibrary.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements View.OnClickListener, PermissionsUtil.permissionsListener {

    private LinearLayout startPageLayout;
    /**
     * Fade length in milliseconds; routing waits for the whole fade.
     */
    private int duration = 3000;
    private LoginBean.User_info userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initUI() {
        startPageLayout = (LinearLayout) findViewById(R.id.startPageLayout);
    }

    @Override
    public void initOnClick() {

    }

    /**
     * The text request and the permission request start back to back, so routing does not wait for
     * the language pack to arrive.
     */
    @Override
    public void disposeLogic() {
        initText();
        PermissionsUtil.getInstancefor(this).setPermissionsListener(this);
        // Request code 1 is the only code the result and listener methods act on; changing it here
        // without changing those checks would stop routing.
        PermissionsUtil.getInstancefor(this).requestPermissions(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA,
                Manifest.permission.VIBRATE,
        },1);
    }

    private void toLogin() {
        // A missing extra and an empty one take the same path, since both fail the isEmpty check.
        String systemStatus=getIntent().getStringExtra("system_status");
        if(!StringUtil.getInstanceFor().isEmpty(systemStatus)){
            String  type=getIntent().getStringExtra("type");//消息类型
            String  id=getIntent().getStringExtra("id");//消息id
            String  url=getIntent().getStringExtra("url");//链接地址
            Map<String,Object> pamma=new HashMap<>();
            pamma.put("system_status",systemStatus);
            // Status "0" forwards type and id, status "1" forwards url, and any other value
            // forwards only system_status itself.
            if(StringUtil.getInstanceFor().equalsUL(systemStatus,"0")){
                pamma.put("type",type);
                pamma.put("id",id);
            }
            if(StringUtil.getInstanceFor().equalsUL(systemStatus,"1")){
                pamma.put("url",url);
            }
            // finish() removes the splash so that pressing Back from HomeActivity does not return
            // to it.
            IntentUtil.getInstaceFor(activity).intentByParams(HomeActivity.class,pamma);
            finish();
            return;
        }
        // The fade runs unless the launch came from a notification. Routing happens in onAnimationEnd.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(duration);
        startPageLayout.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The user info is read when the fade ends rather than earlier, so the routing
                // reflects whatever is stored after the three seconds.
                userInfoBean = AppInfo.getInstanceFor().getUserInfo();
                // Without user info, or with an empty merchant id, the user is sent to login.
                if (userInfoBean == null || StringUtil.getInstanceFor().isEmpty(userInfoBean.getMerchantId())) {
                    IntentUtil.getInstaceFor(MainActivity.this).intentByEmpty(LoginActivity.class);
                    IntentUtil.getInstaceFor(MainActivity.this).activityBack();
                    finish();
                } else {
                    IntentUtil.getInstaceFor(MainActivity.this).intentByEmpty(HomeActivity.class);
                    IntentUtil.getInstaceFor(MainActivity.this).activityBack();
                    finish();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result goes both to EasyPermissions and to the code-1 check below, and that check
        // calls the listener methods directly.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        if(requestCode==1){
            if(PermissionsUtil.getInstancefor(MainActivity.this).verifyPermissions(grantResults)){
                // verifyPermissions judges the whole grantResults array, so even one refused
                // permission can take the failure path.
                permissionsSuccess(1);
            }else{
                permissionsFail(1);
            }
        }
    }

    /**
     * Success and failure both call toLogin for code 1, so refused permissions never block the app
     * from starting.
     */
    @Override
    public void permissionsSuccess(int requestCode) {
        if(requestCode==1){
            toLogin();
        }
    }

    @Override
    public void permissionsFail(int requestCode) {
        if(requestCode==1){
            toLogin();
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The params map is empty; HttpParamUtil adds its own validation fields before the GET is
     * sent.
     */
    private void initText() {
        Map<String, Object> params = new HashMap<>();
        HttpManager.getInstanceFor(this).httpGetAPI(HttpConfig.GETTEXT, HttpParamUtil.getInstanceFor().postPHPValidationParam(params), new HttpListener() {
            @Override
            public void onHttpResult(Object o) {
                // Only a result parsed as AllTextConfig is saved; errors and failures are ignored,
                // so the app keeps whatever text it already had.
                if (o instanceof LanguageUtil.AllTextConfig) {
                    LanguageUtil.AllTextInfo.getInstance().saveTextConfig((LanguageUtil.AllTextConfig) o);
                    LogUtil.getInstanceFor().e("获取语言包成功");
                }
            }

            @Override
            public void onHttpError(String s) {

            }

            @Override
            public void onHttpFail(String s, String s1) {

            }
        }, LanguageUtil.AllTextConfig.class);
    }
}
