/*
 * Fetches paged daily business report lists and report PDFs from the server and hands each outcome
 * to one registered DailyReportListUpdate listener. The shared instance comes from getInstancefor,
 * which also replaces the static Context used by every request, and setDailyReportListener then
 * sets where results go. Each request builds a fresh parameter map, wraps it with
 * HttpParamUtil.postPHPValidationParam and posts it through HttpManager. List replies are parsed
 * as DailyReportListBean and PDF replies as PdfBean. The plain and Shop-prefixed variants differ
 * only in the endpoint constant and report through the same listener methods, and no method here
 * retries on a token failure.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.DailyReportListBean;
import com.dorvafen.sj.model.PdfBean;
import com.dorvafen.sj.presenter.pinterface.DailyReportListDispose;
import com.dorvafen.sj.presenter.pinterface.DailyReportListUpdate;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;
import com.velnoza.mylibrary.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 营业
 */

public class DailyReportListPresenter implements DailyReportListDispose{

    /**
     * Shared instance, created lazily by getInstancefor.
     */
    private static DailyReportListPresenter dailyReportListPresenter;
    /**
     * Overwritten by every getInstancefor call, so requests use whichever Context was passed last.
     */
    private static Context context;
    /**
     * Null until set; every callback checks it, so outcomes that arrive with no listener are
     * discarded.
     */
    private DailyReportListUpdate dailyReportListUpdate;
    /**
     * Replaced by each request, so it reflects only the most recent call.
     */
    private Map<String,Object> map;

    /**
     * Assigns the Context before checking the instance, so callers that receive the existing
     * instance still update it. Double-checked locking keeps racing first calls to one instance.
     */
    public static DailyReportListPresenter getInstancefor(Context mContext)
    {
        context = mContext;

        if (dailyReportListPresenter==null)
        {
            synchronized (DailyReportListPresenter.class)
            {
                if (dailyReportListPresenter==null)
                {
                    dailyReportListPresenter = new DailyReportListPresenter();
                }
            }
        }

        return dailyReportListPresenter;
    }

    public void setDailyReportListListener(DailyReportListUpdate dailyReportListUpdate)
    {
        this.dailyReportListUpdate = dailyReportListUpdate;
    }

    /**
     * 请求营业日报
     * @param merchant_id
     * @param page
     * @param page_size
     */
    @Override
    public void requestDayReportList(String merchant_id, String page, String page_size) {

        // The merchant id is sent under the key "id" and the page size under "pagesize", unlike
        // the order-list requests, which use "merchant_id" and "page_size".
        map = new HashMap<>();
        map.put("id",merchant_id);
        map.put("page",page);
        map.put("pagesize",page_size);

        // HttpManager converts the reply into DailyReportListBean before onHttpResult sees it.
        HttpManager.getInstanceFor(context)
                .httpPostAPI(HttpConfig.DAY_REPORT_LIST, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(Object result) {

                       if (dailyReportListUpdate!=null)
                           dailyReportListUpdate.onDayReportListSuccess(result);

                    }

                    @Override
                    public void onHttpFail(String code, String msg) {

                        if (dailyReportListUpdate!=null)
                            dailyReportListUpdate.onDayReportListFail(code,msg);

                    }

                    @Override
                    public void onHttpError(String error) {
                        if (dailyReportListUpdate!=null)
                            dailyReportListUpdate.onDayReportListError(error);
                    }
                }, DailyReportListBean.class);
    }

    /**
     * Sends the same keys as requestDayReportList to SHOPDAY_REPORT_LIST; success and failure
     * reach the same listener methods.
     */
    public void requestShopDayReportList(String id, String page, String pagesize)
    {
        map = new HashMap<>();
        map.put("id",id);
        map.put("page",page);
        map.put("pagesize",pagesize);

        HttpManager.getInstanceFor(context)
                .httpPostAPI(HttpConfig.SHOPDAY_REPORT_LIST, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(Object result) {

                        if (dailyReportListUpdate!=null)
                            dailyReportListUpdate.onDayReportListSuccess(result);

                    }

                    @Override
                    public void onHttpFail(String code, String msg) {

                        if (dailyReportListUpdate!=null)
                            dailyReportListUpdate.onDayReportListFail(code,msg);

                    }

                    @Override
                    public void onHttpError(String error) {
                        if (dailyReportListUpdate!=null)
                            dailyReportListUpdate.onDayReportListError(error);
                    }
                }, DailyReportListBean.class);
    }

    /**
     * Passes the tapped row position through unchanged.
     */
    @Override
    public void onItemDetails(int position) {
        if (dailyReportListUpdate!=null)
            dailyReportListUpdate.onItemClickDetails(position);
    }

    /**
     * Requests the PDF for one report; id, shop_id and type go into the map under their own names.
     */
    @Override
    public void requestDayReportPdf(String id, String shop_id, String type) {

        map = new HashMap<>();
        map.put("id",id);
        map.put("shop_id",shop_id);
        map.put("type",type);

        HttpManager.getInstanceFor(context)
                .httpPostAPI(HttpConfig.DAY_REPORT_PDF, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(Object result) {

                        if (dailyReportListUpdate!=null)
                            dailyReportListUpdate.onDayReportPdfSuccess(result);

                    }

                    @Override
                    public void onHttpFail(String code, String msg) {

                        if (dailyReportListUpdate!=null)
                            dailyReportListUpdate.onDayReportPdfFail(code,msg);

                    }

                    @Override
                    public void onHttpError(String error) {
                        // Errors are logged before they reach the listener, so they are recorded
                        // even when no listener is set.
                        LogUtil.getInstanceFor().e("接口报表: "+error);
                        if (dailyReportListUpdate!=null)
                            dailyReportListUpdate.onDayReportPdfError(error);
                    }
                }, PdfBean.class);

    }

    /**
     * Differs from requestDayReportPdf only in posting to SHOP_DAY_REPORT_PDF, and it logs and
     * reports the same way.
     */
    public void requestShopDayReportPdf(String id, String shop_id, String type)
    {
        map = new HashMap<>();
        map.put("id",id);
        map.put("shop_id",shop_id);
        map.put("type",type);

        HttpManager.getInstanceFor(context)
                .httpPostAPI(HttpConfig.SHOP_DAY_REPORT_PDF, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(Object result) {

                        if (dailyReportListUpdate!=null)
                            dailyReportListUpdate.onDayReportPdfSuccess(result);

                    }

                    @Override
                    public void onHttpFail(String code, String msg) {

                        if (dailyReportListUpdate!=null)
                            dailyReportListUpdate.onDayReportPdfFail(code,msg);

                    }

                    @Override
                    public void onHttpError(String error) {
                        LogUtil.getInstanceFor().e("接口报表: "+error);
                        if (dailyReportListUpdate!=null)
                            dailyReportListUpdate.onDayReportPdfError(error);
                    }
                },PdfBean.class);

    }

}
