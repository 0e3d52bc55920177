/*
 * The same paged day-report query over a shop and date range, in a plain and a ByYY variant.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由 presenter 实现：界面发起的请求
 */
public interface DayReportInterface {

    void getDayReport(String shop_id, String start_date, String end_date, String page, String pagesize);

    void getDayReportByYY(String shop_id, String start_date, String end_date, String page, String pagesize);
}
