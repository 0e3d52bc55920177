/*
 * Fetches the report for one shop and date over HTTP and hands the result to a shared
 * YYReportCallback. getInstanceFor supplies the lazily created instance, init must set the Context
 * and callback first, and getReport then posts the converted parameters through HttpManager. A
 * token-related failure code refreshes the token and repeats the request.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.YYReportModel;
import com.dorvafen.sj.presenter.pinterface.YYReportCallback;
import com.dorvafen.sj.presenter.pinterface.YYReportInterface;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.Map;

public class YYReportImpl implements YYReportInterface {
    /**
     * volatile for the double-checked locking in getInstanceFor.
     */
    private static volatile YYReportImpl yyReport;
    private Context context;
    private YYReportCallback yyReportCallback;

    private YYReportImpl(){}

    public static YYReportImpl getInstanceFor(){
        if(yyReport==null){
            synchronized (YYReportImpl.class){
                if(yyReport==null){
                    yyReport=new YYReportImpl();
                }
            }
        }
        return yyReport;
    }

    /**
     * Sets state shared by every caller; the last callback set receives the results, even of
     * requests sent before it.
     */
    public void init(Context context,YYReportCallback yyReportCallback){
        this.context=context;
        this.yyReportCallback=yyReportCallback;
    }

    private void isInit(){
        if(yyReportCallback==null)throw new RuntimeException("请先初始化");
    }

    @Override
    public void getReport(final String shop_id, final String report_date) {
        isInit();
        Map<String,Object> sendMap=new HashMap<>();
        sendMap.put("shop_id", shop_id);
        sendMap.put("report_date", report_date);
        final Map<String,Object> map=HttpParamUtil.getInstanceFor().postPHPValidationParam(sendMap);
        // YYReportModel is the response class given to httpPostAPI; the success object is
        // forwarded without checks.
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.GETREPORTFORYY, map, new HttpListener() {
            @Override
            public void onHttpResult(Object o) {
                yyReportCallback.getReportSuccess(o);
            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                // On a token code the token is fetched and getReport runs again with the same shop
                // and date; a failed fetch reports the original code and message.
                if(HttpParamUtil.getInstanceFor().isNeedToken(code)){
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            getReport(shop_id,report_date);
                        }

                        @Override
                        public void getTokenFail() {
                            yyReportCallback.getReportFail(code,msg);
                        }
                    });
                }else {
                    yyReportCallback.getReportFail(code,msg);
                }
            }

            @Override
            public void onHttpError(String s) {
                // Transport errors use an empty code.
                yyReportCallback.getReportFail("",s);
            }
        }, YYReportModel.class);
    }
}
