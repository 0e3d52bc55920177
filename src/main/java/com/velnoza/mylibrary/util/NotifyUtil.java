/*
 * Builds and posts status-bar notifications through a singleton that keeps the Context,
 * NotificationManager, notification id and sound resource set by init. init must run first,
 * because every other method relies on those fields; on Android 8.0 and later it also creates two
 * channels with the fixed ids "default" and "second", and setChanlld recreates them with a sound
 * taken from a raw resource. getNotification and getAutoNotification build a Notification, using
 * the platform builder on the "default" channel from 8.0 on and NotificationCompat below that. The
 * set methods post the result under the stored id, so each post replaces the previous one.
 */
package com.velnoza.mylibrary.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.List;

/*
* 可实现更新内容的通知，播放声音提示功能
*/
public class NotifyUtil {
    public static final String PRIMARY_CHANNEL = "default";
    public static final String SECONDARY_CHANNEL = "second";
    private Context context;
    private NotificationManager manager;
    /**
     * Both builder fields are reassigned by every build call; nb is used from Android 8.0 on and
     * ncb below it.
     */
    private Notification.Builder nb;
    private NotificationCompat.Builder ncb;
    /**
     * Id under which every set method posts, so a new post replaces the one shown before;
     * cancelNotifyById takes its own id instead.
     */
    private  int notify_id;
    /**
     * Raw resource id of the notification sound; 0 means no custom sound, and init resets it to 0.
     */
    private int rawId;
    /**
     * Used as the display name of both channels; init stores chanllegeName here and setChanlld
     * stores its channelId argument here.
     */
    private String chanlld;
    private static volatile NotifyUtil notifyUtil;

    private NotifyUtil() {
    }

    public static NotifyUtil getInstanceFor() {
        if (null == notifyUtil) {
            synchronized (NotifyUtil.class) {
                if (null == notifyUtil) {
                    notifyUtil = new NotifyUtil();
                }
            }
        }
        return notifyUtil;
    }

    public NotifyUtil init(Context context, int notify_id, String chanllegeName){
        this.rawId = 0;
        this.notify_id =notify_id;
        this.context = context;
        this.chanlld = chanllegeName;
        // The manager is fetched only here, so init must run before any method that posts or
        // cancels.
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Channels exist only from API 26; on older versions no channel is created, and the
            // sound comes from rawId on the compat builder instead.
            NotificationChannel notificationChannelDefault = new NotificationChannel(PRIMARY_CHANNEL, chanlld, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannelDefault.setLightColor(Color.GREEN);
            // VISIBILITY_PRIVATE hides the content on a secure lock screen, while the "second"
            // channel uses VISIBILITY_PUBLIC and shows it in full.
            notificationChannelDefault.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            manager.createNotificationChannel(notificationChannelDefault);

            NotificationChannel notificationChannelSecond = new NotificationChannel(SECONDARY_CHANNEL, chanlld, NotificationManager.IMPORTANCE_HIGH);
            notificationChannelSecond.setLightColor(Color.BLUE);
            notificationChannelSecond.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(notificationChannelSecond);

        }
        return this;
    }

