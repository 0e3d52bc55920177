/*
 * Hosts the merchant app's six-tab home screen and drives its periodic order refresh, push
 * dispatch and error upload. disposeLogic configures the tabs through the base class and registers
 * this activity as listener on the push-token, app-error and home presenters. It then fetches
 * notifications and system messages and starts two self-rescheduling Handler loops that poll
 * orders; their results come back through orderBySize and allOrderSuccess, which set tab badges.
 * Push broadcasts arrive in onFcmPush and are fanned out to whichever order-page listeners
 * HomePresenter currently holds. onResume re-checks the language, re-sends the push token, uploads
 * queued error records and prompts for notifications, and onDestroy stops the loops and releases
 * the static receiver.
 */
package com.dorvafen.sj.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.broadcast.FcmBroadcast;
import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.model.AllOrderModel;
import com.dorvafen.sj.model.AppErrorBean;
import com.dorvafen.sj.model.GoodsClassListBean;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.model.SystemMessageModel;
import com.dorvafen.sj.presenter.AppErrorPresenter;
import com.dorvafen.sj.presenter.HomePresenter;
import com.dorvafen.sj.presenter.PushTokenPresenter;
import com.dorvafen.sj.presenter.pinterface.AppErrorUpdate;
import com.dorvafen.sj.presenter.pinterface.PushTokenUpdate;
import com.dorvafen.sj.util.DialogSetUtil;
import com.dorvafen.sj.util.LocaleUtil;
import com.dorvafen.sj.util.StartAppUtil;
import com.dorvafen.sj.view.fragment.EmptyFragment;
import com.dorvafen.sj.view.fragment.MyFragment;
import com.dorvafen.sj.view.fragment.NewManagementFragment;
import com.dorvafen.sj.view.fragment.OrderFragment;
import com.dorvafen.sj.view.fragment.QueryFragment;
import com.dorvafen.sj.view.fragment.TGandYYFragment;
import com.dorvafen.sj.view.shopactivity.ShopMainActivity;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.model.BugModel;
import com.velnoza.mylibrary.util.BugUtil;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.LanguageUtil;
import com.velnoza.mylibrary.util.LogUtil;
import com.velnoza.mylibrary.util.NotifyUtil;
import com.velnoza.mylibrary.util.PlayUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.SystemUtil;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.weight.AutoScrollChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.aviran.cookiebar2.CookieBar;

/**
 * 首页
 */
