/*
 * Receives a details position, plus separate error, failure and success callbacks for the weekly
 * report list and for its PDF, so each request reports on its own.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface CheckedReportUpdate {

    void onItemClickDetails(int position);

    void onWeekReportError(String errorInfo);

    void onWeekReportFail(String errorCode, String msg);

    void onWeekReportPdfError(String errorInfo);

    void onWeekReportPdfFail(String errorCode, String msg);

    void onWeekReportPdfSuccess(Object data);

    void onWeekReportSuccess(Object data);
}
