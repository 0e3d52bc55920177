/*
 * A row tap by list position, and a paged report query over a start and end date, all passed as
 * strings.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由 presenter 实现：界面发起的请求
 */
public interface DailyReportDispose {

    void onItemDayReportOrder(int position);

    void requestDayReport(String merchant_id, String start_date, String end_date, String page, String page_size);
}
