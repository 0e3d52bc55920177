/*
 * Registers a device push token with the server for a given push id and type, and reports to a
 * PushTokenUpdate listener. The instance is shared and lazily built with double-checked locking,
 * and getInstancefor overwrites the static Context on each call. If a failure code is one
 * HttpParamUtil flags as needing a token, a token is fetched and the same three values are sent
 * again. A failed token fetch, or any other failure code, reaches onPushTokenFail with the
 * original code and message. Transport errors are logged, then passed on.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.presenter.pinterface.PushTokenDispose;
import com.dorvafen.sj.presenter.pinterface.PushTokenUpdate;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;
import com.velnoza.mylibrary.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class PushTokenPresenter implements PushTokenDispose {

    private static PushTokenPresenter pushTokenPresenter;

    /**
     * This static Context is replaced on every getInstancefor call and is used by both the request
     * and the token fetch.
     */
    private static Context context;

    private PushTokenUpdate pushTokenUpdate;

    private Map<String, Object> map;

    public static PushTokenPresenter getInstancefor(Context context) {
        PushTokenPresenter.context = context;
        if (pushTokenPresenter == null) {
            synchronized (PushTokenPresenter.class) {
                if (pushTokenPresenter == null) {
                    pushTokenPresenter = new PushTokenPresenter();
                }
            }
        }
        return pushTokenPresenter;
    }

    public void setPushTokenListener(PushTokenUpdate pushTokenUpdate) {
        this.pushTokenUpdate = pushTokenUpdate;
    }


    @Override
    public void requestPushToken(final String pushId, final String type, final String PushToken) {
        map = new HashMap<>();
        map.put("pushId", pushId);
        map.put("type", type);
        map.put("PushToken", PushToken);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.PUSH_TOKEN, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object result) {
                if (pushTokenUpdate != null) {
                    pushTokenUpdate.onPushTokenSuccess(result);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                // token校验失败后，重新获取token后再次调用请求
                if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            // The retry runs the full method again, so a new map and a new
                            // listener are created.
                            requestPushToken(pushId, type, PushToken);
                        }

                        @Override
                        public void getTokenFail() {
                            if (pushTokenUpdate != null) {
                                // The listener sees the original failure, not the token fetch
                                // outcome.
                                pushTokenUpdate.onPushTokenFail(code, msg);
                            }
                        }
                    });
                } else {
                    if (pushTokenUpdate != null) {
                        pushTokenUpdate.onPushTokenFail(code, msg);
                    }
                }

            }

            @Override
            public void onHttpError(String error) {
                // The error is logged even when no listener is registered.
                LogUtil.getInstanceFor().e("接口错误: " + error);
                if (pushTokenUpdate != null) {
                    pushTokenUpdate.onPushTokenError(error);
                }
            }
        }, null);
    }


}
