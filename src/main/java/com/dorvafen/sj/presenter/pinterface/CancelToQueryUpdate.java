/*
 * Returns call positions and the order list's outcome: an error message, a failure code with
 * message, or a success object.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface CancelToQueryUpdate {

    void onCallPhone(int position);

    void onCallRiderPhone(int position);

    void onOrderListError(String message);

    void onOrderListFail(String code, String message);

    void onOrderListSuccess(Object object);
}
