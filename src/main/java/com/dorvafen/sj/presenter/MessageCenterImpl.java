/*
 * Fetches the message-center summary from the NEWS_ALL endpoint and hands it to a
 * MessageCenterInterface. The single instance is created lazily through the nested holder class,
 * and init must run before loadData, which otherwise throws. A server fail reaches
 * orderRefreshFail with the server message, and a network error reaches it with the loading_error
 * string.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.NewsAllModel;
import com.dorvafen.sj.presenter.pinterface.MessageCenterInterface;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.List;

public class MessageCenterImpl {
    private MessageCenterInterface messageCenterInterface;
    private Context mContext;
    private LoginBean.User_info userInfoBean;

    private MessageCenterImpl() {
    }

    public static MessageCenterImpl getInstance() {
        return MessageCenterImpl.MessageCenterImplHoler.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the instance is built once
     * without explicit locking.
     */
    private static class MessageCenterImplHoler {
        private static MessageCenterImpl INSTANCE = new MessageCenterImpl();
    }

    public void init(MessageCenterInterface MessageCenterInterface, Context context) {
        messageCenterInterface = MessageCenterInterface;
        mContext = context;
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
    }

    /**
     * Checks only the interface; init must have run so that the callbacks have somewhere to
     * report.
     */
    private void isInit() {
        if (messageCenterInterface == null) {
            throw new RuntimeException("请先初始化");
        }
    }

    public void loadData() {
        isInit();
        // Carries no request fields of its own; the body is whatever postPHPValidationParam builds
        // from an empty map.
        HashMap<String, Object> map = new HashMap<>();

        HttpManager.getInstanceFor(mContext).httpPostAPI(HttpConfig.NEWS_ALL, HttpParamUtil.getInstanceFor
                ().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object obj) {
                // The cast throws ClassCastException if the result is not a List.
                messageCenterInterface.orderRefresh((List) obj);
            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                messageCenterInterface.orderRefreshFail(msg);
            }

            @Override
            public void onHttpError(String error) {
                messageCenterInterface.orderRefreshFail(mContext.getString(R.string.loading_error));
            }
        }, NewsAllModel.class);
    }



}
