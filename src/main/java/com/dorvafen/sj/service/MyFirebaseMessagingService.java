/*
 * Handles FCM callbacks: a new token is stored and announced through the local order-status
 * broadcast with HttpConfig.fcm_push_flag as its value, and each data message is read from its key
 * map. A non-empty order_status is rebroadcast, and status "1" also opens DialogActivity with the
 * body text. A message containing system_status becomes a notification that opens MainActivity
 * with four extras. The two branches are independent, so one message can trigger both.
 */
package com.dorvafen.sj.service;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.MainActivity;
import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.view.activity.DialogActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velnoza.mylibrary.util.NotifyUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.xinyi.sj.R;

import java.util.Map;

/**
 * FCM推送服务：保存推送token，订单状态转成本地广播 com.xinyi.sj.fcmpush（FcmBroadcast 接收），
 * 新订单弹出 DialogActivity 提醒，系统消息以通知显示，点击经启动页打开
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Id handed to NotifyUtil for system-message notifications; MyForegroundService uses 1001, so
     * the two ids differ.
     */
    static final int NOTIFY_ID = 1002;

    @Override
    public void onNewToken(String token) {
        AppInfo.getInstanceFor().saveFcmToken(token);
        // 已打开的首页收到后重新上传token
        sendOrderStatus(HttpConfig.fcm_push_flag);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String order_status = data.get("order_status");
        // Messages without order_status skip both the broadcast and the new-order dialog.
        if (!StringUtil.getInstanceFor().isEmpty(order_status)) {
            sendOrderStatus(order_status);
            if (order_status.equals("1")) {//新订单
                // FLAG_ACTIVITY_NEW_TASK is required because a Service context has no task to
                // start an activity into.
                Intent intent = new Intent(this, DialogActivity.class)
                        .putExtra("content", data.get("body"))
                        .putExtra("ok", getString(R.string.ok_bt))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        if (data.containsKey("system_status")) {//系统消息
            // All four keys are copied as extras even when absent, so MainActivity can receive
            // null for type, id or url.
            Intent intent = new Intent(this, MainActivity.class);
            for (String key : new String[]{"system_status", "type", "id", "url"}) {
                intent.putExtra(key, data.get(key));
            }
            NotifyUtil.getInstanceFor().init(this, NOTIFY_ID, NotifyUtil.PRIMARY_CHANNEL)
                    .setNotifyNormal(intent, NOTIFY_ID, R.mipmap.sj_icon, data.get("title"), data.get("title"), data.get("body"), true);
        }
    }

    /**
     * Sends order_status on the app-local com.xinyi.sj.fcmpush action; only receivers registered
     * through LocalBroadcastManager get it.
     */
    private void sendOrderStatus(String order_status) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.xinyi.sj.fcmpush").putExtra("order_status", order_status));
    }
}
