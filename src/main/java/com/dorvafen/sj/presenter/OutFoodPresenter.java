/*
 * Loads one merchant's waiting list of orders and marks an order's food as finished, reporting
 * through an OutFoodUpdate listener. One shared instance is built lazily with double-checked
 * locking, and every getInstanceFor call overwrites the static Context that later requests and
 * toasts use. setMerchantId should run before getWaitingList, or the map holds null for
 * merchant_id. finishFood shows a loading dialog and, on success, calls getWaitingList again, so
 * the listener receives the refreshed list. List failures go to the listener, while finishFood
 * failures are shown as toasts.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.FoodListModel;
import com.dorvafen.sj.presenter.pinterface.OutFoodDispose;
import com.dorvafen.sj.presenter.pinterface.OutFoodUpdate;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/***
 * 线上商家View层
 */

public class OutFoodPresenter implements OutFoodDispose {

    private static OutFoodPresenter outfoodPresenter;

    /**
     * This field is static and is replaced on each getInstanceFor call, so requests use whichever
     * Context was passed last.
     */
    private static Context context;

    private OutFoodUpdate outfoodUpdate;

    /**
     * Each request assigns a new map here rather than clearing the previous one.
     */
    private Map<String, Object> map;

    public static OutFoodPresenter getInstanceFor(Context context) {
        OutFoodPresenter.context = context;
        if (outfoodPresenter == null) {
            synchronized (OutFoodPresenter.class) {
                if (outfoodPresenter == null) {
                    outfoodPresenter = new OutFoodPresenter();
                }
            }
        }
        return outfoodPresenter;
    }

    public void setOutFoodListener(OutFoodUpdate outfoodUpdate) {
        this.outfoodUpdate = outfoodUpdate;
    }

    private String merchantId;

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * Forwards a row's phone tap to the listener; the tap is ignored when no listener is set.
     */
    @Override
    public void callPhone(int position) {
        if (outfoodUpdate != null) {
            outfoodUpdate.onCallPhone(position);
        }
    }

    /**
     * 获取默认的排队列表
     */
    public void getWaitingList() {
        // The query is fixed: page 1, 30 rows, delivery type "2"; this method never requests a
        // later page.
        map = new HashMap<>();
        map.put("merchant_id", merchantId);
        map.put("page", "1");
        map.put("page_size", "30");
        map.put("delivery_type", "2");
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.WAITIING_LIST, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object result) {
                // A null parsed result is dropped, so the listener gets neither success nor
                // failure.
                if (outfoodUpdate != null && result != null) {
                    outfoodUpdate.resultSuccess(result);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                if (outfoodUpdate != null) {
                    outfoodUpdate.resultFail(msg);
                }
            }

            @Override
            public void onHttpError(String error) {
                // Transport errors bypass the listener and only show the error text as a short
                // toast.
                ToastUtil.getInstanceFor(context).defaultShortToast(error);
            }
        }, FoodListModel.class);
    }

    /**
     * 完成做
     */
    public void finishFood(String orderId) {
        // Each of the three callbacks below dismisses this dialog.
        DialogUtil.getInstanceFor(context).setLoadingDialog(context.getString(R.string.loading));
        map = new HashMap<>();
        map.put("order_id", orderId);
        // The parse class is null because the success path ignores the response.
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.FINISH_FOOD, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object result) {
                DialogUtil.getInstanceFor(context).dimiss();
                // Success triggers a fresh list fetch, so resultSuccess fires with the new list,
                // not with this call's response.
                getWaitingList();
            }

            @Override
            public void onHttpFail(String code, String msg) {
                DialogUtil.getInstanceFor(context).dimiss();
                ToastUtil.getInstanceFor(context).defaultShortToast(msg);
            }

            @Override
            public void onHttpError(String error) {
                DialogUtil.getInstanceFor(context).dimiss();
                ToastUtil.getInstanceFor(context).defaultShortToast(error);
            }
        }, null);
    }

}
