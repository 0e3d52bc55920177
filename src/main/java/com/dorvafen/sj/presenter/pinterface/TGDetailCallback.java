/*
 * Order detail result: Fail with code and message, or Success with data.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface TGDetailCallback {

    void orderDetailFail(String code, String msg);

    void orderDetailSuccess(Object data);
}
