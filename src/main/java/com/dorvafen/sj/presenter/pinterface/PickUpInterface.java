/*
 * Success with an untyped Object, failure with a message, and an argument-free resultComplete.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface PickUpInterface {

    void resultComplete();

    void resultFail(String message);

    void resultSuccess(Object o);
}
