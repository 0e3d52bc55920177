/*
 * Fetches paged day reports for one shop and date range through one shared instance, which must be
 * initialized before use. getInstanceFor returns the instance, and init stores the context and the
 * callback. Each request then calls isInit, builds a parameter map, posts it and sends the outcome
 * to the callback. A failure whose code isNeedToken accepts triggers a token fetch, after which
 * the same request is sent again with the same arguments; any other failure or error is reported
 * as a fail with a code and a message. The two request methods differ only in endpoint and in the
 * callback methods they call.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.DayReportModel;
import com.dorvafen.sj.presenter.pinterface.DayReportCallback;
import com.dorvafen.sj.presenter.pinterface.DayReportInterface;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.Map;

public class DayReportImpl implements DayReportInterface{
    /**
     * Marked volatile so that another thread which reads a non-null reference sees the fully built
     * object. With the check-lock-check below, the lock is taken only while the field is still
     * null.
     */
    private static volatile DayReportImpl dayReport;
    private Context context;
    private DayReportCallback dayReportCallback;
    public static DayReportImpl getInstanceFor(){
        if (dayReport == null){
            synchronized (DayReportImpl.class){
                if (dayReport == null){
                    dayReport = new DayReportImpl();
                }
            }
        }
        return dayReport;
    }
    private DayReportImpl(){

    }

    /**
     * Must be called before either request. A later call replaces the earlier context and
     * callback, so results go to whichever callback was set last.
     */
    public void init(Context context , DayReportCallback dayReportCallback){
        this.context = context;
        this.dayReportCallback = dayReportCallback;
    }

    /**
     * Checks only the callback field. A request made before init throws a RuntimeException at
     * once, and nothing is sent.
     */
    private void isInit(){
        if (dayReportCallback == null){
            throw new RuntimeException("请先初始化");
        }
    }

    @Override
    public void getDayReport(final  String shop_id,final String start_date,final String end_date , final String page ,final String pagesize) {
        isInit();
        // A fresh map is built on every call, including a resend after a token fetch, so retries
        // never reuse an earlier map.
        Map<String, Object> map = new HashMap<>();
        map.put("shop_id", shop_id);
        map.put("start_date", start_date);
        map.put("end_date", end_date);
        map.put("page", page);
        map.put("pagesize", pagesize);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.GETDAYREPORT, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object object) {
                // Works out the next page number for the caller's paging: page "1" gives "2". The
                // page argument must be a decimal integer string, or parseInt throws
                // NumberFormatException here, inside the result callback.
                String pg = (Integer.parseInt(page) + 1) + "";
                dayReportCallback.getDayReportSuccess(object,pg);
            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                // After a successful token fetch, the whole method runs again with the captured
                // arguments, including isInit. If the fetch fails, the original code and msg are
                // reported, not anything from the token call.
                if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            getDayReport(shop_id,start_date,end_date,page,pagesize);
                        }
                        @Override
                        public void getTokenFail() {
                            dayReportCallback.getDayReportFail(code , msg);
                        }
                    });
                } else {
                    dayReportCallback.getDayReportFail(code , msg);
                }

            }

            @Override
            public void onHttpError(String msg) {
                // Transport errors carry no server code, so an empty string is passed as the code.
                dayReportCallback.getDayReportFail("", msg);
            }
        }, DayReportModel.class);
    }

    @Override
    public void getDayReportByYY(final String shop_id, final String start_date, final String end_date, final String page , final String pagesize) {
        isInit();
        Map<String, Object> map = new HashMap<>();
        map.put("shop_id", shop_id);
        map.put("start_date", start_date);
        map.put("end_date", end_date);
        map.put("page", page);
        map.put("pagesize", pagesize);
        // Same parameters and flow as getDayReport. Only the endpoint and the callback methods
        // differ, so a change to one method usually belongs in the other too.
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.GETDAYREPORTBYYY, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object object) {
                // Same next-page rule as above: page "3" gives "4", and a non-numeric page throws
                // here.
                String pg = (Integer.parseInt(page) + 1) + "";
                dayReportCallback.getDayReportByYYSuccess(object,pg);
            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            getDayReportByYY(shop_id,start_date,end_date,page,pagesize);
                        }
                        @Override
                        public void getTokenFail() {
                            dayReportCallback.getDayReportByYYFail(code , msg);
                        }
                    });
                } else {
                    dayReportCallback.getDayReportByYYFail(code , msg);
                }

            }

            @Override
            public void onHttpError(String msg) {
                dayReportCallback.getDayReportByYYFail("", msg);
            }
        }, DayReportModel.class);
    }
}
