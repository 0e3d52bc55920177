/*
 * Grab, complete and cancel row actions with a list position, and a paged keyword search for a
 * merchant in a plain and a ByYY variant.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由 presenter 实现：界面发起的请求
 */
public interface TgAndYySearchInterface {

    void orderCancel(String order_id, String cancel_reason, int position);

    void orderComplete(String order_id, int position);

    void orderGrab(String order_id, int position);

    void orderSearch(String merchant_id, String keyword, String page, String pagesize);

    void orderSearchByYY(String merchant_id, String keyword, String page, String pagesize);
}
