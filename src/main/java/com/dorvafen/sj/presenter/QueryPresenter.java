/*
 * Requests one page of a merchant's order list, filtered by date, order number and type. It hands
 * the parsed OngoingListBean result, the failure or the error to an AllUpdate listener. One
 * instance is shared and built lazily with double-checked locking, and each getInstancefor call
 * replaces the static Context used by the request. There is no token retry, so every failure goes
 * straight to the listener.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.OngoingListBean;
import com.dorvafen.sj.presenter.pinterface.AllUpdate;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.Map;

/***
 * 查单View层
 */

public class QueryPresenter {

    private static QueryPresenter queryPresenter;

    /**
     * This static Context is overwritten whenever getInstancefor is called.
     */
    private static Context context;

    private AllUpdate queryUpdate;

    private Map<String, Object> map;

    public static QueryPresenter getInstancefor(Context context) {
        QueryPresenter.context = context ;
        if (queryPresenter == null) {
            synchronized (QueryPresenter.class) {
                if (queryPresenter == null) {
                    queryPresenter = new QueryPresenter();
                }
            }
        }
        return queryPresenter;
    }

    public void setQueryListener(AllUpdate queryUpdate) {
        this.queryUpdate = queryUpdate;
    }


    /**
     * 获取订单列表
     * @param date 日期
     */
    public void requestOrderList(final String merchantId, final String date, String orderNumber, String status, final int page) {
        map = new HashMap<>();
        map.put("merchant_id",merchantId);
        map.put("date",date);
        map.put("order_number",orderNumber);
        // The status argument is sent under the key type.
        map.put("type",status);
        // page is stored as an Integer while the other values are strings; the page size is fixed
        // at ten rows.
        map.put("page",page);
        map.put("page_size","10");
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.ORDER_LIST, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object result) {
                if (queryUpdate != null) {
                    // The parsed result is passed on without a null check.
                    queryUpdate.onOrderListSuccess(result);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                if (queryUpdate != null) {
                    queryUpdate.onOrderListFail(code, msg);
                }

            }

            @Override
            public void onHttpError(String error) {
                if (queryUpdate != null) {
                    queryUpdate.onOrderListError(error);
                }
            }
        }, OngoingListBean.class);
    }

}
