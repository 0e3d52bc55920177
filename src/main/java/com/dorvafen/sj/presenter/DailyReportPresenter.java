/*
 * Requests a paged business report over a date range and passes the parsed DailyReportModel, a
 * failure code and message, or an error string to one registered DailyReportUpdate listener.
 * getInstancefor supplies the shared instance and replaces the static Context,
 * setDailyReportListener sets the receiver, and either request method can then be called. The two
 * request methods send identical parameters to different endpoints and report through the same
 * listener methods. Row taps are forwarded unchanged through onItemDayReportOrder.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.DailyReportModel;
import com.dorvafen.sj.presenter.pinterface.DailyReportDispose;
import com.dorvafen.sj.presenter.pinterface.DailyReportUpdate;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 营业日报
 */

public class DailyReportPresenter implements DailyReportDispose {

    /**
     * Shared instance, created on the first getInstancefor call.
     */
    private static DailyReportPresenter dailyReportPresenter;
    /**
     * Static Context replaced by each getInstancefor call and used by every request.
     */
    private static Context context;
    /**
     * Optional receiver; when it is null, responses and row taps are silently dropped.
     */
    private DailyReportUpdate dailyReportUpdate;
    private Map<String,Object> map;

    /**
     * The Context is updated even when the instance already exists; double-checked locking creates
     * one instance under racing first calls.
     */
    public static DailyReportPresenter getInstancefor(Context mContext)
    {
        context = mContext;

        if (dailyReportPresenter==null)
        {
            synchronized (DailyReportPresenter.class)
            {
                if (dailyReportPresenter==null)
                {
                    dailyReportPresenter = new DailyReportPresenter();
                }
            }
        }

        return dailyReportPresenter;
    }

    public void setDailyReportListener(DailyReportUpdate dailyReportUpdate)
    {
        this.dailyReportUpdate = dailyReportUpdate;
    }

    /**
     * 营业报表
     * @param merchant_id
     * @param start_date
     * @param end_date
     * @param page
     * @param page_size
     */
    @Override
    public void requestDayReport(String merchant_id, String start_date, String end_date, String page, String page_size) {

        map = new HashMap<>();
        // The merchant id is sent as "shop_id"; the dates are passed as given, with no format or
        // ordering check here.
        map.put("shop_id",merchant_id);
        map.put("start_date",start_date);
        map.put("end_date",end_date);
        map.put("page",page);
        map.put("pagesize",page_size);

        // There is no token fetch on failure, so any failure code goes straight to
        // onDayReportFail.
        HttpManager.getInstanceFor(context)
                .httpPostAPI(HttpConfig.DAY_REPORT, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(Object result) {

                        if (dailyReportUpdate!=null)
                            dailyReportUpdate.onDayReportSuccess(result);
                    }

                    @Override
                    public void onHttpFail(String code, String msg) {

                        if (dailyReportUpdate!=null)
                            dailyReportUpdate.onDayReportFail(code,msg);

                    }

                    @Override
                    public void onHttpError(String error) {

                        if (dailyReportUpdate!=null)
                            dailyReportUpdate.onDayReportError(error);
                    }
                }, DailyReportModel.class);

    }

    /**
     * Sends the same parameters as requestDayReport to SHOPDAY_REPORT.
     */
    public void requestShopDayReport(String id, String start_date, String end_date, String page, String pagesize)
    {
        map = new HashMap<>();
        map.put("shop_id",id);
        map.put("start_date",start_date);
        map.put("end_date",end_date);
        map.put("page",page);
        map.put("pagesize",pagesize);

        HttpManager.getInstanceFor(context)
                .httpPostAPI(HttpConfig.SHOPDAY_REPORT, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(Object result) {

                        if (dailyReportUpdate!=null)
                            dailyReportUpdate.onDayReportSuccess(result);
                    }

                    @Override
                    public void onHttpFail(String code, String msg) {

                        if (dailyReportUpdate!=null)
                            dailyReportUpdate.onDayReportFail(code,msg);

                    }

                    @Override
                    public void onHttpError(String error) {

                        if (dailyReportUpdate!=null)
                            dailyReportUpdate.onDayReportError(error);
                    }
                }, DailyReportModel.class);
    }

    /**
     * The position is forwarded without validation.
     */
    @Override
    public void onItemDayReportOrder(int position) {
        if (dailyReportUpdate!=null)
            dailyReportUpdate.onItemClickDayReportOrder(position);
    }
}
