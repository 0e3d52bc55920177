/*
 * Tests the takeaway order flows: new orders with countdowns, badges and sound; accepting,
 * refusing and moving orders through preparing and pick-up; calling the customer; history paging;
 * and the update dialog. There is no @Before: each test calls signIn itself, so a test can change
 * the build manufacturer or the app version first. Fragments are found by class in HomeActivity's
 * support fragment manager, and their views are read through small text helpers. Order outcomes
 * are then checked against ORDER_LIST on the server. Many steps advance the main looper's
 * simulated clock to trigger the app's timed polling and reloads.
 */
package com.dorvafen.sj.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorvafen.sj.AppConfig;
import com.dorvafen.sj.AppTest;
import com.dorvafen.sj.view.activity.HomeActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.velnoza.mylibrary.util.AppVersionUtil;
import com.velnoza.mylibrary.util.SharedUtil;
import com.xinyi.sj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * 外卖订单：新订单提醒、接单、拒单、出餐、取餐、打电话、历史订单（首页第 0、3 个 tab）
 */
@RunWith(RobolectricTestRunner.class)
public class TakeawayOrderJobsTest extends AppTest {

    @Test
    public void newOrdersAreListedWithCountdownsBadgesAndTheSound() {
        HomeActivity home = signIn();
        View page = view(home, NewFragment.class);
        // Three new orders should fill the list and the header count alike.
        assertEquals("You have 3 orders", text(page, R.id.order_num));
        ListView list = page.findViewById(R.id.listView_new);
        assertEquals(3, list.getCount());
        // The row's texts are joined so that a failed assertion prints what the row actually
        // showed.
        String first = String.join(" | ", texts(list.getChildAt(0)));
        assertTrue(first, first.contains("Order No.: WM1102") && first.contains("Ben Tan") && first.contains("Beef noodles"));
        // 每行的接单按钮倒数到自动取消
        int before = seconds(text(list.getChildAt(0), R.id.accept_new));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        int after = seconds(text(list.getChildAt(0), R.id.accept_new));
        // Ten simulated seconds must lower the count by 9 to 11, which allows for the tick
        // boundary; 600 may become 591, 590 or 589.
        assertTrue(before + " -> " + after, after <= before - 9 && after > before - 12);
        // 每 10 秒 GET_ALL_ORDER：tab 角标和新订单提示音
        assertEquals("3", badge(home, 0));
        assertEquals("2", badge(home, 2));
        assertTrue(playing());
    }

    @Test
    public void theSoundStopsAndStaysOffWhileThePhoneRings() {
        HomeActivity home = signIn();
        // The first ten seconds trigger the poll that starts the sound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        assertTrue(playing());
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow is set to ringing and the broadcast is sent too; idle() then delivers it, and
        // the sound must stop.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(playing());
        // A further poll while the phone still rings must not start the sound again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        assertFalse(playing());
        // Only the shadow's call state returns to idle, with no broadcast, and the next ten-second
        // period must bring the sound back.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        assertTrue(playing());
        assertNotNull(home);
    }

