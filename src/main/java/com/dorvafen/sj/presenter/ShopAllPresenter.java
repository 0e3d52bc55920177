/*
 * Fetches the merchant's order list and forwards both the network outcome and row taps to an
 * AllUpdate view. requestShopOrderList sends the query and routes success, server failure and
 * transport error to three separate view callbacks. callPhone, callRiderPhone and onItemPrint only
 * pass a row position on. Every forward is skipped when the view is null, so a presenter built
 * without one shows nothing.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.OngoingListBean;
import com.dorvafen.sj.presenter.pinterface.AllDispose;
import com.dorvafen.sj.presenter.pinterface.AllUpdate;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;
import com.velnoza.mylibrary.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ShopAllPresenter implements AllDispose {
    private Context context;
    /**
     * Rebuilt on every request, so it only ever holds the parameters of the latest call.
     */
    private Map<String, Object> map;
    private AllUpdate allUpdate;

    public ShopAllPresenter(Context context, AllUpdate allUpdate) {
        this.context = context;
        this.allUpdate = allUpdate;
    }

    /**
     * 获取商家订单列表
     *
     * @param merchant_id
     * @param type
     * @param page
     */
    public void requestShopOrderList(String merchant_id, String type, int page) {
        map = new HashMap<>();
        map.put("merchant_id", merchant_id);
        // Date and order number are always sent empty, so this query never filters by them. Page
        // size is fixed at "10", and page goes in as an Integer, unlike the string pages in the
        // other presenters.
        map.put("date", "");
        map.put("order_number", "");
        map.put("type", type);
        map.put("page", page);
        map.put("page_size", "10");

        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPORDER_LIST, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object result) {
                if (allUpdate != null) {
                    allUpdate.onOrderListSuccess(result);
                }
            }

            @Override
            public void onHttpFail(String errorCode, String errorMsg) {
                if (allUpdate != null) {
                    allUpdate.onOrderListFail(errorCode, errorMsg);
                }
            }

            @Override
            public void onHttpError(String errormsg) {
                // Only this error path is logged before being forwarded; fail responses reach the
                // view unlogged.
                LogUtil.getInstanceFor().e("errormsg: " + errormsg);
                if (allUpdate != null) {
                    allUpdate.onOrderListError(errormsg);
                }
            }
        }, OngoingListBean.class);
    }

    @Override
    public void callPhone(int position) {
        if (allUpdate != null) {
            allUpdate.onCallPhone(position);
        }
    }

    @Override
    public void callRiderPhone(int position) {
        if (allUpdate != null) {
            allUpdate.onCallRiderPhone(position);
        }
    }

    @Override
    public void onItemPrint(int position) {
        if (allUpdate != null) {
            allUpdate.onItemClickPrint(position);
        }
    }
}
