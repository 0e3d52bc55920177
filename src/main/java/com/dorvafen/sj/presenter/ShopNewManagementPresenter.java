/*
 * Drives a goods-management screen and reports back through one NewManagementInterface. It loads
 * goods categories, sets the sale status of a single goods item, of one TypeListModel entry or of
 * a whole category at once, and edits a goods stock number. There is one shared instance, and init
 * must supply the view and a context before any request, because each request first calls isInit,
 * which throws otherwise. shopLoadData sends every failure to orderRefreshError, while the other
 * requests show failures as toasts. The goods-status and category-status calls show a loading
 * dialog, which each of their three callbacks dismisses.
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
 * 大商品管理主要控制类
 */
public class ShopNewManagementPresenter {

    /**
     * Callbacks call it without a null check, relying on isInit having passed before the request
     * was sent.
     */
    private NewManagementInterface newManagementInterface;
    private Context mContext;

    /**
     * Private, so getInstance is the only way to get the presenter.
     */
    private ShopNewManagementPresenter() {
    }

    /**
     * The holder class is loaded, and INSTANCE created, only when getInstance first reads it. JVM
     * class initialisation makes that creation happen once, even across threads.
     */
    private static class NewManagementPresenterHoler {
        private static ShopNewManagementPresenter INSTANCE = new ShopNewManagementPresenter();
    }

    public static ShopNewManagementPresenter getInstance() {
        return NewManagementPresenterHoler.INSTANCE;
    }

    /**
     * A later init call replaces both the view and the context for all later requests. It also
     * affects callbacks still pending, since they read these fields when they fire, not when the
     * request was sent.
     */
    public void init(NewManagementInterface newManagementInterface, Context context)

    {
        this.newManagementInterface = newManagementInterface;
        this.mContext = context;
    }


    /**
     * Only the view is checked, so a null context gets past this.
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
    public void shopLoadData(final String ShopId) {

        isInit();
        Map<String, Object> map = new HashMap<>();
        map.put("ShopId", ShopId);

        HttpManager.getInstanceFor(mContext).httpPostAPI(HttpConfig.SHOPGOODS_CLASS,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(Object result) {
                        newManagementInterface.orderRefresh(result);
                    }

                    @Override
                    public void onHttpFail(String errorCode, String errorMsg) {
                        // Server failures pass on the server's message, while transport errors
                        // swap the raw message for the localized loading_error string.
                        newManagementInterface.orderRefreshError(errorMsg);
                    }

                    @Override
                    public void onHttpError(String errormsg) {
                        newManagementInterface.orderRefreshError(mContext.getString(R.string.loading_error));
                    }
                }, NewManagementModel.class);
    }




    /**
     * 修改商品状态
     *
     * @param status
     */
    public void requestShopGoodsState(final String status, final String goodsId) {

        isInit();
        Map<String, Object> map = new HashMap<>();

        map.put("sale_status", status);
        map.put("goodsId", goodsId);
        // The dialog opens before the request is sent, and each callback below dismisses it before
        // doing anything else.
        DialogUtil.getInstanceFor(mContext).setLoadingDialog(mContext.getString(R.string.loading));

        HttpManager.getInstanceFor(mContext).httpPostAPI(HttpConfig.SHOPGOODS_STATE, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new NewHttpListener() {
            @Override
            public void onHttpResult(Object result, String code, String message) {

                DialogUtil.getInstanceFor(mContext).dimiss();
                ToastUtil.getInstanceFor(mContext).defaultShortToast(message);
                // The view gets back the status and goodsId that were sent, not values read from
                // the response; null is passed as the model class for this call.
                newManagementInterface.updateGoods(status, goodsId);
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
     * 修改商品小类状态
     *
     * @param status
     */
    public void requestShopTypeState(final String status, final TypeListModel typeListModel) {
        isInit();
        Map<String, Object> map = new HashMap<>();

        map.put("id", typeListModel.getId());
        map.put("sale_status", status);
        map.put("goodsId", typeListModel.getGoods_id());

        HttpManager.getInstanceFor(mContext).httpPostAPI(HttpConfig.SHOPUPDATE_TASTS_CLASS, HttpParamUtil.getInstanceFor().postPHPValidationParam(map),
                new NewHttpListener() {
                    @Override
                    public void onHttpResult(Object result, String code, String message) {
                        // The caller's TypeListModel is changed in place before the view is told,
                        // so a list holding that object already shows the new status when
                        // updateGoodsType runs. On failure or error it is left unchanged.
                        typeListModel.setStatus(status);
                        ToastUtil.getInstanceFor(mContext).defaultShortToast(message);
                        // This cast depends on the response being built as the
                        // TypeStateModel.class passed below.
                        newManagementInterface.updateGoodsType((TypeStateModel) result);
                    }

                    @Override
                    public void onHttpFail(String errorCode, String errorMsg) {
                        // This call shows no loading dialog, so a failure only appears as a toast.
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
    public void requestShopGoodsAllState(final String saleStatus, final String goodsClassId) {
        isInit();
        Map<String, Object> map = new HashMap<>();

        map.put("sale_status", saleStatus);
        map.put("goodsClassId", goodsClassId);
        DialogUtil.getInstanceFor(mContext).setLoadingDialog(mContext.getString(R.string.loading));

        HttpManager.getInstanceFor(mContext).httpPostAPI(HttpConfig.SHOPGOODS_ALL_STATE, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object result) {

                DialogUtil.getInstanceFor(mContext).dimiss();
                // goodsAllSuccess takes no arguments and no toast is shown, so nothing from the
                // response reaches the view.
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

        // TypeStateModel.class is passed, but the success branch only uses the message and never
        // reads result.
        HttpManager.getInstanceFor(mContext).httpPostAPI(HttpConfig.MS_UPDATE_GOODS_NUMBER, HttpParamUtil.getInstanceFor().postPHPValidationParam(map),
                new NewHttpListener() {
                    @Override
                    public void onHttpResult(Object result, String code, String message) {

                        ToastUtil.getInstanceFor(mContext).defaultShortToast(message);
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
