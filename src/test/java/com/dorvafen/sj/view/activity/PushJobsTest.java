/*
 * Tests push handling; each case enters through push, which starts the messaging service with the
 * push data as extras. A message push must post a notification whose saved intent, opened on
 * MainActivity, goes once to home and from there to the message details or a web page. An already
 * open home gets the same extras through newIntent. An order push must refresh the order list and
 * start a DialogActivity alert whose sound stops once OK closes it.
 */
package com.dorvafen.sj.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.dorvafen.sj.AppConfig;
import com.dorvafen.sj.AppTest;
import com.dorvafen.sj.MainActivity;
import com.velnoza.mylibrary.util.SharedUtil;
import com.xinyi.sj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * 推送：点通知经启动页打开消息详情或网页；推送带订单状态时列表即时刷新，新订单弹出响铃提醒
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends AppTest {

    /** 后台收到系统消息的推送，用户点它的通知：系统启动通知里存的启动页 */
    private Intent tapNotification(String... data) {
        push(data);
        // Only a notification titled exactly Platform message counts, so the tests pass that title
        // in the push data.
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if ("Platform message".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                // 可以划掉，点了就消失
                assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT));
                // The saved intent is what the notification's pending intent launches, so opening
                // it has the same effect as a tap.
                return shadowOf(n.contentIntent).getSavedIntent();
            }
        }
        throw new AssertionError("no notification shown");
    }

    @Test
    public void tappedNotificationOpensItsMessage() {
        // Signing in first means the splash is expected to go to home rather than to login.
        shadowOf(signIn()).clearNextStartedActivities();
        MainActivity splash = open(MainActivity.class, tapNotification("system_status", "0", "type", "order_news", "id", "m1", "title", "Platform message"));
        // 启动页只转一次首页
        Intent toHome = shadowOf(splash).getNextStartedActivity();
        assertNull(shadowOf(splash).getNextStartedActivity());
        // After forwarding, the splash must be finishing.
        assertTrue(splash.isFinishing());
        // The home intent carries the push data on, and home then starts the details of message
        // m1.
        HomeActivity home = open(HomeActivity.class, toHome);
        MessageDetailsActivity details = next(home);
        assertTrue(screen(details), screen(details).contains("New order WM1101"));
        assertTrue(screen(details), screen(details).endsWith("Aisyah placed an order of RM 27.00. Please accept it within 15 minutes."));
    }

    @Test
    public void tappedNotificationWithLinkOpensThePage() {
        shadowOf(signIn()).clearNextStartedActivities();
        String page = SERVER + "customer_service.html";
        // system_status 1 with a url makes home open WebActivity instead of the message details.
        MainActivity splash = open(MainActivity.class, tapNotification("system_status", "1", "url", page, "title", "Platform message"));
        HomeActivity home = next(splash);
        WebActivity web = next(home);
        // The first WebView found in the window must have last loaded exactly the pushed url.
        assertEquals(page, shadowOf(find(web.getWindow().getDecorView(), WebView.class, w -> true)).getLastLoadedUrl());
    }

    @Test
    public void notificationReachesAnOpenHomeScreen() throws Exception {
        HomeActivity first = signIn();
        shadowOf(first).clearNextStartedActivities();
        // A plain intent with no push extras, so home must start nothing.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        assertNull(shadowOf(home.get()).getNextStartedActivity());

        // 首页已开（singleTask），通知经 onNewIntent 到达
        home.newIntent(new Intent(app, HomeActivity.class).putExtra("system_status", "0").putExtra("id", "m6"));
        // m6 is another message on the server; its details show its own title.
        MessageDetailsActivity details = next(home.get());
        assertTrue(screen(details), screen(details).contains("Weekly statement ready"));

        // 已删除的消息：提示服务器的话，页面为空
        home.newIntent(new Intent(app, HomeActivity.class).putExtra("system_status", "0").putExtra("id", "m99"));
        // Details still opens for the unknown m99, and the latest toast must carry the server's
        // message text.
        next(home.get());
        assertEquals("Message not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushedNewOrderRefreshesTheListAndRingsUntilOk() throws Exception {
        HomeActivity home = signIn();
        settle();
        // Before the push, the list still shows WM1102.
        assertTrue(screen(home), screen(home).contains("WM1102"));
        // 另一台设备接了这一单
        api(SharedUtil.getInstanceFor().getString(AppConfig.TOKEN, ""), "TASK", "order_id", "102", "cook_time", "20");
        // After TASK takes order 102 on the server, the queue is cleared so the next started
        // activity read below is the one the push causes.
        shadowOf(home).clearNextStartedActivities();

        assertFalse(playing());
        push("order_status", "1", "body", "You have a new order, please accept it");
        // The refreshed list must count 2 orders and drop WM1102.
        waitFor(() -> screen(home).contains("You have 2 orders"));
        assertFalse(screen(home), screen(home).contains("WM1102"));
        // 新订单提醒：响铃直到点确定
        ActivityController<DialogActivity> alert = Robolectric.buildActivity(DialogActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // The alert shows only the push body and an OK button.
        assertEquals("You have a new order, please accept it | OK", screen(alert.get()));
        // The sound is playing once the alert is up.
        assertTrue(playing());
        alert.get().findViewById(R.id.grab_dialog_ok).performClick();
        assertTrue(alert.get().isFinishing());
        // Running the rest of the lifecycle must leave playback stopped.
        alert.pause().stop().destroy();
        assertFalse(playing());
    }
}
