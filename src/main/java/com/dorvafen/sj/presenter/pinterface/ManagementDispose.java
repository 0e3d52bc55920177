/*
 * Queries goods by sale status and class id, and lists the goods classes of a shop.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由 presenter 实现：界面发起的请求
 */
public interface ManagementDispose {

    void requestGoodsAllState(String sale_status, String goodsClassId);

    void requestGoodsClass(String shopId);
}
