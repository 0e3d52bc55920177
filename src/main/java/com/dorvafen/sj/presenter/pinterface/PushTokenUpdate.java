/*
 * Error, Fail with a flag and message, or Success for the push-token request.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface PushTokenUpdate {

    void onPushTokenError(String msg);

    void onPushTokenFail(String flag, String msg);

    void onPushTokenSuccess(Object object);
}
