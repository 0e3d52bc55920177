/*
 * Outcome callbacks for the date-range report query, as Error, Fail or untyped Success, plus a
 * row-tap index.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface DailyReportUpdate {

    void onDayReportError(String error);

    void onDayReportFail(String code, String msg);

    void onDayReportSuccess(Object object);

    void onItemClickDayReportOrder(int index);
}
