/*
 * Issues two goods-related POST requests and forwards each outcome to whichever ManagementUpdate
 * listener is registered. Callers get the shared instance from getInstancefor, which also swaps in
 * the Context used for every later request, and then register a listener with
 * setManagementListener. Each request builds its parameters, wraps them with
 * HttpParamUtil.postPHPValidationParam and posts them to an HttpConfig endpoint; the outcome goes
 * to the listener's success, fail or error callback. When isNeedToken accepts a fail code, the
 * presenter fetches a token through HttpGetToken and reissues the same request with the same
 * arguments, reporting the original fail only if the token fetch fails.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.GoodsClassListBean;
import com.dorvafen.sj.presenter.pinterface.ManagementDispose;
import com.dorvafen.sj.presenter.pinterface.ManagementUpdate;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;

import java.util.HashMap;
import java.util.Map;

public class ManagementPresenter implements ManagementDispose{
    /**
     * Lazily created single instance shared by all callers; the second null check under the class
     * lock stops two threads from each building one.
     */
    private static ManagementPresenter managementPresenter;
    /**
     * Static, so every request, including retries fired from callbacks, uses the Context passed to
     * the most recent getInstancefor call.
     */
    private static Context context;
    /**
     * May be null; every callback checks it first, so results that arrive while no listener is
     * registered are dropped.
     */
    private ManagementUpdate managementUpdate;        //界面信息更新接口
    /**
     * Replaced by a fresh map at the start of each request, so starting one request does not
     * change the map already built for another.
     */
    private Map<String,Object> map;

    //获取实例
    public static ManagementPresenter getInstancefor(Context context){
        // Assigned before the null check, so even calls that return the existing instance replace
        // the shared Context.
        ManagementPresenter.context = context;
        if(managementPresenter == null){
            synchronized (ManagementPresenter.class){
                if(managementPresenter == null){
                    managementPresenter=new ManagementPresenter();
                }
            }
        }
        return managementPresenter;
    }

    public void setManagementListener(ManagementUpdate managementUpdate){
        this.managementUpdate = managementUpdate;
    }

    /**
     * Posts ShopId and names GoodsClassListBean as the model class before the result is handed to
     * onGoodsClassSuccess.
     */
    @Override
    public void requestGoodsClass(final String shopId) {
        map = new HashMap<>();
        map.put("ShopId", shopId);

        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.GOODS_CLASS, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object result) {
                if (managementUpdate != null) {
                    managementUpdate.onGoodsClassSuccess(result);
                }
            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                    //获取token
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            // Calling the whole method again builds a new map and a new listener,
                            // so the retried request follows the same fail and token path.
                            requestGoodsClass(shopId);
                        }

                        @Override
                        public void getTokenFail() {
                            if (managementUpdate != null) {
                                managementUpdate.onGoodsClassFail(code, msg);
                            }
                        }
                    });
                } else {
                    if (managementUpdate != null) {
                        managementUpdate.onGoodsClassFail(code, msg);

                    }
                }
            }

            @Override
            public void onHttpError(String error) {
                if (managementUpdate != null) {
                    managementUpdate.onGoodsClassError(error);
                }
            }
        }, GoodsClassListBean.class);

    }


    /**
     * Posts sale_status and goodsClassId; null is passed where requestGoodsClass passes its bean
     * class, so no model class is named for this reply.
     */
    @Override
    public void requestGoodsAllState(final String sale_status, final String goodsClassId) {
        map = new HashMap<>();
        map.put("sale_status", sale_status);
        map.put("goodsClassId", goodsClassId);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.GOODS_ALL_STATE, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object result) {
                if (managementUpdate != null) {
                    managementUpdate.onGoodsAllStateSunccess(result);
                }
            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                    //获取token
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            requestGoodsAllState(sale_status, goodsClassId);
                        }

                        @Override
                        public void getTokenFail() {
                            if (managementUpdate != null) {
                                managementUpdate.onGoodsAllStateFail(code, msg);
                            }
                        }
                    });
                } else {
                    if (managementUpdate != null) {
                        managementUpdate.onGoodsAllStateFail(code, msg);

                    }
                }
            }

            @Override
            public void onHttpError(String error) {
                if (managementUpdate != null) {
                    managementUpdate.onGoodsAllStateError(error);

                }
            }
        }, null);


    }

}
