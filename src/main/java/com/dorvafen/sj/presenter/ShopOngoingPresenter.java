/*
 * Loads a merchant's order list and forwards row actions (call customer, call rider, print) to one
 * registered OngoingUpdate listener. As with the other presenters, getInstanceFor returns one
 * shared instance and overwrites the static Context on each call, so setOngoingListener must be
 * called before results can be delivered. The list request has no token refresh: fail codes go
 * straight to onOrderListFail.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.OngoingListBean;
import com.dorvafen.sj.presenter.pinterface.OngoingUpdate;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;
import com.velnoza.mylibrary.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单列表
 */

public class ShopOngoingPresenter {
    /**
     * Replaced by every getInstanceFor call; the list request uses whichever Context was passed
     * last.
     */
    private static Context context;
    private Map<String,Object> map;
    private static ShopOngoingPresenter ongoingPresenter;
    private OngoingUpdate ongoingUpdate;
    public static ShopOngoingPresenter getInstanceFor(Context context) {
        ShopOngoingPresenter.context = context;
        if (ongoingPresenter == null) {
            synchronized (ShopOngoingPresenter.class) {
                if (ongoingPresenter == null) {
                    ongoingPresenter = new ShopOngoingPresenter();
                }
            }
        }
        return ongoingPresenter;
    }
    //—————————————————————————————————————————————————————————订单列表
    public void setOngoingListener(OngoingUpdate ongoingUpdate){
        this.ongoingUpdate = ongoingUpdate;
    }

    /**
     * 市场订单列表
     * @param merchant_id
     * @param date
     * @param order_number
     * @param type
     * @param page
     * @param page_size
     */
    public void requestShopOrderList(String merchant_id,String date,String order_number,String type,String page,String page_size){
        // All six values are posted as strings exactly as given, including page and page_size, so
        // paging arithmetic happens in the caller.
        map =new HashMap<>();
        map.put("merchant_id",merchant_id);
        map.put("date",date);
        map.put("order_number", order_number);
        map.put("type",type);
        map.put("page",page);
        map.put("page_size",page_size);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPORDER_LIST, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object body) {
                if(ongoingUpdate != null){
                    ongoingUpdate.onOrderListSuccess(body);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                if(ongoingUpdate != null){
                    ongoingUpdate.onOrderListFail(code,msg);
                }
            }

            @Override
            public void onHttpError(String errorMsg) {
                // The error is logged before the null check, so it is recorded even when no
                // listener is registered.
                LogUtil.getInstanceFor().e(errorMsg);
                if(ongoingUpdate != null){
                    ongoingUpdate.onOrderListError(errorMsg);
                }
            }
        }, OngoingListBean.class);
    }

    //——————————————————————————————————————————————————————————————打电话
    public void callPhone(int telPosition) {
        // Only the row index is passed on; the listener resolves and dials the number.
        if(ongoingUpdate != null){
            ongoingUpdate.onCallPhone(telPosition);
        }
    }

    public void callRiderPhone(int riderPostion) {
        if(ongoingUpdate != null){
            ongoingUpdate.onCallRiderPhone(riderPostion);
        }
    }
    //——————————————————————————————————————————————————————————————点击打印
    public void onItemPrint(int printPosition) {
        if(ongoingUpdate != null){
            ongoingUpdate.onItemClickPrint(printPosition);
        }
    }
}
