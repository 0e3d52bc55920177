/*
 * Row actions keyed by list position, and a paged order-list query whose arguments, paging
 * included, are all strings.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由 presenter 实现：界面发起的请求
 */
public interface CompleteDispose {

    void callPhone(int position);

    void callRiderPhone(int position);

    void onItemPrint(int position);

    void requestOrderList(String merchant_id, String date, String order_number, String type, String page, String page_size);
}
