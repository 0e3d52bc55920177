/*
 * Submits a qm value for a merchant and an order, all as strings.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由 presenter 实现：界面发起的请求
 */
public interface GroupCouponInterface {

    void submitQM(String qm, String merchant_id, String order_id);
}
