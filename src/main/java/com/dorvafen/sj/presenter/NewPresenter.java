/*
 * Turns the merchant's new-order screen actions into HTTP POST calls and hands each outcome to a
 * single NewUpdate listener. Every request builds a fresh parameter map, passes it through
 * HttpParamUtil.postPHPValidationParam, and posts it through HttpManager using the Context last
 * given to getInstanceFor. Each response comes back through an anonymous HttpListener whose
 * onHttpResult, onHttpFail and onHttpError map to the listener's Success, Fail and Error methods.
 * Several requests react to a failure code that isNeedToken accepts by fetching a token through
 * HttpGetToken and then sending themselves again with the same arguments. The list-item and phone
 * methods make no request and only forward a row position to the listener. getInstanceFor must run
 * before any request, and the listener should be set before responses arrive, because each
 * callback reads it only when it fires.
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
import com.velnoza.mylibrary.util.LogUtil;
import com.velnoza.mylibrary.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 新订单逻辑层
 */
public class NewPresenter implements NewDispose {
    /**
     * Single shared instance, created lazily under a class lock in getInstanceFor.
     */
    private static NewPresenter newPresenter;
    /**
     * Static, so every request uses whichever Context was passed to the most recent getInstanceFor
     * call, not the one present when the instance was created.
     */
    private static Context context;
    /**
     * Only one listener is held at a time. Each callback checks it for null when the response
     * arrives, so a null listener drops results silently.
     */
    private NewUpdate newUpdate;
    /**
     * Holds the parameters of the latest request. Each request method replaces it with a new
     * HashMap before filling it, so no key from an earlier call is sent again.
     */
    private Map<String, Object> map;

    /**
     * Always stores the given Context first, even when the instance already exists, and creates
     * the instance only on the first call. The second null check inside the lock stops two threads
     * that both saw null from each building an instance.
     */
    public static NewPresenter getInstanceFor(Context context) {
        NewPresenter.context = context;
        if (newPresenter == null) {
            synchronized (NewPresenter.class) {
                if (newPresenter == null) {
                    newPresenter = new NewPresenter();
                }
            }
        }
        return newPresenter;
    }

    /**
     * 设置新订单接口监听
     *
     * @param newUpdate
     */
    public void setNewOrderListener(NewUpdate newUpdate) {
        // Replaces any earlier listener, so the screen that set it last receives all later
        // results, including those of requests it did not start.
        this.newUpdate = newUpdate;
    }

