package com.dorvafen.sj.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorvafen.sj.AppConfig;
import com.dorvafen.sj.AppTest;
import com.dorvafen.sj.MainActivity;
import com.velnoza.mylibrary.util.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * 推送：点通知经启动页打开消息详情或网页；推送广播带订单状态时列表即时刷新
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends AppTest {

    /** 后台收到通知后用户点它：系统以通知的数据启动启动页 */
    private Intent notification(String... extras) {
        Intent intent = new Intent(app, MainActivity.class);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void tappedNotificationOpensItsMessage() {
        shadowOf(signIn()).clearNextStartedActivities();
        MainActivity splash = open(MainActivity.class, notification("system_status", "0", "type", "order_news", "id", "m1"));
        // 启动页只转一次首页
        Intent toHome = shadowOf(splash).getNextStartedActivity();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        HomeActivity home = open(HomeActivity.class, toHome);
        MessageDetailsActivity details = next(home);
        assertTrue(screen(details), screen(details).contains("New order WM1101"));
        assertTrue(screen(details), screen(details).endsWith("Aisyah placed an order of RM 27.00. Please accept it within 15 minutes."));
    }

    @Test
    public void tappedNotificationWithLinkOpensThePage() {
        shadowOf(signIn()).clearNextStartedActivities();
        String page = SERVER + "customer_service.html";
        MainActivity splash = open(MainActivity.class, notification("system_status", "1", "url", page));
        HomeActivity home = next(splash);
        WebActivity web = next(home);
        assertEquals(page, shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void notificationReachesAnOpenHomeScreen() throws Exception {
        HomeActivity first = signIn();
        shadowOf(first).clearNextStartedActivities();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        assertNull(shadowOf(home.get()).getNextStartedActivity());

        // 首页已开（singleTask），通知经 onNewIntent 到达
        home.newIntent(new Intent(app, HomeActivity.class).putExtra("system_status", "0").putExtra("id", "m6"));
        MessageDetailsActivity details = next(home.get());
        assertTrue(screen(details), screen(details).contains("Weekly statement ready"));

        // 已删除的消息：提示服务器的话，页面为空
        home.newIntent(new Intent(app, HomeActivity.class).putExtra("system_status", "0").putExtra("id", "m99"));
        next(home.get());
        assertEquals("Message not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushBroadcastRefreshesTheNewOrders() throws Exception {
        HomeActivity home = signIn();
        settle();
        assertTrue(screen(home), screen(home).contains("WM1102"));
        // 另一台设备接了这一单
        api(SharedUtil.getInstanceFor().getString(AppConfig.TOKEN, ""), "TASK", "order_id", "102", "cook_time", "20");

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.xinyi.sj.fcmpush").putExtra("order_status", "1"));
        waitFor(() -> screen(home).contains("You have 2 orders"));
        assertFalse(screen(home), screen(home).contains("WM1102"));
    }
}
