/*
 * Outcomes of the report request: error, failure with message, or success carrying the report
 * object.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface BusinessReportUpdate {

    void onReportError(String status);

    void onReportFail(String status, String msg);

    void onReportSuccess(Object info);
}
