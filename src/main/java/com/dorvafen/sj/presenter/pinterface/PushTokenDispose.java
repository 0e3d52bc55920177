/*
 * Registers a push token together with a push id and type, all strings.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由 presenter 实现：界面发起的请求
 */
public interface PushTokenDispose {

    void requestPushToken(String pushId, String type, String PushToken);
}
