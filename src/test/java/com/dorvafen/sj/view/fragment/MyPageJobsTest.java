/*
 * Exercises the home screen's "Me" tab under Robolectric, starting from a real sign-in. Each test
 * taps views on the shared `home` activity and checks the result in three places: the page's
 * texts, toasts and notifications, and the merchant data read back through the same server API
 * with the token that login saved. The setup must run first, because every helper reads from
 * `home` and needs that saved token.
 */
package com.dorvafen.sj.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorvafen.sj.AppConfig;
import com.dorvafen.sj.AppTest;
import com.dorvafen.sj.MainActivity;
import com.dorvafen.sj.view.activity.HomeActivity;
import com.dorvafen.sj.view.activity.LoginActivity;
import com.dorvafen.sj.view.activity.MessageCenterActivity;
import com.dorvafen.sj.view.activity.ReportActivity;
import com.dorvafen.sj.view.activity.ResetPasswordActivity;
import com.dorvafen.sj.view.activity.ServiceWebActivity;
import com.dorvafen.sj.view.activity.VoucherMainActivity;
import com.dorvafen.sj.view.weight.SwitchButton;
import com.google.gson.JsonObject;
import com.velnoza.mylibrary.util.SharedUtil;
import com.xinyi.sj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** Home tab "Me": the merchant's profile and figures, opening/closing the shops, the product switch. */
@RunWith(RobolectricTestRunner.class)
public class MyPageJobsTest extends AppTest {
    /**
     * Set fresh by openMyTab before every test, so no page state carries over between tests.
     */
    private HomeActivity home;

    /** From the splash (which fetches the texts) through the login to the "Me" tab. */
    @Before
    public void openMyTab() {
        MainActivity splash = open(MainActivity.class, null);
        // Advancing the main looper's clock by four seconds lets the splash's scheduled work run,
        // so the splash has moved on to login before next(splash) follows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        LoginActivity login = next(splash);
        ((TextView) login.findViewById(R.id.account_login)).setText("demo");
        ((TextView) login.findViewById(R.id.password_login)).setText("demo1234");
        login.findViewById(R.id.submit_login).performClick();
        // The login request answers asynchronously, so the test waits until login has actually
        // started the next activity before it takes that activity as the home screen.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        home = next(login);
        ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(5).performClick();
        // Seeing "OPEN" proves the merchant info has loaded, so every test starts with the
        // takeaway shop shown as open.
        waitFor(() -> text(R.id.takeaway_status).equals("OPEN"));
    }

