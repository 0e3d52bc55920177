/*
 * Builds order-list request parameters and posts them through HttpManager, then passes the outcome
 * to the AllUpdate callback given at construction. Both request methods fill the map field afresh,
 * wrap it with postPHPValidationParam and ask for OngoingListBean as the response type. They
 * differ only in the endpoint and in which fields the caller supplies. Success, failure and error
 * each go to one matching onOrderList method, and are dropped while allUpdate is null.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.OngoingListBean;
import com.dorvafen.sj.presenter.pinterface.AllUpdate;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;
import com.velnoza.mylibrary.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/*
 * @explain 全部订单的presenter --> 用于往view层传送数据
 */
public class AllPresenter {

    private Context context;
    /**
     * Rebuilt by each request method before posting, so it holds only the parameters of the most
     * recent request.
     */
    private Map<String, Object> map;
    private AllUpdate allUpdate; //接收信息的回调

    /**
     * Unlike the other presenters in this package, this one is built per caller rather than
     * fetched as a shared instance; context is handed to HttpManager.getInstanceFor on each
     * request.
     */
    public AllPresenter(Context context, AllUpdate allUpdate) {
        this.context = context;
        this.allUpdate = allUpdate;
    }

    //全部订单列表数据的请求
    public void requestOrderList(final String type, final String merchant_id, final String page) {
        //map集合的赋值
        map = new HashMap<String, Object>();
        map.put("merchant_id", merchant_id);
        map.put("page", page);
        // date and order_number go out as empty strings, so this list is not narrowed by them, and
        // page_size is fixed at 10, so every page is requested ten items at a time.
        map.put("date", "");
        map.put("order_number", "");
        map.put("type", type);
        map.put("page_size", "10");
        //回调接口
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onHttpResult(Object o) {
                if(allUpdate != null) { //去除空指针异常
                    allUpdate.onOrderListSuccess(o);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                if(allUpdate != null) { //去除空指针异常
                    allUpdate.onOrderListFail(code, msg);
                }
            }

            @Override
            public void onHttpError(String error) {
                // Errors are logged before being passed on; the fail path below is passed on
                // without logging.
                LogUtil.getInstanceFor().e("errormsg: " + error);
                if(allUpdate != null) { //去除空指针异常
                    allUpdate.onOrderListError(error);
                }
            }
        };
        //请求数据
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.ORDER_LIST,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), httpListener, OngoingListBean.class);
    }

    //全部订单分店查询列表数据的请求
    public void requestShopOrderList(String merchant_id, String date, String order_number, String type, String page, String page_size) {
        //map集合的赋值
        map = new HashMap<String, Object>();
        // Every filter here comes from the caller, including page_size, and the request goes to
        // SHOPORDER_LIST instead of ORDER_LIST.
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
                if(allUpdate != null) { //去除空指针异常
                    allUpdate.onOrderListSuccess(o);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                if(allUpdate != null) { //去除空指针异常
                    allUpdate.onOrderListFail(code, msg);
                }
            }

            @Override
            public void onHttpError(String error) {
                LogUtil.getInstanceFor().e("errormsg: " + error);
                if(allUpdate != null) { //去除空指针异常
                    allUpdate.onOrderListError(error);
                }
            }
        };
        //请求数据
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPORDER_LIST,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), httpListener, OngoingListBean.class);

    }
}
