/*
 * A row tap by list position, a paged report-list query, and a PDF request for one report by id,
 * shop and type.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由 presenter 实现：界面发起的请求
 */
public interface DailyReportListDispose {

    void onItemDetails(int position);

    void requestDayReportList(String merchant_id, String page, String page_size);

    void requestDayReportPdf(String id, String shop_id, String type);
}
