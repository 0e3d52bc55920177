/*
 * Row actions come back as an index; the order-list query ends in Error (message), Fail (code and
 * message) or Success with an untyped Object.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface CompleteUpdate {

    void onCallPhone(int index);

    void onCallRiderPhone(int index);

    void onItemClickPrint(int index);

    void onOrderListError(String message);

    void onOrderListFail(String code, String message);

    void onOrderListSuccess(Object data);
}
