/*
 * Fail (error code and message) and Success for the week-report query and the order PDF, each in a
 * plain and a ByYY variant; the report successes also carry a page string.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface WeekReportCallback {

    void getOrderDetailPdfByYYFail(String errorCode, String errorMsg);

    void getOrderDetailPdfByYYSuccess(Object object);

    void getOrderDetailPdfFail(String errorCode, String errorMsg);

    void getOrderDetailPdfSuccess(Object object);

    void getWeekReportByYYFail(String errorCode, String errorMsg);

    void getWeekReportByYYSuccess(Object object, String page);

    void getWeekReportFail(String errorCode, String errorMsg);

    void getWeekReportSuccess(Object object, String page);
}
