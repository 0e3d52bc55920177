/*
 * Runs the order actions of a list screen and reports each outcome to one TGandYYListCallback: it
 * fetches two kinds of paged order list and cancels, grabs or completes a single order. The shared
 * instance from getInstanceFor must receive its Context and callback through init before any
 * request, since every request method starts with isInit. Each method builds its own parameter map
 * and posts it through HttpManager after HttpParamUtil's postPHPValidationParam. When isNeedToken
 * flags the failure code, the method calls itself again once HttpGetToken obtains a token. The two
 * list calls parse against OrderListModel and return the next page number, while the three
 * single-order calls pass no model class and echo the caller's position back.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.OrderListModel;
import com.dorvafen.sj.presenter.pinterface.TGandYYListCallback;
import com.dorvafen.sj.presenter.pinterface.TGandYYListInterface;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;
import com.velnoza.mylibrary.http.httpInterface.NewHttpListener;
import com.velnoza.mylibrary.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class TGandYYListImpl implements TGandYYListInterface
{
    /**
     * volatile so the double-checked locking in getInstanceFor never hands out a partly
     * constructed instance.
     */
    private static volatile TGandYYListImpl tGandYYList;
    private TGandYYListCallback tGandYYListCallback;
    private Context context;

    private TGandYYListImpl()
    {

    }

    public static TGandYYListImpl getInstanceFor()
    {
        if (tGandYYList == null)
        {
            synchronized (TGandYYListImpl.class)
            {
                if (tGandYYList == null)
                {
                    tGandYYList = new TGandYYListImpl();
                }
            }
        }
        return tGandYYList;
    }

    /**
     * Replaces the Context and callback for every holder of the shared instance; the last init
     * wins.
     */
    public void init(Context _context, TGandYYListCallback _tGandYYListCallback)
    {
        this.context = _context;
        this.tGandYYListCallback = _tGandYYListCallback;
    }

    private void isInit()
    {
        // Only the callback is tested, so init with a null Context still passes this check.
        if (tGandYYListCallback == null)
        {
            throw new RuntimeException("请先初始化");
        }
    }

    @Override
    public void orderList(final String merchant_id, final String status, final String page, final String pagesize)
    {
        isInit();
        final Map<String, Object> map = new HashMap<>();
        map.put("merchant_id", merchant_id);
        // The status filter is left out when equalsUL matches it against "-1", so "-1" sends no
        // status key at all, while other values are sent as given.
        if (!StringUtil.getInstanceFor().equalsUL("-1", status))
        {
            map.put("status", status);
        }
        map.put("page", page);
        map.put("pagesize", pagesize);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.ORDERLIST, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener()
        {
            @Override
            public void onHttpResult(Object returnObject)
            {
                // Next page is the requested page plus one, e.g. page "3" gives "4"; a page that
                // is not a decimal integer makes Integer.parseInt throw NumberFormatException
                // here, after the request itself succeeded.
                String nextPage = (Integer.parseInt(page) + 1) + "";
                tGandYYListCallback.orderListSuccess(returnObject, nextPage);
            }

            @Override
            public void onHttpFail(final String returnCode, final String msg)
            {
                if (HttpParamUtil.getInstanceFor().isNeedToken(returnCode))
                {
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener()
                    {
                        @Override
                        public void getTokenSuccess()
                        {
                            // Retries with identical arguments once a token is obtained; the retry
                            // re-runs isInit and, if the code again needs a token, asks for
                            // another.
                            orderList(merchant_id, status, page, pagesize);
                        }

                        @Override
                        public void getTokenFail()
                        {
                            // The list failure callbacks take the message first and the return
                            // code second, the reverse of the cancel, grab and complete callbacks.
                            tGandYYListCallback.orderListFail(msg, returnCode);
                        }
                    });
                } else
                {
                    tGandYYListCallback.orderListFail(msg, returnCode);
                }
            }

            @Override
            public void onHttpError(String msg)
            {
                // Network errors have no return code, so an empty string fills that slot, here in
                // second position.
                tGandYYListCallback.orderListFail(msg, "");
            }
        }, OrderListModel.class);
    }

    /**
     * Same parameters, status rule and paging as orderList, but posted to ORDERLISTBYYY and
     * reported through the ByYY callbacks.
     */
    @Override
    public void orderListByYY(final String merchant_id, final String status, final String page, final String pagesize)
    {
        isInit();
        final Map<String, Object> map = new HashMap<>();
        map.put("merchant_id", merchant_id);
        if (!StringUtil.getInstanceFor().equalsUL("-1", status))
        {
            map.put("status", status);
        }
        map.put("page", page);
        map.put("pagesize", pagesize);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.ORDERLISTBYYY, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener()
        {
            @Override
            public void onHttpResult(Object returnObject)
            {
                // Computed as in orderList: requested page plus one, returned as a string.
                String nextPage = (Integer.parseInt(page) + 1) + "";
                tGandYYListCallback.orderListByYYSuccess(returnObject, nextPage);
            }

            @Override
            public void onHttpFail(final String returnCode, final String msg)
            {
                if (HttpParamUtil.getInstanceFor().isNeedToken(returnCode))
                {
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener()
                    {
                        @Override
                        public void getTokenSuccess()
                        {
                            orderListByYY(merchant_id, status, page, pagesize);
                        }

                        @Override
                        public void getTokenFail()
                        {
                            tGandYYListCallback.orderListByYYFail(msg, returnCode);
                        }
                    });
                } else
                {
                    tGandYYListCallback.orderListByYYFail(msg, returnCode);
                }
            }

            @Override
            public void onHttpError(String msg)
            {
                tGandYYListCallback.orderListByYYFail(msg, "");
            }
        }, OrderListModel.class);
    }

    /**
     * position is never sent to the server; it only reaches the success callback, unchanged, and
     * the fail callbacks do not receive it.
     */
    @Override
    public void orderCancel(final String order_id, final String cancel_reason, final int position)
    {
        isInit();
        final Map<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("cancel_reason", cancel_reason);
        // No model class is given here, unlike the list calls, so returnObject is whatever
        // HttpManager produces without one.
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.ORDERCANCEL, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener()
        {
            @Override
            public void onHttpResult(Object returnObject)
            {
                tGandYYListCallback.orderCancelSuccess(returnObject, position);
            }

            @Override
            public void onHttpFail(final String returnCode, final String msg)
            {
                if (HttpParamUtil.getInstanceFor().isNeedToken(returnCode))
                {
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener()
                    {
                        @Override
                        public void getTokenSuccess()
                        {
                            orderCancel(order_id, cancel_reason, position);
                        }

                        @Override
                        public void getTokenFail()
                        {
                            // Token failure reports the original fail code and message, code
                            // first.
                            tGandYYListCallback.orderCancelFail(returnCode, msg);
                        }
                    });
                } else
                {
                    tGandYYListCallback.orderCancelFail(returnCode, msg);
                }
            }

            @Override
            public void onHttpError(String msg)
            {
                tGandYYListCallback.orderCancelFail("", msg);
            }
        }, null);
    }

    @Override
    public void orderGrab(final String order_id, final int position)
    {
        isInit();
        final Map<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        // Uses NewHttpListener, whose success path also carries a code and message; the message is
        // forwarded to orderGrabSuccess while the code is not used.
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.ORDERGRAB, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new NewHttpListener()
        {
            @Override
            public void onHttpResult(Object returnObject, String msgCode, String msg)
            {
                tGandYYListCallback.orderGrabSuccess(returnObject, position, msg);
            }

            @Override
            public void onHttpFail(final String returnCode, final String msg)
            {
                if (HttpParamUtil.getInstanceFor().isNeedToken(returnCode))
                {
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener()
                    {
                        @Override
                        public void getTokenSuccess()
                        {
                            // Retries the grab with the same order id and position after a token
                            // is obtained.
                            orderGrab(order_id, position);
                        }

                        @Override
                        public void getTokenFail()
                        {
                            tGandYYListCallback.orderGrabFail(returnCode, msg);
                        }
                    });
                } else
                {
                    tGandYYListCallback.orderGrabFail(returnCode, msg);
                }
            }

            @Override
            public void onHttpError(String msg)
            {
                // Unlike the other methods, a network error here reports the app's network_anomaly
                // string resource, read through the stored Context, instead of the library's
                // message.
                tGandYYListCallback.orderGrabFail("", context.getString(R.string.network_anomaly));
            }
        }, null);
    }


    /**
     * Posts the order id to ORDERCOMPLETE with the same token retry and position pass-back as
     * orderCancel.
     */
    @Override
    public void orderComplete(final String order_id, final int position)
    {
        isInit();
        final Map<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.ORDERCOMPLETE, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener()
        {
            @Override
            public void onHttpResult(Object returnObject)
            {
                tGandYYListCallback.orderCompleteSuccess(returnObject, position);
            }

            @Override
            public void onHttpFail(final String returnCode, final String msg)
            {
                if (HttpParamUtil.getInstanceFor().isNeedToken(returnCode))
                {
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener()
                    {
                        @Override
                        public void getTokenSuccess()
                        {
                            orderComplete(order_id, position);
                        }

                        @Override
                        public void getTokenFail()
                        {
                            tGandYYListCallback.orderCompleteFail(returnCode, msg);
                        }
                    });
                } else
                {
                    tGandYYListCallback.orderCompleteFail(returnCode, msg);
                }
            }

            @Override
            public void onHttpError(String msg)
            {
                // Empty return code for network errors, with the library's message passed through.
                tGandYYListCallback.orderCompleteFail("", msg);
            }
        }, null);
    }

}
