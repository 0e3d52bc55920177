/*
 * Robolectric tests that drive the sign-in screens and related account screens against a local
 * BackendServer, then check the result on the UI, in SharedUtil, in AppInfo and on the server. A
 * static block tees System.out into LOG. The server's printed output, such as SMS codes and what
 * it received, can then be read back by log() and smsCode(). LOG is static and never cleared, so
 * it keeps growing for as long as the class is loaded, and the helpers that read it look either
 * for the last match or for any match. Most tests start from signIn() or open(), use next() to
 * follow each started activity, and call settle() or waitFor() before asserting, because network
 * results arrive asynchronously.
 */
package com.dorvafen.sj.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.AppTest;
import com.dorvafen.sj.MainActivity;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.server.BackendServer;
import com.velnoza.mylibrary.model.BugModel;
import com.velnoza.mylibrary.util.BugUtil;
import com.velnoza.mylibrary.util.SharedUtil;
import com.xinyi.sj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The account jobs: start, log in, passwords, log out, forced logout, language, error reports, push, banner, shop notice. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest extends AppTest {

    /** The stand-in's log (SMS codes, what it received), read as the phone and the operator would. */
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    static {
        // Keeps the original stream so every byte still reaches the console as well as LOG.
        PrintStream out = System.out;
        // The wrapper forwards one byte at a time to both targets. Autoflush is on, so each
        // println is pushed through at once and is visible to waitFor polls.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                LOG.write(b);
            }
        }, true));
    }

    /**
     * Decodes the whole buffer on every call. Only complete bytes are ever written, so a
     * multi-byte character is split only while a write is still in progress.
     */
    private static String log() {
        return new String(LOG.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The latest SMS code the stand-in sent. */
    private static String smsCode() {
        // Keeps the last match rather than the first because LOG holds output from earlier
        // requests too. For example, if two codes were printed, the second one is returned.
        // Returns null if no six-digit code was ever printed.
        Matcher m = Pattern.compile("verification code is (\\d{6})").matcher(log());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /**
     * Sets the text directly, without key events. The cast to TextView also covers EditText
     * fields.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Only the most recent dialog is read. A hidden or missing dialog gives an empty string, so
     * startsWith checks fail with a readable message instead of a NullPointerException.
     */
    private static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? String.join(" | ", texts(d.getWindow().getDecorView())) : "";
    }

    /**
     * Logs in straight against the server with no token, bypassing the app. Only a response code
     * of "200" counts as success.
     */
    private static boolean canLogIn(String password) throws Exception {
        return "200".equals(api(null, "LOGIN", "username", "demo", "password", password).get("code").getAsString());
    }

    /**
     * Reads what the app has posted through the Robolectric shadow of the system
     * NotificationManager.
     */
    private static List<Notification> notices(Context c) {
        return shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Tab index 5 is the "my" page that holds logout, reset password and the shop status switches.
     * settle() lets its fragment build before any of its views are looked up.
     */
    private static HomeActivity myTab(HomeActivity home) {
        home.getFragmentTabHost().setCurrentTab(5);
        settle();
        return home;
    }

    @Test
    public void storedMerchantGoesFromSplashToHomeWithTheTextPack() {
        // A stored merchant session has to exist before the splash opens, or the splash routes to
        // login instead.
        signIn();
        MainActivity splash = open(MainActivity.class, null);
        // Advances the main looper clock by four seconds so the splash's delayed hand-off runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        HomeActivity home = next(splash);
        assertTrue(splash.isFinishing());
        // The text pack is stored as one string under all_text_config. Its English text then
        // appears on the "my" page.
        assertTrue(SharedUtil.getInstanceFor().getString("all_text_config").contains("Takeaway open"));
        assertTrue(screen(myTab(home)), screen(home).contains("Takeaway open | OPEN"));
    }

    @Test
    public void storedUserWithoutAMerchantGoesFromSplashToLogin() {
        // An empty User_info, created through an outer LoginBean instance, gives a stored user
        // with no merchant data.
        AppInfo.getInstanceFor().saveUserInfo(new LoginBean().new User_info());
        MainActivity splash = open(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(next(splash) instanceof LoginActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPassword() {
        LoginActivity login = open(LoginActivity.class, null);
        // Submitting with both fields empty must fail locally, so the toast is already there with
        // no wait.
        login.findViewById(R.id.submit_login).performClick();
        assertEquals("Please enter the account", ShadowToast.getTextOfLatestToast());
        type(login, R.id.account_login, "demo");
        type(login, R.id.password_login, "demo12345");
        login.findViewById(R.id.submit_login).performClick();
        // A wrong password needs a server round trip, so the test polls for the toast.
        waitFor(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        // Neither a new screen nor a stored token may follow a failed login.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(SharedUtil.getInstanceFor().getString("token"));
        assertTrue(screen(login), screen(login).contains("Customer service: +60312345678"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.forget_login).performClick();
        ForgetPasswordActivity forget = next(login);
        type(forget, R.id.phone_forgetpassword, "60123456789");
        forget.findViewById(R.id.get_code_forgetpassword).performClick();
        waitFor(() -> "Verification code sent".equals(ShadowToast.getTextOfLatestToast()));
        // The server prints the code it "sent" to System.out, and smsCode() reads it back from
        // LOG.
        type(forget, R.id.code_forgetpassword, smsCode());
        type(forget, R.id.password_forgetpassword, "fresh-pass1");
        // The two new passwords differ, so submitting is refused locally and the toast is checked
        // at once.
        type(forget, R.id.password_again_forgetpassword, "fresh-pass2");
        forget.findViewById(R.id.subimit_forgetpassword).performClick();
        assertEquals("The two passwords do not match", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.password_again_forgetpassword, "fresh-pass1");
        forget.findViewById(R.id.subimit_forgetpassword).performClick();
        // Success finishes the activity only after the server replies, hence the wait.
        waitFor(forget::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        // Checked on the server itself: the new password works and the previous one, demo1234, no
        // longer does.
        assertTrue(canLogIn("fresh-pass1"));
        assertFalse(canLogIn("demo1234"));
    }

    @Test
    public void loginPasswordIsChangedFromTheMyPage() throws Exception {
        HomeActivity home = myTab(signIn());
        home.findViewById(R.id.resetPassword).performClick();
        ResetPasswordActivity reset = next(home);
        // The code is requested before any field is filled, so the request cannot depend on those
        // fields.
        reset.findViewById(R.id.get_code_reset_password).performClick();
        waitFor(() -> "Verification code sent".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.password, "changed-1");
        type(reset, R.id.password_again, "changed-1");
        type(reset, R.id.code_reset_password, smsCode());
        reset.findViewById(R.id.submit_reset_password).performClick();
        waitFor(reset::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(canLogIn("changed-1"));
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        HomeActivity home = myTab(signIn());
        home.findViewById(R.id.logout).performClick();
        // getNextStartedActivity consumes the intent, so it can only be read once.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertNull(SharedUtil.getInstanceFor().getString("token"));
        assertNull(AppInfo.getInstanceFor().getUserInfo());
    }

    @Test
    public void unknownTokenClosesEveryScreenAndLoginShowsWhy() {
        HomeActivity home = myTab(signIn());
        home.findViewById(R.id.resetPassword).performClick();
        ResetPasswordActivity reset = next(home);
        // Replaces the stored token with one the server does not know. The next request, here the
        // SMS code request, is then rejected.
        SharedUtil.getInstanceFor().putString("token", "no-longer-known");
        reset.findViewById(R.id.get_code_reset_password).performClick();
        // The forced move to login is started through the application context, so it shows up on
        // the application shadow, not on an activity.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue(home.isFinishing() && reset.isFinishing());
        assertNull(AppInfo.getInstanceFor().getUserInfo());
        // Login is opened with that same intent so it can show why the session ended.
        LoginActivity login = open(LoginActivity.class, intent);
        assertTrue(screen(login), screen(login).contains("Your session has expired. Please log in again. (401)"));
    }

    @Test
    public void homeRestartsInThePhonesNewLanguage() {
        signIn();
        MainActivity splash = open(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The home activity is built through a controller so its pause and resume can be driven by
        // hand.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Changing the qualifiers to "zh" acts as the phone's language change that the next resume
        // detects.
        RuntimeEnvironment.setQualifiers("zh");
        home.pause().resume();
        Intent restart = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(home.get().isFinishing());
        // Following the restart intent reloads the text pack in the new language.
        splash = open(MainActivity.class, restart);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        HomeActivity again = myTab(next(splash));
        assertTrue(screen(again), screen(again).contains("外卖营业 | 营业中"));
    }

    @Test
    public void storedApiErrorsAreSentOnResumeThenCleared() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // Stops the server so the login request fails with a network error, which BugUtil records
        // as one stored error.
        server.stop();
        type(login, R.id.account_login, "demo");
        type(login, R.id.password_login, "demo1234");
        login.findViewById(R.id.submit_login).performClick();
        waitFor(() -> "Network error, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, BugUtil.getInstanceFor().getErrorModelMsg().size());
        // A fresh server is started on the port taken from SERVER, so the app's unchanged base URL
        // reaches it. The field is reassigned so the rest of the test uses this new server.
        server = new BackendServer();
        server.start(new URL(SERVER).getPort());
        login.findViewById(R.id.submit_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Opening home triggers the resume that uploads the stored errors.
        next(login);
        waitFor(() -> BugUtil.getInstanceFor().getErrorModelMsg().isEmpty());
        // "total 1" shows that the server counted only this one error.
        assertTrue(log().contains("app errors received: 1 (total 1)"));
    }

    @Test
    public void atMostFiveErrorsGoPerResume() {
        // Seven errors are stored before sign-in. The first resume is expected to send five, and
        // the server's "total 5" shows that no more than five arrived.
        for (int i = 0; i < 7; i++) {
            BugModel bug = new BugModel();
            bug.setBugTime("" + System.currentTimeMillis());
            bug.setBugMessage("crash " + i);
            BugUtil.getInstanceFor().saveError(bug);
        }
        signIn();
        waitFor(() -> log().contains("app errors received: 5 (total 5)"));
    }

    @Test
    public void pushTokenIsRegisteredAndTheNotificationPromptOpensSettings() {
        // Notifications are turned off before home opens so that home shows the prompt.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        HomeActivity home = signIn();
        // 推送平台发来本机的 token：已开的首页上传它，下次登录也带上
        push("token", "fcm-device-7");
        // The server prints the token it received for the user demo, and the test waits for that
        // line.
        waitFor(() -> log().contains("push token of demo: fcm-device-7"));
        // The prompt is the latest dialog and its texts start with this sentence.
        assertTrue(dialogTexts(), dialogTexts().startsWith("Notifications are turned off."));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogset_ok).performClick();
        // OK opens the system notification settings page for this app.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        // Signing in again must carry the push token, which the stored user then holds as its only
        // code.
        signIn();
        assertEquals("fcm-device-7", AppInfo.getInstanceFor().getUserInfo().getOnlyCode());
    }

    @Test
    public void notificationPromptIsNotRepeatedAfterCancel() {
        signIn();
        // Notifications are turned off only after signIn, then a second home is built through a
        // controller so its resume can be repeated.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.dialogset_cancel).performClick();
        // A pause and resume would re-check the setting. The same dialog object staying latest and
        // hidden shows no new prompt was made after Cancel.
        home.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog() == prompt && !prompt.isShowing());
    }

    @Test
    public void systemAnnouncementShowsOnHomeUntilClosed() {
        HomeActivity home = signIn();
        // The announcement's title, body and Close button are read in screen order.
        assertTrue(screen(home), screen(home).contains("Planned maintenance | The platform is down for maintenance on Sunday 02:00-04:00; no orders arrive then. | Close"));
        // Close hides the announcement for this home screen.
        home.findViewById(R.id.btn_action).performClick();
        assertFalse(screen(home).contains("Planned maintenance"));
    }

    @Test
    public void shopNoticeFollowsTheOpenStatusAndLogout() {
        HomeActivity home = myTab(signIn());
        // Signing in posts a "Shop is open" notice.
        assertEquals("Shop is open", notices(app).get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        home.findViewById(R.id.takeaway_status).performClick();
        settle();
        // The assertions expect the notice to stay while either takeaway or the other status is
        // open, and to go once both are closed.
        assertEquals(1, notices(app).size());
        home.findViewById(R.id.ms_status).performClick();
        settle();
        assertTrue(notices(app).isEmpty());
        home.findViewById(R.id.takeaway_status).performClick();
        settle();
        assertEquals(1, notices(app).size());
        // Logout removes the notice even though takeaway was open.
        home.findViewById(R.id.logout).performClick();
        settle();
        assertTrue(notices(app).isEmpty());
    }
}
