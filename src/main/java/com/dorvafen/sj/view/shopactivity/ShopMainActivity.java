/*
 * Hosts a three-tab shell of order, query and management fragments through BaseMainActivity, and
 * opens a message-detail or web screen when started with notification extras. Local push
 * broadcasts arrive through a shared FcmBroadcast receiver and are routed by order status string
 * to the page listeners held in HomePresenter. On each resume the activity restarts the app if the
 * system language changed, re-sends the push token, uploads up to five stored error records as one
 * JSON request, and may prompt to enable notifications. Fragments plug in through setter methods
 * for tab, calendar and product-management callbacks, and the activity forwards events to whatever
 * listener is currently set.
 */
package com.dorvafen.sj.view.shopactivity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.broadcast.FcmBroadcast;
import com.dorvafen.sj.http.HttpConfig;
import com.dorvafen.sj.model.AppErrorBean;
import com.dorvafen.sj.model.GoodsClassListBean;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.presenter.AppErrorPresenter;
import com.dorvafen.sj.presenter.HomePresenter;
import com.dorvafen.sj.presenter.PushTokenPresenter;
import com.dorvafen.sj.presenter.pinterface.AppErrorUpdate;
import com.dorvafen.sj.util.DialogSetUtil;
import com.dorvafen.sj.util.LocaleUtil;
import com.dorvafen.sj.util.StartAppUtil;
import com.dorvafen.sj.view.activity.MessageDetailsActivity;
import com.dorvafen.sj.view.activity.WebActivity;
import com.dorvafen.sj.view.fragment.QueryFragment;
import com.dorvafen.sj.view.fragment.ShopNewManagementFragment;
import com.dorvafen.sj.view.fragment.ShopOrderFragment;
import com.dorvafen.sj.view.fragment.ShopQueryFragment;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseMainActivity;
import com.velnoza.mylibrary.model.BugModel;
import com.velnoza.mylibrary.util.BugUtil;
import com.velnoza.mylibrary.util.LogUtil;
import com.velnoza.mylibrary.util.NotifyUtil;
import com.velnoza.mylibrary.util.StringUtil;
import com.velnoza.mylibrary.util.SystemUtil;
import com.velnoza.mylibrary.weight.AutoScrollChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Tab菜单界面
 *
 */

public class ShopMainActivity extends BaseMainActivity implements QueryFragment.onCalendarListener, FcmBroadcast.onFcmPushListener, AppErrorUpdate {

    /**
     * The four arrays are parallel: index i pairs a fragment class with its title string and its
     * tabIconN and tabIconS icons. Index 0 is ShopOrderFragment with R.string.order and the
     * home_order icons. All four must keep the same length and order, because setMainParam
     * receives them together and changeItem positions refer to these indexes.
     */
    private Class[] cls = new Class[]{ShopOrderFragment.class, ShopQueryFragment.class, ShopNewManagementFragment.class};
    private int[] tabTitle = {R.string.order, R.string.query, R.string.management};
    private int[] tabIconS = {R.mipmap.home_order01, R.mipmap.home_query01, R.mipmap.home_management01};
    private int[] tabIconN = {R.mipmap.home_order02, R.mipmap.home_query02, R.mipmap.home_management02};

    private LoginBean.User_info userInfoBean;
    private int waitingOrderSize;
    private TextView tabMessage;

