/*
 * Keeps one ongoing notification tied to the foreground state: switchNotification is the single
 * place that enters or leaves the foreground, guarded by the foreground flag so repeated opens or
 * closes do nothing. onCreate registers the receiver and restores the state from the saved token
 * and shop-open flag; onDestroy undoes both in reverse. The service also registers itself as
 * listener on MyForegroudPresenter and clears it on destroy, and hands itself to bound clients
 * through MyBinder.
 */
package com.dorvafen.sj.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorvafen.sj.AppConfig;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.MainActivity;
import com.dorvafen.sj.presenter.MyForegroudPresenter;
import com.dorvafen.sj.presenter.pinterface.MyForgroundUpdate;
import com.velnoza.mylibrary.util.SharedUtil;
import com.xinyi.sj.R;

/**
 * 前台服务：店铺营业时常驻一条通知，让应用在后台也保持运行以接收新订单。
 * 由 SJApplication 绑定；“我的”页面开关店后发送本地广播 com.xinyi.sj.foregroundnotity，
 * flag_notity 为 "1"（营业）时显示通知，"0"（休息或退出登录）时移除。
 */
public class MyForegroundService extends Service implements MyForgroundUpdate {

    /**
     * The receiver fires only when the sender uses exactly this action text, spelling included.
     */
    static final String ACTION_FOREGROUND_NOTIFY = "com.xinyi.sj.foregroundnotity";
    /**
     * Used both to create the channel on Android 8+ and by the builder; the two must stay equal or
     * the notification has no channel there.
     */
    static final String CHANNEL_ID = "foreground";
    /**
     * Distinct from the 1002 used for FCM system-message notifications.
     */
    static final int NOTIFY_ID = 1001;

    private final MyBinder binder = new MyBinder();
    /**
     * True between startForeground and stopForeground; it makes switchNotification ignore a
     * request for the state it is already in.
     */
    private boolean foreground;

    private final BroadcastReceiver notifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any value other than "1", including a missing extra, closes the notification;
            // "1".equals avoids a null check.
            switchNotification("1".equals(intent.getStringExtra("flag_notity")));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this service as the presenter's listener; onDestroy sets it back to null.
        MyForegroudPresenter.getInstancefor(this).setMyForegroudListener(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(notifyReceiver, new IntentFilter(ACTION_FOREGROUND_NOTIFY));
        // 启动时按上次保存的营业状态恢复（需仍在登录中）
        boolean loggedIn = !TextUtils.isEmpty(SharedUtil.getInstanceFor().getString(AppConfig.TOKEN));
        // Opens only when a token is saved and the shop flag is exactly 1; any other value leaves
        // the service in the background.
        switchNotification(loggedIn && AppInfo.getInstanceFor().getShopOpenFlag() == 1);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Unregistering before the close below means no later broadcast can reopen the
        // notification during teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notifyReceiver);
        switchNotification(false);
        MyForegroudPresenter.getInstancefor(this).setMyForegroudListener(null);
        super.onDestroy();
    }

    /**
     * 营业时进入前台并显示通知，否则退出前台并移除通知
     */
    void switchNotification(boolean open) {
        if (open && !foreground) {
            // Posts the notification and promotes the service in one call; buildNotification
            // creates the channel first.
            startForeground(NOTIFY_ID, buildNotification());
            foreground = true;
        } else if (!open && foreground) {
            // Passing true also removes the notification, not just the foreground status.
            stopForeground(true);
            foreground = false;
        }
    }

    private Notification buildNotification() {
        // Channels exist only from Android 8 (O); creating one that already exists again is
        // allowed, so this runs on every open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Low importance shows the entry without sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.foreground_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // 点击通知回到应用（已在运行时回到原来的页面）
        Intent intent = new Intent(this, MainActivity.class)
                .setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE exists from API 23 and is required from Android 12; older versions pass
        // 0.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        // Request code 0 with an equal intent gives back the same PendingIntent on each open.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flags);
        // setOngoing(true) keeps the user from swiping the notification away while the shop is
        // open.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.sj_icon)
                .setContentTitle(getString(R.string.foreground_open_title))
                .setContentText(getString(R.string.foreground_open_content))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
    }

    /**
     * Lets a bound client in the same process reach the service instance directly.
     */
    public class MyBinder extends Binder {
        public MyForegroundService getService() {
            return MyForegroundService.this;
        }
    }
}
