/*
 * Requests a shop's report for a date and delivers the result to a BusinessReportUpdate listener.
 * The class is a shared singleton whose static context is replaced on each getInstancefor call,
 * and the listener set by setBusinessReportListener receives the results of later requests. Both
 * request methods post shop_id and report_date and expect a BusinessReportBean. They share one
 * failure path: when HttpParamUtil.isNeedToken says the failure code calls for a token,
 * HttpGetToken fetches one and the same request is sent again; otherwise the failure goes to
 * onReportFail.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.BusinessReportBean;
import com.dorvafen.sj.presenter.pinterface.BusinessReportDispose;
import com.dorvafen.sj.presenter.pinterface.BusinessReportUpdate;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.Map;

/*
 * @explain 商家报表的presenter --> 用于往view层传送数据
 */
public class BusinessReportPresenter implements BusinessReportDispose {

    /**
     * Replaced on each request; the retry path does not reuse it but rebuilds it by calling the
     * request method again with the captured arguments.
     */
    private Map<String, Object> map; //请求参数集合
    private BusinessReportUpdate businessReportUpdate;

    /**
     * Read again when a failure callback runs, so HttpGetToken and the resent request use whatever
     * context the latest getInstancefor call stored.
     */
    private static Context context;
    private static BusinessReportPresenter businessReportPresenter;

    public static BusinessReportPresenter getInstancefor(Context context) {
        BusinessReportPresenter.context = context;
        if (businessReportPresenter == null) {
            synchronized (BusinessReportPresenter.class) { //双重校验锁
                if (businessReportPresenter == null) {
                    businessReportPresenter = new BusinessReportPresenter();
                }
            }
        }
        return businessReportPresenter;
    }

    //设置businessReportUpdate
    public void setBusinessReportListener(BusinessReportUpdate businessReportUpdate) {
        this.businessReportUpdate = businessReportUpdate;
    }

    //报表数据请求的方法
    @Override
    public void requestReport(String shop_id, String report_date) {
        //map集合的赋值
        map = new HashMap<String, Object>();
        map.put("shop_id", shop_id);
        map.put("report_date", report_date);
        //回调接口
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onHttpResult(Object o) {
                if (businessReportUpdate != null) {
                    businessReportUpdate.onReportSuccess(o);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                // A token-related failure is not shown to the view yet. A token is fetched first,
                // and on success the request is issued again from scratch with the same shop and
                // date, so the view sees the resent request's result. If the fetch fails, the
                // original code and message are reported.
                if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            requestReport(shop_id, report_date);
                        }

                        @Override
                        public void getTokenFail() {
                            if (businessReportUpdate != null) {
                                businessReportUpdate.onReportFail(code, msg);
                            }
                        }
                    });
                } else {
                    // Any failure code that needs no token goes straight to the view.
                    if (businessReportUpdate != null) {
                        businessReportUpdate.onReportFail(code, msg);
                    }
                }
            }

            @Override
            public void onHttpError(String error) {
                // Transport errors are not resent; only onHttpFail checks whether a token is
                // needed.
                if (businessReportUpdate != null) {
                    businessReportUpdate.onReportError(error);
                }
            }
        };
        //请求数据
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.REPORT,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), httpListener, BusinessReportBean.class);

    }

    //分店查询报表数据请求的方法
    public void requestShopReport(String shop_id, String report_date) {
        //map集合的赋值
        map = new HashMap<String, Object>();
        // Same parameters and token handling as requestReport, but posted to SHOPREPORT. A
        // successful token fetch reruns this method, not requestReport.
        map.put("shop_id", shop_id);
        map.put("report_date", report_date);
        //回调接口
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onHttpResult(Object o) {
                if (businessReportUpdate != null) {
                    businessReportUpdate.onReportSuccess(o);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            requestShopReport(shop_id, report_date);
                        }

                        @Override
                        public void getTokenFail() {
                            if (businessReportUpdate != null) {
                                businessReportUpdate.onReportFail(code, msg);
                            }
                        }
                    });
                } else {
                    if (businessReportUpdate != null) {
                        businessReportUpdate.onReportFail(code, msg);
                    }
                }
            }

            @Override
            public void onHttpError(String error) {
                if (businessReportUpdate != null) {
                    businessReportUpdate.onReportError(error);
                }
            }
        };
        //请求数据
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPREPORT,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), httpListener, BusinessReportBean.class);

    }
}