public class HomeActivity extends BaseMainActivity implements QueryFragment.onCalendarListener, PushTokenUpdate,
        FcmBroadcast.onFcmPushListener, AppErrorUpdate, HomePresenter.UpdateOrderInterface, HomePresenter.MessageListener {

    //======================Fragment===========================
    private Class[] cls = {OrderFragment.class, TGandYYFragment.class, EmptyFragment.class,
            QueryFragment.class, NewManagementFragment.class, MyFragment.class};
    //======================文字===========================
    private int[] tabTitle = {R.string.order,
            R.string.tgyyy,
            R.string.ds,
            R.string.query,
            R.string.management,
            R.string.my};
    //======================图标===========================
    private int[] tabIconS = {R.mipmap.home_order01,
            R.mipmap.tgyyyselect,
            R.mipmap.ds,
            R.mipmap.home_query01,
            R.mipmap.home_management01,
            R.mipmap.home_my01};
    /**
     * The tab arrays are parallel: index i of cls, tabTitle, tabIconS and tabIconN describes the
     * same tab, and setMainParam receives them with tabIconN before tabIconS. Index 2 holds
     * EmptyFragment, which onTabChanged never leaves selected.
     */
    private int[] tabIconN = {R.mipmap.home_order02,
            R.mipmap.tgyyynomer,
            R.mipmap.dsn,
            R.mipmap.home_query02,
            R.mipmap.home_management02,
            R.mipmap.home_my02};

    /**
     * Set in disposeLogic; the polling runnables, onResume and the push-flag branch of onFcmPush
     * all read the merchant id from it.
     */
    private LoginBean.User_info userInfoBean;

    //Push
    private static FcmBroadcast fcmBroadcast;
    /**
     * Used only so broadcastRegistered can add the push action before registering; it is static
     * like the receiver.
     */
    private static IntentFilter intentFilter;
    /**
     * Records which HomeActivity instance last claimed the static receiver, so onDestroy of an
     * older instance does not unregister it while a newer one still relies on it.
     */
    private static HomeActivity fcmOwner;

    //==========AppError===========
    private List<AppErrorBean> list_appError;
    /**
     * Reused while building the upload list in onResume; each loop step assigns a new AppErrorBean
     * before adding it, so list entries are distinct objects.
     */
    private AppErrorBean appErrorBean;
    /**
     * Receives the date chosen through onCalendar; only one listener is held, so a later setter
     * call replaces the earlier one.
     */
    private onUpdateCompleteListListener updateCompleteListListener;
    private String complete_date = "";
    /**
     * Notified after every changeItem(int) so another component can follow tab switches; a single
     * listener, replaced by each setter call.
     */
    private onTabChangeListener tabChangeListener;
    /**
     * Zero until the user cancels the notification dialog in onResume; it then stays 1 for the
     * life of this instance only, as it is an instance field and is not saved.
     */
    private int isNotifitycancle;

    /**
     * Holders for product-management callbacks; this activity only stores and returns them through
     * the getters and setters at the end of the class and never calls them itself.
     */
    private ProductManageSelectStatusInterface productManageSelectStatusInterface;
    private ProductManagePageChangeInterface productManagePageChangeInterface;
    private ProductManagerScrollInterface productManagerScrollInterface;

    public void setUpdateCompleteListListener(onUpdateCompleteListListener updateCompleteListListener) {
        this.updateCompleteListListener = updateCompleteListListener;
    }

    public void setTabChangeListener(onTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Handles a notification tap that launched the activity; onNewIntent runs the same check
        // for taps that arrive while it already exists.
        pushIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because pushIntent reads getIntent(), which would otherwise
        // still return the intent that first created the activity.
        setIntent(intent);
        pushIntent();
    }

    /**
     * 通知处理
     */
    private void pushIntent() {
        // Only system_status decides whether the intent came from a notification: when it is empty
        // nothing is opened; otherwise a non-empty url opens the web page and an empty one opens
        // the message detail screen for id.
        String system_status = getIntent().getStringExtra("system_status");
        getIntent().getStringExtra("type");
        String id = getIntent().getStringExtra("id");
        String url = getIntent().getStringExtra("url");
        if (StringUtil.getInstanceFor().isEmpty(system_status)) {
            return;
        }
        if (StringUtil.getInstanceFor().isEmpty(url)) {
            startActivity(new Intent(HomeActivity.this, MessageDetailsActivity.class).putExtra("messageId", id));
        } else {
            startActivity(new Intent(HomeActivity.this, WebActivity.class).putExtra("path", url));
        }
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void disposeLogic() {
        super.disposeLogic();
        // Read before the presenters and runnables below start, since they pass its merchant id.
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();

        isOpenSwipeBack(false);
        setTitleColorN(R.color.color_ABABAB);
        setTitleColorS(R.color.color_342C2A);
        setMainParam(cls, tabTitle, tabIconN, tabIconS, R.layout.tab_item);

        //请求获取pushToken
        PushTokenPresenter.getInstancefor(this).setPushTokenListener(this);

        //请求获取Error
        AppErrorPresenter.getInstancefor(this).setAppErrorListener(this);

        // Registering on the HomePresenter singleton lets its order and message callbacks
        // (orderBySize, allOrderSuccess, message) reach this activity.
        HomePresenter.getInstancefor().setUpdateOrderInterface(this);
        HomePresenter.getInstancefor().setMessageListener(this);
        //获取通知列表
        HomePresenter.getInstancefor().getNotification(this, userInfoBean.getMerchantId());
        //system相关
        HomePresenter.getInstancefor().getSystemMessage(this);
        //每30s获取是否有接新订单
        mHandler.postDelayed(orderByRunnable, 100);

        //每10s刷新订单数
        mHandler.postDelayed(allOrderRunnable, allOrderTime);

        // Runs on every disposeLogic call; a receiver left from an earlier instance is reused and
        // only its listener and owner switch to this instance.
        broadcastRegistered();

    }


    @Override
    public void onTabChanged(String tabId) {
        super.onTabChanged(tabId);
        // Tab 2 acts as a launcher rather than a page: its badge is set to 0, ShopMainActivity is
        // started, and the host switches back to tab 0 so EmptyFragment is not left showing.
        if (fragmentTabHost.getCurrentTab() == 2) {
            changeItem(2, 0);

            IntentUtil.getInstaceFor(activity).intentByEmpty(ShopMainActivity.class);
            fragmentTabHost.setCurrentTab(0);
        }
    }


    /**
     * 注册广播接收器
     */
    private void broadcastRegistered() {
        // The receiver and filter are static, so this null check registers the receiver once
        // across HomeActivity instances, and the newest instance becomes its listener and owner.
        // The owner's onDestroy sets it back to null so the next instance registers again.
        if (fcmBroadcast == null) {
            fcmBroadcast = new FcmBroadcast();
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.xinyi.sj.fcmpush");
            LocalBroadcastManager.getInstance(this).registerReceiver(fcmBroadcast, intentFilter);
        }
        fcmBroadcast.setFcmPushListener(this);
        fcmOwner = this;
    }

    /**
     * @param order_status 推送状态
     */
    @Override
    public void onFcmPush(String order_status) {
        LogUtil.getInstanceFor().e("push order_status: " + order_status);
        // An empty status is dropped. Each known status below refreshes only the order pages it
        // concerns, and each listener is null-checked because a slot HomePresenter has not been
        // given stays null; an unmatched status does nothing.
        if (StringUtil.getInstanceFor().isEmpty(order_status)) {
            return;
        }
        //1:订单付款通知(接新单)、
        //2:有顾客取消订单通知(取消订单)、
        //3:顾客确认收到餐提示(已完成的)、
        //4:订单预约时间订单显示时间显示黄色背景（进行中）、
        //5:顾客n分钟未取餐提示「顾客未取餐」，（进行中）
        //6:订单过期提示（all）

        if (order_status.equals("1")) {
            // Statuses 1 and 6 also refresh the new-order page, which takes no status argument.
            if (HomePresenter.getInstancefor().updateNewOrderPageListener != null) {
                HomePresenter.getInstancefor().updateNewOrderPageListener.onUpdateNewOrderPage();
            }
            if (HomePresenter.getInstancefor().updateAllPageListener != null) {
                HomePresenter.getInstancefor().updateAllPageListener.onUpdateAllPage(order_status);
            }
        } else if (order_status.equals("2")) {
            if (HomePresenter.getInstancefor().updateAllPageListener != null) {
                HomePresenter.getInstancefor().updateAllPageListener.onUpdateAllPage(order_status);
            }
            if (HomePresenter.getInstancefor().updateOngoingListener != null) {
                HomePresenter.getInstancefor().updateOngoingListener.onUpdateOngoingPage(order_status);
            }
        } else if (order_status.equals("3")) {
            if (HomePresenter.getInstancefor().updateAllPageListener != null) {
                HomePresenter.getInstancefor().updateAllPageListener.onUpdateAllPage(order_status);
            }
            if (HomePresenter.getInstancefor().updateOngoingListener != null) {
                HomePresenter.getInstancefor().updateOngoingListener.onUpdateOngoingPage(order_status);
            }

        } else if (order_status.equals("7")) {
            // Status 7 is handled like 2 and 3: the all-orders and ongoing pages are told, with
            // the status passed through.
            if (HomePresenter.getInstancefor().updateAllPageListener != null) {
                HomePresenter.getInstancefor().updateAllPageListener.onUpdateAllPage(order_status);
            }
            if (HomePresenter.getInstancefor().updateOngoingListener != null) {
                HomePresenter.getInstancefor().updateOngoingListener.onUpdateOngoingPage(order_status);
            }

        } else if (order_status.equals("4")) {//4:订单预约时间订单显示时间显示黄色背景（进行中）
            // Statuses 4 and 5 add the completed page to the all-orders and ongoing pages.
            if (HomePresenter.getInstancefor().updateAllPageListener != null) {
                HomePresenter.getInstancefor().updateAllPageListener.onUpdateAllPage(order_status);
            }
            if (HomePresenter.getInstancefor().updateOngoingListener != null) {
                HomePresenter.getInstancefor().updateOngoingListener.onUpdateOngoingPage(order_status);
            }
            if (HomePresenter.getInstancefor().updateCompletePageListener != null) {
                HomePresenter.getInstancefor().updateCompletePageListener.onUpdateCompletePage(order_status);
            }
        } else if (order_status.equals("5")) {//5:顾客n分钟未取餐提示「顾客未取餐」，（进行中）
            if (HomePresenter.getInstancefor().updateAllPageListener != null) {
                HomePresenter.getInstancefor().updateAllPageListener.onUpdateAllPage(order_status);
            }
            if (HomePresenter.getInstancefor().updateOngoingListener != null) {
                HomePresenter.getInstancefor().updateOngoingListener.onUpdateOngoingPage(order_status);
            }
            if (HomePresenter.getInstancefor().updateCompletePageListener != null) {
                HomePresenter.getInstancefor().updateCompletePageListener.onUpdateCompletePage(order_status);
            }
        } else if (order_status.equals("6")) {//6:订单过期提示（all）
            if (HomePresenter.getInstancefor().updateNewOrderPageListener != null) {
                HomePresenter.getInstancefor().updateNewOrderPageListener.onUpdateNewOrderPage();
            }
            if (HomePresenter.getInstancefor().updateAllPageListener != null) {
                HomePresenter.getInstancefor().updateAllPageListener.onUpdateAllPage(order_status);
            }
            // Only status 6 reaches the cancel page.
            if (HomePresenter.getInstancefor().updateCancelPageListener != null) {
                HomePresenter.getInstancefor().updateCancelPageListener.onUpdateCancelPage(order_status);
            }

        } else if (order_status.equals(HttpConfig.fcm_push_flag)) {
            // The push-flag status asks for the stored push token to be sent again with the
            // merchant id; nothing is sent when no token is stored. This check comes after the
            // digit statuses, so those branches win if the flag ever equals one of them.
            String fcm = AppInfo.getInstanceFor().getFcmToken();

            if (!StringUtil.getInstanceFor().isEmpty(fcm)) {
                PushTokenPresenter.getInstancefor(this).requestPushToken(userInfoBean.getMerchantId(), "1", fcm);
            }
        }
    }

    @Override
    public void changeItem(int index) {
        // The base class performs the switch first, so the listener sees the new index.
        super.changeItem(index);
        if (tabChangeListener != null) {
            tabChangeListener.onTabChange(index);
        }

    }

    @Override
    public void initOnClick() {
        super.initOnClick();
    }

    /**
     * Push-token results are not acted on; the token is sent again on every onResume and on the
     * push flag, whatever the outcome here.
     */
    @Override
    public void onPushTokenSuccess(Object object) {
    }

    @Override
    public void onPushTokenFail(String flag, String msg) {
    }

    @Override
    public void onPushTokenError(String msg) {
    }

    /**
     * clearErrorMsg is called only on success; the fail and error handlers below leave BugUtil's
     * records untouched.
     */
    @Override
    public void onAppErrorSuccess(Object object) {
        //返回成功之后，把error删除
        BugUtil.getInstanceFor().clearErrorMsg();
    }

    @Override
    public void onAppErrorFail(String flag, String msg) {
    }

    @Override
    public void onAppErrorError(String msg) {
    }

    /**
     * 退出系统
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down is consumed. The first press, or one more than 2000 ms after the last
        // hint, shows the exit toast and records the time; a press within 2000 ms sends a home
        // intent, moving the app to the background without finishing this activity. Example: hint
        // at t=50000, press at 51500 gives 1500 ≤ 2000 and goes home; press at 52500 gives 2500
        // and shows the hint again. Because exitTime starts at 0, the first press always shows the
        // hint.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.getInstanceFor(this).defaultShortToast(getResources().getString(R.string.exit));
                exitTime = System.currentTimeMillis();
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCalendar(String date) {
        this.complete_date = date;
        // The date reaches the completed-list listener only if one is set; otherwise it is just
        // stored.
        if (updateCompleteListListener != null) {
            updateCompleteListListener.onUpdateCompleteList(date);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.getInstanceFor().e("onResume");
        //查看语言是否修改
        String c = AppInfo.getInstanceFor().getCLanguage();
        // A saved language that differs from the system's preferred locale language is replaced by
        // the latter and the app restarts; an empty saved value skips the check, and nothing here
        // stores a first value.
        Locale sysLocale = LocaleUtil.getInstanceFor().getSysPreferredLocale();
        if (!StringUtil.getInstanceFor().isEmpty(c)) {
            if (!c.equals(sysLocale.getLanguage())) {
                AppInfo.getInstanceFor().saveCLanguage(sysLocale.getLanguage());
                //语言切换需要重启
                StartAppUtil.getInstanceFor(this).restartApp();
            }
        }

        String fcm = AppInfo.getInstanceFor().getFcmToken();
        if (!StringUtil.getInstanceFor().isEmpty(fcm)) {
            // The stored token is sent on every resume, not only once, whenever one exists.
            PushTokenPresenter.getInstancefor(HomeActivity.this).requestPushToken(userInfoBean.getMerchantId(), "1", fcm);
        }

        /**
         * 抓取异常，上传后台
         * 每次最多上传5条
         */
        List<BugModel> bugModels = BugUtil.getInstanceFor().getErrorModelMsg();
        // At most five stored records are uploaded per resume, taken from index 0: with 8 stored,
        // endIndex is 5 and records 0 to 4 go up; with 3, all three do.
        if (bugModels != null && bugModels.size() > 0) {
            int endIndex = bugModels.size() < 5 ? bugModels.size() : 5;
            list_appError = new ArrayList<>();
            for (int i = 0; i < endIndex; i++) {
                appErrorBean = new AppErrorBean();
                appErrorBean.setModule("2");
                appErrorBean.setVersion(bugModels.get(i).getAppVersion());
                // Build.FINGERPRINT identifies the device build, so every record in one batch
                // carries the same value.
                appErrorBean.setDevices(Build.FINGERPRINT);
                appErrorBean.setType("1");
                // Bug times are millisecond counts parsed as long and reduced to whole seconds by
                // integer division, e.g. "1234567" becomes "1234".
                appErrorBean.setError_time((Long.parseLong(bugModels.get(i).getBugTime()) / 1000) + "");
                appErrorBean.setError_info(bugModels.get(i).getBugMessage());
                appErrorBean.setError_api(bugModels.get(i).getBugApi());
                appErrorBean.setError_code(bugModels.get(i).getBugApiCode());
                list_appError.add(appErrorBean);
            }

            // The whole batch is sent as one JSON array that Gson builds from the bean list.
            Gson gson = new Gson();
            String json_error = gson.toJson(list_appError);
            /**
             *  请求App错误信息
             */
            AppErrorPresenter.getInstancefor(HomeActivity.this).requestAppError(json_error);
        }

        /**
         * 判断通知权限是否开启，没开启，在首页进入的时候，必须提示用户手动去开启
         */
        if (!NotifyUtil.getInstanceFor().isSupportNotify(this) && isNotifitycancle == 0) {
            // The dialog appears on each resume while notifications are unavailable, until Cancel
            // sets isNotifitycancle; OK only opens the system notification settings and leaves the
            // flag at 0, so the dialog returns if notifications are still off.
            DialogSetUtil.getInstancefor(this).setHintDialog(getResources().getString(R.string.ok_bt),
                    getResources().getString(R.string.cancel_bt),
                    getResources().getString(R.string.dialog_notifytitle) + getResources().getString(R.string.dialog_notifycontent),
                    new DialogSetUtil.onDialogClickListener() {
                        @Override
                        public void onDialogOkClick() {
                            SystemUtil.getInstanceFor(activity).toSystemNotifyUI();
                        }

                        @Override
                        public void onDialogCancelClick() {
                            isNotifitycancle = 1;
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Both polling runnables re-post themselves, so they must be removed here or they
            // would keep firing for the destroyed activity; passing null removes every callback
            // and message on this handler.
            mHandler.removeCallbacksAndMessages(null);
        }
        try {
            // The owner unregisters and clears the static receiver here. A later instance's
            // broadcastRegistered() then creates a new one.
            if (fcmBroadcast != null && fcmOwner == this) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(fcmBroadcast);
                fcmBroadcast = null;
                fcmOwner = null;
            }
        } catch (Exception e) {//防止没解注册导致的崩溃
        }
        super.onDestroy();
    }

    /**
     * 每30秒获取是否有接新订单
     */
    Handler mHandler = new Handler();
    /**
     * Period of the new-order poll in milliseconds; disposeLogic posts the first run after 100 ms,
     * then it repeats every 30000 ms.
     */
    static final int orderByTime = 30000;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so run is already there and runOnUiThread executes the request at once; the
     * next run is posted straight after, whatever the request returns.
     */
    Runnable orderByRunnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(() ->
                    HomePresenter.getInstancefor().orderByReserve(HomeActivity.this, userInfoBean.getMerchantId()));
            mHandler.postDelayed(this, orderByTime);
        }
    };

    /**
     * Period of the processing-order count poll; unlike the other loop, its first run waits the
     * full 10000 ms.
     */
    static final int allOrderTime = 10000;
    Runnable allOrderRunnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(() ->
                    HomePresenter.getInstancefor().allOrderStatus(HomeActivity.this, userInfoBean.getMerchantId()));
            mHandler.postDelayed(this, allOrderTime);
        }
    };

    public interface onUpdateCompleteListListener {
        void onUpdateCompleteList(String date);
    }

    public interface onTabChangeListener {
        void onTabChange(int index);
    }

    private int waitingOrderSize;

    @Override

    public void orderBySize(int size) {
        // Stored for getOrdersSize and shown as the badge count on tab 1.
        waitingOrderSize = size;
        changeItem(1, size);

    }

    @Override
    public void allOrderSuccess(Object object) {
        // Module entry i sets the badge of tab i from its processing-order count, so the list
        // order is taken to follow the tab order; a null count leaves that tab's badge as it was.
        if (object instanceof AllOrderModel) {
            AllOrderModel model = (AllOrderModel) object;
            for (int i = 0; i < model.getModule().size(); i++) {
                String string = model.getModule().get(i).getCount_processing_order();
                if (string != null) {
                    changeItem(i, Integer.parseInt(string));
                }
            }

            // A play_sound value of "1" in a poll result triggers the new-order sound; any other
            // value stays silent.
            if (StringUtil.getInstanceFor().equals(model.getPlay_sound(), "1")) {
                playVoiceTel();
            }
        }
    }

    /**
     * 播放新订单提示音
     */
    private void playVoiceTel() {
        // Exceptions from the call-state lookup or playback are swallowed, so a failure only means
        // no sound plays.
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Values 1 and 2 are TelephonyManager's ringing and off-hook states; during either,
            // any playing sound is stopped and nothing new starts.
            int callState = tm.getCallState();
            if (callState == 1 || callState == 2) {//有来电或者在通话时，手机铃声屏蔽掉
                PlayUtil.getInstanceFor().stop();
            } else {//没有来电也不在通话时
                // Otherwise the volume is adjusted through setMinVoice and earlier playback is
                // stopped before new_order.mp3 starts, so sounds from successive polls do not
                // overlap.
                SystemUtil.getInstanceFor(this).setMinVoice();
                PlayUtil.getInstanceFor().stop();
                PlayUtil.getInstanceFor().play(this, "new_order.mp3");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the last count passed to orderBySize, or 0 before the first result.
     */
    public int getOrdersSize() {
        return waitingOrderSize;
    }

    @Override
    public void message(List<SystemMessageModel> bean) {
        // Only the first message is shown, as a CookieBar whose title and content use the Chinese
        // or English fields by app language; an empty list shows nothing, and Close dismisses the
        // bar.
        if (bean.size() > 0) {
            SystemMessageModel model = bean.get(0);
            boolean isChinese = LanguageUtil.getIntanceFor().isChinese();
            CookieBar.build(HomeActivity.this)
                    .setCustomView(R.layout.system_message_layout)
                    .setCustomViewInitializer(view -> {
                        TextView tvTitle = view.findViewById(R.id.tv_title);
                        TextView tvContent = view.findViewById(R.id.tv_content);
                        tvTitle.setText(isChinese ? model.getTitleCh() : model.getTitleEn());
                        tvContent.setText(isChinese ? model.getContentCh() : model.getContentEn());
                    })
                    .setAction("Close", () -> CookieBar.dismiss(HomeActivity.this))
                    .show();
        }
    }

    public interface ProductManageSelectStatusInterface {
        void productManageSelectStatusListener(int selectStatus, List<GoodsClassListBean.GoodsListBean> bean);
    }

    /**
     * Like the other getter and setter pairs below, this only stores one callback for other
     * components to fetch; each setter call replaces the previous one.
     */
    public ProductManageSelectStatusInterface getProductManageSelectStatusInterface() {
        return productManageSelectStatusInterface;
    }

    public void setProductManageSelectStatusInterface(ProductManageSelectStatusInterface productManageSelectStatusInterface) {
        this.productManageSelectStatusInterface = productManageSelectStatusInterface;
    }


    public interface ProductManagePageChangeInterface {
        public void productManagePageChangeListener(int selectPosition);
    }

    public interface ProductManagerScrollInterface {
        public void productManagerScrollListener(AutoScrollChange scrollView, int selectPosition);
    }

    public ProductManagePageChangeInterface getProductManagePageChangeInterface() {
        return productManagePageChangeInterface;
    }

    public void setProductManagePageChangeInterface(ProductManagePageChangeInterface productManagePageChangeInterface) {
        this.productManagePageChangeInterface = productManagePageChangeInterface;
    }

    public ProductManagerScrollInterface getProductManagerScrollInterface() {
        return productManagerScrollInterface;
    }

    public void setProductManagerScrollInterface(ProductManagerScrollInterface productManagerScrollInterface) {
        this.productManagerScrollInterface = productManagerScrollInterface;
    }
}
