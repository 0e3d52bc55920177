/*
 * Receives broadcasts carrying an order status and hands that status to one registered listener.
 * Broadcasts with any other action are ignored.
 */
package com.dorvafen.sj.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * FCM推送广播,将订单状态转给监听者
 */
public class FcmBroadcast extends BroadcastReceiver {
    private onFcmPushListener fcmPushListener;
    /**
     * Only one listener is held; a later call replaces the earlier one, and null turns forwarding
     * off.
     */
    public void setFcmPushListener(onFcmPushListener fcmPushListener){
        this.fcmPushListener = fcmPushListener;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.xinyi.sj.fcmpush")){//fcm推送
            // With no listener set, a matching broadcast is dropped.
            if(fcmPushListener != null){
                // getStringExtra returns null when the extra is absent, and that null is passed
                // on.
                String order_status = intent.getStringExtra("order_status");
                fcmPushListener.onFcmPush(order_status);
            }
        }
    }

    public interface onFcmPushListener{
        void onFcmPush(String order_status);
    }
}
