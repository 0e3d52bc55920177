/*
 * Loads paged weekly reports and their PDF data, and relays item taps, delivering every outcome to
 * a CheckedReportUpdate listener. getInstancefor hands out one shared instance and replaces its
 * static context on each call, and setCheckedReportListener picks which listener receives later
 * results. The list requests post to WEEK_REPORT or SHOPWEEK_REPORT and expect WeeklyReportModel.
 * The PDF requests post id, shop_id and type to WEEK_REPORT_PDF or SHOPWEEK_REPORT_PDF and expect
 * PdfBean. Failures are passed straight on, with no token refresh in this class.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.PdfBean;
import com.dorvafen.sj.model.WeeklyReportModel;
import com.dorvafen.sj.presenter.pinterface.CheckedReportDispose;
import com.dorvafen.sj.presenter.pinterface.CheckedReportUpdate;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.Map;

/*
 * @explain 已审核报表的presenter -->用于往view层传送数据
 */
public class CheckedReportPresenter implements CheckedReportDispose {

    /**
     * Shared by all four request methods and replaced by each, so it reflects only the latest
     * call.
     */
    private Map<String, Object> map; //请求参数集合
    private CheckedReportUpdate checkedReportUpdate; //checkedReportUpdate接口回调

    private static Context context;
    private static CheckedReportPresenter checkedReportPresenter;

    public static CheckedReportPresenter getInstancefor(Context context) {
        CheckedReportPresenter.context = context;
        if (checkedReportPresenter == null) {
            synchronized (CheckedReportPresenter.class) { //双重校验锁
                if (checkedReportPresenter == null) {
                    checkedReportPresenter = new CheckedReportPresenter();
                }
            }
        }
        return checkedReportPresenter;
    }

    //checkedReportUpdate监听
    public void setCheckedReportListener(CheckedReportUpdate checkedReportUpdate) {
        this.checkedReportUpdate = checkedReportUpdate;
    }

    //周报表数据请求方法
    @Override
    public void requestWeekReport(final String shop_id, final String report_date, final String page, final String pagesize) {
        //map集合赋值
        map = new HashMap<String, Object>();
        // The page size goes under the key pagesize, not page_size as in the order-list
        // presenters.
        map.put("shop_id", shop_id);
        map.put("report_date", report_date);
        map.put("page", page);
        map.put("pagesize", pagesize);
        //回调接口
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onHttpResult(Object o) {
                if (checkedReportUpdate != null) {
                    checkedReportUpdate.onWeekReportSuccess(o);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                // Failure codes are reported as they are; unlike the business report and refund
                // query presenters, no token fetch is tried here.
                if (checkedReportUpdate != null) {
                    checkedReportUpdate.onWeekReportFail(code, msg);
                }
            }

            @Override
            public void onHttpError(String error) {
                if (checkedReportUpdate != null) {
                    checkedReportUpdate.onWeekReportError(error);
                }
            }
        };
        //请求数据
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.WEEK_REPORT,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), httpListener, WeeklyReportModel.class);
    }

    //分店查询周报表方法
    public void requestShopWeekReport(String shop_id, String audit_status, String report_date, String page, String pagesize) {
        //map集合赋值
        map = new HashMap<String, Object>();
        // Adds audit_status to the fields of requestWeekReport and targets SHOPWEEK_REPORT. Both
        // methods report to the same onWeekReport callbacks, so the callback alone does not tell
        // the view which request answered.
        map.put("shop_id", shop_id);
        map.put("audit_status", audit_status);
        map.put("report_date", report_date);
        map.put("page", page);
        map.put("pagesize", pagesize);
        //回调接口
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onHttpResult(Object o) {
                if (checkedReportUpdate != null) {
                    checkedReportUpdate.onWeekReportSuccess(o);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                if (checkedReportUpdate != null) {
                    checkedReportUpdate.onWeekReportFail(code, msg);
                }
            }

            @Override
            public void onHttpError(String error) {
                if (checkedReportUpdate != null) {
                    checkedReportUpdate.onWeekReportError(error);
                }
            }
        };
        //请求数据
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPWEEK_REPORT,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), httpListener, WeeklyReportModel.class);

    }

    //周报表数据的PDF输入激活方法
    @Override
    public void onItemDetails(int position) {
        // No request is made here; PDF data comes only from requestWeekReportPdf or
        // requestShopWeekReportPdf.
        if (checkedReportUpdate != null) {
            checkedReportUpdate.onItemClickDetails(position);
        }
    }

    //PDF报表数据请求
    @Override
    public void requestWeekReportPdf(String id, String shop_id, String type) {
        //map集合赋值
        map = new HashMap<String, Object>();
        // id, shop_id and type are put in the map as given, with no checks, and null values go in
        // too.
        map.put("id", id);
        map.put("shop_id", shop_id);
        map.put("type", type);
        //回调接口
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onHttpResult(Object o) {
                // PDF outcomes use their own onWeekReportPdf callbacks, so a list load and a PDF
                // load report to different methods.
                if (checkedReportUpdate != null) {
                    checkedReportUpdate.onWeekReportPdfSuccess(o);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                if (checkedReportUpdate != null) {
                    checkedReportUpdate.onWeekReportPdfFail(code, msg);
                }
            }

            @Override
            public void onHttpError(String error) {
                if (checkedReportUpdate != null) {
                    checkedReportUpdate.onWeekReportPdfError(error);
                }
            }
        };
        //请求数据
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.WEEK_REPORT_PDF,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), httpListener, PdfBean.class);
    }

    //分店查询PDF报表数据请求
    public void requestShopWeekReportPdf(String id, String shop_id, String type) {
        //map集合赋值
        map = new HashMap<String, Object>();
        // Same three fields as requestWeekReportPdf, sent to SHOPWEEK_REPORT_PDF, with results
        // going to the same PDF callbacks.
        map.put("id", id);
        map.put("shop_id", shop_id);
        map.put("type", type);
        //回调接口
        HttpListener httpListener = new HttpListener() {
            @Override
            public void onHttpResult(Object o) {
                if (checkedReportUpdate != null) {
                    checkedReportUpdate.onWeekReportPdfSuccess(o);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                if (checkedReportUpdate != null) {
                    checkedReportUpdate.onWeekReportPdfFail(code, msg);
                }
            }

            @Override
            public void onHttpError(String error) {
                if (checkedReportUpdate != null) {
                    checkedReportUpdate.onWeekReportPdfError(error);
                }
            }
        };
        //请求数据
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPWEEK_REPORT_PDF,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), httpListener, PdfBean.class);
    }
}
