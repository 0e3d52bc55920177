/*
 * Error, Fail (code and message) and Success callbacks for both requestCall and the login request.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface LoginUpdate {

    void onCallError(String error);

    void onCallFail(String code, String msg);

    void onCallSuccess(Object object);

    void onLoginError(String error);

    void onLoginFail(String code, String msg);

    void onLoginSuccess(Object object);
}
