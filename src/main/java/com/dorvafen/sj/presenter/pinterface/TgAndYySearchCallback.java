/*
 * Fail (status and message) and Success for grab, complete, cancel and the plain and ByYY
 * searches; row successes carry their position and search successes a page string, next to an
 * untyped data Object.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface TgAndYySearchCallback {

    void orderCancelFail(String status, String errMsg);

    void orderCancelSuccess(Object data, int position);

    void orderCompleteFail(String status, String errMsg);

    void orderCompleteSuccess(Object data, int position);

    void orderGrabFail(String status, String errMsg);

    void orderGrabSuccess(Object data, int position);

    void orderSearchByYYFail(String status, String errMsg);

    void orderSearchByYYSuccess(Object data, String page);

    void orderSearchFail(String status, String errMsg);

    void orderSearchSuccess(Object data, String page);
}
