/*
 * Report result: Fail with code and message, or Success with an Object.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface YYReportCallback {

    void getReportFail(String code, String msg);

    void getReportSuccess(Object object);
}
