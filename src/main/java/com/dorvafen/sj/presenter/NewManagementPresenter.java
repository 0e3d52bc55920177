/*
 * Drives the takeaway goods management screen: it loads goods classes and sends changes, reporting
 * back through one NewManagementInterface. The changes are on/off-sale for an item, for a
 * specification and for a whole class, plus stock edits. init must run first, because every
 * request begins with isInit, which throws when no interface is set. Each request builds a new
 * map, wraps it with HttpParamUtil.postPHPValidationParam and posts it through HttpManager. The
 * item and whole-class requests show a loading dialog that every one of their callbacks dismisses.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.NewManagementModel;
import com.dorvafen.sj.model.TypeListModel;
import com.dorvafen.sj.model.TypeStateModel;
import com.dorvafen.sj.presenter.pinterface.NewManagementInterface;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;
import com.velnoza.mylibrary.http.httpInterface.NewHttpListener;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 外卖商品管理主要控制类（电商版见 ShopNewManagementPresenter）
 */
public class NewManagementPresenter {

    private NewManagementInterface newManagementInterface;
    private Context mContext;

    /**
     * Private, so the holder below creates the only instance.
     */
    private NewManagementPresenter() {
    }

    /**
     * The holder class loads on the first getInstance call, and JVM class initialization creates
     * INSTANCE exactly once without explicit locking.
     */
    private static class NewManagementPresenterHoler {
        private static NewManagementPresenter INSTANCE = new NewManagementPresenter();
    }

    public static NewManagementPresenter getInstance() {
        return NewManagementPresenterHoler.INSTANCE;
    }

    /**
     * Replaces the interface and context on the shared instance. Callbacks read these fields when
     * they fire, so a later init also receives the results of requests sent before it.
     */
    public void init(NewManagementInterface newManagementInterface, Context context) {
        this.newManagementInterface = newManagementInterface;
        this.mContext = context;
    }

    /**
     * Checks only the interface; a null context is not caught here.
     */
    private void isInit() {
        if (null == newManagementInterface) {
            throw new RuntimeException("请先初始化");
        }
    }

