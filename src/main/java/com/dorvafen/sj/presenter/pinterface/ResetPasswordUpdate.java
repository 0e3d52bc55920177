/*
 * Error, Fail (two strings) and Success callbacks for the code request and the reset request;
 * Success passes an untyped Object.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface ResetPasswordUpdate {

    void onGetCodeError(String s);

    void onGetCodeFail(String s1, String s2);

    void onGetCodeSuccess(Object object);

    void onResetPasswordError(String s);

    void onResetPasswordFail(String s1, String s2);

    void onResetPasswordSuccess(Object object);
}
