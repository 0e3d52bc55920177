/*
 * Sends report-list and report-detail requests over HTTP and passes each outcome to one shared
 * WeekReportCallback. The caller gets the object from getInstanceFor and must call init with a
 * Context and callback before any request. It then calls one of four request methods; each builds
 * a parameter map, has HttpParamUtil turn it into the posted map, and posts it through
 * HttpManager. The two list methods and the two detail methods differ only in the HttpConfig
 * endpoint and the callback methods they report to. A failure whose code HttpParamUtil flags as
 * needing a token fetches a new token and reissues the same call.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.DayOrderPDFModel;
import com.dorvafen.sj.model.WeekReportModel;
import com.dorvafen.sj.presenter.pinterface.WeekReportCallback;
import com.dorvafen.sj.presenter.pinterface.WeekReportInteface;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 日报周报显示的;
 */

public class WeekReportImpl implements WeekReportInteface{
    /**
     * Created lazily by getInstanceFor; volatile so that a thread that sees it non-null also sees
     * the fully constructed object under the double-checked locking.
     */
    private static volatile WeekReportImpl weekReport;
    /**
     * Context handed to HttpManager and HttpGetToken; set only by init.
     */
    private Context context;
    /**
     * Read by each listener when the response arrives, not when the request is sent, so a later
     * init call redirects the results of requests still in flight.
     */
    private WeekReportCallback weekReportCallback;

    /**
     * Double-checked locking: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each creating one.
     */
    public static WeekReportImpl getInstanceFor(){
        if(weekReport==null){
            synchronized (WeekReportImpl.class){
                if(weekReport==null){
                    weekReport=new WeekReportImpl();
                }
            }
        }
        return weekReport;
    }

    /**
     * Overwrites both fields on the shared instance, so the most recent caller receives all later
     * results; it must run before any request method, or isInit throws.
     */
    public void init(Context context,WeekReportCallback weekReportCallback){
        this.context=context;
        this.weekReportCallback=weekReportCallback;
    }

    /**
     * Checks only the callback; a null context is not caught here and is passed on to HttpManager.
     */
    private void isInit(){
        if(weekReportCallback==null)throw new RuntimeException("请先初始化");
    }

