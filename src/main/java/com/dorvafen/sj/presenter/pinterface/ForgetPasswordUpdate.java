/*
 * For both the code request and the password submission: Error with a message, Fail with an error
 * code and message, or Success with an untyped Object.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface ForgetPasswordUpdate {

    void onForgetPasswordError(String message);

    void onForgetPasswordFail(String errorCode, String message);

    void onForgetPasswordSuccess(Object object);

    void onGetCodeError(String message);

    void onGetCodeFail(String errorCode, String message);

    void onGetCodeSuccess(Object object);
}
