/*
 * Fetches one order's details by id and reports the outcome to a TGDetailCallback. A single lazily
 * created instance is shared, and init must supply the Context and callback before orderDetail is
 * called, or isInit throws. Success hands the result, parsed against TGOrderDetailModel, straight
 * to the callback. A failure whose code isNeedToken flags triggers a token request through
 * HttpGetToken, after which the same order id is requested again. Other failures and network
 * errors go to orderDetailFail.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.TGOrderDetailModel;
import com.dorvafen.sj.presenter.pinterface.TGDetailCallback;
import com.dorvafen.sj.presenter.pinterface.TGDetailInterface;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.Map;

public class TGDetailImpl implements TGDetailInterface
{
    /**
     * volatile so the double-checked locking in getInstanceFor never hands another thread a partly
     * constructed instance.
     */
    private static volatile TGDetailImpl tgDetail;
    private TGDetailCallback tgDetailCallback;
    private Context context;

    public static TGDetailImpl getInstanceFor()
    {
        if (tgDetail == null)
        {
            synchronized (TGDetailImpl.class)
            {
                if (tgDetail == null)
                {
                    tgDetail = new TGDetailImpl();
                }
            }
        }
        return tgDetail;
    }

    private TGDetailImpl()
    {
    }

    /**
     * Calling init again replaces both fields for every holder of the singleton, so the last
     * caller's callback receives all later results.
     */
    public void init(Context _context, TGDetailCallback _tgDetailCallback)
    {
        this.context = _context;
        this.tgDetailCallback = _tgDetailCallback;
    }

    private void isInit()
    {
        // Only the callback is checked; a null Context is not caught here.
        if (tgDetailCallback == null)
        {
            throw new RuntimeException("请先初始化");
        }
    }

    @Override
    public void orderDetail(final String order_id)
    {
        isInit();
        final Map<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        HttpManager.getInstanceFor(context)
                .httpPostAPI(HttpConfig.ORDERDETAILBYTG, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener()
                {
                    @Override
                    public void onHttpResult(Object returnObject)
                    {
                        tgDetailCallback.orderDetailSuccess(returnObject);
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
                                    // Re-sends with the same order id once a token is obtained;
                                    // this call goes through isInit again and, if the code again
                                    // needs a token, asks for another.
                                    orderDetail(order_id);
                                }

                                @Override
                                public void getTokenFail()
                                {
                                    // If the token request fails, the callback gets the code and
                                    // message of the original order-detail failure, not of the
                                    // token request.
                                    tgDetailCallback.orderDetailFail(returnCode, msg);
                                }
                            });
                        } else
                        {
                            tgDetailCallback.orderDetailFail(returnCode, msg);
                        }

                    }

                    @Override
                    public void onHttpError(String msg)
                    {
                        // Network errors carry no return code, so an empty string is passed in its
                        // place.
                        tgDetailCallback.orderDetailFail("", msg);
                    }
                }, TGOrderDetailModel.class);
    }


}