    @Test
    public void theNewOrderListReloadsByTimerAndByPull() throws Exception {
        HomeActivity home = signIn();
        View page = view(home, NewFragment.class);
        // 另一台设备拒了一单，15 秒后列表自己刷新
        api(token(), "CANCEL", "merchant_id", "1001", "order_id", "102", "reject_reason", "1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor(() -> text(page, R.id.order_num).equals("You have 2 orders"));
        api(token(), "CANCEL", "merchant_id", "1001", "order_id", "101", "reject_reason", "2");
        ((TwinklingRefreshLayout) page.findViewById(R.id.refreshLayout_new)).startRefresh();
        waitFor(() -> text(page, R.id.order_num).equals("You have 1 orders"));
        assertTrue(String.join(" ", texts(page)).contains("WM1103"));
    }

    @Test
    public void acceptingWithACookingTimeMovesTheOrderOn() throws Exception {
        HomeActivity home = signIn();
        View page = view(home, NewFragment.class);
        ListView list = page.findViewById(R.id.listView_new);
        list.getChildAt(0).findViewById(R.id.accept_new).performClick();
        settle();
        Dialog choose = ShadowDialog.getLatestDialog();
        GridView grid = choose.findViewById(R.id.grid_accept_orderpage);
        // The grid holds four cooking times, each shown as a number and "min", so child 2 is the
        // 20-minute option checked by cook_time below.
        assertEquals("[10, min, 15, min, 20, min, 30, min]", texts(grid).toString());
        grid.getChildAt(2).findViewById(R.id.accept_order_layout).performClick();
        choose.findViewById(R.id.accept_order_ok).performClick();
        // Accepting removes the row asynchronously; the server then lists WM1102 as in progress.
        waitFor(() -> list.getCount() == 2);
        assertEquals("You have 2 orders", text(page, R.id.order_num));
        assertFalse(String.join(" ", texts(list)).contains("WM1102"));
        JsonObject order = order("1", "WM1102");
        assertEquals("Preparing", order.get("statusTitle").getAsString());
        assertEquals("20", order.get("cook_time").getAsString());
        // 切到“备餐中”页：页面重新加载，刚接的单在 WM1104、WM1105 之后
        ((ViewPager) home.findViewById(R.id.viewPager_order)).setCurrentItem(1);
        // The preparing page starts with two orders, so reaching three shows it reloaded and
        // picked up the order just accepted.
        waitFor(() -> ((ListView) view(home, OutFoodFragment.class).findViewById(R.id.listView)).getCount() == 3);
    }

    @Test
    public void withAPrinterTheAcceptAsksToPrintAndTheRowLeavesWhenTheQuestionCloses() throws Exception {
        // The manufacturer is changed before signing in, and this test treats that device as
        // having a printer.
        ShadowBuild.setManufacturer("SUNMI");
        HomeActivity home = signIn();
        View page = view(home, NewFragment.class);
        ListView list = page.findViewById(R.id.listView_new);
        list.getChildAt(0).findViewById(R.id.accept_new).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_order_ok).performClick();
        settle();
        Dialog print = ShadowDialog.getLatestDialog();
        assertTrue(print.isShowing());
        assertEquals("Print this order?", text(print.getWindow().getDecorView(), R.id.content));
        // The order is already accepted on the server while the print question is still open.
        assertEquals("Preparing", order("1", "WM1102").get("statusTitle").getAsString());
        print.findViewById(R.id.no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(print.isShowing());
        // The row leaves only once the question is answered "no".
        assertEquals(2, list.getCount());
        assertEquals("You have 2 orders", text(page, R.id.order_num));
    }

    @Test
    public void refusingNeedsAReasonAndTheOtherReasonNeedsText() throws Exception {
        HomeActivity home = signIn();
        View page = view(home, NewFragment.class);
        ListView list = page.findViewById(R.id.listView_new);
        list.getChildAt(0).findViewById(R.id.refused_new).performClick();
        settle();
        Dialog reasons = ShadowDialog.getLatestDialog();
        ListView reasonList = reasons.findViewById(R.id.listview_cancel_order);
        assertEquals("[Sold out, Too busy, Closing soon, Out of delivery range, Other]", texts(reasonList).toString());
        // Confirming with no reason chosen gives a toast and sends nothing.
        reasons.findViewById(R.id.cancel_order_ok).performClick();
        assertEquals("Please choose a reason", ShadowToast.getTextOfLatestToast());
        // Index 4 is "Other", which needs typed text, so the dialog stays open until text is
        // given.
        reasonList.getChildAt(4).findViewById(R.id.cancel_layout).performClick();
        reasons.findViewById(R.id.cancel_order_ok).performClick();
        assertEquals("Please enter the other reason", ShadowToast.getTextOfLatestToast());
        assertTrue(reasons.isShowing());
        ((TextView) reasons.findViewById(R.id.cancel_other_reason)).setText("Kitchen flooded");
        reasons.findViewById(R.id.cancel_order_ok).performClick();
        // A valid reason opens a second confirmation dialog, and only its OK sends the refusal.
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(String.join(" ", texts(sure.getWindow().getDecorView())).contains("Refuse this order?"));
        sure.findViewById(R.id.cancel_ok).performClick();
        waitFor(() -> list.getCount() == 2);
        assertEquals("You have 2 orders", text(page, R.id.order_num));
        // Cancelled orders are type 3, and their status title includes the typed reason.
        assertEquals("Cancelled: Kitchen flooded", order("3", "WM1102").get("statusTitle").getAsString());
    }

    @Test
    public void acceptingAnOrderRefusedElsewhereShowsTheServerMessageAndKeepsTheRow() throws Exception {
        HomeActivity home = signIn();
        View page = view(home, NewFragment.class);
        ListView list = page.findViewById(R.id.listView_new);
        // The order is refused on the server before the accept, so the server's error message is
        // shown as a toast; the list is not reloaded, so it keeps all three rows.
        api(token(), "CANCEL", "merchant_id", "1001", "order_id", "102", "reject_reason", "1");
        list.getChildAt(0).findViewById(R.id.accept_new).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_order_ok).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Order WM1102 is cancelled and cannot be changed", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getCount());
    }

