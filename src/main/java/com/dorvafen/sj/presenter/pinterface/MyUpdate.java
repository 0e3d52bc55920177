/*
 * Error, Fail and Success callbacks for merchant info and push-token deletion, a merchant-status
 * success tagged with an int type, an int total for newsMarker, and updateButton.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface MyUpdate {

    void newsMarker(int total);

    void onDelPushTokenError(String msg);

    void onDelPushTokenFail(String s, String msg);

    void onDelPushTokenSuccess(Object data);

    void onMerchantInfoError(String msg);

    void onMerchantInfoFail(String code, String msg);

    void onMerchantInfoSuccess(Object data);

    void onMerchantStatusSuccess(Object data, int type);

    void updateButton();
}
