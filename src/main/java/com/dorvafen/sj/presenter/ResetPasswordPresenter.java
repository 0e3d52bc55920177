/*
 * Resets a shop login password with two server calls. requestGetCode asks for a verification code
 * for the shop, and requestResetPassword sends a code together with the new password and its
 * confirmation. Both methods build a fresh parameter map and post it. If a failure code is one
 * HttpParamUtil flags as needing a token, they fetch a token and resend the identical request; a
 * failed fetch or any other failure reports the original code and message. The instance is shared
 * and lazily built with double-checked locking, and results reach a ResetPasswordUpdate listener
 * unparsed.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.presenter.pinterface.ResetPasswordDispose;
import com.dorvafen.sj.presenter.pinterface.ResetPasswordUpdate;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.Map;

/***
 * 重置登录密码
 */

public class ResetPasswordPresenter implements ResetPasswordDispose {

    private static ResetPasswordPresenter resetPasswordPresenter;

    /**
     * This static Context is replaced by every getInstancefor call, so both requests use the
     * Context passed last.
     */
    private static Context context;

    private ResetPasswordUpdate resetPasswordUpdate;

    /**
     * Both requests use this field, and each call assigns a new map before posting.
     */
    private Map<String, Object> map;

    public static ResetPasswordPresenter getInstancefor(Context context) {
        ResetPasswordPresenter.context = context ;
        if (resetPasswordPresenter == null) {
            synchronized (ResetPasswordPresenter.class) {
                if (resetPasswordPresenter == null) {
                    resetPasswordPresenter = new ResetPasswordPresenter();
                }
            }
        }
        return resetPasswordPresenter;
    }

    public void setResetPasswordListener(ResetPasswordUpdate resetPasswordUpdate) {
        this.resetPasswordUpdate = resetPasswordUpdate;
    }


    /**
     * 获取验证码
     * @param merchant_id 商户id
     */
    @Override
    public void requestGetCode(final String merchant_id) {
        map = new HashMap<>();
        // The merchant id goes to the server under the key shop_id.
        map.put("shop_id",merchant_id);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.GET_SHOP_CODE, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object result) {
                if (resetPasswordUpdate != null) {
                    // The parse class below is null, so the listener gets the response without a
                    // model conversion.
                    resetPasswordUpdate.onGetCodeSuccess(result);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                // token校验失败后，重新获取token后再次调用请求
                if(HttpParamUtil.getInstanceFor().isNeedToken(code)){
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            // The retry sends the code request again with the same merchant id.
                            requestGetCode(merchant_id);
                        }

                        @Override
                        public void getTokenFail() {
                            if (resetPasswordUpdate != null) {
                                // If the token cannot be fetched, the listener still gets the
                                // server's original code and message.
                                resetPasswordUpdate.onGetCodeFail(code,msg);
                            }
                        }
                    });
                }else{
                    if (resetPasswordUpdate != null) {
                        resetPasswordUpdate.onGetCodeFail(code,msg);
                    }
                }

            }

            @Override
            public void onHttpError(String error) {
                if (resetPasswordUpdate != null) {
                    // Transport errors use a separate callback from server failures.
                    resetPasswordUpdate.onGetCodeError(error);
                }
            }
        }, null);
    }


    /**
     * 重置密码
     * @param merchant_id 商户id
     * @param verifyCode 验证码
     * @param new_password 新的密码
     * @param new_su_password 新密码确认
     */
    @Override
    public void requestResetPassword(final String merchant_id, final String verifyCode, final String new_password, final String new_su_password) {
        // Each argument is sent as given, and the two passwords are not compared here.
        map = new HashMap<>();
        map.put("shop_id",merchant_id);
        map.put("code",verifyCode);
        map.put("pwd",new_password);
        // The confirmation goes under rpwd, beside the new password under pwd.
        map.put("rpwd",new_su_password);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.RESET_SHOP_PASSWORD, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object result) {
                if (resetPasswordUpdate != null) {
                    resetPasswordUpdate.onResetPasswordSuccess(result);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                // token校验失败后，重新获取token后再次调用请求
                if(HttpParamUtil.getInstanceFor().isNeedToken(code)){
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            // The retry sends the same code and both passwords again after the
                            // token is fetched.
                            requestResetPassword(merchant_id, verifyCode, new_password,  new_su_password);
                        }

                        @Override
                        public void getTokenFail() {
                            if (resetPasswordUpdate != null) {
                                // A failed token fetch reports the original reset failure rather
                                // than a token error.
                                resetPasswordUpdate.onResetPasswordFail(code,msg);
                            }
                        }
                    });
                }else{
                    if (resetPasswordUpdate != null) {
                        resetPasswordUpdate.onResetPasswordFail(code,msg);
                    }
                }

            }

            @Override
            public void onHttpError(String error) {
                if (resetPasswordUpdate != null) {
                    // Transport errors reach onResetPasswordError, apart from server failure
                    // codes.
                    resetPasswordUpdate.onResetPasswordError(error);
                }
            }
        }, null);
    }
}
