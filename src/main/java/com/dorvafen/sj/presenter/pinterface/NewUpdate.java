/*
 * Results for accept, cancel, their page loads, the new-order list and the version check, each
 * split into Error (message), Fail (code and message) and Success (untyped Object); the two page
 * successes also carry an int index_list. Row taps come back as indexes, and the APK download
 * reports a float and a long apkLength as progress, or a failure text.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface NewUpdate {

    void onAcceptOrderError(String error);

    void onAcceptOrderFail(String code, String msg);

    void onAcceptOrderPageError(String error);

    void onAcceptOrderPageFail(String code, String msg);

    void onAcceptOrderPageSuccess(Object t, int index_list);

    void onAcceptOrderSuccess(Object t);

    void onCallPhone(int index_list_phone);

    void onCancelOrderError(String error);

    void onCancelOrderFail(String code, String msg);

    void onCancelOrderPageError(String error);

    void onCancelOrderPageFail(String code, String msg);

    void onCancelOrderPageSuccess(Object t, int index_list);

    void onCancelOrderSuccess(Object t);

    void onDownloadApkFail(String error);

    void onDownloadApkProgress(float v, long apkLength);

    void onItemClickAcceptOrder(int index_list_accept);

    void onItemClickCancelOrder(int index_list_cancel);

    void onNewOrderListError(String error);

    void onNewOrderListFail(String code, String msg);

    void onNewOrderListSuccess(Object t);

    void onVersionUpdateError(String error);

    void onVersionUpdateFail(String code, String msg);

    void onVersionUpdateSuccess(Object object);
}
