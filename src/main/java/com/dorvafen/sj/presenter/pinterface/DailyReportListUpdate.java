/*
 * Callbacks for the list query and the PDF request, each split into Error (message only), Fail
 * (code and message) and Success (untyped Object), plus a row-tap position.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface DailyReportListUpdate {

    void onDayReportListError(String error);

    void onDayReportListFail(String code, String msg);

    void onDayReportListSuccess(Object object);

    void onDayReportPdfError(String error);

    void onDayReportPdfFail(String code, String msg);

    void onDayReportPdfSuccess(Object object);

    void onItemClickDetails(int position);
}
