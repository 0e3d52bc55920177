/*
 * Sends order-list requests to the server and passes each outcome to a single registered
 * CompleteUpdate listener, along with row events for printing and calling. Callers get the shared
 * instance from getInstanceFor, register the listener with setCompleteListener, and then call a
 * request method. The listener is read only when a response arrives, so it can be swapped or
 * cleared while a request is pending. Both request methods post the same six parameters through
 * HttpParamUtil's validation wrapper and have the reply parsed as OngoingListBean. Only
 * requestOrderList reacts to a token-related failure code by fetching a token and sending itself
 * again.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.OngoingListBean;
import com.dorvafen.sj.presenter.pinterface.CompleteDispose;
import com.dorvafen.sj.presenter.pinterface.CompleteUpdate;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.Map;

/**
 *
 *显示列表
 */

public class CompletePresenter implements CompleteDispose {

    /**
     * Shared instance, created lazily by getInstanceFor.
     */
    private static CompletePresenter completePresenter;
    /**
     * Static and shared by the instance; each getInstanceFor call replaces it, so every later
     * request uses the Context from the most recent caller.
     */
    private static Context context;
    /**
     * Receives all results and row events; may be null, in which case each outcome is dropped
     * because every callback checks it first.
     */
    private CompleteUpdate completeUpdate;
    /**
     * Rebuilt by each request method before posting, so it holds only the parameters of the latest
     * request.
     */
    private Map<String,Object> map;

    /**
     * Stores the given Context before the null check, so callers that get the existing instance
     * still change the Context used by later requests. The double-checked lock creates one
     * instance when the first calls race.
     */
    public static CompletePresenter getInstanceFor(Context mContext)
    {
        context = mContext;

        if (completePresenter==null)
        {
            synchronized (CompletePresenter.class)
            {
                if (completePresenter==null)
                {
                    completePresenter = new CompletePresenter();
                }
            }
        }

        return completePresenter;
    }

    public void setCompleteListener(CompleteUpdate completeUpdate)
    {
        this.completeUpdate = completeUpdate;
    }

    @Override
    public void requestOrderList(final String merchant_id,
                                 final String date,
                                 final String order_number,
                                 final String type,
                                 final String page,
                                 final String page_size)
    {
        // Keys are the server's field names; values are passed exactly as given, including nulls.
        map = new HashMap<>();
        map.put("merchant_id",merchant_id);
        map.put("date",date);
        map.put("order_number",order_number);
        map.put("type",type);
        map.put("page",page);
        map.put("page_size",page_size);

        // HttpManager parses the reply into OngoingListBean, and onHttpResult receives that parsed
        // object.
        HttpManager.getInstanceFor(context)
                .httpPostAPI(HttpConfig.ORDER_LIST, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(Object result) {

                        if (completeUpdate!=null)
                            completeUpdate.onOrderListSuccess(result);

                    }

                    @Override
                    public void onHttpFail(final String code, final String msg) {

                        // A code that isNeedToken accepts triggers a token fetch; a successful
                        // fetch sends the same request again with the same arguments, while a
                        // failed fetch reports the original code and message rather than a token
                        // error.
                        if (HttpParamUtil.getInstanceFor().isNeedToken(code)){
                            HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                                @Override
                                public void getTokenSuccess() {
                                    // Rebuilds the map and posts again; the new response goes
                                    // through this same listener logic.
                                    requestOrderList(merchant_id,date,order_number,type,page,page_size);
                                }

                                @Override
                                public void getTokenFail() {
                                    if (completeUpdate!=null)
                                        completeUpdate.onOrderListFail(code,msg);
                                }
                            });
                        }else {
                            if (completeUpdate!=null)
                                completeUpdate.onOrderListFail(code,msg);
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        // Transport errors carry only a message and are not retried.
                        if (completeUpdate!=null)
                            completeUpdate.onOrderListError(error);
                    }
                }, OngoingListBean.class);
    }

    /**
     * Takes the same parameters as requestOrderList but posts them to SHOPORDER_LIST, and any
     * failure code goes straight to onOrderListFail with no token fetch. Results use the same
     * listener methods, so the listener cannot tell which of the two requests answered.
     */
    public void requestShopOrderList(String merchant_id,
                                     String date,
                                     String order_number,
                                     String type,
                                     String page,
                                     String page_size)
    {
        map = new HashMap<>();
        map.put("merchant_id",merchant_id);
        map.put("date",date);
        map.put("order_number",order_number);
        map.put("type",type);
        map.put("page",page);
        map.put("page_size",page_size);

        HttpManager.getInstanceFor(context)
                .httpPostAPI(HttpConfig.SHOPORDER_LIST, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(Object result) {

                        if (completeUpdate!=null)
                            completeUpdate.onOrderListSuccess(result);

                    }

                    @Override
                    public void onHttpFail(String code, String msg) {

                        if (completeUpdate!=null)
                            completeUpdate.onOrderListFail(code,msg);

                    }

                    @Override
                    public void onHttpError(String error) {
                        if (completeUpdate!=null)
                            completeUpdate.onOrderListError(error);
                    }
                }, OngoingListBean.class);
    }

    /**
     * Forwards the row position to the listener unchanged; no bounds check happens here.
     */
    @Override
    public void onItemPrint(int position) {
        if (completeUpdate!=null)
            completeUpdate.onItemClickPrint(position);
    }

    @Override
    public void callPhone(int position) {
        if (completeUpdate!=null)
            completeUpdate.onCallPhone(position);
    }

    @Override
    public void callRiderPhone(int position) {
        if (completeUpdate!=null)
            completeUpdate.onCallRiderPhone(position);
    }


}
