/*
 * Fail with code and message, or Success with an untyped Object, for each order action: detail,
 * grab, complete and cancel.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface YYDetailsCallback {

    void orderCancelFail(String code, String msg);

    void orderCancelSuccess(Object t);

    void orderCompleteFail(String code, String msg);

    void orderCompleteSuccess(Object t);

    void orderDetailFail(String code, String msg);

    void orderDetailSuccess(Object t);

    void orderGrabFail(String code, String msg);

    void orderGrabSuccess(Object t);
}
