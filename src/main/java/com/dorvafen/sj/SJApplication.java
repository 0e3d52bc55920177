/*
 * Application class that sets up the shared libraries when the process starts: Firebase topic,
 * SharedUtil storage, logging, HTTP, image loading, activity tracking, language, crash handling,
 * the APK folder, refresh header and version info. It then registers a private broadcast receiver
 * for forced logout and binds MyForegroundService. The receiver clears the token and user info,
 * closes every tracked activity and opens LoginActivity with the server's code and message.
 */
package com.dorvafen.sj;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.IBinder;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.dorvafen.sj.service.MyForegroundService;
import com.dorvafen.sj.util.FilesUtil;
import com.dorvafen.sj.util.LocaleUtil;
import com.dorvafen.sj.view.activity.LoginActivity;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.MyLibraryConfig;
import com.velnoza.mylibrary.http.HttpManager;
import com.velnoza.mylibrary.util.ActivityManager;
import com.velnoza.mylibrary.util.AppVersionUtil;
import com.velnoza.mylibrary.util.BugUtil;
import com.velnoza.mylibrary.util.ImageUtil;
import com.velnoza.mylibrary.util.LanguageUtil;
import com.velnoza.mylibrary.util.SharedUtil;
import com.velnoza.mylibrary.util.SystemUtil;

public class SJApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Subscribes this device to the Firebase topic "news", so messages sent to that topic
        // reach it.
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        // The SharedUtil store is set up before any later step that might read or write
        // preferences.
        MyLibraryConfig.getInstanceFor(this).initShared("sj");
        MyLibraryConfig.getInstanceFor(this).initLog("sj", false);
        MyLibraryConfig.getInstanceFor(this).initHttp();
        MyLibraryConfig.getInstanceFor(this).initLoadImage(ImageUtil.getInstanceFor().resToDrawable(this, R.mipmap.sj_icon));
        // ActivityManager tracks activities through these callbacks, which the logout receiver
        // needs for getCurrentActivity and finishAllActivity.
        registerActivityLifecycleCallbacks(ActivityManager.getInstance());
        LanguageUtil.getIntanceFor().setConfiguration(this);
        LocaleUtil.getInstanceFor().saveCurrentLocale();
        BugUtil.getInstanceFor().init(this);
        FilesUtil.getInstancefor(this).creatFolder(AppConfig.APPSDPATH + AppConfig.APPAPKPATH);
        TwinklingRefreshLayout.setDefaultHeader(ProgressLayout.class.getName());
        AppVersionUtil.getInstance().init(getApplicationContext());
        LoginReceiverInit();
        bindForegroundService();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The app's language setting is applied again after each configuration change, such as a
        // rotation or a system locale change.
        LanguageUtil.getIntanceFor().setConfiguration(this);
    }

    public void bindForegroundService() {//绑定服务
        Intent intent = new Intent(this, MyForegroundService.class);
        // BIND_AUTO_CREATE starts the service if it is not running and keeps it alive while this
        // binding exists.
        bindService(intent, serviceConn, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the service returns a MyBinder from onBind; any other binder type
            // throws here.
            MyForegroundService.MyBinder  myBinder= (MyForegroundService.MyBinder) service;
            myBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, loads the secondary dex files before any
        // class in them is used.
        MultiDex.install(this);//初始化分包
    }

    public void LoginReceiverInit() {
        // The action is the package name followed by "tool"; a sender must build the same string
        // for this receiver to match.
        IntentFilter filter = new IntentFilter(SystemUtil.getInstanceFor(this).getPakageNmae()+"tool");
        LoginReceiver LoginReceiver = new LoginReceiver();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, LoginReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    static class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Activity activity = ActivityManager.getInstance().getCurrentActivity();
                // Nothing is done while LoginActivity is already in front, so repeated logout
                // broadcasts do not stack login screens.
                if (!(activity instanceof LoginActivity)) {
                    String code = intent.getStringExtra(HttpManager.LOGINCODE);
                    String message = intent.getStringExtra(HttpManager.LOGINMESSAGE);
                    SharedUtil.getInstanceFor().removeParam(AppConfig.TOKEN);
                    SharedUtil.getInstanceFor().removeParam(AppConfig.USER_INFO);
                    // All tracked activities close first, so Back from the new login screen cannot
                    // reach a signed-in page.
                    ActivityManager.getInstance().finishAllActivity();
                    Intent tologin = new Intent(context, LoginActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an
                    // Activity.
                    tologin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    tologin.putExtra("code",code);
                    tologin.putExtra("message",message);
                    context.startActivity(tologin);
                }
            } catch (Exception e) {

            }
        }
    }
}
