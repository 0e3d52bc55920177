/*
 * Sends the login request and a second request without parameters through one shared presenter,
 * passing outcomes to a LoginUpdate listener. getInstanceFor saves the given context in a static
 * field on every call, so requests use the most recent context, and setLoginListener chooses the
 * listener, which may be null. Each request replaces the shared map, posts it, and reports one of
 * three outcomes: success, fail with code and message, or error with message only. A failure whose
 * code isNeedToken accepts triggers a token fetch and then the same request again.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.presenter.pinterface.LoginDispose;
import com.dorvafen.sj.presenter.pinterface.LoginUpdate;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter implements LoginDispose {

    /**
     * Overwritten on each getInstanceFor call, so later requests use the context passed most
     * recently.
     */
    private static Context context;
    private static LoginPresenter loginPresenter;
    private LoginUpdate loginUpdate;

    /**
     * Replaced by a fresh map at the start of each request, before its keys are added.
     */
    private Map<String, Object> map;


    public static LoginPresenter getInstanceFor(Context context) {
        LoginPresenter.context = context;

        if (loginPresenter == null) {

            synchronized (LoginPresenter.class) {

                if (loginPresenter == null) {

                    loginPresenter = new LoginPresenter();
                }
            }
        }

        return loginPresenter;
    }

    /**
     * Passing null is allowed; every callback checks the listener first and drops the outcome when
     * it is null.
     */
    public void setLoginListener(LoginUpdate loginUpdate) {
        this.loginUpdate = loginUpdate;
    }

    @Override
    public void requestLogin(final String username, final String password, final String onlyCode) {
        map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        map.put("onlyCode", onlyCode);
        // The LoginBean class passed last is used only for this request; requestCall passes null
        // instead.
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.LOGIN, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object object) {
                if (loginUpdate != null) {
                    loginUpdate.onLoginSuccess(object);
                }

            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            // The resend repeats the whole method with the captured username,
                            // password and onlyCode. If it fails again with a code isNeedToken
                            // accepts, another token fetch follows.
                            requestLogin(username, password, onlyCode);
                        }

                        @Override
                        public void getTokenFail() {
                            if (loginUpdate != null) {
                                // If the token fetch fails, the code and msg of the original login
                                // failure are reported.
                                loginUpdate.onLoginFail(code, msg);
                            }
                        }
                    });
                } else {
                    if (loginUpdate != null) {
                        loginUpdate.onLoginFail(code, msg);
                    }
                }
            }

            @Override
            public void onHttpError(String msg) {
                // Errors carry no code and go to onLoginError, separate from onLoginFail.
                if (loginUpdate != null) {
                    loginUpdate.onLoginError(msg);
                }
            }
        }, LoginBean.class);
    }

    @Override
    public void requestCall() {
        // Has no parameters of its own, but the empty map still goes through
        // postPHPValidationParam like the login request.
        map = new HashMap<>();
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.CALL, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object object) {
                if (loginUpdate != null) {
                    loginUpdate.onCallSuccess(object);
                }
            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            // On token success, the request without parameters is simply sent
                            // again.
                            requestCall();
                        }

                        @Override
                        public void getTokenFail() {
                            // If the token fetch fails, the code and msg of the original failure
                            // are reported, not anything from the token call.
                            if (loginUpdate != null) {
                                loginUpdate.onCallFail(code, msg);
                            }
                        }
                    });
                } else {
                    if (loginUpdate != null) {
                        loginUpdate.onCallFail(code, msg);
                    }
                }
            }

            @Override
            public void onHttpError(String msg) {
                // Transport errors go to onCallError with only the message.
                if (loginUpdate != null) {
                    loginUpdate.onCallError(msg);
                }
            }
        }, null);
    }
}
