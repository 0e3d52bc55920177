/*
 * Fetches weekly report lists for orders and for shops, confirms a report as checked, fetches a
 * report's PDF, and forwards list item clicks, all reported to one optional UncheckedReportUpdate
 * listener. Each request rebuilds the shared map field, runs it through HttpParamUtil's validation
 * step and posts it with HttpManager. Only the order variants retry after a token refresh through
 * HttpGetToken; the shop variants send every failure straight to the listener. Order and shop
 * variants use the same listener methods, and every listener call is skipped while none is set, so
 * results arriving then are dropped.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.UncheckedReportBean;
import com.dorvafen.sj.presenter.pinterface.UncheckedReportDispose;
import com.dorvafen.sj.presenter.pinterface.UncheckedReportUpdate;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;
import com.velnoza.mylibrary.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared instance whose Context is static and replaced on each getInstancefor call, so
 * requests use the Context from the most recent call.
 */
public class UncheckedReportPresenter implements UncheckedReportDispose {
    /**
     * Static and shared by every caller; getInstancefor overwrites it even when the instance
     * already exists.
     */
    private static Context context;
    private UncheckedReportUpdate uncheckedReportUpdate;
    /**
     * Replaced with a new map at the start of every request, so no values carry over from one
     * request to the next.
     */
    private Map<String, Object> map;
    private static UncheckedReportPresenter uncheckedReportPresenter;

    /**
     * The Context is stored before the null test, so even a call that returns the existing
     * instance switches the Context used by all later requests and token refreshes. The inner null
     * test under the lock stops two racing callers from each creating an instance.
     */
    public static UncheckedReportPresenter getInstancefor(Context context) {
        UncheckedReportPresenter.context = context;
        if (uncheckedReportPresenter == null) {
            synchronized (UncheckedReportPresenter.class) {
                if (uncheckedReportPresenter == null) {
                    uncheckedReportPresenter = new UncheckedReportPresenter();
                }
            }
        }
        return uncheckedReportPresenter;
    }

    /**
     * Passing null turns every callback off; a new listener also receives results of requests
     * still in flight, because the handlers read this field when the response arrives.
     */
    public void setUncheckedReportListener(UncheckedReportUpdate uncheckedReportUpdate) {
        this.uncheckedReportUpdate = uncheckedReportUpdate;
    }

