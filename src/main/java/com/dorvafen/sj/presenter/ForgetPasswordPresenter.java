/*
 * Sends two forgot-password requests through a single shared presenter. The first asks for a
 * verification code for a phone number; the second submits the new password twice, together with
 * the phone and the code. getInstancefor stores the given context in a static field on every call,
 * so each request uses the context from the most recent call, and setForgetPasswordListener sets
 * where results go. Each request posts its parameters and, on success, fail or error, calls the
 * matching listener method if a listener is set; otherwise the outcome is dropped. Failures whose
 * code isNeedToken accepts lead to a token fetch and a resend with the same arguments.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.presenter.pinterface.ForgetPasswordDispose;
import com.dorvafen.sj.presenter.pinterface.ForgetPasswordUpdate;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordPresenter implements ForgetPasswordDispose{

    /**
     * Static, and overwritten by every getInstancefor call, not only the first.
     */
    private static Context context;
    private static ForgetPasswordPresenter forgetPasswordPresenter;
    private ForgetPasswordUpdate forgetPasswordUpdate;

    /**
     * Shared by both requests. Each request replaces it with a fresh map before adding its keys.
     */
    private Map<String, Object> map;


    public static ForgetPasswordPresenter getInstancefor(Context context){
        ForgetPasswordPresenter.context = context;

        if(forgetPasswordPresenter == null){

            synchronized (ForgetPasswordPresenter.class){

                if(forgetPasswordPresenter == null){

                    forgetPasswordPresenter = new ForgetPasswordPresenter();
                }
            }
        }

        return forgetPasswordPresenter;
    }


    /**
     * May be null. Every callback below checks for null before use, so with no listener, results
     * are silently dropped.
     */
    public void setForgetPasswordListener(ForgetPasswordUpdate forgetPasswordUpdate){
        this.forgetPasswordUpdate = forgetPasswordUpdate;
    }

    @Override
    public void requestGetCode(final String phone) {
        map = new HashMap<>();
        map.put("phone",phone);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.GET_PHONE_CODE, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object object) {
                if (forgetPasswordUpdate != null){
                    forgetPasswordUpdate.onGetCodeSuccess(object);
                }

            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            // The resend calls requestGetCode again, which builds a new map, so
                            // the retry needs only the captured phone.
                            requestGetCode(phone);
                        }

                        @Override
                        public void getTokenFail() {
                            if (forgetPasswordUpdate != null){
                                forgetPasswordUpdate.onGetCodeFail(code,msg);
                            }
                        }
                    });
                } else {
                    if (forgetPasswordUpdate != null){
                        forgetPasswordUpdate.onGetCodeFail(code,msg);
                    }
                }
            }

            @Override
            public void onHttpError(String msg) {
                // Errors carry only a message and go to onGetCodeError, kept apart from
                // onGetCodeFail, which also gets the server code.
                if (forgetPasswordUpdate != null){
                    forgetPasswordUpdate.onGetCodeError(msg);
                }
            }
        }, null);
    }

    @Override
    public void requestForgetPassword(final String pwd,final String rpwd ,final String phone,final String verifyCode) {
        map = new HashMap<>();
        // pwd and rpwd are both sent exactly as given; this method does not compare them.
        map.put("pwd",pwd);
        map.put("rpwd",rpwd);
        map.put("phone",phone);
        // The verifyCode argument is sent under the key code.
        map.put("code",verifyCode);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.FORGET_PASSWORD, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object object) {
                if (forgetPasswordUpdate != null){
                    forgetPasswordUpdate.onForgetPasswordSuccess(object);
                }

            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                // On a successful token fetch, the same four values are sent again. If the fetch
                // fails, the original code and msg go to onForgetPasswordFail.
                if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            requestForgetPassword(pwd,rpwd,phone,verifyCode);
                        }

                        @Override
                        public void getTokenFail() {
                            if (forgetPasswordUpdate != null){
                                forgetPasswordUpdate.onForgetPasswordFail(code,msg);
                            }
                        }
                    });
                } else {
                    if (forgetPasswordUpdate != null){
                        forgetPasswordUpdate.onForgetPasswordFail(code,msg);
                    }
                }
            }

            @Override
            public void onHttpError(String msg) {
                // Transport errors go to onForgetPasswordError with the message only.
                if (forgetPasswordUpdate != null){
                    forgetPasswordUpdate.onForgetPasswordError(msg);
                }
            }
        }, null);
    }

}