    /*
     * 增加提示音
     * 适应于android 8.0
     * */
    public void setChanlld(String channelId,int rawId){
        // Stores channelId for the channels recreated below.
        this.chanlld = channelId;
        this.rawId = rawId;
        // From 8.0 on, idle channels are pruned first and then both fixed-id channels are created
        // again with the sound URI; below 8.0 only the stored rawId changes, and the compat
        // builders read it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // channelId is only the id spared from pruning here; "default" and "second" can
            // themselves be deleted when they have no active notification, and both are created
            // again just below.
            deleteNoNumberNotification(manager,channelId);
            NotificationChannel notificationChannelDefault = new NotificationChannel(PRIMARY_CHANNEL, chanlld, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannelDefault.setLightColor(Color.GREEN);
            notificationChannelDefault.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            //设置提示音
            notificationChannelDefault.setSound(Uri.parse("android.resource://" + SystemUtil.getInstanceFor(context).getPakageNmae() + "/" + rawId), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            manager.createNotificationChannel(notificationChannelDefault);

            NotificationChannel notificationChannelSecond = new NotificationChannel(SECONDARY_CHANNEL, chanlld, NotificationManager.IMPORTANCE_HIGH);
            notificationChannelSecond.setLightColor(Color.BLUE);
            notificationChannelSecond.setSound(Uri.parse("android.resource://" + SystemUtil.getInstanceFor(context).getPakageNmae() + "/" + rawId), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            notificationChannelSecond.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(notificationChannelSecond);
        }
    }

    /*
     * 设置普通通知
     * Intent intent 跳转意图
     * requestCode 请求code
     * ticker  状态栏显示
     *  title  通知标题
     * content  通知内容
     * smallIcon  小图标 id
     * autoCancel 左滑删除是否有效     true有效  false无效
     */
    public void setNotifyNormal(Intent intent, int requestCode, int smallIcon, String ticker, String title, String content,boolean autoCancel){
        // Posting under the fixed notify_id replaces any notification already shown with that id.
        manager.notify(notify_id,getNotification(intent,requestCode,smallIcon, ticker, title, content,autoCancel));
    }

    /*
     * 设置常规通知
     * Intent intent 跳转意图
     * requestCode 请求code
     * ticker  状态栏显示
     *  title  通知标题
     * content  通知内容
     * smallIcon  小图标 id
     * autoCancel  左滑删除是否有效    ，        ongoing      true有效  false无效
     */
    public void setNotifyOrdinary(Intent intent, int requestCode, int smallIcon, String ticker, String title, String content,boolean autoCancel,boolean ongoing){
        manager.notify(notify_id,getNotification(intent,requestCode,smallIcon, ticker, title, content,autoCancel,ongoing));
    }

    /*
      * 获取普通通知 ongoing 取 autoCancel 的相反值
      * Intent intent 跳转意图
      * requestCode 请求code
      * ticker  状态栏显示
      *  title  通知标题
      * content  通知内容
      * smallIcon  小图标 id
      * autoCancel 左滑删除是否有效
      * 返回通知
      */
    public Notification getNotification(Intent intent, int requestCode, int smallIcon, String ticker, String title, String content,boolean autoCancel) {
       // Uses the opposite of autoCancel for ongoing, so a dismissible notification is not
       // ongoing.
       return getNotification(intent,requestCode, smallIcon, ticker, title, content, autoCancel,!autoCancel);
    }

    /*
     * 获取普通通知
     * Intent intent 跳转意图
     * requestCode 请求code
     * ticker  状态栏显示
     *  title  通知标题
     * content  通知内容
     * smallIcon  小图标 id
     * autoCancel  左滑删除是否有效     true有效  false无效
     *   ongoing     左滑删除是否有效     true无效  false有效
     * 返回通知
     */
    public Notification getNotification(Intent intent, int requestCode, int smallIcon, String ticker, String title, String content,boolean autoCancel,boolean ongoing) {
        // setFlags changes the caller's Intent in place and leaves FLAG_ACTIVITY_SINGLE_TOP as its
        // only flag; FLAG_UPDATE_CURRENT makes a later call with the same requestCode and an equal
        // intent reuse one PendingIntent and overwrite its extras. A null intent gives a
        // notification with no tap action.
        PendingIntent pendingIntent = null;
        if(null != intent) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Always the "default" channel, so from 8.0 on the sound, light and importance come
            // from that channel, not from rawId.
            nb = new Notification.Builder(context, PRIMARY_CHANNEL)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(smallIcon)
                    .setTicker(ticker)
                    .setAutoCancel(autoCancel)
                    .setOngoing(ongoing);
             if(null != pendingIntent) {
                 nb.setContentIntent(pendingIntent);
             }
            Notification notify = nb.build();
            // When autoCancel is true the auto-cancel flag is also added after building.
            if(autoCancel){
                notify.flags |= Notification.FLAG_AUTO_CANCEL;
            }
            return  notify;
        } else {
            ncb = new NotificationCompat.Builder(context);
            ncb.setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(smallIcon)
                    .setTicker(ticker)
                    .setAutoCancel(autoCancel)
                    .setOngoing(ongoing);
            if(null != pendingIntent) {
                ncb.setContentIntent(pendingIntent);
            }
            // The sound is set per notification only below 8.0; rawId 0 leaves it unset.
            if(rawId != 0) {
                ncb.setSound(Uri.parse("android.resource://" + SystemUtil.getInstanceFor(context).getPakageNmae() + "/" + rawId));
            }
            Notification notify = ncb.build();
            if(autoCancel){
                notify.flags |= Notification.FLAG_AUTO_CANCEL;
            }
            return notify;
        }
    }

    /*
    * 设置自定义通知
    * Intent intent 跳转意图
    * requestCode 请求code
    *   remoteViews 自定义视图
    * smallIcon  小图标 id
    * autoCancel 左滑删除是否有效
    * */
    public void setAutoNotify(Intent intent, int requestCode, RemoteViews remoteViews, int smallIcon, boolean autoCancel){
        // Both branches post the getAutoNotification result under notify_id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            manager.notify(notify_id,getAutoNotification(intent,requestCode,remoteViews,smallIcon,autoCancel));
        }else{
            manager.notify(notify_id,getAutoNotification(intent,requestCode,remoteViews,smallIcon,autoCancel));
        }
    }

