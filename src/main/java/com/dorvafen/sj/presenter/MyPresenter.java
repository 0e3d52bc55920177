/*
 * Sends the requests behind the merchant's personal page and passes each result to a single
 * MyUpdate listener. Each request method builds a new parameter map, wraps it with
 * HttpParamUtil.postPHPValidationParam and posts it through HttpManager. It then handles success,
 * server failure and network error in an anonymous listener. Callers get the shared instance with
 * getInstancefor, register with setMyListener, then call a request method. Results arrive
 * asynchronously and are dropped when no listener is set.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.MessageTotalModel;
import com.dorvafen.sj.model.MyInfoBean;
import com.dorvafen.sj.presenter.pinterface.MyUpdate;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;
import com.velnoza.mylibrary.http.httpInterface.NewHttpListener;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.LogUtil;
import com.velnoza.mylibrary.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * “我的”页面的 presenter：未读消息数、商户信息、外卖/电商开关店、商品开关
 */
public class MyPresenter {

    private static MyPresenter myPresenter;
    /**
     * Static and overwritten by every getInstancefor call. Dialogs, toasts and requests therefore
     * use the context passed most recently, even for calls made through a reference obtained
     * earlier.
     */
    private static Context context;
    private MyUpdate myUpdate;
    private Map<String, Object> map;

    /**
     * The context is stored before the null check, so even the first call sets it. The second
     * check, inside the lock, stops two threads from each creating an instance.
     */
    public static MyPresenter getInstancefor(Context context) {
        MyPresenter.context = context;
        if (myPresenter == null) {
            synchronized (MyPresenter.class) { //双重校验锁
                if (myPresenter == null) {
                    myPresenter = new MyPresenter();
                }
            }
        }
        return myPresenter;
    }

    /**
     * Replaces any earlier listener, so only one screen receives results at a time; passing null
     * silences every callback.
     */
    public void setMyListener(MyUpdate myUpdate) {
        this.myUpdate = myUpdate;
    }

    //未读消息数
    public void newsTotal() {
        map = new HashMap<>();
        map.put("shopId", AppInfo.getInstanceFor().getUserId());
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.NEWS_TOTAL, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object result) {
                // Both checks matter: the cast and the read of total run only on a non-null
                // result, and nothing is forwarded without a listener.
                if (myUpdate != null && result != null) {
                    myUpdate.newsMarker(((MessageTotalModel) result).total);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                // Failures and errors are only logged; the listener hears nothing, so the unread
                // marker keeps its last value.
                LogUtil.getInstanceFor().e("msg=" + msg);
            }

            @Override
            public void onHttpError(String error) {
                LogUtil.getInstanceFor().e("msg=" + error);
            }
        }, MessageTotalModel.class);
    }

    //商户信息
    public void merchantInfo(String merchantId) {
        map = new HashMap<>();
        map.put("merchant_id", merchantId);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.MERCHANT_INFO, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object result) {
                // Passes the parsed MyInfoBean on as an Object; the listener must cast it.
                if (myUpdate != null) {
                    myUpdate.onMerchantInfoSuccess(result);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                if (myUpdate != null) {
                    myUpdate.onMerchantInfoFail(code, msg);
                }
            }

            @Override
            public void onHttpError(String error) {
                if (myUpdate != null) {
                    myUpdate.onMerchantInfoError(error);
                }
            }
        }, MyInfoBean.class);
    }

    /**
     * 开关店：发送当前状态，服务器把它翻转
     *
     * @param status 当前状态（1 营业，0 休息）
     * @param type   0 外卖，1 电商
     */
    public void merchantStatus(String merchantId, final int status, final int type) {
        // Numbers are sent as strings. For example, status 1 and type 0 send status "1" and type
        // "0" with the merchant id.
        map = new HashMap<>();
        map.put("merchant_id", merchantId);
        map.put("status", status + "");
        map.put("type", type + "");
        // Shown before posting. Every outcome path dismisses it, so any new handler must dismiss
        // it too, or the dialog stays on screen.
        DialogUtil.getInstanceFor(context).setLoadingDialog(context.getString(R.string.loading));
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.MERCHANT_STATUS, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new NewHttpListener() {
            @Override
            public void onHttpResult(Object result, String code, String message) {
                DialogUtil.getInstanceFor(context).dimiss();
                ToastUtil.getInstanceFor(context).defaultShortToast(message);
                if (myUpdate != null) {
                    // type is captured from the call, so the listener knows which switch (takeaway
                    // or e-commerce) the result belongs to.
                    myUpdate.onMerchantStatusSuccess(result, type);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                // On failure or error the listener is not called, so the UI keeps the state it
                // showed before the tap.
                DialogUtil.getInstanceFor(context).dimiss();
                ToastUtil.getInstanceFor(context).defaultShortToast(msg);
            }

            @Override
            public void onHttpError(String error) {
                DialogUtil.getInstanceFor(context).dimiss();
                ToastUtil.getInstanceFor(context).defaultShortToast(context.getString(R.string.network_anomaly));
            }
        }, null);
    }

    /**
     * 商品开关：1 打开（恢复接单），0 关闭；失败时让界面把开关拨回去
     */
    public void autoStatus(int status, String merchantId) {
        map = new HashMap<>();
        map.put("merchant_id", merchantId);
        map.put("status", status + "");
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.AUTO_STATUS, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            // Empty because on success the switch already shows the new state.
            @Override
            public void onHttpResult(Object result) {
            }

            @Override
            public void onHttpFail(String code, String msg) {
                ToastUtil.getInstanceFor(context).defaultShortToast(msg);
                if (myUpdate != null) {
                    // Asks the UI to flip the switch back so it matches the state before the tap.
                    myUpdate.updateButton();
                }
            }

            @Override
            public void onHttpError(String error) {
                ToastUtil.getInstanceFor(context).defaultShortToast(context.getString(R.string.network_anomaly));
                if (myUpdate != null) {
                    myUpdate.updateButton();
                }
            }
        }, null);
    }
}