    /**
     * 获取新订单列表逻辑
     *
     * @param merchantId
     */
    @Override
    public void requestNewOrderList(String merchantId) {
        // Posts merchant_id only and parses the response as NewOrderListBean. A failure goes
        // straight to onNewOrderListFail without a token refresh.
        map = new HashMap<>();
        map.put("merchant_id", merchantId);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.TASK_LIST,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(Object result) {
                        if (newUpdate != null) {
                            newUpdate.onNewOrderListSuccess(result);
                        }
                    }

                    @Override
                    public void onHttpFail(String code, String msg) {
                        if (newUpdate != null) {
                            newUpdate.onNewOrderListFail(code, msg);
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        // The error is logged as well as forwarded; the other requests in this
                        // class only forward it.
                        LogUtil.getInstanceFor().e(error);
                        if (newUpdate != null) {
                            newUpdate.onNewOrderListError(error);
                        }
                    }
                }, NewOrderListBean.class);
    }


    /**
     * 获取待接页面数据
     *
     * @param position
     */
    @Override
    public void requestAcceptOrderPage(final int position) {
        // Sends no fields of its own, since the map is empty before postPHPValidationParam. The
        // position is not sent but kept in the closure, so the screen learns which row the page
        // data belongs to. For example, a call with 3 ends in onAcceptOrderPageSuccess(result, 3).
        map = new HashMap<>();
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.TASK_INFO,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(Object result) {
                        if (newUpdate != null) {
                            newUpdate.onAcceptOrderPageSuccess(result, position);
                        }
                    }

                    @Override
                    public void onHttpFail(final String code, final String msg) {
                        // When isNeedToken accepts the code, a token is fetched and the whole
                        // request is sent again with the same position. code and msg are final so
                        // that getTokenFail can still report this first failure.
                        if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                            HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                                @Override
                                public void getTokenSuccess() {
                                    // Re-entry builds a new map and a new HttpListener, so the
                                    // retried call behaves exactly like a first call, including
                                    // its own token check.
                                    requestAcceptOrderPage(position);
                                }

                                @Override
                                public void getTokenFail() {
                                    if (newUpdate != null) {
                                        newUpdate.onAcceptOrderPageFail(code, msg);
                                    }
                                }
                            });
                        } else {
                            // Any code isNeedToken rejects is reported to the listener at once.
                            if (newUpdate != null) {
                                newUpdate.onAcceptOrderPageFail(code, msg);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        if (newUpdate != null) {
                            newUpdate.onAcceptOrderPageError(error);
                        }
                    }
                }, AcceptOrderPageBean.class);
    }

    /**
     * 店小二平台获取待接订单
     *
     * @param position
     */
    public void requestShopAcceptOrderPage(final int position) {
        // Works like requestAcceptOrderPage but posts to SHOPTASK_INFO. Results use the same
        // listener methods, so the callback alone does not show which endpoint answered.
        map = new HashMap<>();
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPTASK_INFO,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(Object result) {
                        if (newUpdate != null) {
                            newUpdate.onAcceptOrderPageSuccess(result, position);
                        }
                    }

                    @Override
                    public void onHttpFail(final String code, final String msg) {
                        if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                            HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                                @Override
                                public void getTokenSuccess() {
                                    // Retries the shop variant rather than requestAcceptOrderPage,
                                    // so after a token refresh the request stays on the same
                                    // endpoint.
                                    requestShopAcceptOrderPage(position);
                                }

                                @Override
                                public void getTokenFail() {
                                    if (newUpdate != null) {
                                        newUpdate.onAcceptOrderPageFail(code, msg);
                                    }
                                }
                            });
                        } else {
                            if (newUpdate != null) {
                                newUpdate.onAcceptOrderPageFail(code, msg);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        if (newUpdate != null) {
                            newUpdate.onAcceptOrderPageError(error);
                        }
                    }
                }, AcceptOrderPageBean.class);
    }

    /**
     * 点击接单逻辑
     *
     * @param merchantId
     * @param orderId
     * @param cookTime
     */
    @Override
    public void requestAcceptOrder(String merchantId, String orderId, String cookTime) {
        // Sends merchant_id, order_id and cook_time exactly as given and passes null as the result
        // class. A failure goes straight to onAcceptOrderFail with no token refresh.
        map = new HashMap<>();
        map.put("merchant_id", merchantId);
        map.put("order_id", orderId);
        map.put("cook_time", cookTime);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.TASK,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(Object result) {
                        if (newUpdate != null) {
                            newUpdate.onAcceptOrderSuccess(result);
                        }
                    }

                    @Override
                    public void onHttpFail(String code, String msg) {
                        if (newUpdate != null) {
                            newUpdate.onAcceptOrderFail(code, msg);
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        if (newUpdate != null) {
                            newUpdate.onAcceptOrderError(error);
                        }
                    }
                }, null);
    }

    /**
     * 店小二平台点击接单逻辑
     *
     * @param merchantId
     * @param orderId
     * @param cookTime
     */
    public void requestShopAcceptOrder(String merchantId, String orderId, String cookTime) {
        // Same fields, result class and callbacks as requestAcceptOrder, posted to SHOPTASK
        // instead.
        map = new HashMap<>();
        map.put("merchant_id", merchantId);
        map.put("order_id", orderId);
        map.put("cook_time", cookTime);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPTASK,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(Object result) {
                        if (newUpdate != null) {
                            newUpdate.onAcceptOrderSuccess(result);
                        }
                    }

                    @Override
                    public void onHttpFail(String code, String msg) {
                        if (newUpdate != null) {
                            newUpdate.onAcceptOrderFail(code, msg);
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        if (newUpdate != null) {
                            newUpdate.onAcceptOrderError(error);
                        }
                    }
                }, null);
    }

    /**
     * 获取拒单页面数据
     *
     * @param position
     */
    @Override
    public void requestCancelOrderPage(final int position) {
        // Follows requestAcceptOrderPage: an empty parameter map, the row position kept only for
        // the callback, and a token refresh and retry on codes isNeedToken accepts. The response
        // is parsed as CancelOrderPageBean.
        map = new HashMap<>();
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.CANCEL_INFO,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(Object result) {
                        if (newUpdate != null) {
                            newUpdate.onCancelOrderPageSuccess(result, position);
                        }
                    }

                    @Override
                    public void onHttpFail(final String code, final String msg) {
                        if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                            HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                                @Override
                                public void getTokenSuccess() {
                                    requestCancelOrderPage(position);
                                }

                                @Override
                                public void getTokenFail() {
                                    if (newUpdate != null) {
                                        newUpdate.onCancelOrderPageFail(code, msg);
                                    }
                                }
                            });
                        } else {
                            if (newUpdate != null) {
                                newUpdate.onCancelOrderPageFail(code, msg);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        if (newUpdate != null) {
                            newUpdate.onCancelOrderPageError(error);
                        }
                    }
                }, CancelOrderPageBean.class);
    }

    /**
     * 店小二平台获取拒单页面数据
     *
     * @param position
     */
    public void requestShopCancelOrderPage(final int position) {
        // Shop variant of requestCancelOrderPage. It posts to SHOPCANCEL_INFO, retries itself
        // after a token refresh, and reports through the same cancel-page callbacks.
        map = new HashMap<>();
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPCANCEL_INFO,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(Object result) {
                        if (newUpdate != null) {
                            newUpdate.onCancelOrderPageSuccess(result, position);
                        }
                    }

                    @Override
                    public void onHttpFail(final String code, final String msg) {
                        if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                            HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                                @Override
                                public void getTokenSuccess() {
                                    requestShopCancelOrderPage(position);
                                }

                                @Override
                                public void getTokenFail() {
                                    if (newUpdate != null) {
                                        newUpdate.onCancelOrderPageFail(code, msg);
                                    }
                                }
                            });
                        } else {
                            if (newUpdate != null) {
                                newUpdate.onCancelOrderPageFail(code, msg);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        if (newUpdate != null) {
                            newUpdate.onCancelOrderPageError(error);
                        }
                    }
                }, CancelOrderPageBean.class);
    }

    /**
     * 点击拒单逻辑
     *
     * @param orderId
     * @param reject_reason
     * @param detail
     */
    @Override
    public void requestCanelOrder(final String merchantId, final String orderId, final String reject_reason, final String detail) {
        // Sends merchant_id, order_id, reject_reason and detail, with null as the result class.
        // All four parameters are final because the token callback sends them again unchanged
        // after a refresh.
        map = new HashMap<>();
        map.put("merchant_id", merchantId);
        map.put("order_id", orderId);
        map.put("reject_reason", reject_reason);
        map.put("detail", detail);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.CANCEL,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(Object result) {
                        if (newUpdate != null) {
                            newUpdate.onCancelOrderSuccess(result);
                        }
                    }

                    @Override
                    public void onHttpFail(final String code, final String msg) {
                        if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                            HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                                @Override
                                public void getTokenSuccess() {
                                    // The retry passes the same four values, so the reason and
                                    // detail the caller gave are not lost across the token
                                    // refresh.
                                    requestCanelOrder(merchantId, orderId, reject_reason, detail);
                                }

                                @Override
                                public void getTokenFail() {
                                    if (newUpdate != null) {
                                        newUpdate.onCancelOrderFail(code, msg);
                                    }
                                }
                            });
                        } else {
                            if (newUpdate != null) {
                                newUpdate.onCancelOrderFail(code, msg);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        if (newUpdate != null) {
                            newUpdate.onCancelOrderError(error);
                        }
                    }
                }, null);
    }

    /**
     * 店小二平台点击拒单逻辑
     *
     * @param orderId
     * @param reject_reason
     * @param detail
     */
    public void requestShopCanelOrder(final String merchantId, final String orderId, final String reject_reason, final String detail) {
        // Shop variant of requestCanelOrder that posts to SHOPCANCEL. It has the same fields,
        // retry rule and callbacks, and its retry calls itself rather than the non-shop method.
        map = new HashMap<>();
        map.put("merchant_id", merchantId);
        map.put("order_id", orderId);
        map.put("reject_reason", reject_reason);
        map.put("detail", detail);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SHOPCANCEL,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(Object result) {
                        if (newUpdate != null) {
                            newUpdate.onCancelOrderSuccess(result);
                        }
                    }

                    @Override
                    public void onHttpFail(final String code, final String msg) {
                        if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                            HttpGetToken.getInstanceFor(context).getToken(new HttpGetToken.OnGetTokenListener() {
                                @Override
                                public void getTokenSuccess() {
                                    requestShopCanelOrder(merchantId, orderId, reject_reason, detail);
                                }

                                @Override
                                public void getTokenFail() {
                                    if (newUpdate != null) {
                                        newUpdate.onCancelOrderFail(code, msg);
                                    }
                                }
                            });
                        } else {
                            if (newUpdate != null) {
                                newUpdate.onCancelOrderFail(code, msg);
                            }
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        if (newUpdate != null) {
                            newUpdate.onCancelOrderError(error);
                        }
                    }
                }, null);
    }

    /**
     * 点击列表项接单
     */
    @Override
    public void onItemAcceptOrder(int position) {
        // Makes no request: the tapped row goes straight to onItemClickAcceptOrder, and the
        // listener decides what follows.
        if (newUpdate != null) {
            newUpdate.onItemClickAcceptOrder(position);
        }
    }

    /**
     * 点击列表项拒单
     */
    @Override
    public void onItemCancelOrder(int position) {
        // Like onItemAcceptOrder, it forwards the tapped row to onItemClickCancelOrder without any
        // request.
        if (newUpdate != null) {
            newUpdate.onItemClickCancelOrder(position);
        }
    }

    /**
     * 拨打电话
     */
    @Override
    public void callPhone(int position) {
        // Forwards only the row position. What is done with it is left to onCallPhone.
        if (newUpdate != null) {
            newUpdate.onCallPhone(position);
        }
    }

    /**
     * 版本更新
     */
    @Override
    public void requestVersionUpdate() {
        // Posts the module from VERSION_UPDATE_MODULE with type "1" as a string, and parses the
        // response as VersionUpdateBean. There is no token refresh on failure.
        map = new HashMap<>();
        map.put("module", HttpConfig.VERSION_UPDATE_MODULE);
        map.put("type", "1");
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.VERSION,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    @Override
                    public void onHttpResult(Object result) {
                        if (newUpdate != null) {
                            newUpdate.onVersionUpdateSuccess(result);
                        }
                    }

                    @Override
                    public void onHttpFail(String code, String msg) {
                        if (newUpdate != null) {
                            newUpdate.onVersionUpdateFail(code, msg);
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        if (newUpdate != null) {
                            newUpdate.onVersionUpdateError(error);
                        }
                    }
                }, VersionUpdateBean.class);
    }

    /**
     * 下载APK文件
     */
    @Override
    public void requestDownloadApk(String url, String apkPath, String apkName) {
        //删除指定路径下该名下的apk文件
        boolean isDelete = FilesUtil.getInstancefor(context).deleteApkFile(apkPath + "/" + apkName);

        //如果删除失败就退出下载
        if (!isDelete) {
            // The file to delete is apkPath + "/" + apkName; for example, "/files" and "app.apk"
            // give "/files/app.apk". When deleteApkFile reports false, the download is skipped and
            // the listener gets no callback at all.
            return;
        }
        // The same apkPath and apkName used for the delete are handed to httpDownAPI. Each
        // onHttpDownResult report is passed on as progress and total to onDownloadApkProgress, and
        // errors go to onDownloadApkFail.
        HttpManager.getInstanceFor(context).httpDownAPI(url, new HttpDownListener() {
            @Override
            public void onHttpDownResult(float progress, long total) {
                if (newUpdate != null) {
                    newUpdate.onDownloadApkProgress(progress, total);
                }
            }

            @Override
            public void onHttpDownError(String error) {
                if (newUpdate != null) {
                    newUpdate.onDownloadApkFail(error);
                }
            }
        }, apkPath, apkName);
    }

    /**
     * 订单推送
     *
     * @param order_id
     */
    public void orderPush(final String order_id, final int type) {
        // Not part of NewDispose and not tied to the listener: a success is dropped, and failures
        // appear as toasts. type is stored as an Integer, unlike the string values the other
        // requests in this class put in the map.
        map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("type", type);

        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.ORDER_PUSH,
                HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
                    // Success is ignored, so the caller gets nothing back.
                    @Override
                    public void onHttpResult(Object result) {
                    }

                    @Override
                    public void onHttpFail(final String code, final String msg) {
                        // A code isNeedToken accepts starts a token fetch and then sends the same
                        // order_id and type again. For any other code, or if the token fetch
                        // fails, the server's msg is shown as a short toast.
                        if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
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
                        } else {
                            ToastUtil.getInstanceFor(context).defaultShortToast(msg);
                        }
                    }

                    @Override
                    public void onHttpError(String error) {
                        // A transport error shows the localized server_exception string rather
                        // than the raw error text, looked up through the static Context.
                        ToastUtil.getInstanceFor(context).defaultShortToast(context.getString(R.string.server_exception));
                    }
                }, null);
    }
}
