/*
 * Runs the same merchant order-list query as the cancel query presenter, but reports to a
 * CompleteUpdate listener and adds a print action for a row. Callers call getInstanceFor, which
 * stores the context, then setCompleteListener, then requestShopOrderList. The three network
 * outcomes map to onOrderListSuccess, onOrderListFail and onOrderListError, and the tap methods
 * forward the row position. The instance and context are static, so every screen shares one
 * presenter and the last registered listener wins.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.OngoingListBean;
import com.dorvafen.sj.presenter.pinterface.CompleteUpdate;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.Map;

public class ShopCompletePresenter {
    private static ShopCompletePresenter completePresenter;
    /**
     * Overwritten on each getInstanceFor call; the HTTP call reads it when the request is made, so
     * it uses the latest context passed in.
     */
    private static Context context;
    private Map<String, Object> map;
    private CompleteUpdate completeUpdate;

    /**
     * Creates the shared instance lazily, with a check outside and another inside the class lock,
     * so concurrent first calls still produce one instance.
     */
    public static ShopCompletePresenter getInstanceFor(Context mContext) {
        context = mContext;

        if (completePresenter == null) {
            synchronized (ShopCompletePresenter.class) {
                if (completePresenter == null) {
                    completePresenter = new ShopCompletePresenter();
                }
            }
        }
        return completePresenter;
    }

    public void setCompleteListener(CompleteUpdate listener) {
        completeUpdate = listener;
    }


    /**
     * 获取商家订单列表
     *
     * @param merchant_id
     * @param date
     * @param order_number
     * @param type
     * @param page
     * @param page_size
     */
    public void requestShopOrderList(String merchant_id, String date, String order_number, String type, String page, String page_size) {
        map = new HashMap<>();
        map.put("merchant_id", merchant_id);
        map.put("date", date);
        map.put("order_number", order_number);
        map.put("type", type);
        map.put("page", page);
        // Nothing is defaulted here, unlike ShopAllPresenter's fixed "10", so the caller must
        // supply a page size.
        map.put("page_size", page_size);

        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPORDER_LIST, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object result) {
                // The result object reaches the listener with no cast or inspection here, so the
                // listener decides how to read it.
                if (completeUpdate != null) {
                    completeUpdate.onOrderListSuccess(result);
                }
            }

            @Override
            public void onHttpFail(String errorCode, String errorMsg) {
                if (completeUpdate != null) {
                    completeUpdate.onOrderListFail(errorCode, errorMsg);
                }
            }

            @Override
            public void onHttpError(String errormsg) {
                if (completeUpdate != null) {
                    completeUpdate.onOrderListError(errormsg);
                }
            }
        }, OngoingListBean.class);
    }

    /**
     * 点击打印
     *
     * @param position
     */
    public void onItemPrint(int position) {
        // Like the call methods, print does no range check on position; the listener has to map it
        // onto its own list.
        if (completeUpdate != null) {
            completeUpdate.onItemClickPrint(position);
        }
    }

    public void callPhone(int position) {
        if (completeUpdate != null) {
            completeUpdate.onCallPhone(position);
        }
    }

    public void callRiderPhone(int position) {
        if (completeUpdate != null) {
            completeUpdate.onCallRiderPhone(position);
        }
    }
}