    @Test
    public void profileShowsTheShopAndTodaysAndYesterdaysFigures() throws Exception {
        // The expected figures come from the server at test time, so no fixed sales numbers are
        // hard-coded; an order_money of 12.50 must show as "RM 12.50".
        JsonObject info = api(token(), "MERCHANT_INFO", "merchant_id", "1001").getAsJsonObject("result");
        JsonObject today = info.getAsJsonObject("today_info"), yesterday = info.getAsJsonObject("yesterday_info");
        assertEquals("RM " + today.get("order_money").getAsString(), text(R.id.tv_money));
        assertEquals(today.get("order_total").getAsString(), text(R.id.tv_total));
        assertEquals("Yesterday: RM " + yesterday.get("order_money").getAsString(), text(R.id.tv_yesterday_money));
        assertEquals("Yesterday: " + yesterday.get("order_total").getAsString(), text(R.id.tv_yesterday_total));
        assertEquals("Demo Kitchen", text(R.id.name_my));
        assertEquals("Merchant ID: demo", text(R.id.merchantId_my));
        assertEquals("0312345678", text(R.id.phone));
        assertEquals("1 Jalan Demo, Kuala Lumpur", text(R.id.address));
        assertEquals("09:00-22:00", text(R.id.business_hours));
        assertEquals("Chinese, Noodles", text(R.id.category));
        assertEquals("4.5", text(R.id.starBar_score));
        // The star bar's value is read by reflection from its private starMark field and must
        // match the 4.5 shown in the score label.
        assertEquals(4.5f, (float) ReflectionHelpers.getField(home.findViewById(R.id.starBar), "starMark"), 0f);
        assertEquals("v1.0", text(R.id.tv_version));
        String unread = api(token(), "NEWS_TOTAL", "shopId", "1001").getAsJsonObject("result").get("total").getAsString();
        // The unread count arrives separately from the profile, so the test waits for it instead
        // of asserting at once.
        waitFor(() -> unread.equals(text(R.id.tv_number)));
        assertEquals("Takeaway open", text(R.id.takeaway_name));

        // rows and screens are parallel arrays: tapping rows[i] must start screens[i], so a new
        // row needs its screen at the same index.
        int[] rows = {R.id.resetPassword, R.id.business_my, R.id.ll_message, R.id.rl_service, R.id.shop};
        Class<?>[] screens = {ResetPasswordActivity.class, ReportActivity.class, MessageCenterActivity.class,
                ServiceWebActivity.class, VoucherMainActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            // getNextStartedActivity consumes the intent, so each click is checked against its own
            // start only.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void openingAndClosingTheShopsSwitchesTheLabelsAndTheForegroundNotice() throws Exception {
        // One foreground notice stands while at least one of the two shops is open.
        assertEquals(1, notices().size());
        home.findViewById(R.id.takeaway_status).performClick();
        settle();
        assertEquals("The shop is now closed", ShadowToast.getTextOfLatestToast());
        assertEquals("CLOSED", text(R.id.takeaway_status));
        assertEquals("OPEN", text(R.id.ms_status));
        // The server's is_accept_order follows the takeaway button, with "0" once it is closed.
        assertEquals("0", shop().get("is_accept_order").getAsString());
        // 电商仍营业，通知保留；两边都休息时移除
        assertEquals(1, notices().size());
        home.findViewById(R.id.ms_status).performClick();
        settle();
        assertEquals("CLOSED", text(R.id.ms_status));
        assertEquals("0", shop().get("is_ms_accept_order").getAsString());
        // With both shops closed, no notification is left.
        assertTrue(notices().isEmpty());

        home.findViewById(R.id.takeaway_status).performClick();
        settle();
        assertEquals("The shop is now open", ShadowToast.getTextOfLatestToast());
        assertEquals("OPEN", text(R.id.takeaway_status));
        assertEquals("1", shop().get("is_accept_order").getAsString());
        // Reopening only the takeaway shop brings back exactly one notice.
        assertEquals(1, notices().size());
    }

    @Test
    public void aShopStatusChangedElsewhereIsRefusedUntilThePageIsShownAgain() throws Exception {
        // This changes the takeaway status on the server without the page's knowledge, so the page
        // still shows OPEN and its tap is refused, with both sides left unchanged.
        api(token(), "MERCHANT_STATUS", "merchant_id", "1001", "status", "1", "type", "0");
        home.findViewById(R.id.takeaway_status).performClick();
        settle();
        assertEquals("The shop status has changed. Please refresh.", ShadowToast.getTextOfLatestToast());
        assertEquals("OPEN", text(R.id.takeaway_status));
        assertEquals("0", shop().get("is_accept_order").getAsString());

        TabHost tabs = home.findViewById(android.R.id.tabhost);
        // Going to tab 4 and back re-shows the page, which reloads the status as CLOSED; only
        // after that does a tap go through.
        tabs.getTabWidget().getChildAt(4).performClick();
        tabs.getTabWidget().getChildAt(5).performClick();
        waitFor(() -> text(R.id.takeaway_status).equals("CLOSED"));
        home.findViewById(R.id.takeaway_status).performClick();
        settle();
        assertEquals("OPEN", text(R.id.takeaway_status));
        assertEquals("1", shop().get("is_accept_order").getAsString());
    }

    @Test
    public void productSwitchStopsAndResumesAndGoesBackWhenTheRequestFails() throws Exception {
        SwitchButton product = home.findViewById(R.id.switch_button_product);
        // The product switch starts checked; unchecking sets forced_to_stop to 1 on the server,
        // and checking it again sets it back to 0.
        assertTrue(checked(product));
        product.performClick();
        settle();
        assertFalse(checked(product));
        assertEquals(1, shop().get("forced_to_stop").getAsInt());
        product.performClick();
        settle();
        assertTrue(checked(product));
        assertEquals(0, shop().get("forced_to_stop").getAsInt());

        // With the server down, the tap fails, and the switch must return to checked once the
        // error toast appears.
        server.stop();
        product.performClick();
        waitFor(() -> "Network error, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(checked(product));
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static boolean checked(SwitchButton button) {
        // The switch has its own private checked field, read by reflection; the generic return is
        // unboxed to boolean.
        return ReflectionHelpers.getField(button, "checked");
    }

    private List<Notification> notices() {
        // Collects every notification the app posted through the system NotificationManager, as
        // recorded by the Robolectric shadow.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String token() {
        // The token is saved by the login in the setup, so this is valid only after openMyTab has
        // run.
        return SharedUtil.getInstanceFor().getString(AppConfig.TOKEN);
    }

    /** The shop as the stand-in now holds it. */
    private static JsonObject shop() throws Exception {
        // Reads merchant 1001 fresh each time, so the value reflects every change made earlier in
        // the test.
        return api(token(), "MERCHANT_INFO", "merchant_id", "1001").getAsJsonObject("result").getAsJsonObject("shop");
    }
}
