/*
 * Row actions by list position (phone, accept, cancel and their page requests), accept and cancel
 * calls with merchant and order ids plus a cook time or a reject reason and detail, the order
 * list, a version check and an APK download.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由 presenter 实现：界面发起的请求
 */
public interface NewDispose {

    void callPhone(int position);

    void onItemAcceptOrder(int position);

    void onItemCancelOrder(int position);

    void requestAcceptOrder(String merchantId, String orderId, String cookTime);

    void requestAcceptOrderPage(int position);

    void requestCancelOrderPage(int position);

    void requestCanelOrder(String merchantId, String orderId, String reject_reason, String detail);

    void requestDownloadApk(String url, String apkPath, String apkName);

    void requestNewOrderList(String merchantId);

    void requestVersionUpdate();
}
