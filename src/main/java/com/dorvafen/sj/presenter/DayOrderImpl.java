/*
 * Fetches paged day-order lists and order-detail PDFs and reports the results to a
 * DayOrderCallback supplied through init. Callers must get the singleton from getInstanceFor and
 * call init before any request. Each request method calls isInit, which throws if no callback is
 * set, and init replaces both the Context and the callback for all later requests. Each request
 * builds its own local parameter map and posts it through HttpManager with HttpParamUtil's
 * validation wrapper. On a failure code that isNeedToken accepts, the request fetches a token and
 * sends itself again with the same arguments, and list successes also compute the next page number
 * for the caller.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.DayOrderPDFModel;
import com.dorvafen.sj.model.TGDayOrderModel;
import com.dorvafen.sj.presenter.pinterface.DayOrderCallback;
import com.dorvafen.sj.presenter.pinterface.DayOrderInterface;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameter maps are local to each call here, so overlapping requests never share a map.
 */
public class DayOrderImpl implements DayOrderInterface {

    /**
     * Instance field set only by init; it is null until then and is passed to HttpManager and
     * HttpGetToken.
     */
    private Context context;
    /**
     * volatile so that threads skipping the synchronized block see a fully constructed instance.
     */
    private static volatile DayOrderImpl dayOrder;
    /**
     * Null until init runs, and isInit uses it as the sign that init happened; the response
     * callbacks call it without null checks and rely on that check.
     */
    private DayOrderCallback dayOrderCallback;

    /**
     * Private, so the only instance comes from getInstanceFor.
     */
    private DayOrderImpl(){}

    public static DayOrderImpl getInstanceFor() {

        if (dayOrder == null) {
            synchronized (DayOrderImpl.class) {
                if (dayOrder == null) {
                    dayOrder = new DayOrderImpl();
                }
            }
        }
        return dayOrder;
    }

    /**
     * Both values are replaced on each call, so the callback passed last receives the results of
     * all later responses, including those of requests already in flight.
     */
    public void init(Context mContext, DayOrderCallback callback) {
        this.context = mContext;
        this.dayOrderCallback = callback;
    }

    /**
     * Checks only the callback, not the Context, and throws an unchecked RuntimeException, so
     * callers need no throws clause.
     */
    private void isInit(){
        if(dayOrderCallback == null){
            throw new RuntimeException("请先初始化");
        }
    }

