/*
 * Detail, grab, complete and cancel for one order id; cancel also sends a reason.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由 presenter 实现：界面发起的请求
 */
public interface YYDetailsInterface {

    void orderCancel(String order_id, String cancel_reason);

    void orderComplete(String order_id);

    void orderDetail(String order_id);

    void orderGrab(String order_id);
}
