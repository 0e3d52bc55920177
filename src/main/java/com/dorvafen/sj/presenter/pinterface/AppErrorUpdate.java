/*
 * The three outcomes of the app error report: error text, failure flag with message, or success
 * object.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface AppErrorUpdate {

    void onAppErrorError(String msg);

    void onAppErrorFail(String flag, String msg);

    void onAppErrorSuccess(Object object);
}