    /**
     * 获取商品大类
     *
     * @param ShopId
     */
    public void loadData(final String ShopId) {
        isInit();
        Map<String, Object> map = new HashMap<>();
        // The key is spelled "ShopId" exactly as sent; the other requests here use keys such as
        // goodsId and sale_status.
        map.put("ShopId", ShopId);

        HttpManager.getInstanceFor(mContext).httpPostAPI(HttpConfig.GOODS_CLASS,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(Object result) {
                        // result is the parsed NewManagementModel, handed on as an Object for the
                        // screen to cast.
                        newManagementInterface.orderRefresh(result);
                    }

                    @Override
                    public void onHttpFail(String errorCode, String errorMsg) {
                        newManagementInterface.orderRefreshError(errorMsg);
                    }

                    @Override
                    public void onHttpError(String errormsg) {
                        // A network error shows the generic loading_error text rather than the raw
                        // error string, while a server failure passes its own message on.
                        newManagementInterface.orderRefreshError(mContext.getString(R.string.loading_error));
                    }
                }, NewManagementModel.class);
    }

    /**
     * 修改商品状态
     *
     * @param status  新的上下架状态（0 上架，1 下架）
     * @param goodsId
     */
    public void requestGoodsState(final String status, final String goodsId) {
        isInit();
        Map<String, Object> map = new HashMap<>();
        map.put("sale_status", status);
        map.put("goodsId", goodsId);
        DialogUtil.getInstanceFor(mContext).setLoadingDialog(mContext.getString(R.string.loading));

        HttpManager.getInstanceFor(mContext).httpPostAPI(HttpConfig.GOODS_STATE, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new NewHttpListener() {
            @Override
            public void onHttpResult(Object result, String code, String message) {
                DialogUtil.getInstanceFor(mContext).dimiss();
                ToastUtil.getInstanceFor(mContext).defaultShortToast(message);
                // Sends back the status that was requested, for example "1" to take goodsId off
                // sale. The screen therefore changes its row only after the server accepts.
                newManagementInterface.updateGoods(status, goodsId);
            }

            @Override
            public void onHttpFail(String errorCode, String errorMsg) {
                DialogUtil.getInstanceFor(mContext).dimiss();
                // Nothing reaches the interface on failure or error, so the row keeps its old
                // status.
                ToastUtil.getInstanceFor(mContext).defaultShortToast(errorMsg);
            }

            @Override
            public void onHttpError(String errormsg) {
                DialogUtil.getInstanceFor(mContext).dimiss();
                ToastUtil.getInstanceFor(mContext).defaultShortToast(mContext.getString(R.string.loading_error));
            }
        }, null);
    }

    /**
     * 修改商品小类（规格）状态
     *
     * @param status
     */
    public void requestTypeState(final String status, final TypeListModel typeListModel) {
        isInit();
        Map<String, Object> map = new HashMap<>();
        map.put("id", typeListModel.getId());
        map.put("sale_status", status);
        map.put("goodsId", typeListModel.getGoods_id());

        // This request shows no loading dialog; the toast is the only feedback.
        HttpManager.getInstanceFor(mContext).httpPostAPI(HttpConfig.UPDATE_TASTS_CLASS, HttpParamUtil.getInstanceFor().postPHPValidationParam(map),
                new NewHttpListener() {
                    @Override
                    public void onHttpResult(Object result, String code, String message) {
                        // Mutates the same TypeListModel the list row holds, before notifying, so
                        // the row already shows the new status when updateGoodsType runs. On
                        // failure or error the model stays unchanged.
                        typeListModel.setStatus(status);
                        ToastUtil.getInstanceFor(mContext).defaultShortToast(message);
                        newManagementInterface.updateGoodsType((TypeStateModel) result);
                    }

                    @Override
                    public void onHttpFail(String errorCode, String errorMsg) {
                        ToastUtil.getInstanceFor(mContext).defaultShortToast(errorMsg);
                    }

                    @Override
                    public void onHttpError(String errormsg) {
                        ToastUtil.getInstanceFor(mContext).defaultShortToast(mContext.getString(R.string.loading_error));
                    }
                }, TypeStateModel.class);
    }

    /**
     * 一键设置商品大类状态
     *
     * @param saleStatus
     * @param goodsClassId
     */
    public void requestGoodsAllState(final String saleStatus, final String goodsClassId) {
        isInit();
        Map<String, Object> map = new HashMap<>();
        map.put("sale_status", saleStatus);
        map.put("goodsClassId", goodsClassId);
        DialogUtil.getInstanceFor(mContext).setLoadingDialog(mContext.getString(R.string.loading));

        HttpManager.getInstanceFor(mContext).httpPostAPI(HttpConfig.GOODS_ALL_STATE, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object result) {
                DialogUtil.getInstanceFor(mContext).dimiss();
                // goodsAllSuccess receives no data and no toast is shown, so the screen must work
                // out the class's new state itself, for example by reloading.
                newManagementInterface.goodsAllSuccess();
            }

            @Override
            public void onHttpFail(String errorCode, String errorMsg) {
                DialogUtil.getInstanceFor(mContext).dimiss();
                ToastUtil.getInstanceFor(mContext).defaultShortToast(errorMsg);
            }

            @Override
            public void onHttpError(String errormsg) {
                DialogUtil.getInstanceFor(mContext).dimiss();
                ToastUtil.getInstanceFor(mContext).defaultShortToast(mContext.getString(R.string.loading_error));
            }
        }, null);
    }

    /**
     * 编辑商品库存
     *
     * @param goodsId 商品ID
     * @param number  商品数量
     */
    public void updateGoodsNumber(final String goodsId, final String number) {
        isInit();
        Map<String, Object> map = new HashMap<>();
        map.put("goodsId", goodsId);
        map.put("number", number);

        // No dialog; number is sent exactly as the caller passed it, for example "20", with no
        // check here.
        HttpManager.getInstanceFor(mContext).httpPostAPI(HttpConfig.UPDATE_GOODS_NUMBER, HttpParamUtil.getInstanceFor().postPHPValidationParam(map),
                new NewHttpListener() {
                    @Override
                    public void onHttpResult(Object result, String code, String message) {
                        ToastUtil.getInstanceFor(mContext).defaultShortToast(message);
                        // updateGoodsNumberSuccess carries no value, so the screen must already
                        // know the number it sent.
                        newManagementInterface.updateGoodsNumberSuccess();
                    }

                    @Override
                    public void onHttpFail(String errorCode, String errorMsg) {
                        ToastUtil.getInstanceFor(mContext).defaultShortToast(errorMsg);
                    }

                    @Override
                    public void onHttpError(String errormsg) {
                        ToastUtil.getInstanceFor(mContext).defaultShortToast(mContext.getString(R.string.loading_error));
                    }
                }, TypeStateModel.class);
    }
}
