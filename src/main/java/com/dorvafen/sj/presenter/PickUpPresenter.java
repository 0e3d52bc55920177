/*
 * Loads one merchant's distribution list and marks an order complete, reporting to a
 * PickUpInterface listener. The shared instance is created lazily with double-checked locking. The
 * Context is passed into each call instead of being stored. getDistributionList sends fixed
 * paging: page 1, 30 rows, delivery type "2". complete wraps its request in a loading dialog that
 * every outcome closes, and it notifies the listener only on success; its failures and errors
 * become toasts.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.FoodListModel;
import com.dorvafen.sj.presenter.pinterface.PickUpInterface;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class PickUpPresenter {
    private static PickUpPresenter instance;
    private PickUpInterface pickUpInterface;

    public static PickUpPresenter getInstance() {
        if (null == instance){
            synchronized (PickUpPresenter.class){
                if (null == instance){
                    instance = new PickUpPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * There is one listener slot: a new listener replaces the old one, and passing null stops
     * callbacks.
     */
    public void setInterface(PickUpInterface pickUpInterface){
        this.pickUpInterface = pickUpInterface;
    }
    /**
     * The Context is final so the anonymous callback can use it for the error toast.
     */
    public void getDistributionList(final Context context,String merchantId){
        Map<String, Object> map = new HashMap<>();
        map.put("merchant_id",merchantId);
        map.put("page", "1");
        map.put("page_size", "30");
        map.put("delivery_type", "2");
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.GET_DISTRIBUTION_LIST, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object result) {
                // Null results are dropped silently, with no failure callback.
                if (pickUpInterface != null && result != null) {
                    pickUpInterface.resultSuccess(result);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                if (pickUpInterface != null){
                    pickUpInterface.resultFail(msg);
                }
            }

            @Override
            public void onHttpError(String error) {
                // Transport errors skip the listener and only show a toast.
                ToastUtil.getInstanceFor(context).defaultShortToast(error);
            }
        },FoodListModel.class);
    }

    public void complete(final Context context, String orderId){
        // The loading dialog opens before the request, and every callback below dismisses it.
        DialogUtil.getInstanceFor(context).setLoadingDialog(context.getString(R.string.loading));
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        // A null parse class leaves the response unparsed; only the fact of success matters.
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.COMPLETE, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object result) {
                DialogUtil.getInstanceFor(context).dimiss();
                if (pickUpInterface != null){
                    // The listener receives no payload, only the signal that the order was
                    // completed.
                    pickUpInterface.resultComplete();
                }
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
