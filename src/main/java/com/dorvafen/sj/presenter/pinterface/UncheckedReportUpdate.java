/*
 * For the week-report query, the checked request and the PDF request: Error with a message, Fail
 * with code and message, Success with an untyped Object; row taps come back as positions for
 * checking and for details.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface UncheckedReportUpdate {

    void onItemClickCheckDetermine(int position);

    void onItemClickDetails(int position);

    void onWeekReportCheckedError(String msg);

    void onWeekReportCheckedFail(String code, String msg);

    void onWeekReportCheckedSuccess(Object obj);

    void onWeekReportError(String msg);

    void onWeekReportFail(String code, String msg);

    void onWeekReportPdfError(String msg);

    void onWeekReportPdfFail(String code, String msg);

    void onWeekReportPdfSuccess(Object obj);

    void onWeekReportSuccess(Object obj);
}
