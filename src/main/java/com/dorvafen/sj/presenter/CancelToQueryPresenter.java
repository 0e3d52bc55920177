/*
 * Fetches refund-query order lists and forwards phone-call taps, reporting everything to a
 * CancelToQueryUpdate listener. One shared instance comes from getInstancefor, whose static
 * context is overwritten on each call, and the listener from setCancelToQueryListener receives
 * later results. requestOrderList posts to ORDER_LIST. On a failure code that HttpParamUtil marks
 * as needing a token, it fetches a token through HttpGetToken and reruns itself with the same
 * arguments. requestShopOrderList posts the same six fields to SHOPORDER_LIST and reports failures
 * directly. Both expect OngoingListBean.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.OngoingListBean;
import com.dorvafen.sj.presenter.pinterface.CancelToQueryDispose;
import com.dorvafen.sj.presenter.pinterface.CancelToQueryUpdate;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.Map;

//这个是退款查询管理中的操作

/**
 * @explain 退款查询管理的presenter --> 用于往view层传送数据
 */
public class CancelToQueryPresenter implements CancelToQueryDispose {

    /**
     * Holds only the latest request's parameters, because each request method builds a new map.
     */
    private Map<String, Object> map; //请求参数结合
    private CancelToQueryUpdate cancelToQueryUpdate;

    private static Context context;
    private static CancelToQueryPresenter cancelToQueryPresenter;

    public static CancelToQueryPresenter getInstancefor(Context context) {
        CancelToQueryPresenter.context = context;
        if (cancelToQueryPresenter == null) {
            synchronized (CancelToQueryPresenter.class) { //双重校验锁
                if (cancelToQueryPresenter == null) {
                    cancelToQueryPresenter = new CancelToQueryPresenter();
                }
            }
        }
        return cancelToQueryPresenter;
    }

    //设置cancelToQueryUpdate監听
    public void setCancelToQueryListener(CancelToQueryUpdate cancelToQueryUpdate) {
        this.cancelToQueryUpdate = cancelToQueryUpdate;
    }

    //退款查询管理数据请求
    @Override
    public void requestOrderList(final String merchant_id, final String date, final String order_number, final String type, final String page, final String page_size) {
        //map集合赋值
        map = new HashMap<String, Object>();
        // The parameters are final so that the token listener below can call this method again
        // with the same values.
        map.put("merchant_id", merchant_id);
        map.put("date", date);
        map.put("order_number", order_number);
        map.put("type", type);
        map.put("page", page);
        map.put("page_size", page_size);
        //回调接口
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onHttpResult(Object o) {
                if (cancelToQueryUpdate != null) {
                    cancelToQueryUpdate.onOrderListSuccess(o);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                // When the code calls for a token, the failure is held back. A token is fetched
                // first, and success resends the whole request; only a failed fetch reports the
                // original code and message.
                if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            requestOrderList(merchant_id, date, order_number, type, page, page_size);
                        }

                        @Override
                        public void getTokenFail() {
                            if (cancelToQueryUpdate != null) {
                                cancelToQueryUpdate.onOrderListFail(code, msg);
                            }
                        }
                    });
                } else {
                    // Failure codes that need no token reach the view unchanged.
                    if (cancelToQueryUpdate != null) {
                        cancelToQueryUpdate.onOrderListFail(code, msg);
                    }
                }
            }

            @Override
            public void onHttpError(String error) {
                // Errors skip the token check and go straight to the view.
                if (cancelToQueryUpdate != null) {
                    cancelToQueryUpdate.onOrderListError(error);
                }
            }
        };
        //请求数据
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.ORDER_LIST,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), httpListener, OngoingListBean.class);

    }

    //退款查询管理分店查询数据请求
    public void requestShopOrderList(String merchant_id, String date, String order_number, String type, String page, String page_size) {
        //map集合赋值
        map = new HashMap<String, Object>();
        // Same six fields as requestOrderList, sent to the SHOPORDER_LIST endpoint.
        map.put("merchant_id", merchant_id);
        map.put("date", date);
        map.put("order_number", order_number);
        map.put("type", type);
        map.put("page", page);
        map.put("page_size", page_size);
        //回调接口
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onHttpResult(Object o) {
                if (cancelToQueryUpdate != null) {
                    cancelToQueryUpdate.onOrderListSuccess(o);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                // In this method failures are reported directly, with no token fetch or resend.
                if (cancelToQueryUpdate != null) {
                    cancelToQueryUpdate.onOrderListFail(code, msg);
                }
            }

            @Override
            public void onHttpError(String error) {
                if (cancelToQueryUpdate != null) {
                    cancelToQueryUpdate.onOrderListError(error);
                }
            }
        };
        //请求数据
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPORDER_LIST,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), httpListener, OngoingListBean.class);

    }

    //打电话item激活的方法
    @Override
    public void callPhone(int position) {
        // No request is made; the tapped row's position is passed to the view unchanged.
        if (cancelToQueryUpdate != null) {
            cancelToQueryUpdate.onCallPhone(position);
        }
    }

    //打电话item激活的方法
    @Override
    public void callRiderPhone(int position) {
        // Same relay as callPhone, but it goes to onCallRiderPhone.
        if (cancelToQueryUpdate != null) {
            cancelToQueryUpdate.onCallRiderPhone(position);
        }
    }
}
