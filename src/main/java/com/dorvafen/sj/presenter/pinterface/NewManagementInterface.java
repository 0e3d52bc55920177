/*
 * Goods callbacks: a list refresh result or error, a sale-state change per goods id, a
 * TypeStateModel for a goods type, and argument-free goodsAllSuccess and updateGoodsNumberSuccess.
 */
package com.dorvafen.sj.presenter.pinterface;

import com.dorvafen.sj.model.TypeStateModel;

/**
 * 由界面实现：presenter 回调结果
 */
public interface NewManagementInterface {

    void goodsAllSuccess();

    void orderRefresh(Object obj);

    void orderRefreshError(String error);

    void updateGoods(String isSale, String goodsId);

    void updateGoodsNumberSuccess();

    void updateGoodsType(TypeStateModel model);
}
