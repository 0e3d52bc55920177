/*
 * Goods-state results (Error, Fail with a code, Success with the row position) and the
 * SwitchButton toggle passed back with its checked state and position.
 */
package com.dorvafen.sj.presenter.pinterface;

import com.dorvafen.sj.view.weight.SwitchButton;

/**
 * 由界面实现：presenter 回调结果
 */
public interface ProductmanageUpdate {

    void onGoodsStateError(String errorMsg);

    void onGoodsStateFail(String errorCode, String errorMsg);

    void onGoodsStateSuccess(Object o, int position);

    void onSwitchClick(SwitchButton switchButton, boolean checked, int position);
}
