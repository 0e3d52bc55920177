/*
 * Sends merchant order requests to the server and reports each outcome to one registered callback:
 * two paged keyword searches, plus cancel, complete and grab actions on a single order. Every
 * request method first checks that init has run, builds a parameter map, passes it through
 * HttpParamUtil's validation step and posts it with HttpManager. When HttpParamUtil says a failure
 * code needs a token, the method asks HttpGetToken for a new one and, on success, calls itself
 * again with the same arguments; any other failure goes to the callback. Context and callback live
 * on a shared singleton, so callers must use getInstanceFor, then init, then the request methods.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.OrderListModel;
import com.dorvafen.sj.presenter.pinterface.TgAndYySearchCallback;
import com.dorvafen.sj.presenter.pinterface.TgAndYySearchInterface;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton; because context and callback are instance fields read when each response
 * arrives, a later init by another caller redirects results even for requests sent before that
 * init.
 */
public class TgAndYySearchImpl implements TgAndYySearchInterface {
    private Context context;
    private TgAndYySearchCallback tgAndYySearchCallback;
    /**
     * volatile so the unsynchronized null test in getInstanceFor never sees a reference to a
     * half-built instance written by another thread.
     */
    private static volatile TgAndYySearchImpl tgAndYySearch;

    /**
     * Double-checked locking: the first test skips the lock once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static TgAndYySearchImpl getInstanceFor() {
        if (tgAndYySearch == null) {
            synchronized (TgAndYySearchImpl.class) {
                if (tgAndYySearch == null) {
                    tgAndYySearch = new TgAndYySearchImpl();
                }
            }
        }
        return tgAndYySearch;
    }

    // 禁止调用构造器实例化 第三方调用者通过单例方式调用
    private TgAndYySearchImpl() {
    }

    /**
     * Must run before any request method; both values stay until the next init, and the Context is
     * used by HttpManager, by HttpGetToken and to load the error text shown on search transport
     * errors.
     */
    public void init(Context context, TgAndYySearchCallback tgAndYySearchCallback) {
        this.context = context;
        this.tgAndYySearchCallback = tgAndYySearchCallback;
    }

    /**
     * Only the callback is checked; a request made before init throws this RuntimeException at
     * once, rather than failing later inside a response handler.
     */
    private void isInit() {
        if (tgAndYySearchCallback == null) {
            throw new RuntimeException("请先初始化");
        }
    }

