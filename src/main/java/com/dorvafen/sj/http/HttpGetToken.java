/*
 * Decides whether a request rejected for its token is worth resending, by comparing the stored
 * token with the one HttpParamUtil last put into a request.
 */
package com.dorvafen.sj.http;

import android.content.Context;
import android.text.TextUtils;

import com.dorvafen.sj.AppConfig;
import com.velnoza.mylibrary.util.SharedUtil;

/**
 * token 无效后取 token：token 只在登录时下发，所以这里取本地保存的 token。
 * 它和最近一次请求用的不同（其间重新登录过）时算成功，调用方用新 token 重发；
 * 没有 token 或仍是那个无效的 token 时算失败，不再重发。
 */
public class HttpGetToken {

    private static volatile HttpGetToken httpGetToken;

    private HttpGetToken() {
    }

    public static HttpGetToken getInstanceFor(Context context) {
        if (httpGetToken == null) {
            synchronized (HttpGetToken.class) {
                if (httpGetToken == null) {
                    httpGetToken = new HttpGetToken();
                }
            }
        }
        return httpGetToken;
    }

    public void getToken(OnGetTokenListener listener) {
        String token = SharedUtil.getInstanceFor().getString(AppConfig.TOKEN, "");
        // Example: a request went out with token A, then a new login saved B; B differs from A, so
        // success fires. If the store still holds A, or holds nothing, fail fires.
        if (!TextUtils.isEmpty(token) && !token.equals(HttpParamUtil.getInstanceFor().getLastToken())) {
            listener.getTokenSuccess();
        } else {
            listener.getTokenFail();
        }
    }

    public interface OnGetTokenListener {
        void getTokenSuccess();

        void getTokenFail();
    }
}