    /*
  * 获取自定义通知
  * Intent intent 跳转意图
  * requestCode 请求code
  *   remoteViews 自定义视图
  * smallIcon  小图标 id
  * autoCancel 左滑删除是否有效
  * */
    public Notification getAutoNotification(Intent intent, int requestCode,  RemoteViews remoteViews, int smallIcon, boolean autoCancel) {
        // The same PendingIntent rule as in getNotification applies: the caller's intent flags
        // become SINGLE_TOP only, and a matching requestCode reuses and updates one PendingIntent.
        PendingIntent pendingIntent = null;
        if(null != intent) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // From 8.0 on, the method returns inside this branch with the platform builder; the final
        // ncb.build() is reached only below 8.0.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The custom RemoteViews take the place of the standard title and text layout, and the
            // timestamp is the build time.
            nb = new Notification.Builder(context,PRIMARY_CHANNEL)
                    .setCustomContentView(remoteViews)
                    .setSmallIcon(smallIcon)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(autoCancel)
            ;
            if(null != pendingIntent) {
                nb.setContentIntent(pendingIntent);
            }
            return nb.build();

        } else {
            ncb = new NotificationCompat.Builder(context);
            ncb.setContent(remoteViews)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(smallIcon)
                    .setAutoCancel(autoCancel);
            if(null != pendingIntent) {
                ncb.setContentIntent(pendingIntent);
            }
            if(rawId != 0) {
                ncb.setSound(Uri.parse("android.resource://" + SystemUtil.getInstanceFor(context).getPakageNmae() + "/" + rawId));
            }

        }
        return ncb.build();
    }


    /*
     * 删除无效的NotificationChannels
     * 需要在创建新的channel之前调用
     */
    private void deleteNoNumberNotification(NotificationManager notificationManager, String newChannelId){
        // Pruning starts only when 5 or more channels exist; with 4 or fewer, nothing is deleted.
        List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
        if (notificationChannels == null || notificationChannels.size() < 5){
            return;
        }
        for (NotificationChannel notificationChannel : notificationChannels) {
            // A channel is deleted when its id differs from newChannelId and it has no active
            // notification; a -1 count does not equal 0, so it never causes a deletion.
            if (notificationChannel.getId() != null && !notificationChannel.getId().equals(newChannelId) && getNotificationNumbers(notificationManager, notificationChannel.getId()) == 0){
                notificationManager.deleteNotificationChannel(notificationChannel.getId());
            }
        }
    }

    //获取该channel中通知个数
    private int getNotificationNumbers(NotificationManager notificationManager, String channelId){
        // -1 marks a null manager or an empty id, which keeps it apart from a real count of zero.
        if (notificationManager == null || TextUtils.isEmpty(channelId)){
            return -1;
        }
        int count = 0;
        // getActiveNotifications lists only this app's notifications that are still showing, so
        // the count covers nothing posted by other apps.
        for (StatusBarNotification statusBarNotification : notificationManager.getActiveNotifications()) {
            Notification notification = statusBarNotification.getNotification();
            if (notification!= null && channelId.equals(notification.getChannelId())){
                count++;
            }
        }
        return count;
    }

    /*
    * 取消所有通知
    * */
    public void cancelAllNotify(){
        // Cancels every notification this app has posted, not only the one under notify_id.
        manager.cancelAll();
    }

    /*
    * 通过notifyId 取消一个通知
    * */
    public void cancelNotifyById(int notify_id){
        manager.cancel(notify_id);
    }

    @Deprecated
    public boolean isSupportNotify(){
        // Relies on the Context stored by init, so init must come first; the Activity overload
        // answers the same question from a Context the caller supplies.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }


    public boolean isSupportNotify(Activity activity){
       return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }
}
