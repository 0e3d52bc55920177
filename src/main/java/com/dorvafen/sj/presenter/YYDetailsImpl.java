/*
 * Sends order detail, cancel, grab and complete requests over HTTP for a single order id and
 * reports each result to a shared YYDetailsCallback. A caller takes the lazily created instance
 * from getInstanceFor, calls init with a Context and callback, then calls any request method. Each
 * method checks init, builds a parameter map, converts it with HttpParamUtil and posts it through
 * HttpManager. A failure code that HttpParamUtil marks as needing a token triggers a token fetch
 * and a reissue of the same call, while other failures and transport errors go to that operation's
 * fail method.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.YYOrderDetailModel;
import com.dorvafen.sj.presenter.pinterface.YYDetailsCallback;
import com.dorvafen.sj.presenter.pinterface.YYDetailsInterface;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.Map;

public class YYDetailsImpl implements YYDetailsInterface {
    /**
     * volatile so that the double-checked locking in getInstanceFor publishes a fully constructed
     * instance.
     */
    private static volatile YYDetailsImpl yyDetails;
    private Context context;
    /**
     * Read by the listeners when a response arrives, so whichever callback init set last receives
     * it.
     */
    private YYDetailsCallback yyDetailsCallback;

    /**
     * Private so that instances come only from getInstanceFor.
     */
    private YYDetailsImpl(){}

    public static YYDetailsImpl getInstanceFor(){
        if(yyDetails==null){
            synchronized (YYDetailsImpl.class){
                if(yyDetails==null){
                    yyDetails=new YYDetailsImpl();
                }
            }
        }
        return yyDetails;
    }

    /**
     * Replaces the context and callback for every user of the shared instance; call it before any
     * request method.
     */
    public void init(Context context,YYDetailsCallback yyDetailsCallback){
        this.context=context;
        this.yyDetailsCallback=yyDetailsCallback;
    }

    /**
     * Only the callback is checked; without init, every request method throws RuntimeException
     * before building its map.
     */
    private void isInit(){
        if(yyDetailsCallback==null)throw new RuntimeException("请先初始化");
    }

    @Override
    public void orderDetail(final String order_id) {
        isInit();
        Map<String,Object> sendMap=new HashMap<>();
        sendMap.put("order_id",order_id);
        // What is posted is the converted map returned by postPHPValidationParam.
        final Map<String,Object> map=HttpParamUtil.getInstanceFor().postPHPValidationParam(sendMap);
        // Only orderDetail passes a model class, YYOrderDetailModel; the three action methods pass
        // null and forward whatever object arrives unchanged.
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.ORDERDETAIL, map, new HttpListener() {
            @Override
            public void onHttpResult(Object o) {
                yyDetailsCallback.orderDetailSuccess(o);
            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                // A token-related code leads to a token fetch and a full re-run of orderDetail
                // with the same order id; the re-run goes through this check again.
                if(HttpParamUtil.getInstanceFor().isNeedToken(code)){
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            orderDetail(order_id);
                        }

                        @Override
                        public void getTokenFail() {
                            yyDetailsCallback.orderDetailFail(code,msg);
                        }
                    });
                }else {
                    yyDetailsCallback.orderDetailFail(code,msg);
                }
            }

            @Override
            public void onHttpError(String s) {
                // Transport errors are reported with an empty code and the error text.
                yyDetailsCallback.orderDetailFail("",s);
            }
        }, YYOrderDetailModel.class);
    }

    @Override
    public void orderCancel(final String order_id, final String cancel_reason) {
        isInit();
        Map<String,Object> sendMap=new HashMap<>();
        sendMap.put("order_id",order_id);
        // cancel_reason is sent as given, and it is carried into the retry after a token refresh
        // along with order_id.
        sendMap.put("cancel_reason",cancel_reason);
        final Map<String,Object> map=HttpParamUtil.getInstanceFor().postPHPValidationParam(sendMap);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.ORDERCANCEL, map, new HttpListener() {
            @Override
            public void onHttpResult(Object o) {
                yyDetailsCallback.orderCancelSuccess(o);
            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                if(HttpParamUtil.getInstanceFor().isNeedToken(code)){
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            orderCancel(order_id,cancel_reason);
                        }

                        @Override
                        public void getTokenFail() {
                            yyDetailsCallback.orderCancelFail(code,msg);
                        }
                    });
                }else {
                    yyDetailsCallback.orderCancelFail(code,msg);
                }
            }

            @Override
            public void onHttpError(String s) {
                yyDetailsCallback.orderCancelFail("",s);
            }
        }, null);
    }

    @Override
    public void orderGrab(final String order_id) {
        isInit();
        Map<String,Object> sendMap=new HashMap<>();
        sendMap.put("order_id",order_id);
        final Map<String,Object> map=HttpParamUtil.getInstanceFor().postPHPValidationParam(sendMap);
        // Grab posts only the order id to ORDERGRAB and reports through the orderGrab callback
        // pair.
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.ORDERGRAB, map, new HttpListener() {
            @Override
            public void onHttpResult(Object o) {
                yyDetailsCallback.orderGrabSuccess(o);
            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                if(HttpParamUtil.getInstanceFor().isNeedToken(code)){
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            orderGrab(order_id);
                        }

                        @Override
                        public void getTokenFail() {
                            yyDetailsCallback.orderGrabFail(code,msg);
                        }
                    });
                }else {
                    yyDetailsCallback.orderGrabFail(code,msg);
                }
            }

            @Override
            public void onHttpError(String s) {
                yyDetailsCallback.orderGrabFail("",s);
            }
        }, null);
    }

    @Override
    public void orderComplete(final String order_id) {
        isInit();
        Map<String,Object> sendMap=new HashMap<>();
        sendMap.put("order_id",order_id);
        final Map<String,Object> map=HttpParamUtil.getInstanceFor().postPHPValidationParam(sendMap);
        // Completion mirrors orderGrab, differing only in the ORDERCOMPLETE endpoint and the
        // orderComplete callback pair.
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.ORDERCOMPLETE, map, new HttpListener() {
            @Override
            public void onHttpResult(Object o) {
                yyDetailsCallback.orderCompleteSuccess(o);
            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                // On a token failure the token is refreshed and the completion is sent again.
                if(HttpParamUtil.getInstanceFor().isNeedToken(code)){
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            orderComplete(order_id);
                        }

                        @Override
                        public void getTokenFail() {
                            // A failed token fetch reports the code and message of the original
                            // failure, not those of the token request.
                            yyDetailsCallback.orderCompleteFail(code,msg);
                        }
                    });
                }else {
                    yyDetailsCallback.orderCompleteFail(code,msg);
                }
            }

            @Override
            public void onHttpError(String s) {
                // Error text from HttpManager arrives here with no code, so an empty code is
                // passed along with it.
                yyDetailsCallback.orderCompleteFail("",s);
            }
        }, null);
    }
}
