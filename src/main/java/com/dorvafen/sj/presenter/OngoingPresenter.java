/*
 * Drives the in-progress order screen by posting order-list queries and forwarding call and print
 * taps to one OngoingUpdate listener. It uses a lazily created shared instance and a static
 * Context that every getInstanceFor call refreshes. Each request builds a fresh parameter map,
 * wraps it with postPHPValidationParam, and has callbacks that check the listener for null when
 * they fire. Only requestOrderList refreshes the token and retries when isNeedToken accepts a
 * failure code.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.OngoingListBean;
import com.dorvafen.sj.presenter.pinterface.OngoingDispose;
import com.dorvafen.sj.presenter.pinterface.OngoingUpdate;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;
import com.velnoza.mylibrary.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class OngoingPresenter implements OngoingDispose {
    private static OngoingPresenter ongoingPresenter;
    /**
     * Replaced on every getInstanceFor call, so requests use the most recent Context.
     */
    private static Context context;
    private OngoingUpdate ongoingUpdate;
    private Map<String, Object> map;


    /**
     * Stores the Context before the null check, then builds the instance once under the class
     * lock. The inner check keeps two racing threads from each creating one.
     */
    public static OngoingPresenter getInstanceFor(Context context) {
        OngoingPresenter.context = context;
        if (ongoingPresenter == null) {
            synchronized (OngoingPresenter.class) {
                if (ongoingPresenter == null) {
                    ongoingPresenter = new OngoingPresenter();
                }
            }
        }
        return ongoingPresenter;
    }


    /**
     * 设置进行中接口监听
     *
     * @param ongoingUpdate
     */
    public void setOngoingListener(OngoingUpdate ongoingUpdate) {
        // The only listener; a later call replaces it for every pending and future response.
        this.ongoingUpdate = ongoingUpdate;
    }


    /**
     * 获取进行中订单列表逻辑
     *
     * @param merchant_id
     * @param date        日期
     */
    @Override
    public void requestOrderList(final String merchant_id, final String date, final String order_number,
                                 final String type, final String page, final String page_size) {
        // All six values are sent as the strings the caller passes, page and page_size included,
        // with no conversion or default. The parameters are final so that the token retry can send
        // the same query again.
        map = new HashMap<>();
        map.put("merchant_id", merchant_id);
        map.put("date", date);
        map.put("order_number", order_number);
        map.put("type", type);
        map.put("page", page);
        map.put("page_size", page_size);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.ORDER_LIST,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(Object result) {
                        if (ongoingUpdate != null) {
                            ongoingUpdate.onOrderListSuccess(result);
                        }
                    }

                    @Override
                    public void onHttpFail(final String code, final String msg) {
                        // On a code isNeedToken accepts, a token is fetched and the identical
                        // query is repeated. If that fetch fails, or the code is not accepted, the
                        // first code and msg go to onOrderListFail.
                        if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                            HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                                @Override
                                public void getTokenSuccess() {
                                    requestOrderList(merchant_id, date, order_number, type, page, page_size);
                                }

                                @Override
                                public void getTokenFail() {
                                    if (ongoingUpdate != null) {
                                        ongoingUpdate.onOrderListFail(code, msg);
                                    }
                                }
                            });
                        } else {
                            if (ongoingUpdate != null) {
                                ongoingUpdate.onOrderListFail(code, msg);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        // The error is logged before it is forwarded to the listener.
                        LogUtil.getInstanceFor().e(error);
                        if (ongoingUpdate != null) {
                            ongoingUpdate.onOrderListError(error);
                        }
                    }
                }, OngoingListBean.class);
    }

    /**
     * 从店小二平台获取进行中订单数据
     *
     * @param merchantId
     * @param date
     * @param orderNumber
     * @param type
     * @param page
     * @param pageSize
     */
    public void requestShopOrderList(String merchantId, String date, String orderNumber, String type, String page, String pageSize) {
        // Sends the same six fields as requestOrderList but posts to SHOPORDER_LIST. A failure is
        // passed to onOrderListFail directly with no token refresh, and both sources share the
        // same success callback.
        map = new HashMap<>();
        map.put("merchant_id", merchantId);
        map.put("date", date);
        map.put("order_number", orderNumber);
        map.put("type", type);
        map.put("page", page);
        map.put("page_size", pageSize);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPORDER_LIST,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(Object result) {
                        if (ongoingUpdate != null) {
                            ongoingUpdate.onOrderListSuccess(result);
                        }
                    }

                    @Override
                    public void onHttpFail(final String code, final String msg) {
                        if (ongoingUpdate != null) {
                            ongoingUpdate.onOrderListFail(code, msg);
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        LogUtil.getInstanceFor().e(error);
                        if (ongoingUpdate != null) {
                            ongoingUpdate.onOrderListError(error);
                        }
                    }
                }, OngoingListBean.class);
    }

    /**
     * 拨打商家电话
     */
    @Override
    public void callPhone(int position) {
        // Forwards only the tapped row; no request is made.
        if (ongoingUpdate != null) {
            ongoingUpdate.onCallPhone(position);
        }
    }

    /**
     * 拨打骑手电话
     */
    @Override
    public void callRiderPhone(int position) {
        // Works like callPhone but reports through onCallRiderPhone instead of onCallPhone.
        if (ongoingUpdate != null) {
            ongoingUpdate.onCallRiderPhone(position);
        }
    }

    /**
     * 点击列表项打印
     */
    @Override
    public void onItemPrint(int position) {
        // Passes the row to onItemClickPrint; the printing itself is left to the listener.
        if (ongoingUpdate != null) {
            ongoingUpdate.onItemClickPrint(position);
        }
    }
}
