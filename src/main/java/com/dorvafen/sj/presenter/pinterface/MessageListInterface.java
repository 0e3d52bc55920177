/*
 * Row deletion by list position, and refresh results as an untyped Object or a message.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface MessageListInterface {

    void deleteOrder(int position);

    void orderRefresh(Object object);

    void orderRefreshFail(String msg);
}