    @Test
    public void acceptingAfterTheListReloadedUnderTheDialogActsOnTheTappedOrder() throws Exception {
        HomeActivity home = signIn();
        View page = view(home, NewFragment.class);
        ListView list = page.findViewById(R.id.listView_new);
        list.getChildAt(0).findViewById(R.id.accept_new).performClick();
        settle();
        Dialog choose = ShadowDialog.getLatestDialog();
        // 对话框开着时另一台设备拒了这单，列表按时刷新，第一行换成了别的单
        api(token(), "CANCEL", "merchant_id", "1001", "order_id", "102", "reject_reason", "1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // The timed reload removes WM1102 while the dialog is open, so the first row now holds
        // another order.
        waitFor(() -> list.getCount() == 2);
        choose.findViewById(R.id.accept_order_ok).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The dialog still acts on WM1102, the order that was tapped, as the server message naming
        // it proves, rather than on the new first row.
        assertEquals("Order WM1102 is cancelled and cannot be changed", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getCount());
    }

    @Test
    public void markingFoodReadyMovesTheOrderToPickUp() throws Exception {
        HomeActivity home = signIn();
        View page = view(home, OutFoodFragment.class);
        ListView list = page.findViewById(R.id.listView);
        assertEquals(2, list.getCount());
        assertTrue(text(list.getChildAt(0), R.id.btn_confirm).startsWith("Food ready"));
        assertTrue(text(list.getChildAt(0), R.id.number_new).endsWith("WM1104"));
        // "Food ready" on the first order moves it out of this list and on to waiting for the
        // rider.
        list.getChildAt(0).findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> list.getCount() == 1);
        assertTrue(text(list.getChildAt(0), R.id.number_new).endsWith("WM1105"));
        assertEquals("Waiting for the rider", order("1", "WM1104").get("statusTitle").getAsString());
    }

