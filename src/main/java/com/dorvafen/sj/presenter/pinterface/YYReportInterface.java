/*
 * Asks for a shop's report on a report_date, both as strings.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由 presenter 实现：界面发起的请求
 */
public interface YYReportInterface {

    void getReport(String shop_id, String report_date);
}
