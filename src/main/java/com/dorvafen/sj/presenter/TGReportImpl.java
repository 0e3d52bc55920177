/*
 * Requests a report for one shop and date and reports the outcome to a TGReportCallback. The
 * shared instance comes from getInstanceFor and must be given its Context and callback through
 * init before getReport, otherwise isInit throws. A successful response, parsed against
 * TGReportModel, is passed on unchanged. When isNeedToken flags the failure code, HttpGetToken
 * fetches a token and getReport is called again with the same shop and date. Any other failure or
 * network error goes to getReportFail.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.TGReportModel;
import com.dorvafen.sj.presenter.pinterface.TGReportCallback;
import com.dorvafen.sj.presenter.pinterface.TGReportInterface;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.Map;

public class TGReportImpl implements TGReportInterface
{
    /**
     * volatile, which the double-checked locking in getInstanceFor needs so another thread never
     * sees a half-built instance.
     */
    private static volatile TGReportImpl tgReport;
    private TGReportCallback tgReportCallback;
    private Context context;

    private TGReportImpl()
    {

    }

    public static TGReportImpl getInstanceFor()
    {
        if (tgReport == null)
        {
            synchronized (TGReportImpl.class)
            {
                if (tgReport == null)
                {
                    tgReport = new TGReportImpl();
                }
            }
        }
        return tgReport;
    }

    /**
     * Stores the Context used to reach HttpManager and the single callback; a later init replaces
     * both for all users of the singleton.
     */
    public void init(Context _context, TGReportCallback _tgReportCallback)
    {
        this.context = _context;
        this.tgReportCallback = _tgReportCallback;
    }

    private void isInit()
    {
        if (tgReportCallback == null)
        {
            throw new RuntimeException("请先初始化");
        }
    }

    @Override
    public void getReport(final String shop_id, final String report_date)
    {
        isInit();
        // Built fresh per call; the retry below rebuilds it from shop_id and report_date rather
        // than reusing this map.
        final Map<String, Object> map = new HashMap<>();
        map.put("shop_id", shop_id);
        map.put("report_date", report_date);
        HttpManager.getInstanceFor(context)
                .httpPostAPI(HttpConfig.GETREPORT, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener()
                {
                    @Override
                    public void onHttpResult(Object returnObject)
                    {
                        tgReportCallback.getReportSuccess(returnObject);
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
                                    // Retries with identical arguments after a token is obtained,
                                    // re-running isInit and the whole request.
                                    getReport(shop_id, report_date);
                                }

                                @Override
                                public void getTokenFail()
                                {
                                    // If the token request fails, the callback gets the code and
                                    // message of the original failure, not of the token request.
                                    tgReportCallback.getReportFail(returnCode, msg);
                                }
                            });
                        } else
                        {
                            tgReportCallback.getReportFail(returnCode, msg);
                        }
                    }

                    @Override
                    public void onHttpError(String msg)
                    {
                        // An empty string stands in for the return code, since onHttpError
                        // supplies only a message.
                        tgReportCallback.getReportFail("", msg);
                    }
                }, TGReportModel.class);
    }
}
