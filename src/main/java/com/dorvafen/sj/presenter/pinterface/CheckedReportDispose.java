/*
 * Opens a report's details by position, fetches a paged list of weekly reports, and requests one
 * report's PDF by id, shop and type.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由 presenter 实现：界面发起的请求
 */
public interface CheckedReportDispose {

    void onItemDetails(int position);

    void requestWeekReport(String shop_id, String report_date, String page, String pagesize);

    void requestWeekReportPdf(String id, String shop_id, String type);
}
