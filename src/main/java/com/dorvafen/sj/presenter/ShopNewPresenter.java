/*
 * Sends merchant order requests (new-order list, accept and cancel detail pages, accept, cancel,
 * version check, order push) and an APK download through HttpManager, and relays each outcome to
 * the single registered NewUpdate listener. One shared instance comes from getInstanceFor, which
 * also replaces the static Context used by every later request, token fetch and toast. Results are
 * only delivered if setNewOrderListener has been called first. Each request builds a fresh
 * parameter map, passes it through HttpParamUtil.postPHPValidationParam and posts it with a
 * listener whose success, fail and error callbacks map onto matching NewUpdate methods. For most
 * requests, a fail code that isNeedToken flags triggers HttpGetToken, and on success the same
 * method is called again with the same arguments.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.AcceptOrderPageBean;
import com.dorvafen.sj.model.CancelOrderPageBean;
import com.dorvafen.sj.model.NewOrderListBean;
import com.dorvafen.sj.model.VersionUpdateBean;
import com.dorvafen.sj.presenter.pinterface.NewDispose;
import com.dorvafen.sj.presenter.pinterface.NewUpdate;
import com.dorvafen.sj.util.FilesUtil;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpDownListener;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;
import com.velnoza.mylibrary.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家新订单
 */

public class ShopNewPresenter implements NewDispose {
    /**
     * Overwritten on every getInstanceFor call, so all requests, token fetches and toasts use
     * whichever Context was passed most recently, not the one in use when the instance was
     * created.
     */
    private static Context context;
    /**
     * Reassigned to a new HashMap at the start of each request rather than cleared, so a map
     * already handed to postPHPValidationParam is not altered by this class when another request
     * starts.
     */
    private Map<String,Object> map;
    private static ShopNewPresenter newPresenter;
    /**
     * Sole receiver of every result; each callback null-checks it, so with no listener set,
     * responses and errors are dropped silently.
     */
    private NewUpdate newUpdate;
    /**
     * The first call creates the instance and later calls return that same object, but every call
     * still replaces the shared Context before returning.
     */
    public static ShopNewPresenter getInstanceFor(Context context) {
        ShopNewPresenter.context = context;
        if (newPresenter == null) {
            synchronized (ShopNewPresenter.class) {
                if (newPresenter == null) {
                    newPresenter = new ShopNewPresenter();
                }
            }
        }
        return newPresenter;
    }
    //—————————————————————————————————————————————————————————新订单列表
    public void setNewOrderListener(NewUpdate update){
        // Replaces any earlier listener, so only the most recently registered screen receives
        // results, including those of requests started by an earlier screen.
        this.newUpdate = update;
    }

