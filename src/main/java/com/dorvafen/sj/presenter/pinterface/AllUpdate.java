/*
 * Callbacks a view receives: positions for call and print actions, and the order list as an error,
 * a failure with code, or a success object.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface AllUpdate {

    void onCallPhone(int index_list);

    void onCallRiderPhone(int index_list);

    void onItemClickPrint(int index_list_print);

    void onOrderListError(String msg);

    void onOrderListFail(String code, String msg);

    void onOrderListSuccess(Object obj);
}
