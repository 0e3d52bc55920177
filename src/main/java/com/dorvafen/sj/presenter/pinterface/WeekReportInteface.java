/*
 * The order PDF request and the paged week-report query, each in a plain and a ByYY variant with
 * identical arguments; the PDF takes a type and read status, the report an audit status and date.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由 presenter 实现：界面发起的请求
 */
public interface WeekReportInteface {

    void getOrderDetailPdf(String id, String shop_id, String type, String read_status);

    void getOrderDetailPdfByYY(String id, String shop_id, String type, String read_status);

    void getWeekReport(String shop_id, String audit_status, String report_date, String page, String pagesize);

    void getWeekReportByYY(String shop_id, String audit_status, String report_date, String page, String pagesize);
}
