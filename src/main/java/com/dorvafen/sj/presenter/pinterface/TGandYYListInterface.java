/*
 * Grab, complete and cancel on an order id, each with its list position, and a paged order list by
 * merchant and status in a plain and a ByYY variant.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由 presenter 实现：界面发起的请求
 */
public interface TGandYYListInterface {

    void orderCancel(String order_id, String cancel_reason, int position);

    void orderComplete(String order_id, int position);

    void orderGrab(String order_id, int position);

    void orderList(String merchant_id, String status, String page, String pagesize);

    void orderListByYY(String merchant_id, String status, String page, String pagesize);
}
