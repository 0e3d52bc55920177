/*
 * Fail or Success for the plain and ByYY day-report queries; Success carries an untyped result and
 * a page string.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface DayReportCallback {

    void getDayReportByYYFail(String code, String msg);

    void getDayReportByYYSuccess(Object reportBeanList, String page);

    void getDayReportFail(String code, String msg);

    void getDayReportSuccess(Object reportBeanList, String page);
}
