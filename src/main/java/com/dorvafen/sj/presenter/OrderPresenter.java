/*
 * Fetches a message count for the logged-in merchant and passes it to a registered OrderInterface.
 * One shared instance is created lazily through the holder class. Callers call init with a
 * listener and a Context before newsTotal, because the request uses the stored Context. When a
 * failure code is one that HttpParamUtil says needs a token, a token is fetched and newsTotal runs
 * again from the start; other failures and all errors are only logged.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.MessageTotalModel;
import com.dorvafen.sj.presenter.pinterface.OrderInterface;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;
import com.velnoza.mylibrary.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class OrderPresenter {
    /**
     * Read again on each newsTotal call, so the merchant id sent follows the current login.
     */
    private LoginBean.User_info userInfoBean = AppInfo.getInstanceFor().getUserInfo();
    private OrderInterface orderInterface;
    private Context context;

    /**
     * The JVM initializes this holder on the first getInstance call, so the instance is built
     * once, lazily, without explicit locking.
     */
    private static class OrderPresenterHoler {
        private static OrderPresenter INSTANCE = new OrderPresenter();
    }

    public static OrderPresenter getInstance() {
        return OrderPresenterHoler.INSTANCE;
    }

    /**
     * Replaces both the listener and the Context, so a later init call sends results to the new
     * listener.
     */
    public void init(OrderInterface orderInterface, Context context) {
        this.orderInterface = orderInterface;
        this.context = context;
    }

    public void newsTotal() {
        Map<String, Object> maps = new HashMap<>();
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
        maps.put("shopId", userInfoBean.getMerchantId());
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.NEWS_TOTAL, HttpParamUtil.getInstanceFor().postPHPValidationParam(maps), new HttpListener() {
            @Override
            public void onHttpResult(Object result) {
                // A result that arrives with no listener registered is dropped.
                if (orderInterface != null) {
                    // The cast holds because MessageTotalModel.class is passed as the parse type
                    // in the last argument of httpPostAPI.
                    MessageTotalModel totalModel = (MessageTotalModel) result;
                    orderInterface.newsMarker(totalModel.total);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            // The retry rebuilds the whole request, re-reading the user info,
                            // after the token has been fetched.
                            newsTotal();
                        }

                        @Override
                        public void getTokenFail() {
                            LogUtil.getInstanceFor().e("msg=解析报错");
                        }
                    });
                } else {
                    LogUtil.getInstanceFor().e("msg=解析报错");
                }
            }

            @Override
            public void onHttpError(String error) {
                LogUtil.getInstanceFor().e("msg=" + error);
            }
        }, MessageTotalModel.class);
    }
}
