/*
 * Error, Fail (code and message) and Success callbacks for the goods-state and goods-class
 * queries; Success payloads are untyped Objects the receiver must cast.
 */
package com.dorvafen.sj.presenter.pinterface;

/**
 * 由界面实现：presenter 回调结果
 */
public interface ManagementUpdate {

    void onGoodsAllStateError(String msg);

    void onGoodsAllStateFail(String errcode, String errmsg);

    void onGoodsAllStateSunccess(Object t);

    void onGoodsClassError(String msg);

    void onGoodsClassFail(String errcode, String errmsg);

    void onGoodsClassSuccess(Object t);
}
