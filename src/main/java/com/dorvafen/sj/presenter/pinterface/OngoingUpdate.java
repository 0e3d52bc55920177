/*
 * Row actions return as an index; the order-list query ends in Error, Fail with code and message,
 * or Success.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface OngoingUpdate {

    void onCallPhone(int index);

    void onCallRiderPhone(int index);

    void onItemClickPrint(int index);

    void onOrderListError(String msg);

    void onOrderListFail(String code, String msg);

    void onOrderListSuccess(Object result);
}
