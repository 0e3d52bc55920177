/*
 * Row taps for checking and for details by position, a paged week-report query by shop, audit
 * status and date, marking one report checked, and fetching a report PDF with type and read
 * status.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由 presenter 实现：界面发起的请求
 */
public interface UncheckedReportDispose {

    void onItemCheckDetermine(int position);

    void onItemDetails(int position);

    void requestWeekReport(String shop_id, String audit_status, String report_date, String page, String pagesize);

    void requestWeekReportChecked(String id, String shop_id);

    void requestWeekReportPdf(String id, String shop_id, String type, String read_status);
}
