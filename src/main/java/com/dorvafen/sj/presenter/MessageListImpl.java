/*
 * Backs a paged message list: it loads a page for a table name, marks all messages or one message
 * read, and deletes a message, reporting through a MessageListInterface or through toasts. One
 * lazily built holder instance is shared; init must set the interface and Context first and also
 * stores the user info that deleteOrder needs for shopId. loadData feeds orderRefresh or
 * orderRefreshFail, allRead reloads page 1 after success, deleteOrder removes a row by position
 * and retries after fetching a token when the fail code needs one, and readOrder only reports
 * problems.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpGetToken;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.MessageListModel;
import com.dorvafen.sj.presenter.pinterface.MessageListInterface;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class MessageListImpl {
    private MessageListInterface messageListInterface;
    private Context mContext;
    /**
     * Set by init and read by deleteOrder; if it is null there, reading getMerchantId throws
     * NullPointerException.
     */
    private LoginBean.User_info userInfoBean;

    private MessageListImpl() {
    }

    public static MessageListImpl getInstance() {
        return MessageListImpl.MessageListImplHoler.INSTANCE;
    }

    private static class MessageListImplHoler {
        private static MessageListImpl INSTANCE = new MessageListImpl();
    }

    public void init(MessageListInterface MessageListInterface, Context context) {
        messageListInterface = MessageListInterface;
        mContext = context;
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();
    }

    private void isInit() {
        if (messageListInterface == null) {
            throw new RuntimeException("请先初始化");
        }
    }

    /**
     * page is sent as an int and tableName under table_name; success and both kinds of failure go
     * to the interface, with network errors mapped to the loading_error string.
     */
    public void loadData(int page, String tableName) {
        isInit();
        Map<String, Object> map = new HashMap<>();
        map.put("table_name", tableName);
        map.put("page", page);

        HttpManager.getInstanceFor(mContext).httpPostAPI(HttpConfig.NEWS_CLASSIFY, HttpParamUtil.getInstanceFor
                ().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object obj) {
                messageListInterface.orderRefresh(obj);
            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                messageListInterface.orderRefreshFail(msg);
            }

            @Override
            public void onHttpError(String error) {
                messageListInterface.orderRefreshFail(mContext.getString(R.string.loading_error));
            }
        }, MessageListModel.class);
    }

    /**
     * type is sent as table_name, the same key loadData uses, so the follow-up reload lists the
     * same table.
     */
    public void allRead(final String type) {
        isInit();
        Map<String, Object> map = new HashMap<>();
        map.put("table_name", type);

        DialogUtil.getInstanceFor(mContext).setLoadingDialog( mContext.getString(R.string.loading));
        HttpManager.getInstanceFor(mContext).httpPostAPI(HttpConfig.READ_NEWS_ALL, HttpParamUtil.getInstanceFor
                ().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object obj) {
                DialogUtil.getInstanceFor(mContext).dimiss();
                // Reloads from page 1 rather than the current page, so the list starts over after
                // everything is marked read.
                loadData(1, type);
            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                DialogUtil.getInstanceFor(mContext).dimiss();
                ToastUtil.getInstanceFor(mContext).defaultLongToast(msg);
            }

            @Override
            public void onHttpError(String error) {
                DialogUtil.getInstanceFor(mContext).dimiss();
                ToastUtil.getInstanceFor(mContext).defaultLongToast(mContext.getString(R.string.loading_error));
            }
        }, null);
    }


    /**
     * position is not sent; it is kept only so the success callback can tell the interface which
     * row to remove.
     */
    public void deleteOrder(final String type, final String kid, final int position) {
        isInit();
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("kid", kid);
        map.put("shopId", userInfoBean.getMerchantId());
        DialogUtil.getInstanceFor(mContext).setLoadingDialog( mContext.getString(R.string.loading));
        HttpManager.getInstanceFor(mContext).httpPostAPI(HttpConfig.NEWS_DELETE, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object obj) {
                DialogUtil.getInstanceFor(mContext).dimiss();
                messageListInterface.deleteOrder(position);
            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                // Dismissed before the token check, so a retried deleteOrder shows its own new
                // loading dialog.
                DialogUtil.getInstanceFor(mContext).dimiss();
                if (HttpParamUtil.getInstanceFor().isNeedToken(code)) {
                    //获取token
                    HttpGetToken.getInstanceFor(mContext).getToken(new HttpGetToken.OnGetTokenListener() {
                        @Override
                        public void getTokenSuccess() {
                            // Reissues the request with identical arguments; shopId is read again
                            // from the current userInfoBean.
                            deleteOrder(type, kid, position);
                        }

                        @Override
                        public void getTokenFail() {
                            ToastUtil.getInstanceFor(mContext).defaultLongToast(msg);
                        }
                    });
                } else {
                    ToastUtil.getInstanceFor(mContext).defaultLongToast(msg);
                }
            }

            @Override
            public void onHttpError(String error) {
                DialogUtil.getInstanceFor(mContext).dimiss();
                ToastUtil.getInstanceFor(mContext).defaultLongToast(mContext.getString(R.string.loading_error));
            }
        }, null);

    }

    /**
     * browse and id identify the message to mark; a successful reply is ignored, and only a fail
     * or an error shows a toast.
     */
    public void readOrder(String tableName, String browse, String id) {
        isInit();
        Map<String, Object> map = new HashMap<>();
        map.put("table_name", tableName);
        map.put("browse", browse);
        map.put("id", id);
        HttpManager.getInstanceFor(mContext).httpPostAPI(HttpConfig.NEWS_READ_ONE, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object obj) {
            }

            @Override
            public void onHttpFail(final String code, final String msg) {
                ToastUtil.getInstanceFor(mContext).defaultLongToast(msg);
            }

            @Override
            public void onHttpError(String error) {
                ToastUtil.getInstanceFor(mContext).defaultLongToast(mContext.getResources().getString(R.string.loading_error));
            }
        }, null);
    }
}
