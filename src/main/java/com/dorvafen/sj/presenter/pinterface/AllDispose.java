/*
 * Requests a view sends, each for a list position: callPhone, callRiderPhone and onItemPrint.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由 presenter 实现：界面发起的请求
 */
public interface AllDispose {

    void callPhone(int position);

    void callRiderPhone(int position);

    void onItemPrint(int position);
}
