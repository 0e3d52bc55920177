/*
 * Runs the home screen's order and message queries through one shared presenter and hands results
 * to listeners held in public fields. Callers register listeners with the setters, then call
 * orderByReserve, allOrderStatus or getSystemMessage with a context. Each of these posts a small
 * parameter map and, on success, calls updateOrderInterface or messageListener only when it is
 * set. Failures and errors are only logged, and no token fetch or retry is done. The five
 * page-reload listener interfaces are declared and stored here, but no method of this class calls
 * them.
 */
package com.dorvafen.sj.presenter;

import android.content.Context;

import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.http.HttpParamUtil;
import com.dorvafen.sj.model.AllOrderModel;
import com.dorvafen.sj.model.OrderListModel;
import com.dorvafen.sj.model.SystemMessageModel;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.http.httpInterface.HttpListener;
import com.velnoza.mylibrary.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePresenter {

    /**
     * Created on the first getInstancefor call; the lock is taken only while the field is still
     * null.
     */
    private static HomePresenter homePresenter;
    /**
     * Public and nullable. Stored by the setters below, and not called by any method of this
     * class.
     */
    public onUpdateNewOrderPageListener updateNewOrderPageListener;
    public onUpdateAllPageListener updateAllPageListener;
    public onUpdateOngoingPageListener updateOngoingListener;
    public onUpdateCompletePageListener updateCompletePageListener;
    public onUpdateCancelPageListener updateCancelPageListener;
    /**
     * Receives both the full order result and the reserve list size. While it is null, those
     * results are dropped.
     */
    public UpdateOrderInterface updateOrderInterface;
    /**
     * Receives the system message list from getSystemMessage; when it is null, the list is
     * dropped.
     */
    public MessageListener messageListener;

    public static HomePresenter getInstancefor() {
        if (homePresenter == null) {
            synchronized (HomePresenter.class) {
                if (homePresenter == null) {
                    homePresenter = new HomePresenter();
                }
            }
        }
        return homePresenter;
    }

    /**
     * 设置新订单页面从新加载监听者
     *
     * @param updateNewOrderPageListener
     */
    public void setUpdateNewOrderPageListener(onUpdateNewOrderPageListener updateNewOrderPageListener) {
        this.updateNewOrderPageListener = updateNewOrderPageListener;
    }

    /**
     * 设置所有订单页面从新加载监听者
     *
     * @param updateAllPageListener
     */
    public void setUpdateAllPageListener(onUpdateAllPageListener updateAllPageListener) {
        this.updateAllPageListener = updateAllPageListener;
    }

    /**
     * 设置进行中页面从新加载监听者
     *
     * @param updateOngoingListener
     */
    public void setUpdateOngoingListener(onUpdateOngoingPageListener updateOngoingListener) {
        this.updateOngoingListener = updateOngoingListener;
    }

    /**
     * 设置完成页面从新加载监听者
     *
     * @param updateCompletePageListener
     */
    public void setUpdateComplerePageListener(onUpdateCompletePageListener updateCompletePageListener) {
        this.updateCompletePageListener = updateCompletePageListener;
    }

    /**
     * 设置取消页面从新加载监听者
     *
     * @param updateCancelPageListener
     */
    public void setUpdateCancelPageListener(onUpdateCancelPageListener updateCancelPageListener) {
        this.updateCancelPageListener = updateCancelPageListener;
    }

    public void setUpdateOrderInterface(UpdateOrderInterface updateOrderInterface) {
        this.updateOrderInterface = updateOrderInterface;
    }

    public interface onUpdateNewOrderPageListener {
        void onUpdateNewOrderPage();
    }

    public interface onUpdateAllPageListener {
        void onUpdateAllPage(String status);
    }

    public interface onUpdateOngoingPageListener {
        void onUpdateOngoingPage(String status);
    }

    public interface onUpdateCancelPageListener {
        void onUpdateCancelPage(String status);
    }

    public interface onUpdateCompletePageListener {
        void onUpdateCompletePage(String status);
    }

    /**
     * 消息的回调
     */
    public interface MessageListener {
        void message(List<SystemMessageModel> lists);
    }

    /**
     * Requests the first page of up to 20 orders with status 4 for the merchant, and reports only
     * how many entries came back.
     */
    public void orderByReserve(final Context context, final String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("merchant_id", userId);
        // status is put in as an Integer, while page and pagesize are put in as strings.
        map.put("status", 4);
        map.put("page", "1");
        map.put("pagesize", "20");
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.ORDERLISTBYYY, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object object) {
                if (updateOrderInterface != null){
                    // Only a List result is counted: a list of 7 orders calls orderBySize(7), and
                    // any other result type is ignored.
                    if (object instanceof List){
                        List list = (List) object;
                        updateOrderInterface.orderBySize(list.size());
                    }
                }
            }

            @Override
            public void onHttpFail(String code, String msg) {
                // The code and message of the failure are not logged, only a fixed text.
                LogUtil.getInstanceFor().e("预约接口错误");
            }

            @Override
            public void onHttpError(String msg) {
                LogUtil.getInstanceFor().e("预约接口错误");
            }
        }, OrderListModel.class);
    }

    /**
     * Posts only the merchant id, and forwards the whole result object unchanged to
     * allOrderSuccess.
     */
    public void allOrderStatus(final Context context, String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("merchant_id", userId);
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.GET_ALL_ORDER, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object object) {
                if (updateOrderInterface != null){
                    updateOrderInterface.allOrderSuccess(object);
                }
            }

            @Override
            public void onHttpFail(String s, String s1) {
                LogUtil.getInstanceFor().e("============> 显示所有订单数,播放接单声音 接口错误");
            }

            @Override
            public void onHttpError(String s) {
                // Only the error path logs the received message; the fail path above logs a fixed
                // text.
                LogUtil.getInstanceFor().e("============> 显示所有订单数,播放接单声音 msg = " + s);
            }
        }, AllOrderModel.class);
    }

    /**
     * Implemented by the caller registered with setUpdateOrderInterface. Both methods run from the
     * HTTP callbacks in this class.
     */
    public interface UpdateOrderInterface {
        void allOrderSuccess(Object object);
        void orderBySize(int size);
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * 消息列表
     */
    public void getSystemMessage(final Context context) {
        Map<String, Object> map = new HashMap<>();
        // Sends only type "2"; no user, page or page size is given.
        map.put("type", "2");
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.SYSTEM_NEWS_LIST, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object object) {
                if (messageListener != null) {
                    // The instanceof check covers only the List itself. Because generics are
                    // erased at run time, the cast to List<SystemMessageModel> does not check the
                    // element types.
                    if (object instanceof List) {
                        messageListener.message((List<SystemMessageModel>) object);
                    }

                }
            }

            @Override
            public void onHttpFail(String s, String s1) {
                // Only the message part of the failure is logged; the code s is dropped.
                LogUtil.getInstanceFor().e(s1);
            }

            @Override
            public void onHttpError(String s) {
                LogUtil.getInstanceFor().e(s);
            }
        }, SystemMessageModel.class);
    }

    public void getNotification(final Context context, String appUserId) {
        Map<String, Object> map = new HashMap<>();
        // Posts appUserId with type "1", and nothing from the response reaches any listener.
        map.put("appUserId", appUserId);
        map.put("type", "1");
        HttpManager.getInstanceFor(context).httpPostAPI(HttpConfig.NOTIFICATION, HttpParamUtil.getInstanceFor().postPHPValidationParam(map), new HttpListener() {
            @Override
            public void onHttpResult(Object o) {
            }

            @Override
            public void onHttpFail(String s, String s1) {
            }

            @Override
            public void onHttpError(String s) {
            }
        }, null);
    }

}