    @Override
    public void getWeekReport(String shop_id, String audit_status, String report_date, final String page, final String pagesize) {
        isInit();
        Map<String,Object> sendMap=new HashMap<>();
        sendMap.put("shop_id",shop_id);
        sendMap.put("audit_status",audit_status);
        sendMap.put("report_date",report_date);
        sendMap.put("page",page);
        sendMap.put("pagesize",pagesize);
        // The posted map is the one returned by postPHPValidationParam, not sendMap itself.
        final Map<String,Object> map=HttpParamUtil.getInstanceFor().postPHPValidationParam(sendMap);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.GETWEEKREPORT, map, new HttpListener() {
            @Override
            public void onHttpResult(Object o) {
                // The page after the one just loaded is reported back, e.g. page "1" gives "2"; a
                // page that is not a decimal integer makes parseInt throw NumberFormatException
                // here, inside the success handler.
                String pages=Integer.parseInt(page)+1+"";
                weekReportCallback.getWeekReportSuccess(o,pages);
            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                // On a token-related code a new token is fetched and the same request is issued
                // again with the same arguments. That retry runs through this handling again, and
                // if fetching the token fails the original code and message are reported.
                if(HttpParamUtil.getInstanceFor().isNeedToken(code)){
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            getWeekReport(shop_id,audit_status,report_date,page,pagesize);
                        }

                        @Override
                        public void getTokenFail() {
                            weekReportCallback.getWeekReportFail(code,msg);
                        }
                    });
                }else {
                    weekReportCallback.getWeekReportFail(code,msg);
                }
            }

            @Override
            public void onHttpError(String s) {
                // Transport errors reuse the fail callback, with an empty code and the error text
                // as the message.
                weekReportCallback.getWeekReportFail("",s);
            }
        }, WeekReportModel.class);
    }

    /**
     * 汇报管理;
     * @param shop_id
     * @param audit_status
     * @param report_date
     * @param page
     * @param pagesize
     */
    @Override
    public void getWeekReportByYY(String shop_id, String audit_status, String report_date, final String page, final String pagesize) {
        isInit();
        Map<String,Object> sendMap=new HashMap<>();
        sendMap.put("shop_id",shop_id);
        sendMap.put("audit_status",audit_status);
        sendMap.put("report_date",report_date);
        sendMap.put("page",page);
        sendMap.put("pagesize",pagesize);
        final Map<String,Object> map=HttpParamUtil.getInstanceFor().postPHPValidationParam(sendMap);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.GETWEEKREPORTBYYY, map, new HttpListener() {
            @Override
            public void onHttpResult(Object o) {
                // Same next-page value as getWeekReport, reported to the ByYY success method
                // instead.
                String pages=Integer.parseInt(page)+1+"";
                weekReportCallback.getWeekReportByYYSuccess(o,pages);
            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                if(HttpParamUtil.getInstanceFor().isNeedToken(code)){
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            // Re-enters getWeekReportByYY, so the retry repeats isInit and builds
                            // a fresh parameter map.
                            getWeekReportByYY(shop_id,audit_status,report_date,page,pagesize);
                        }

                        @Override
                        public void getTokenFail() {
                            weekReportCallback.getWeekReportByYYFail(code,msg);
                        }
                    });
                }else {
                    weekReportCallback.getWeekReportByYYFail(code,msg);
                }
            }

            @Override
            public void onHttpError(String s) {
                weekReportCallback.getWeekReportByYYFail("",s);
            }
        }, WeekReportModel.class);
    }

    /**
     * 获取报表详情;
     * read_status 商家用的到每日是周报
     * @param id
     * @param shop_id
     * @param type
     */
    @Override
    public void getOrderDetailPdf(final String id, final String shop_id, final String type, final String read_status) {
        isInit();
        Map<String,Object> sendMap=new HashMap<>();
        sendMap.put("id",id);
        sendMap.put("shop_id",shop_id);
        sendMap.put("type",type);
        sendMap.put("read_status",read_status);
        final Map<String,Object> map=HttpParamUtil.getInstanceFor().postPHPValidationParam(sendMap);
        // Detail requests return no page value; the result object is forwarded unchanged, and
        // DayOrderPDFModel is the response class given to httpPostAPI.
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.GETWEEKREPORTPDF, map, new HttpListener() {
            @Override
            public void onHttpResult(Object o) {
                weekReportCallback.getOrderDetailPdfSuccess(o);
            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                if(HttpParamUtil.getInstanceFor().isNeedToken(code)){
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            // The retry uses the same four arguments, including read_status.
                            getOrderDetailPdf(id,shop_id,type,read_status);
                        }

                        @Override
                        public void getTokenFail() {
                            weekReportCallback.getOrderDetailPdfFail(code,msg);
                        }
                    });
                }else {
                    weekReportCallback.getOrderDetailPdfFail(code,msg);
                }
            }

            @Override
            public void onHttpError(String s) {
                weekReportCallback.getOrderDetailPdfFail("",s);
            }
        }, DayOrderPDFModel.class);
    }

    /**
     * 汇报管理查看详情;
     * @param id
     * @param shop_id
     * @param type
     * @param read_status
     */
    @Override
    public void getOrderDetailPdfByYY(final String id, final String shop_id, final String type, final String read_status) {
        isInit();
        Map<String,Object> sendMap=new HashMap<>();
        sendMap.put("id",id);
        sendMap.put("shop_id",shop_id);
        sendMap.put("type",type);
        sendMap.put("read_status",read_status);
        final Map<String,Object> map=HttpParamUtil.getInstanceFor().postPHPValidationParam(sendMap);
        // Identical to getOrderDetailPdf except for the GETWEEKREPORTPDFBYYY endpoint and the ByYY
        // callback methods.
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.GETWEEKREPORTPDFBYYY, map, new HttpListener() {
            @Override
            public void onHttpResult(Object o) {
                weekReportCallback.getOrderDetailPdfByYYSuccess(o);
            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                if(HttpParamUtil.getInstanceFor().isNeedToken(code)){
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            getOrderDetailPdfByYY(id,shop_id,type,read_status);
                        }

                        @Override
                        public void getTokenFail() {
                            weekReportCallback.getOrderDetailPdfByYYFail(code,msg);
                        }
                    });
                }else {
                    weekReportCallback.getOrderDetailPdfByYYFail(code,msg);
                }
            }

            @Override
            public void onHttpError(String s) {
                weekReportCallback.getOrderDetailPdfByYYFail("",s);
            }
        }, DayOrderPDFModel.class);
    }
}