    /***
     * 搜索团购
     *
     * @param merchant_id 商户id
     * @param keyword     搜索关键字
     * @param page        第几页
     * @param pagesize    每页显示条数
     */
    @Override
    public void orderSearch(final String merchant_id, final String keyword, final String page, final String pagesize) {
        isInit();
        Map<String, Object> map = new HashMap<>();
        map.put("merchant_id", merchant_id);
        map.put("keyword", keyword);
        map.put("page", page);
        map.put("pagesize", pagesize);
        // All four arguments are sent as given, as strings, and the response is parsed with
        // OrderListModel.class.
        HttpManager.getInstanceFor(context)
                .httpPostAPI(HttpConfig.ORDERSEARCH, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(final Object entity) {
                        // page must be a decimal integer string because Integer.parseInt runs
                        // here, after the response arrives; page "3" hands the callback nextPage
                        // "4". A non-numeric page throws NumberFormatException inside this handler
                        // before orderSearchSuccess is reached.
                        String nextPage = "" + (Integer.parseInt(page) + 1);
                        tgAndYySearchCallback.orderSearchSuccess(entity, nextPage);
                    }

                    @Override
                    public void onHttpFail(final String errorCode, String errorMsg) {
                        // On a token error the request is sent again only after a new token
                        // arrives; the retry builds a fresh map and listener, so another token
                        // error repeats the refresh-and-retry cycle. If the token request fails,
                        // the callback gets the original errorCode and errorMsg from this
                        // response.
                        if (HttpParamUtil.getInstanceFor().isNeedToken(errorCode)) {
                            HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                                @Override
                                public void getTokenSuccess() {
                                    orderSearch(merchant_id, keyword, page, pagesize);

                                }

                                @Override
                                public void getTokenFail() {
                                    tgAndYySearchCallback.orderSearchFail(errorCode, errorMsg);
                                }
                            });
                        } else {
                            tgAndYySearchCallback.orderSearchFail(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        // Transport errors report an empty code and a text from string resources
                        // in place of the raw error string; the cancel, complete and grab actions
                        // pass the raw string instead.
                        tgAndYySearchCallback.orderSearchFail("", context.getString(R.string.groupcoupon_qmcw));
                    }
                }, OrderListModel.class);
    }

    /***
     * 搜索预约
     *
     * @param merchant_id 商户id
     * @param keyword     搜索关键字
     * @param page        第几页
     * @param pagesize    每页显示条数
     */
    @Override
    public void orderSearchByYY(final String merchant_id, final String keyword, final String page, final String pagesize) {
        isInit();
        Map<String, Object> map = new HashMap<>();
        map.put("merchant_id", merchant_id);
        map.put("keyword", keyword);
        map.put("page", page);
        map.put("pagesize", pagesize);
        // Same flow as orderSearch, but posts to ORDERSEARCHBYYY and reports only through the ByYY
        // callback methods.
        HttpManager.getInstanceFor(context)
                .httpPostAPI(HttpConfig.ORDERSEARCHBYYY, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(final Object entity) {
                        // Same parsing rule as the other search: page "1" gives nextPage "2", and
                        // a non-numeric page throws here.
                        String nextPage = "" + (Integer.parseInt(page) + 1);
                        tgAndYySearchCallback.orderSearchByYYSuccess(entity, nextPage);
                    }

                    @Override
                    public void onHttpFail(final String errorCode, String errorMsg) {
                        if (HttpParamUtil.getInstanceFor().isNeedToken(errorCode)) {
                            HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                                @Override
                                public void getTokenSuccess() {
                                    // The retry reuses the final arguments captured by this
                                    // listener, so it asks for the same page with the same
                                    // keyword.
                                    orderSearchByYY(merchant_id, keyword, page, pagesize);

                                }

                                @Override
                                public void getTokenFail() {
                                    tgAndYySearchCallback.orderSearchByYYFail(errorCode, errorMsg);
                                }
                            });
                        } else {
                            tgAndYySearchCallback.orderSearchByYYFail(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        tgAndYySearchCallback.orderSearchByYYFail("", context.getString(R.string.groupcoupon_qmcw));
                    }
                }, OrderListModel.class);
    }

    /**
     * 取消订单
     *
     * @param order_id 订单id
     * @param cancel_reason 拒绝理由
     * @param position 列表位置
     */
    @Override
    public void orderCancel(final String order_id, final String cancel_reason, final int position) {
        isInit();
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("cancel_reason", cancel_reason);
        // position is not sent to the server; it is returned unchanged with orderCancelSuccess so
        // the caller can match the reply to the item it started from, while failures carry only
        // code and message. null takes the place of a model class, where the searches pass
        // OrderListModel.class.
        HttpManager.getInstanceFor(context)
                .httpPostAPI(HttpConfig.ORDERCANCEL, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(final Object entity) {
                        tgAndYySearchCallback.orderCancelSuccess(entity, position);
                    }

                    @Override
                    public void onHttpFail(final String errorCode, String errorMsg) {
                        if (HttpParamUtil.getInstanceFor().isNeedToken(errorCode)) {
                            HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                                @Override
                                public void getTokenSuccess() {
                                    // The retry sends the same order_id and reason and keeps the
                                    // same position.
                                    orderCancel(order_id, cancel_reason, position);

                                }

                                @Override
                                public void getTokenFail() {
                                    tgAndYySearchCallback.orderCancelFail(errorCode, errorMsg);
                                }
                            });
                        } else {
                            tgAndYySearchCallback.orderCancelFail(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        // Transport errors arrive as orderCancelFail with an empty code and the
                        // raw error as message.
                        tgAndYySearchCallback.orderCancelFail("", error);
                    }
                }, null);
    }

    /**
     * 更改订单状态至完成
     *
     * @param order_id 订单id
     * @param position 列表位置
     */
    @Override
    public void orderComplete(final String order_id, final int position) {
        isInit();
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        // Same shape as orderCancel, but only order_id is sent; position again comes back only
        // with orderCompleteSuccess.
        HttpManager.getInstanceFor(context)
                .httpPostAPI(HttpConfig.ORDERCOMPLETE, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(final Object entity) {
                        tgAndYySearchCallback.orderCompleteSuccess(entity, position);
                    }

                    @Override
                    public void onHttpFail(final String errorCode, String errorMsg) {
                        if (HttpParamUtil.getInstanceFor().isNeedToken(errorCode)) {
                            HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                                @Override
                                public void getTokenSuccess() {
                                    // The retry keeps the same position, so the success callback
                                    // still points at the original item.
                                    orderComplete(order_id, position);

                                }

                                @Override
                                public void getTokenFail() {
                                    tgAndYySearchCallback.orderCompleteFail(errorCode, errorMsg);
                                }
                            });
                        } else {
                            tgAndYySearchCallback.orderCompleteFail(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        // An empty code lets the callback tell a transport error apart from a
                        // server failure code.
                        tgAndYySearchCallback.orderCompleteFail("", error);
                    }
                }, null);
    }

    /***
     * 抢订单
     *
     * @param order_id 订单id
     * @param position 列表位置
     */
    @Override
    public void orderGrab(final String order_id, final int position) {
        isInit();
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        // Same shape as orderComplete, posting to ORDERGRAB with only order_id and returning
        // position on success.
        HttpManager.getInstanceFor(context)
                .httpPostAPI(HttpConfig.ORDERGRAB, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(final Object entity) {
                        tgAndYySearchCallback.orderGrabSuccess(entity, position);
                    }

                    @Override
                    public void onHttpFail(final String errorCode, String errorMsg) {
                        if (HttpParamUtil.getInstanceFor().isNeedToken(errorCode)) {
                            HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                                @Override
                                public void getTokenSuccess() {
                                    // A grab that hit a token error is sent again once a new token
                                    // arrives.
                                    orderGrab(order_id, position);

                                }

                                @Override
                                public void getTokenFail() {
                                    tgAndYySearchCallback.orderGrabFail(errorCode, errorMsg);
                                }
                            });
                        } else {
                            tgAndYySearchCallback.orderGrabFail(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        // Transport errors use an empty code and the raw error string, as in the
                        // cancel and complete actions.
                        tgAndYySearchCallback.orderGrabFail("", error);
                    }
                }, null);
    }
}