    @Override
    public void getDayOrder(final String id, final String read_status, final String page, final String pagesize){
        // Fails before any network work if init has not been called.
        isInit();
        Map<String,Object> map = new HashMap<>();
        map.put("id",id);
        map.put("read_status",read_status);
        map.put("page",page);
        map.put("pagesize",pagesize);
        HttpManager.getInstanceFor(context)
                .httpPostAPI(HttpConfig.GETDAYORDER, HttpParamUtil.getInstanceFor()
                                .postPHPValidationParam(map),
                        new HttpListener() {
                            @Override
                            public void onHttpResult(Object o) {
                                // next_page is the requested page plus one, so page "3" gives "4";
                                // page must be a decimal integer string, or parseInt throws
                                // NumberFormatException here inside the response callback.
                                String next_page = (Integer.parseInt(page)+1)+"";
                                dayOrderCallback.getDayOrderSuccess(o,next_page);
                            }

                            @Override
                            public void onHttpFail(final String code, final String msg) {
                                // On a token code, a successful fetch reposts the request, which
                                // runs isInit again and builds a new map; a failed fetch reports
                                // the original code and message.
                                if (HttpParamUtil.getInstanceFor().isNeedToken(code)){
                                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                                        @Override
                                        public void getTokenSuccess() {
                                            getDayOrder(id,read_status,page,pagesize);
                                        }

                                        @Override
                                        public void getTokenFail() {
                                            dayOrderCallback.getDayOrderFail(code,msg);
                                        }
                                    });
                                }else {
                                    dayOrderCallback.getDayOrderFail(code,msg);
                                }

                            }

                            @Override
                            public void onHttpError(String error) {
                                // Transport errors go to the fail method with an empty code, and
                                // that empty code is the only thing that tells the callback they
                                // are not server failures.
                                dayOrderCallback.getDayOrderFail("",error);
                            }
                        }, TGDayOrderModel.class);
    }

    /**
     * Same parameters and flow as getDayOrder, sent to GETDAYORDERBYYY and reported through the
     * ByYY callback methods.
     */
    @Override
    public void getDayOrderByYY(final String id, final String read_status, final String page, final String pagesize) {
        isInit();
        Map<String,Object> map = new HashMap<>();
        map.put("id",id);
        map.put("read_status",read_status);
        map.put("page",page);
        map.put("pagesize",pagesize);
        HttpManager.getInstanceFor(context)
                .httpPostAPI(HttpConfig.GETDAYORDERBYYY, HttpParamUtil.getInstanceFor()
                                .postPHPValidationParam(map),
                        new HttpListener() {
                            @Override
                            public void onHttpResult(Object o) {
                                // Same next-page rule: the requested page plus one, with the same
                                // integer requirement on page.
                                String next_page = (Integer.parseInt(page)+1)+"";
                                dayOrderCallback.getDayOrderByYYSuccess(o,next_page);
                            }

                            @Override
                            public void onHttpFail(final String code, final String msg) {
                                if (HttpParamUtil.getInstanceFor().isNeedToken(code)){
                                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                                        @Override
                                        public void getTokenSuccess() {
                                            getDayOrderByYY(id,read_status,page,pagesize);
                                        }

                                        @Override
                                        public void getTokenFail() {
                                            dayOrderCallback.getDayOrderByYYFail(code,msg);
                                        }
                                    });
                                }else {
                                    dayOrderCallback.getDayOrderByYYFail(code,msg);
                                }
                            }

                            @Override
                            public void onHttpError(String error) {
                                // The empty code marks a transport error, as in the other methods.
                                dayOrderCallback.getDayOrderByYYFail("",error);
                            }
                        }, TGDayOrderModel.class);
    }

    /**
     * Requests one order's detail PDF; there is no paging, so on success the callback receives the
     * parsed DayOrderPDFModel alone.
     */
    @Override
    public void getOrderDetailPdf(final String id, final String shop_id, final String type) {
        isInit();
        Map<String,Object> map = new HashMap<>();
        map.put("id",id);
        map.put("shop_id",shop_id);
        map.put("type",type);
        HttpManager.getInstanceFor(context)
                .httpPostAPI(HttpConfig.GETORDERDETAILPDF, HttpParamUtil.getInstanceFor()
                                .postPHPValidationParam(map),
                        new HttpListener() {
                            @Override
                            public void onHttpResult(Object o) {
                                dayOrderCallback.getOrderDetailPdfSuccess(o);
                            }

                            @Override
                            public void onHttpFail(final String code, final String msg) {
                                if (HttpParamUtil.getInstanceFor().isNeedToken(code)){
                                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                                        @Override
                                        public void getTokenSuccess() {
                                            // Sends the request again with the same id, shop_id
                                            // and type after a new token is obtained.
                                            getOrderDetailPdf(id,shop_id,type);
                                        }

                                        @Override
                                        public void getTokenFail() {
                                            dayOrderCallback.getOrderDetailPdfFail(code,msg);
                                        }
                                    });
                                }else {
                                    dayOrderCallback.getOrderDetailPdfFail(code,msg);
                                }
                            }

                            @Override
                            public void onHttpError(String error) {
                                dayOrderCallback.getOrderDetailPdfFail("",error);
                            }
                        }, DayOrderPDFModel.class);
    }

    /**
     * Posts the same parameters to the same GETORDERDETAILPDF endpoint as getOrderDetailPdf; only
     * the callback methods differ, and results go to the ByYY variants.
     */
    @Override
    public void getOrderDetailPdfByYY(final String id, final String shop_id, final String type) {
        isInit();
        Map<String,Object> map = new HashMap<>();
        map.put("id",id);
        map.put("shop_id",shop_id);
        map.put("type",type);
        HttpManager.getInstanceFor(context)
                .httpPostAPI(HttpConfig.GETORDERDETAILPDF, HttpParamUtil.getInstanceFor()
                                .postPHPValidationParam(map),
                        new HttpListener() {
                            @Override
                            public void onHttpResult(Object o) {
                                dayOrderCallback.getOrderDetailPdfByYYSuccess(o);
                            }

                            @Override
                            public void onHttpFail(final String code, final String msg) {
                                if (HttpParamUtil.getInstanceFor().isNeedToken(code)){
                                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                                        @Override
                                        public void getTokenSuccess() {
                                            // A token-triggered retry calls this ByYY method
                                            // again, so the retried result also reaches the ByYY
                                            // callbacks.
                                            getOrderDetailPdfByYY(id,shop_id,type);
                                        }

                                        @Override
                                        public void getTokenFail() {
                                            dayOrderCallback.getOrderDetailPdfByYYFail(code,msg);
                                        }
                                    });
                                }else {
                                    dayOrderCallback.getOrderDetailPdfByYYFail(code,msg);
                                }
                            }

                            @Override
                            public void onHttpError(String error) {
                                // An empty code marks a transport error here too.
                                dayOrderCallback.getOrderDetailPdfByYYFail("",error);
                            }
                        }, DayOrderPDFModel.class);
    }
}
