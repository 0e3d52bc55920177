/*
 * Day-order list and order PDF requests, each in a plain and a ByYY variant with the same
 * arguments; ids, status and paging are all strings.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由 presenter 实现：界面发起的请求
 */
public interface DayOrderInterface {

    void getDayOrder(String id, String read_status, String page, String pagesize);

    void getDayOrderByYY(String id, String read_status, String page, String pagesize);

    void getOrderDetailPdf(String id, String shop_id, String type);

    void getOrderDetailPdfByYY(String id, String shop_id, String type);
}
