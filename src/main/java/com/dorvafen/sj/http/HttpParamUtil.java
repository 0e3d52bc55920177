/*
 * Shared singleton that stamps each request map with the stored token and remembers it, so
 * HttpGetToken can later tell whether a newer token has arrived.
 */
package com.dorvafen.sj.http;

import com.dorvafen.sj.AppConfig;
import com.velnoza.mylibrary.util.SharedUtil;

import java.util.Map;

/**
 * 请求公共参数：登录后保存的 token（HttpManager 再把它移到请求头）
 */
public class HttpParamUtil {

    /**
     * 服务器表示 token 无效或已过期的返回码
     */
    static final String TOKEN_INVALID_CODE = "401";

    private static volatile HttpParamUtil httpParamUtil;
    /**
     * 最近一次放进请求的 token，HttpGetToken 据此判断登录后 token 是否已更换
     */
    private String lastToken;

    private HttpParamUtil() {
    }

    public static HttpParamUtil getInstanceFor() {
        if (httpParamUtil == null) {
            synchronized (HttpParamUtil.class) {
                if (httpParamUtil == null) {
                    httpParamUtil = new HttpParamUtil();
                }
            }
        }
        return httpParamUtil;
    }

    /**
     * 在请求参数中加入 token（未登录时为空串），返回同一个 map
     */
    public Map<String, Object> postPHPValidationParam(Map<String, Object> map) {
        String token = SharedUtil.getInstanceFor().getString(AppConfig.TOKEN, "");
        // Recorded before the map is changed, so lastToken is updated even when nothing is stored,
        // and a later check compares against this exact value.
        lastToken = token;
        map.put("token", token);
        return map;
    }

    /**
     * 返回码表示 token 无效时为 true，调用方先取 token 再重发
     */
    public boolean isNeedToken(String code) {
        // The constant comes first, so a null code gives false instead of throwing.
        return TOKEN_INVALID_CODE.equals(code);
    }

    String getLastToken() {
        return lastToken;
    }
}