    /**
     * Each of these is a single slot: a later setter call replaces the earlier listener, and every
     * caller checks for null, so an unset slot means the event is dropped.
     */
    private onUpdateCompleteListListener updateCompleteListListener;
    private onTabChangeListener tabChangeListener;
    public void setUpdateCompleteListListener(onUpdateCompleteListListener updateCompleteListListener) {
        this.updateCompleteListListener = updateCompleteListListener;
    }
    public void setTabChangeListener(onTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    /**
     * Holds the last date passed to onCalendar; it stays an empty string until a date is chosen.
     */
    private String complete_date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_main);
        pushIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // pushIntent reads getIntent(), so the new intent must be stored first; without this, a
        // relaunch into the existing instance would handle the extras it was first created with.
        setIntent(intent);
        pushIntent();
    }

    /**
     * Does nothing unless the "system_status" extra is non-empty. A non-empty "url" opens
     * WebActivity with that value as "path"; otherwise MessageDetailsActivity receives "type" and
     * the "id" extra under the key "kid". Example: system_status set, url empty, id "42" gives
     * MessageDetailsActivity with kid "42".
     */
    private void pushIntent() {
        String status = getIntent().getStringExtra("system_status");
        String type = getIntent().getStringExtra("type");
        String kid = getIntent().getStringExtra("id");
        String path = getIntent().getStringExtra("url");
        if (StringUtil.getInstanceFor().isEmpty(status)) return;
        if (StringUtil.getInstanceFor().isEmpty(path))
            startActivity(new Intent(this, MessageDetailsActivity.class).putExtra("type", type).putExtra("kid", kid));
        else
            startActivity(new Intent(this, WebActivity.class).putExtra("path", path));
    }

    @Override
    public void initUI() {
        super.initUI();
    }

    @Override
    public void disposeLogic() {
        super.disposeLogic();

        tabMessage = findViewById(R.id.tab_message);

        // Read once here; onFcmPush and onResume take the merchant id from it when sending the
        // push token.
        userInfoBean = AppInfo.getInstanceFor().getUserInfo();

        isOpenSwipeBack(false);

        setTitleColorN(R.color.color_ABABAB);
        setTitleColorS(R.color.color_342C2A);
        setMainParam(cls, tabTitle, tabIconN, tabIconS, R.layout.tab_item);

        // Runs after the tab setup, so the receiver's listener is this instance once the shell
        // exists.
        broadcastRegistered();

    }


    /**
     * These are static, so the receiver is registered at most once per process while this field is
     * non-null. A second instance of this activity reuses the existing receiver and becomes its
     * listener and owner.
     */
    private static FcmBroadcast fcmBroadcast;
    private static IntentFilter intentFilter;
    private static ShopMainActivity fcmOwner;

    /**
     * Register the receiver only when no receiver exists, and always make this instance its
     * listener. onDestroy of the owner clears the field, so the next instance registers again.
     */
    private void broadcastRegistered() {
        if (fcmBroadcast == null) {
            fcmBroadcast = new FcmBroadcast();
            intentFilter = new IntentFilter();
            // Only local broadcasts whose action is exactly this string reach the receiver;
            // system-wide broadcasts do not.
            intentFilter.addAction("com.xinyi.sj.fcmpush");
            LocalBroadcastManager.getInstance(this).registerReceiver(fcmBroadcast, intentFilter);
        }
        fcmBroadcast.setFcmPushListener(this);
        // Recording the owner lets onDestroy of an older instance skip unregistering the receiver
        // that a newer instance now listens through.
        fcmOwner = this;
    }

    @Override
    public void onFcmPush(String order_status) {
        LogUtil.getInstanceFor().e("push order_status: " + order_status);
        if (StringUtil.getInstanceFor().isEmpty(order_status)) return;
        if (order_status.equals("1")) {
            if (HomePresenter.getInstancefor().updateNewOrderPageListener != null)
                HomePresenter.getInstancefor().updateNewOrderPageListener.onUpdateNewOrderPage();

            if (HomePresenter.getInstancefor().updateAllPageListener != null)
                HomePresenter.getInstancefor().updateAllPageListener.onUpdateAllPage(order_status);

        } else if (order_status.equals("2") || order_status.equals("3") || order_status.equals("7")) {
            if (HomePresenter.getInstancefor().updateAllPageListener != null)
                HomePresenter.getInstancefor().updateAllPageListener.onUpdateAllPage(order_status);

            if (HomePresenter.getInstancefor().updateOngoingListener != null)
                HomePresenter.getInstancefor().updateOngoingListener.onUpdateOngoingPage(order_status);

        } else if (order_status.equals("4") || order_status.equals("5")) {
            if (HomePresenter.getInstancefor().updateAllPageListener != null)
                HomePresenter.getInstancefor().updateAllPageListener.onUpdateAllPage(order_status);

            if (HomePresenter.getInstancefor().updateOngoingListener != null)
                HomePresenter.getInstancefor().updateOngoingListener.onUpdateOngoingPage(order_status);

            if (HomePresenter.getInstancefor().updateCompletePageListener != null)
                HomePresenter.getInstancefor().updateCompletePageListener.onUpdateCompletePage(order_status);

        } else if (order_status.equals("6")) {
            if (HomePresenter.getInstancefor().updateNewOrderPageListener != null)
                HomePresenter.getInstancefor().updateNewOrderPageListener.onUpdateNewOrderPage();

            if (HomePresenter.getInstancefor().updateAllPageListener != null)
                HomePresenter.getInstancefor().updateAllPageListener.onUpdateAllPage(order_status);

            if (HomePresenter.getInstancefor().updateCancelPageListener != null)
                HomePresenter.getInstancefor().updateCancelPageListener.onUpdateCancelPage(order_status);

        } else if (order_status.equals(HttpConfig.fcm_push_flag)) {
            // The token is sent only when one is stored, with the merchant id and "1", which is
            // the same request onResume makes.
            String fcmToken = AppInfo.getInstanceFor().getFcmToken();
            if (!StringUtil.getInstanceFor().isEmpty(fcmToken))
                PushTokenPresenter.getInstancefor(this).requestPushToken(userInfoBean.getMerchantId(), "1", fcmToken);
        }

    }

    @Override
    public void changeItem(int position) {
        // The base class switches the tab first, then the listener receives the same position.
        super.changeItem(position);
        if (tabChangeListener != null)
            tabChangeListener.onTabChange(position);
    }

    @Override
    public void initOnClick() {
        super.initOnClick();

    }

    @Override
    public void onAppErrorSuccess(Object t) {
        BugUtil.getInstanceFor().clearErrorMsg();
    }

    @Override
    public void onAppErrorError(String str) {

    }

    @Override
    public void onAppErrorFail(String msg, String str) {

    }

    @Override
    public void onCalendar(String chooseDate) {
        // The date is kept even when no listener is set, and it is then forwarded unchanged.
        complete_date = chooseDate;
        if (updateCompleteListListener != null)
            updateCompleteListListener.onUpdateCompleteList(chooseDate);
    }


    /**
     * onTabChange receives the position passed to changeItem.
     */
    public interface onTabChangeListener {
        void onTabChange(int position);
    }


    /**
     * onUpdateCompleteList receives the date string from onCalendar unchanged.
     */
    public interface onUpdateCompleteListListener {
        void onUpdateCompleteList(String chooseDate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.getInstanceFor().e("onResume");
        //获取曾记录的语言
        String cLanguage = AppInfo.getInstanceFor().getCLanguage();
        //获取现在的语言
        Locale sysPreferredLocale = LocaleUtil.getInstanceFor().getSysPreferredLocale();
        // A restart happens only when a language was recorded earlier and it differs from the
        // system's preferred language code. Saving the new code before restarting keeps the
        // restarted app from restarting again. Example: recorded "en", system "zh" saves "zh" and
        // restarts. An empty recorded value causes no restart and saves nothing.
        if (!StringUtil.getInstanceFor().isEmpty(cLanguage) && !cLanguage.equals(sysPreferredLocale.getLanguage())) {
            //保存新语言
            AppInfo.getInstanceFor().saveCLanguage(sysPreferredLocale.getLanguage());
            //重启应用
            StartAppUtil.getInstanceFor(ShopMainActivity.this).restartApp();
        }


        // The token is sent on every resume while one is stored, not only when it changes.
        String fcmToken = AppInfo.getInstanceFor().getFcmToken();
        if (!StringUtil.getInstanceFor().isEmpty(fcmToken))
            PushTokenPresenter.getInstancefor(this).requestPushToken(userInfoBean.getMerchantId(), "1", fcmToken);


        List<BugModel> errorModelMsg = BugUtil.getInstanceFor().getErrorModelMsg();
        // At most five records are sent per resume: with eight stored errors, indexes 0 to 4 go
        // out, and the rest wait until a successful upload clears the store.
        if (errorModelMsg != null && errorModelMsg.size() > 0) {
            int size = errorModelMsg.size();
            if (size >= 5) size = 5;
            else size = errorModelMsg.size();
            // The list and bean fields are rebuilt on each upload, so records from an earlier
            // resume are not carried over.
            list_appError = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                appErrorBean = new AppErrorBean();
                appErrorBean.setModule("2");
                appErrorBean.setVersion(errorModelMsg.get(i).getAppVersion());
                appErrorBean.setDevices(Build.FINGERPRINT);
                appErrorBean.setType("1");
                // The stored time is parsed as a long and divided by 1000 with integer division,
                // so "123456" becomes "123".
                appErrorBean.setError_time("" + Long.parseLong(errorModelMsg.get(i).getBugTime()) / 1000);
                appErrorBean.setError_info(errorModelMsg.get(i).getBugMessage());
                appErrorBean.setError_api(errorModelMsg.get(i).getBugApi());
                appErrorBean.setError_code(errorModelMsg.get(i).getBugApiCode());
                list_appError.add(appErrorBean);
            }
            // All records go out as one JSON array in a single request, and its result arrives in
            // the onAppError callbacks.
            AppErrorPresenter.getInstancefor(this).requestAppError(new Gson().toJson(list_appError));
        }

        // The prompt appears on each resume while notifications are unsupported and the user has
        // not cancelled it. Pressing OK leaves the flag at 0, so the prompt returns on a later
        // resume if notifications are still off.
        if (!NotifyUtil.getInstanceFor().isSupportNotify(this) && isNotifitycancle == 0) {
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
                            // Cancelling suppresses the prompt for the life of this activity
                            // instance, because the flag is an instance field.
                            isNotifitycancle = 1;
                        }
                    });
        }

    }

    /**
     * 0 means the notification prompt may be shown; 1 means the user cancelled it.
     */
    private int isNotifitycancle;

    private List<AppErrorBean> list_appError;
    private AppErrorBean appErrorBean;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Only the instance that last took the receiver unregisters it. Clearing both fields
            // makes the next broadcastRegistered create and register a new receiver. Exceptions
            // from unregistering are caught and ignored.
            if (fcmBroadcast != null && fcmOwner == this) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(fcmBroadcast);
                fcmBroadcast = null;
                fcmOwner = null;
            }
        } catch (Exception e) {
        }

    }


    /**
     * Null until a caller sets it; the activity only stores it, and callers fetch it with the
     * getter and invoke it themselves.
     */
    private ProductManageSelectStatusInterface productManageSelectStatusInterface;//商品管理状态选择回调

    public ProductManageSelectStatusInterface getProductManageSelectStatusInterface() {
        return productManageSelectStatusInterface;
    }

    public void setProductManageSelectStatusInterface(ProductManageSelectStatusInterface productManageSelectStatusInterface) {
        this.productManageSelectStatusInterface = productManageSelectStatusInterface;
    }


    /**
     * Receives a page index together with the goods list that is currently selected.
     */
    public interface ProductManageSelectStatusInterface{
        /**
         * 商品管理搜索状态回调
         */
        void productManageSelectStatusListener(int pageIndex, List<GoodsClassListBean.GoodsListBean> selectGoodsList);
    }




    /**
     * Stored and handed out the same way as the status callback: null until set, and replaced by
     * each setter call.
     */
    private ProductManagePageChangeInterface productManagePageChangeInterface;//商品管理页码滑动回调

    public ProductManagePageChangeInterface getProductManagePageChangeInterface() {
        return productManagePageChangeInterface;
    }

    public void setProductManagePageChangeInterface(ProductManagePageChangeInterface productManagePageChangeInterface) {
        this.productManagePageChangeInterface = productManagePageChangeInterface;
    }


    public interface ProductManagePageChangeInterface {
        /**
         * 管理商品列表页获取管理商品的位置
         */
        void productManagePageChangeListener(int position);
    }


    /**
     * Stored only; the getter returns whatever listener was last set, or null.
     */
    private ProductManagerScrollInterface productManagerScrollInterface;//管理商品列页表滚动

    public ProductManagerScrollInterface getProductManagerScrollInterface() {
        return productManagerScrollInterface;
    }

    public void setProductManagerScrollInterface(ProductManagerScrollInterface productManagerScrollInterface) {
        this.productManagerScrollInterface = productManagerScrollInterface;
    }

    public interface ProductManagerScrollInterface {
        /**
         * Receives the AutoScrollChange object together with a position.
         */
        void productManagerScrollListener(AutoScrollChange autoScrollChange, int position);
    }



}