    /**
     * 获取订单周报数据
     * @param shop_id
     * @param audit_status
     * @param report_date
     * @param page
     * @param pagesize
     */
    @Override
    public void requestWeekReport(final String shop_id, final String audit_status, final String report_date, final String page, final String pagesize) {
        map = new HashMap<>();
        map.put("shop_id", shop_id);
        map.put("audit_status", audit_status);
        map.put("report_date", report_date);
        map.put("page", page);
        map.put("pagesize", pagesize);
        // All five arguments are sent as given, and UncheckedReportBean.class is passed as the
        // model class for the response.
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.WEEK_REPORT, HttpParamUtil.getInstanceFor().postPHPValidationParam(map),
                new HttpListener() {
                    @Override
                    public void onHttpResult(Object entity) {
                        if (uncheckedReportUpdate != null) {
                            uncheckedReportUpdate.onWeekReportSuccess(entity);
                        }
                    }

                    @Override
                    public void onHttpFail(final String errorCode, String errorMsg) {
                        // A token error triggers a refresh; only when the refresh fails does the
                        // listener see the original code and message.
                        if (HttpParamUtil.getInstanceFor().isNeedToken(errorCode)) {
                            HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                                @Override
                                public void getTokenSuccess() {
                                    // The retry calls requestWeekReport again, which rebuilds the
                                    // map and sends the same five values.
                                    requestWeekReport(shop_id, audit_status, report_date, page, pagesize);
                                }

                                @Override
                                public void getTokenFail() {
                                    if (uncheckedReportUpdate != null) {
                                        uncheckedReportUpdate.onWeekReportFail(errorCode, errorMsg);
                                    }
                                }
                            });
                        }else {
                            if (uncheckedReportUpdate != null) {
                                uncheckedReportUpdate.onWeekReportFail(errorCode, errorMsg);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        if (uncheckedReportUpdate != null) {
                            // Transport errors go to onWeekReportError, kept apart from
                            // onWeekReportFail, which carries server failure codes.
                            uncheckedReportUpdate.onWeekReportError(error);
                        }
                    }
                }, UncheckedReportBean.class);
    }


    /**
     * 获取门店周报数据
     * @param shop_id
     * @param audit_status
     * @param report_date
     * @param page
     * @param pagesize
     */
    public void requestShopWeekReport(final String shop_id, final String audit_status, final String report_date, final String page, final String pagesize) {
        map = new HashMap<>();
        map.put("shop_id", shop_id);
        map.put("audit_status", audit_status);
        map.put("report_date", report_date);
        map.put("page", page);
        map.put("pagesize", pagesize);
        // Same parameters and model class as requestWeekReport but posted to SHOPWEEK_REPORT;
        // results come through the same onWeekReport methods, so the listener cannot tell from the
        // callback alone which request replied.
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPWEEK_REPORT, HttpParamUtil.getInstanceFor().postPHPValidationParam(map),
                new HttpListener() {
                    @Override
                    public void onHttpResult(Object entity) {
                        if (uncheckedReportUpdate != null) {
                            uncheckedReportUpdate.onWeekReportSuccess(entity);
                        }
                    }

                    @Override
                    public void onHttpFail(final String errorCode, String errorMsg) {
                        // There is no token check here, so a token error reaches onWeekReportFail
                        // like any other failure code.
                        if (uncheckedReportUpdate != null) {
                            uncheckedReportUpdate.onWeekReportFail(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        if (uncheckedReportUpdate != null) {
                            uncheckedReportUpdate.onWeekReportError(error);
                        }
                    }
                }, UncheckedReportBean.class);
    }

    /**
     * 点击item并传值的回调
     * @param position
     */
    @Override
    public void onItemCheckDetermine(int position) {
        // No request is made; the position is forwarded to the listener only when one is set.
        if (uncheckedReportUpdate != null) {
            uncheckedReportUpdate.onItemClickCheckDetermine(position);
        }
    }

    /**
     * 确认核对订单接口
     * @param id
     * @param shop_id
     */
    @Override
    public void requestWeekReportChecked(final String id, final String shop_id) {
        map = new HashMap<>();
        map.put("id", id);
        map.put("shop_id", shop_id);
        // Sends only id and shop_id, with null in place of a model class.
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.WEEK_REPORT_CHECKED, HttpParamUtil.getInstanceFor().postPHPValidationParam(map),
                new HttpListener() {
                    @Override
                    public void onHttpResult(Object entity) {
                        if (uncheckedReportUpdate != null) {
                            uncheckedReportUpdate.onWeekReportCheckedSuccess(entity);
                        }
                    }

                    @Override
                    public void onHttpFail(final String errorCode, String errorMsg) {
                        if (HttpParamUtil.getInstanceFor().isNeedToken(errorCode)) {
                            HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                                @Override
                                public void getTokenSuccess() {
                                    // The retry sends the same id and shop_id after the new token
                                    // arrives.
                                    requestWeekReportChecked(id, shop_id);
                                }

                                @Override
                                public void getTokenFail() {
                                    if (uncheckedReportUpdate != null) {
                                        uncheckedReportUpdate.onWeekReportCheckedFail(errorCode, errorMsg);
                                    }
                                }
                            });
                        }else {
                            if (uncheckedReportUpdate != null) {
                                uncheckedReportUpdate.onWeekReportCheckedFail(errorCode, errorMsg);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        // The error is logged before the listener check, so it is recorded even
                        // when no listener is set.
                        LogUtil.getInstanceFor().e("接口错误: " + error);
                        if (uncheckedReportUpdate != null) {
                            uncheckedReportUpdate.onWeekReportCheckedError(error);
                        }
                    }
                }, null);
    }

    /**
     * 确认门店周报
     * @param id
     * @param shop_id
     */
    public void requestShopWeekReportChecked(final String id, final String shop_id) {
        map = new HashMap<>();
        map.put("id", id);
        map.put("shop_id", shop_id);
        // Shop counterpart of requestWeekReportChecked: same parameters, posted to
        // SHOPWEEK_REPORT_CHECKED, with results on the same onWeekReportChecked methods.
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPWEEK_REPORT_CHECKED, HttpParamUtil.getInstanceFor().postPHPValidationParam(map),
                new HttpListener() {
                    @Override
                    public void onHttpResult(Object entity) {
                        if (uncheckedReportUpdate != null) {
                            uncheckedReportUpdate.onWeekReportCheckedSuccess(entity);
                        }
                    }

                    @Override
                    public void onHttpFail(final String errorCode, String errorMsg) {
                        // No token refresh here; every failure code goes straight to the listener.
                        if (uncheckedReportUpdate != null) {
                            uncheckedReportUpdate.onWeekReportCheckedFail(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        // Logged the same way as the order confirmation, before the listener
                        // check.
                        LogUtil.getInstanceFor().e("接口错误: " + error);
                        if (uncheckedReportUpdate != null) {
                            uncheckedReportUpdate.onWeekReportCheckedError(error);
                        }
                    }
                }, null);
    }

    /**
     * 点击详情item事件及传值回调
     * @param position
     */
    @Override
    public void onItemDetails(int position) {
        // Forwards a details click by position, with no request.
        if (uncheckedReportUpdate != null) {
            uncheckedReportUpdate.onItemClickDetails(position);
        }
    }

    /**
     * 获取订单周报的pdf文件接口
     * @param id          订单id
     * @param shop_id
     * @param type
     * @param read_status
     */
    @Override
    public void requestWeekReportPdf(final String id, final String shop_id, final String type, final String read_status) {
        // Sends id, shop_id, type and read_status as given; the response model is the nested
        // UncheckedReportBean.WeekReportPdf class.
        map = new HashMap<>();
        map.put("id", id);
        map.put("shop_id", shop_id);
        map.put("type", type);
        map.put("read_status", read_status);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.WEEK_REPORT_PDF, HttpParamUtil.getInstanceFor().postPHPValidationParam(map),
                new HttpListener() {
                    @Override
                    public void onHttpResult(Object entity) {
                        if (uncheckedReportUpdate != null) {
                            uncheckedReportUpdate.onWeekReportPdfSuccess(entity);
                        }
                    }

                    @Override
                    public void onHttpFail(final String errorCode, String errorMsg) {
                        // Token errors lead to a refresh and a retry; a failed refresh reports the
                        // original code and message to onWeekReportPdfFail.
                        if (HttpParamUtil.getInstanceFor().isNeedToken(errorCode)) {
                            HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                                @Override
                                public void getTokenSuccess() {
                                    // The retry sends all four original values again through a new
                                    // map.
                                    requestWeekReportPdf(id, shop_id, type, read_status);
                                }

                                @Override
                                public void getTokenFail() {
                                    if (uncheckedReportUpdate != null) {
                                        uncheckedReportUpdate.onWeekReportPdfFail(errorCode, errorMsg);
                                    }
                                }
                            });
                        } else {
                            if (uncheckedReportUpdate != null) {
                                uncheckedReportUpdate.onWeekReportPdfFail(errorCode, errorMsg);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        if (uncheckedReportUpdate != null) {
                            uncheckedReportUpdate.onWeekReportPdfError(error);
                        }
                    }
                }, UncheckedReportBean.WeekReportPdf.class);
    }

    /**
     * 获取门店周报的pdf
     * @param id
     * @param shop_id
     * @param type
     * @param read_status
     */
    public void requestShopWeekReportPdf(final String id, final String shop_id, final String type, final String read_status) {
        map = new HashMap<>();
        map.put("id", id);
        map.put("shop_id", shop_id);
        map.put("type", type);
        map.put("read_status", read_status);
        // Shop counterpart of requestWeekReportPdf, posted to SHOPWEEK_REPORT_PDF with the same
        // four values and model class.
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPWEEK_REPORT_PDF, HttpParamUtil.getInstanceFor().postPHPValidationParam(map),
                new HttpListener() {
                    @Override
                    public void onHttpResult(Object entity) {
                        if (uncheckedReportUpdate != null) {
                            uncheckedReportUpdate.onWeekReportPdfSuccess(entity);
                        }
                    }

                    @Override
                    public void onHttpFail(final String errorCode, String errorMsg) {
                        // Without a token check, token errors reach onWeekReportPdfFail directly.
                        if (uncheckedReportUpdate != null) {
                            uncheckedReportUpdate.onWeekReportPdfFail(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        // Transport errors use onWeekReportPdfError, as in the order PDF request.
                        if (uncheckedReportUpdate != null) {
                            uncheckedReportUpdate.onWeekReportPdfError(error);
                        }
                    }
                }, UncheckedReportBean.WeekReportPdf.class);
    }
}
