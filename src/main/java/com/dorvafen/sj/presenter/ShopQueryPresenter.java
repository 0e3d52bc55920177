/*
 * Sends a paged shop order-list query and passes the outcome to one registered AllUpdate listener.
 * Callers get the shared instance through getInstancefor, which also stores the Context the HTTP
 * manager is built from. They register a listener with setQueryListener, then call
 * requestOrderList. The library's HttpListener callbacks are forwarded to the listener's success,
 * fail or error methods, with the response parsed against OngoingListBean.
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

public class ShopQueryPresenter {

    private static ShopQueryPresenter queryPresenter = null;

    /**
     * Static and replaced on every getInstancefor call, so requests use whichever Context was
     * passed last, whoever passed it.
     */
    private static Context context;

    private AllUpdate queryUpdate;

    /**
     * Rebuilt on each request; holds the parameters that are run through postPHPValidationParam
     * before posting.
     */
    private Map<String, Object> map;

    public static ShopQueryPresenter getInstancefor(Context mContext){
        context = mContext;
        if (queryPresenter == null){
            synchronized (ShopQueryPresenter.class){
                if (queryPresenter == null){
                    queryPresenter = new ShopQueryPresenter();
                }
            }
        }
        return queryPresenter;
    }

    public void setQueryListener(AllUpdate update) {

        this.queryUpdate = update;

    }

    public void requestOrderList(String merchant_id, String date, String order_number, String type, int current_page_service) {

        map = new HashMap<>();

        map.put("merchant_id", merchant_id);
        map.put("date", date);
        map.put("order_number", order_number);
        map.put("type", type);
        map.put("page", current_page_service);
        // Page size is fixed at ten and sent as a string, while page goes in as the int it was
        // given.
        map.put("page_size", "10");

        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPORDER_LIST, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object returnObject) {
                // If no listener was set, the result is dropped without notice; the same null
                // check guards the fail and error paths below.
                if (queryUpdate != null) {
                    queryUpdate.onOrderListSuccess(returnObject);
                }
            }

            @Override
            public void onHttpFail(String returnCode, String msg) {
                if (queryUpdate != null) {
                    queryUpdate.onOrderListFail(returnCode, msg);
                }
            }

            @Override
            public void onHttpError(String msg) {
                if (queryUpdate != null) {
                    queryUpdate.onOrderListError(msg);
                }
            }
        }, OngoingListBean.class);
    }

}