    /**
     * 新订单列表
     * @param merchant_id
     */
    public void requestShopNewOrderList(String merchant_id){
        // Unlike the detail and cancel requests, this one has no token refresh: every fail code
        // goes straight to onNewOrderListFail.
        map =new HashMap<>();
        map.put("merchant_id",merchant_id);
        // The last argument names the bean the response is parsed into; onHttpResult receives it
        // as Object, so the listener casts it to NewOrderListBean itself.
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPTASK_LIST, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object body) {
                if(newUpdate != null){
                    newUpdate.onNewOrderListSuccess(body);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                if(newUpdate != null){
                    newUpdate.onNewOrderListFail(code,msg);
                }
            }

            @Override
            public void onHttpError(String errorMsg) {
                if(newUpdate != null){
                    newUpdate.onNewOrderListError(errorMsg);
                }
            }
        }, NewOrderListBean.class);
    }
    /**
     * Required by NewDispose but does nothing, so the new-order list is loaded only through
     * requestShopNewOrderList.
     */
    @Override
    public void requestNewOrderList(String merchant_id) {

    }

    //———————————————————————————————————————————————————————待接单详情
    @Override
    public void requestAcceptOrderPage(int position) {
        // Only what postPHPValidationParam adds is posted; position is not sent but kept by the
        // closure and handed back with the result so the listener knows which row the detail
        // belongs to.
        map =new HashMap<>();
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.TASK_INFO, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object body) {
                if(newUpdate != null){
                    newUpdate.onAcceptOrderPageSuccess(body,position);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                // When the fail code calls for a token, a token is fetched and the whole request
                // re-run with the same position; if the fetch fails, the original code and msg are
                // reported instead. For example, a token failure on row 3 leads to a fetch, then
                // requestAcceptOrderPage(3) again, then onAcceptOrderPageSuccess(body, 3).
                if(HttpParamUtil.getInstanceFor().isNeedToken(code)){
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            requestAcceptOrderPage(position);
                        }

                        @Override
                        public void getTokenFail() {
                            if(newUpdate != null){
                                newUpdate.onAcceptOrderPageFail(code,msg);
                            }
                        }
                    });
                }else{
                    if(newUpdate != null){
                        newUpdate.onAcceptOrderPageFail(code,msg);
                    }
                }

            }

            @Override
            public void onHttpError(String errorMsg) {
                if(newUpdate != null){
                    newUpdate.onAcceptOrderPageError(errorMsg);
                }
            }
        }, AcceptOrderPageBean.class);
    }

    /**
     * 市场的新订单详情
     * @param position
     */
    public void requestShopAcceptOrderPage(int position) {
        // Same flow as requestAcceptOrderPage but posted to SHOPTASK_INFO; results go to the same
        // AcceptOrderPage callbacks, so the listener cannot tell which endpoint answered.
        map =new HashMap<>();
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPTASK_INFO, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object body) {
                if(newUpdate != null){
                    newUpdate.onAcceptOrderPageSuccess(body,position);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                if(HttpParamUtil.getInstanceFor().isNeedToken(code)){
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            // Re-runs this shop variant rather than requestAcceptOrderPage, so the
                            // retry stays on the SHOPTASK_INFO endpoint.
                            requestShopAcceptOrderPage(position);
                        }

                        @Override
                        public void getTokenFail() {
                            if(newUpdate != null){
                                newUpdate.onAcceptOrderPageFail(code,msg);
                            }
                        }
                    });
                }else{
                    if(newUpdate != null){
                        newUpdate.onAcceptOrderPageFail(code,msg);
                    }
                }

            }

            @Override
            public void onHttpError(String errorMsg) {
                if(newUpdate != null){
                    newUpdate.onAcceptOrderPageError(errorMsg);
                }
            }
        }, AcceptOrderPageBean.class);
    }
    //———————————————————————————————————————————————————————接受订单
    @Override
    public void requestAcceptOrder(String merchant_id, String order_id, String cook_time) {
        // All three values are posted as given; there is no token refresh, so any fail code is
        // passed directly to onAcceptOrderFail.
        map = new HashMap<>();
        map.put("merchant_id",merchant_id);
        map.put("order_id",order_id);
        map.put("cook_time",cook_time);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.TASK, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object body) {
                if(newUpdate != null){
                    newUpdate.onAcceptOrderSuccess(body);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                if(newUpdate != null){
                    newUpdate.onAcceptOrderFail(code,msg);
                }

            }

            @Override
            public void onHttpError(String errorMsg) {
                if(newUpdate != null){
                    newUpdate.onAcceptOrderError(errorMsg);
                }
            }
        }, null);
    }

    /**
     * 市场接受订单
     * @param merchant_id
     * @param order_id
     * @param cook_time
     */
    public void requestShopAcceptOrder(String merchant_id, String order_id, String cook_time) {
        // Same parameters and callbacks as requestAcceptOrder but posted to SHOPTASK; the listener
        // receives identical onAcceptOrder calls from either method.
        map = new HashMap<>();
        map.put("merchant_id",merchant_id);
        map.put("order_id",order_id);
        map.put("cook_time",cook_time);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPTASK, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object body) {
                if(newUpdate != null){
                    newUpdate.onAcceptOrderSuccess(body);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                if(newUpdate != null){
                    newUpdate.onAcceptOrderFail(code,msg);
                }

            }

            @Override
            public void onHttpError(String errorMsg) {
                if(newUpdate != null){
                    newUpdate.onAcceptOrderError(errorMsg);
                }
            }
        }, null);
    }
    //———————————————————————————————————————————————————————取消订单详情
    @Override
    public void requestCancelOrderPage(int position) {
        // Like requestAcceptOrderPage: no order parameters are posted, and position only travels
        // through the closure to onCancelOrderPageSuccess.
        map =new HashMap<>();
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.CANCEL_INFO, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object body) {
                if(newUpdate != null){
                    newUpdate.onCancelOrderPageSuccess(body,position);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                // A token failure triggers one token fetch followed by a fresh call with the same
                // position; each new failure with such a code repeats the cycle.
                if(HttpParamUtil.getInstanceFor().isNeedToken(code)){
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            requestCancelOrderPage(position);
                        }

                        @Override
                        public void getTokenFail() {
                            if(newUpdate != null){
                                newUpdate.onCancelOrderPageFail(code,msg);
                            }
                        }
                    });
                }else{
                    if(newUpdate != null){
                        newUpdate.onCancelOrderPageFail(code,msg);
                    }
                }

            }

            @Override
            public void onHttpError(String errorMsg) {
                if(newUpdate != null){
                    newUpdate.onCancelOrderPageError(errorMsg);
                }
            }
        }, CancelOrderPageBean.class);
    }

    /**
     * 市场取消订单详情
     * @param position
     */
    public void requestShopCancelOrderPage(int position) {
        // Shop variant of requestCancelOrderPage posting to SHOPCANCEL_INFO, reporting through the
        // same CancelOrderPage callbacks.
        map =new HashMap<>();
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPCANCEL_INFO, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object body) {
                if(newUpdate != null){
                    newUpdate.onCancelOrderPageSuccess(body,position);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                if(HttpParamUtil.getInstanceFor().isNeedToken(code)){
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            requestShopCancelOrderPage(position);
                        }

                        @Override
                        public void getTokenFail() {
                            if(newUpdate != null){
                                newUpdate.onCancelOrderPageFail(code,msg);
                            }
                        }
                    });
                }else{
                    if(newUpdate != null){
                        newUpdate.onCancelOrderPageFail(code,msg);
                    }
                }

            }

            @Override
            public void onHttpError(String errorMsg) {
                if(newUpdate != null){
                    newUpdate.onCancelOrderPageError(errorMsg);
                }
            }
        }, CancelOrderPageBean.class);
    }

    //———————————————————————————————————————————————————————取消订单
    @Override
    public void requestCanelOrder(String merchant_id, String order_id, String reject_reason, String detail) {
        // The four arguments are captured by the callbacks so that, after a token refresh, the
        // cancel is resent with exactly the same merchant, order, reason and detail.
        map = new HashMap<>();
        map.put("merchant_id",merchant_id);
        map.put("order_id",order_id);
        map.put("reject_reason",reject_reason);
        map.put("detail",detail);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.CANCEL, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object body) {
                if(newUpdate != null){
                    newUpdate.onCancelOrderSuccess(body);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                if(HttpParamUtil.getInstanceFor().isNeedToken(code)){
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            requestCanelOrder(merchant_id,order_id,reject_reason,detail);
                        }

                        @Override
                        public void getTokenFail() {
                            if(newUpdate != null){
                                newUpdate.onCancelOrderFail(code,msg);
                            }
                        }
                    });
                }else{
                    if(newUpdate != null){
                        newUpdate.onCancelOrderFail(code,msg);
                    }
                }


            }

            @Override
            public void onHttpError(String errorMsg) {
                if(newUpdate != null){
                    newUpdate.onCancelOrderError(errorMsg);
                }
            }
        }, null);
    }

    /**
     * Same as requestCanelOrder but posted to SHOPCANCEL, and its token retry calls this method
     * again so it stays on the shop endpoint.
     */
    public void requestShopCanelOrder(String merchant_id, String order_id, String reject_reason, String detail) {
        map = new HashMap<>();
        map.put("merchant_id",merchant_id);
        map.put("order_id",order_id);
        map.put("reject_reason",reject_reason);
        map.put("detail",detail);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPCANCEL, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object body) {
                if(newUpdate != null){
                    newUpdate.onCancelOrderSuccess(body);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                if(HttpParamUtil.getInstanceFor().isNeedToken(code)){
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            requestShopCanelOrder(merchant_id,order_id,reject_reason,detail);
                        }

                        @Override
                        public void getTokenFail() {
                            if(newUpdate != null){
                                newUpdate.onCancelOrderFail(code,msg);
                            }
                        }
                    });
                }else{
                    if(newUpdate != null){
                        newUpdate.onCancelOrderFail(code,msg);
                    }
                }


            }

            @Override
            public void onHttpError(String errorMsg) {
                if(newUpdate != null){
                    newUpdate.onCancelOrderError(errorMsg);
                }
            }
        }, null);
    }

    //———————————————————————————————————————————————————————条目
    @Override
    public void onItemAcceptOrder(int position) {
        // No request is made here; the row click is only passed on so the screen can decide how to
        // proceed, such as opening the accept detail.
        if(newUpdate != null){
            newUpdate.onItemClickAcceptOrder(position);
        }
    }

    @Override
    public void onItemCancelOrder(int position) {
        if(newUpdate != null){
            newUpdate.onItemClickCancelOrder(position);
        }
    }
    //———————————————————————————————————————————————————————打电话
    @Override
    public void callPhone(int position) {
        // Forwards the row index only; looking up the number and dialing are left to the listener.
        if(newUpdate != null){
            newUpdate.onCallPhone(position);
        }
    }
    //———————————————————————————————————————————————————————主页版本更新
    @Override
    public void requestVersionUpdate() {
        // The concatenation with an empty string turns VERSION_UPDATE_MODULE into a String before
        // it is added; type is posted as the fixed value "1".
        map =new HashMap<>();
        map.put("module",HttpConfig.VERSION_UPDATE_MODULE+"");
        map.put("type","1");
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.VERSION, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object body) {
                if(newUpdate != null){
                    newUpdate.onVersionUpdateSuccess(body);
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                if(HttpParamUtil.getInstanceFor().isNeedToken(code)){
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            // After a token refresh the version check is simply issued again,
                            // since it takes no arguments.
                            requestVersionUpdate();
                        }

                        @Override
                        public void getTokenFail() {
                            if(newUpdate != null){
                                newUpdate.onVersionUpdateFail(code,msg);
                            }
                        }
                    });
                }else{
                    if(newUpdate != null){
                        newUpdate.onVersionUpdateFail(code,msg);
                    }
                }

            }

            @Override
            public void onHttpError(String errorMsg) {
                if(newUpdate != null){
                    newUpdate.onVersionUpdateError(errorMsg);
                }
            }
        }, VersionUpdateBean.class);
    }

    /**
     * 下载app
     * @param url
     * @param downloadPath
     */
    @Override
    public void requestDownloadApk(String url,String downloadPath,String filename) {
        // Removes any earlier file at the target path first, joining the two parts with a slash,
        // so "/sdcard/apk" and "app.apk" become "/sdcard/apk/app.apk". If deleteApkFile returns
        // false, the method returns without downloading and without notifying the listener.
        if(!FilesUtil.getInstancefor(context).deleteApkFile(downloadPath+"/"+filename)){
            return;
        }
        // Each progress update from HttpManager is forwarded with the total size, and download
        // errors go to onDownloadApkFail; downloadPath and filename are passed on to HttpManager
        // as the destination.
        HttpManager.getInstanceFor(context).httpDownAPI(url, new HttpDownListener() {
            @Override
            public void onHttpDownResult(float progress, long total) {
                if(newUpdate != null){
                    newUpdate.onDownloadApkProgress(progress,total);
                }
            }

            @Override
            public void onHttpDownError(String errorMsg) {
                if(newUpdate != null){
                    newUpdate.onDownloadApkFail(errorMsg);
                }
            }
        },downloadPath,filename);
    }


    /**
     * 订单推送
     * @param order_id
     * @param type
     */
    public void orderPush(String order_id, int type) {
        // Unlike the other requests, failures here are shown as toasts instead of being sent to
        // the listener, and type is stored as an Integer, since the map holds Object values.
        map =new HashMap<>();
        map.put("order_id",order_id);
        map.put("type",type);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.ORDER_PUSH, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object body) {
                if(newUpdate != null){
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                // A token failure fetches a token and resends the push with the same order_id and
                // type; if the fetch fails, the server's msg is shown.
                if(HttpParamUtil.getInstanceFor().isNeedToken(code)){
                    HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            orderPush(order_id, type);
                        }

                        @Override
                        public void getTokenFail() {
                            ToastUtil.getInstanceFor(context).defaultShortToast(msg);
                        }
                    });
                }else{
                    ToastUtil.getInstanceFor(context).defaultShortToast(msg);
                }

            }

            @Override
            public void onHttpError(String errorMsg) {
                // The raw errorMsg is not shown; the user sees the server_exception string
                // resource from the current Context.
                ToastUtil.getInstanceFor(context).defaultShortToast(context.getString(R.string.server_exception));
            }
        }, null);
    }
}
