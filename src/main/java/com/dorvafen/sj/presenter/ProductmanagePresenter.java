/*
 * Changes a product's sale status on the server and relays switch taps and request outcomes to a
 * ProductmanageUpdate listener. One instance is created lazily with double-checked locking, and
 * each getInstancefor call replaces the static Context that requests use. requestGoodsState posts
 * the status and goods id. If the failure code is one HttpParamUtil marks as needing a token, it
 * fetches a token and repeats the call with the same arguments; otherwise it reports the failure.
 * The row position is echoed back only on success.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.presenter.pinterface.ProductmanageDispose;
import com.dorvafen.sj.presenter.pinterface.ProductmanageUpdate;
import com.dorvafen.sj.view.weight.SwitchButton;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.Map;

/***
 * 商品管理View层
 */

public class ProductmanagePresenter implements ProductmanageDispose {

    private static ProductmanagePresenter productmanagePresenter;

    /**
     * This field is static and is overwritten by every getInstancefor call, so the last Context
     * passed is the one used.
     */
    private static Context context;

    private ProductmanageUpdate productmanageUpdate;

    private Map<String, Object> map;

    public static ProductmanagePresenter getInstancefor(Context context) {
        ProductmanagePresenter.context = context;
        if (productmanagePresenter == null) {
            synchronized (ProductmanagePresenter.class) {
                if (productmanagePresenter == null) {
                    productmanagePresenter = new ProductmanagePresenter();
                }
            }
        }
        return productmanagePresenter;
    }

    public void setProductmanageListener(ProductmanageUpdate productmanageUpdate) {
        this.productmanageUpdate = productmanageUpdate;
    }


    /**
     * This only forwards the tap; the network request is started separately through
     * requestGoodsState.
     */
    @Override
    public void switchClick(SwitchButton switchButton, boolean flag, int position) {
        if (productmanageUpdate != null) {
            productmanageUpdate.onSwitchClick(switchButton, flag, position);
        }
    }


    @Override
    public void requestGoodsState(final String sale_status, final String goodsId, final int position) {
        map = new HashMap<>();
        map.put("sale_status", sale_status);
        map.put("goodsId", goodsId);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.GOODS_STATE, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object result) {
                if (productmanageUpdate != null) {
                    // The position is echoed back so the listener can update the matching row.
                    productmanageUpdate.onGoodsStateSuccess(result, position);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                // token校验失败后，重新获取token后再次调用请求
                if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            // This repeats the whole request, including its own failure handling,
                            // with the original status, id and position.
                            requestGoodsState(sale_status, goodsId, position);
                        }

                        @Override
                        public void getTokenFail() {
                            if (productmanageUpdate != null) {
                                // If the token cannot be fetched, the listener gets the original
                                // server code and message.
                                productmanageUpdate.onGoodsStateFail(code, msg);
                            }
                        }
                    });
                } else {
                    if (productmanageUpdate != null) {
                        productmanageUpdate.onGoodsStateFail(code, msg);
                    }
                }

            }

            @Override
            public void onHttpError(String error) {
                if (productmanageUpdate != null) {
                    // Transport errors go to their own callback and carry no position.
                    productmanageUpdate.onGoodsStateError(error);
                }
            }
        }, null);
    }


}
