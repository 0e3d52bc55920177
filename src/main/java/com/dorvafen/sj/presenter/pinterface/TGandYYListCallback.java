/*
 * Fail and Success for grab, complete, cancel and the plain and ByYY list queries; row successes
 * return the position, grab also a content string, lists a page string. List Fail takes msg before
 * code, the reverse of the others.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface TGandYYListCallback {

    void orderCancelFail(String code, String msg);

    void orderCancelSuccess(Object response, int position);

    void orderCompleteFail(String code, String msg);

    void orderCompleteSuccess(Object response, int position);

    void orderGrabFail(String code, String msg);

    void orderGrabSuccess(Object response, int position, String content);

    void orderListByYYFail(String msg, String code);

    void orderListByYYSuccess(Object response, String pageTemp);

    void orderListFail(String msg, String code);

    void orderListSuccess(Object response, String pageTemp);
}
