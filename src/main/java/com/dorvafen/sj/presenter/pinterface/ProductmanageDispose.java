/*
 * Sets a goods item's sale status along with its list position, and forwards a SwitchButton toggle
 * with its row.
 */
package com.dorvafen.sj.presenter.pinterface;

import com.dorvafen.sj.view.weight.SwitchButton;

/**
 * 由 presenter 实现：界面发起的请求
 */
public interface ProductmanageDispose {

    void requestGoodsState(String sale_status, String goodsId, int position);

    void switchClick(SwitchButton switchButton, boolean flag, int position);
}
