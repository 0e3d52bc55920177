/*
 * Runs the merchant order-list query with a caller-supplied date, order number, type and paging,
 * and forwards the results and row phone taps to one CancelToQueryUpdate listener. It is a
 * process-wide singleton. Callers get it through getInstancefor, which also stores the context the
 * next request will use, and then register a listener with setCancelToQueryListener. A request
 * made before a listener is set still goes out, but its outcome is dropped.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.OngoingListBean;
import com.dorvafen.sj.presenter.pinterface.CancelToQueryUpdate;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.Map;

public class ShopCancelToQueryPresenter {
    private static ShopCancelToQueryPresenter cancelToQueryPresenter;
    /**
     * Static and replaced on every getInstancefor call, so each request uses whichever context was
     * passed most recently, not the one that created the instance.
     */
    private static Context context;
    private Map<String, Object> map;
    private CancelToQueryUpdate cancelToQueryUpdate;

    public static ShopCancelToQueryPresenter getInstancefor(Context mContext) {
        context = mContext;

        // The outer check skips locking once the instance exists. The inner check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (cancelToQueryPresenter == null) {
            synchronized (ShopCancelToQueryPresenter.class) {
                if (cancelToQueryPresenter == null) {
                    cancelToQueryPresenter = new ShopCancelToQueryPresenter();
                }
            }
        }
        return cancelToQueryPresenter;
    }

    /**
     * Only one listener is held. Registering another replaces the previous one, which then stops
     * getting results, and passing null silences the presenter.
     */
    public void setCancelToQueryListener(CancelToQueryUpdate listener) {
        cancelToQueryUpdate = listener;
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
        // All six values go out exactly as given, with page and page_size as strings and no
        // defaults or checks for null or empty.
        map = new HashMap<>();
        map.put("merchant_id", merchant_id);
        map.put("date", date);
        map.put("order_number", order_number);
        map.put("type", type);
        map.put("page", page);
        map.put("page_size", page_size);

        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPORDER_LIST, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object result) {
                if (cancelToQueryUpdate != null) {
                    cancelToQueryUpdate.onOrderListSuccess(result);
                }
            }

            @Override
            public void onHttpFail(String errorCode, String errorMsg) {
                if (cancelToQueryUpdate != null) {
                    cancelToQueryUpdate.onOrderListFail(errorCode, errorMsg);
                }
            }

            @Override
            public void onHttpError(String errormsg) {
                if (cancelToQueryUpdate != null) {
                    cancelToQueryUpdate.onOrderListError(errormsg);
                }
            }
        }, OngoingListBean.class);
    }


    public void callPhone(int position) {
        if (cancelToQueryUpdate != null) {
            cancelToQueryUpdate.onCallPhone(position);
        }
    }

    public void callRiderPhone(int position) {
        if (cancelToQueryUpdate != null) {
            cancelToQueryUpdate.onCallRiderPhone(position);
        }
    }
}