    @Test
    public void confirmingPickUpCompletesTheOrder() throws Exception {
        HomeActivity home = signIn();
        ((ViewPager) home.findViewById(R.id.viewPager_order)).setCurrentItem(2);
        settle();
        View page = view(home, PickUpFragment.class);
        ListView list = page.findViewById(R.id.listView);
        assertEquals(2, list.getCount());
        assertTrue(text(list.getChildAt(0), R.id.number_new).endsWith("WM1106"));
        // Confirming pick-up completes the order, which then moves to the type 2 list on the
        // server.
        list.getChildAt(0).findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> list.getCount() == 1);
        assertTrue(text(list.getChildAt(0), R.id.number_new).endsWith("WM1107"));
        assertEquals("Completed", order("2", "WM1106").get("statusTitle").getAsString());
    }

    @Test
    public void callingTheCustomerDialsOnceThePermissionIsThere() {
        HomeActivity home = signIn();
        // The fragment is kept so the permission result can be fed into it directly, since
        // Robolectric only records the request.
        NewFragment fragment = fragment(home, NewFragment.class);
        View row = ((ListView) fragment.getView().findViewById(R.id.listView_new)).getChildAt(0);
        row.findViewById(R.id.consignee_phone_layout_new).performClick();
        // With the permission present, the tap dials at once with ACTION_CALL.
        assertDialled(home, "tel:60111000102");

        // 没有权限：先申请，允许后才拨出；拒绝只提示
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.consignee_phone_layout_new).performClick();
        // Without the permission, the system's permission request appears as a started activity
        // carrying the CALL_PHONE name.
        Intent ask = shadowOf(home).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        assertEquals(Manifest.permission.CALL_PHONE, ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        fragment.onRequestPermissionsResult(2, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        // A denial gives only the toast and starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        // The permission is granted in the shadow as well as reported as granted, and only then is
        // the dial started.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        fragment.onRequestPermissionsResult(2, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertDialled(home, "tel:60111000102");
    }

    @Test
    public void historyPagesByStatusAndLoadsMore() {
        HomeActivity home = signIn();
        // Tab 3 is history. Its pages are AllFragment instances that differ by their pageType
        // argument.
        home.getFragmentTabHost().setCurrentTab(3);
        settle();
        ListView all = view(home, AllFragment.class, "0").findViewById(R.id.listView_all);
        assertEquals(10, all.getCount());
        assertTrue(text(all.getChildAt(0), R.id.number_complete).endsWith("WM1103"));
        TwinklingRefreshLayout refresh = view(home, AllFragment.class, "0").findViewById(R.id.refreshLayout_all);
        refresh.startLoadMore();
        // The first page holds 10 orders; loading more adds 8, which is less than a page, for 18
        // in total.
        waitFor(() -> all.getCount() == 18);
        // 不满一页：没有下一页可加载
        refresh.startLoadMore();
        settle();
        // After that short page, another load-more adds nothing.
        assertEquals(18, all.getCount());

        ((ViewPager) home.findViewById(R.id.viewPager_query)).setCurrentItem(3);
        settle();
        ListView cancelled = view(home, AllFragment.class, "3").findViewById(R.id.listView_all);
        assertEquals(2, cancelled.getCount());
        // Page 3 is the cancelled list, and each row shows the refusal reason in its status.
        assertEquals("Cancelled: Sold out", text(cancelled.getChildAt(0), R.id.status_complete));
    }

    @Test
    public void updateNowDownloadsTheNewVersionAndOpensTheInstaller() {
        // The version is set to 0.0.0 before signing in, so that 0.0.1 from the server is treated
        // as newer and the update dialog appears.
        ReflectionHelpers.setField(AppVersionUtil.getInstance(), "versionName", "0.0.0");
        HomeActivity home = signIn();
        Dialog update = ShadowDialog.getLatestDialog();
        View box = update.getWindow().getDecorView();
        assertTrue(update.isShowing());
        assertEquals("V 0.0.1", text(box, R.id.update_version));
        update.findViewById(R.id.update_now).performClick();
        // Tapping "update now" shows the progress layout before the download completes.
        assertEquals(View.VISIBLE, box.findViewById(R.id.update_progressbar_layout).getVisibility());
        waitFor(() -> text(box, R.id.update_progress).equals("100%"));
        Intent install = shadowOf(home).getNextStartedActivity();
        while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) install = shadowOf(home).getNextStartedActivity();
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    // ———————————————————————————————————————— helpers

    static <T extends Fragment> T fragment(HomeActivity home, Class<T> cls) {
        // Returns the first fragment of the class in the activity's fragment manager; if there is
        // none, the test fails.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static View view(HomeActivity home, Class<? extends Fragment> cls) {
        // getView is null for a fragment whose view has not been created, which callers then hit
        // as a NullPointerException.
        return fragment(home, cls).getView();
    }

    /** 历史订单的某一页：pageType 0 全部，1 进行中，2 已完成，3 已取消 */
    static View view(HomeActivity home, Class<? extends Fragment> cls, String pageType) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // pageType is compared as a string argument; a fragment of this class without
            // arguments would throw here.
            if (cls.isInstance(f) && pageType.equals(f.getArguments().getString("pageType"))) return f.getView();
        }
        throw new AssertionError("no page " + pageType);
    }

    static String text(View parent, int id) {
        // Fails with ClassCastException if the id is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** "Accept  10:34" 的剩余秒数 */
    static int seconds(String accept) {
        // Takes the text after the last space and splits it as minutes and seconds, so "10:34"
        // gives 10 * 60 + 34 = 634.
        String[] mmss = accept.substring(accept.lastIndexOf(' ') + 1).split(":");
        return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
    }

    static String badge(HomeActivity home, int tab) {
        TextView message = home.getFragmentTabHost().getTabWidget().getChildAt(tab).findViewById(android.R.id.message);
        // A hidden badge counts as "", so a test can tell a badge that is not shown from one
        // showing a number.
        return message.getVisibility() == View.VISIBLE ? message.getText().toString() : "";
    }

    static void assertDialled(HomeActivity home, String uri) {
        // Consumes the next started activity, which must be an ACTION_CALL to exactly the given
        // tel: URI.
        Intent call = shadowOf(home).getNextStartedActivity();
        assertNotNull(call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(uri, call.getData().toString());
    }

    static String token() {
        // Unlike the other test files' token helpers, this one falls back to "" when no token has
        // been saved.
        return SharedUtil.getInstanceFor().getString(AppConfig.TOKEN, "");
    }

    /** 从 stand-in 读一单：type 1 进行中，2 已完成，3 已取消 */
    static JsonObject order(String type, String number) throws Exception {
        // Asks for page 1 of the given type, filtered by order number, and still checks the number
        // of each entry; if there is no match, the test fails.
        for (JsonElement e : api(token(), "ORDER_LIST", "merchant_id", "1001", "type", type, "order_number", number, "page", "1")
                .getAsJsonArray("result")) {
            if (e.getAsJsonObject().get("number").getAsString().equals(number)) return e.getAsJsonObject();
        }
        throw new AssertionError(number + " not in list " + type);
    }
}
