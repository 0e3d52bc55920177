/*
 * Robolectric tests for home tab 1, which lists reservation ("0") and group-buy ("1") orders on
 * status pages inside a ViewPager. They cover accepting and declining, completing service, coupon
 * codes, details screens, search, and paging. The tall screen qualifier lays out every row at
 * once, because the helpers read only the RecyclerView's current children; at normal height some
 * rows would be missing. page() finds a status page by the orderType and status arguments of a
 * fragment whose view exists. row() and orderNumbers() then read rows by their visible text. The
 * server's state is checked through search APIs using a fresh login token, and addGroupBuyOrders()
 * reaches into the server's private order list by reflection to add a second page.
 */
package com.dorvafen.sj.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvafen.sj.AppTest;
import com.dorvafen.sj.server.BackendServer;
import com.dorvafen.sj.view.activity.GroupCouponActivity;
import com.dorvafen.sj.view.activity.HomeActivity;
import com.dorvafen.sj.view.activity.TGDetailsActivity;
import com.dorvafen.sj.view.activity.TgAndYySearchActivity;
import com.dorvafen.sj.view.activity.YYDetailsActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.velnoza.mylibrary.util.DialogUtil;
import com.xinyi.sj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Home tab 1: group-buy (TG) and reservation (YY) orders, their details, coupon codes and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")
public class GroupBuyAndReservationJobsTest extends AppTest {

    @Test
    public void ordersByStatusOpenOnTheWaitingPageAndSwitchKind() {
        HomeActivity home = signIn();
        // The badge appears only after a short delay, so the clock is advanced 300 ms and pending
        // work is run before reading it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle();
        TextView badge = home.getFragmentTabHost().getTabWidget().getChildAt(1).findViewById(android.R.id.message);
        // Tab 1's badge counts the reservations waiting to be accepted.
        assertEquals("2", badge.getText().toString());

        home.getFragmentTabHost().getTabWidget().getChildAt(1).performClick();
        settle();
        ViewPager pager = home.findViewById(R.id.tgandyy_viewpager);
        // The tab opens on page index 5, the waiting page, whose reservation status is "4".
        assertEquals(5, pager.getCurrentItem());
        assertEquals(List.of("YY4001", "YY4002"), orderNumbers(page(home, "0", "4")));
        // Page index 2 holds status "1", reservations ready to use.
        pager.setCurrentItem(2);
        settle();
        assertEquals(List.of("YY4003", "YY4004"), orderNumbers(page(home, "0", "1")));

        // The right button opens a popup whose group-buy entry switches the kind of order shown.
        home.findViewById(R.id.tgandyy_right).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tgandyysx_tg).performClick();
        settle();
        assertTrue(screen(home), screen(home).contains("Group-buy management | Switch | Enter coupon code | Search group-buy orders | All | Unpaid | To use | Completed | Cancelled | Group-buy"));
        // Switching kind goes back to page index 0, the All page, whose status is "-1".
        assertEquals(0, pager.getCurrentItem());
        assertEquals(List.of("TG3004", "TG3001", "TG3005", "TG3002", "TG3009", "TG3006", "TG3003", "TG3007", "TG3008"),
                orderNumbers(page(home, "1", "-1")));
        pager.setCurrentItem(4);
        settle();
        // Page index 4 is the cancelled page, status "3". Its first five texts are the kind,
        // number, status, title and price of the first row.
        assertEquals(List.of("Group-buy", "TG3009", "Cancelled", "Noodle lunch", "RM 13.90"),
                texts(page(home, "1", "3").getView()).subList(0, 5));
        assertTrue(texts(page(home, "1", "3").getView()).contains("Refunded at the customer's request"));
    }

    @Test
    public void acceptAndRefuseAReservationFromTheList() throws Exception {
        HomeActivity home = openTab1();
        TGandYYListFragment waiting = page(home, "0", "4");
        // Accepting removes the row from the waiting page and sets the server status to "1".
        row(waiting, "YY4001").findViewById(R.id.tgandyylistitem_yyjd).performClick();
        settle();
        assertEquals("Reservation YY4001 accepted", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("YY4002"), orderNumbers(waiting));
        assertEquals("1", reservation("YY4001").get("status").getAsString());

        row(waiting, "YY4002").findViewById(R.id.tgandyylistitem_yyjj).performClick();
        // The dialog is taken before settle() so the reason list can be read once it has laid out.
        Dialog reasons = ShadowDialog.getLatestDialog();
        settle();
        assertEquals(List.of("Reason for declining", "No seats available", "Other", "Cancel", "Submit"), texts(reasons.getWindow().getDecorView()));
        // Index 1 is "Other", which needs a typed reason. Submitting without one shows a toast,
        // keeps the dialog open and leaves the server status at "4".
        pickReason(reasons, 1);
        reasons.findViewById(R.id.dialogset_ok).performClick();
        settle();
        assertEquals("Please enter a reason for declining", ShadowToast.getTextOfLatestToast());
        assertTrue(reasons.isShowing());
        assertEquals("4", reservation("YY4002").get("status").getAsString());

        ((EditText) reasons.findViewById(R.id.dialogset_jdly_other)).setText("Kitchen closed for a private event");
        reasons.findViewById(R.id.dialogset_ok).performClick();
        settle();
        assertFalse(reasons.isShowing());
        assertEquals("Cancelled successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), orderNumbers(waiting));
        JsonObject refused = reservation("YY4002");
        assertEquals("3", refused.get("status").getAsString());
        assertEquals("Kitchen closed for a private event", refused.get("cancel_reason").getAsString());
    }

    @Test
    public void completeAReservationServiceAfterVisitingOtherPages() throws Exception {
        HomeActivity home = openTab1();
        ViewPager pager = home.findViewById(R.id.tgandyy_viewpager);
        // Moving between pages can destroy and rebuild page fragments. Coming back to index 2
        // checks that the rebuilt page still acts on its rows.
        pager.setCurrentItem(2);
        settle();
        pager.setCurrentItem(0);
        settle();
        pager.setCurrentItem(2);
        settle();
        TGandYYListFragment toUse = page(home, "0", "1");
        // Completing service moves YY4003 off the to-use page and onto All, with server status
        // "2".
        row(toUse, "YY4003").findViewById(R.id.tgandyylistitem_yywcfw).performClick();
        settle();
        assertEquals("Order completed", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("YY4004"), orderNumbers(toUse));
        assertTrue(orderNumbers(page(home, "0", "-1")).contains("YY4003"));
        assertEquals("2", reservation("YY4003").get("status").getAsString());
    }

    @Test
    public void redeemAGroupBuyCouponCode() throws Exception {
        HomeActivity home = openTab1();
        home.findViewById(R.id.tgandyy_srqm).performClick();
        GroupCouponActivity coupon = next(home);
        // An empty code is refused locally with a toast.
        coupon.findViewById(R.id.groupcoupon_ok).performClick();
        settle();
        assertEquals("Please enter the group-buy coupon code", ShadowToast.getTextOfLatestToast());

        // An unknown code shows a two-line dialog. After three seconds every dialog is closed and
        // the coupon screen stays open.
        submitCode(coupon, "TG000000");
        assertEquals(List.of("Invalid coupon code", "Invalid code, please enter it again"), latestDialogTexts());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // DialogUtil's own dialog is checked as well as Robolectric's latest, so no dialog is left
        // open through either path.
        assertFalse(DialogUtil.getInstanceFor(coupon).isShowing());
        assertFalse(anyDialogShowing());
        assertFalse(coupon.isFinishing());

        // A valid code sets TG3002 to status "2". Three seconds later the dialogs close and the
        // coupon screen finishes.
        submitCode(coupon, "TG302302");
        assertEquals(List.of("Redeemed successfully", "Returning to the management page…"), latestDialogTexts());
        assertEquals("2", groupBuy("TG3002").get("status").getAsString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(anyDialogShowing());
        assertTrue(coupon.isFinishing());
    }

    @Test
    public void aCouponCodeIsRedeemedOnlyForItsOwnOrder() throws Exception {
        HomeActivity home = openTab1();
        switchToGroupBuy(home);
        // Entering a code from a row passes that order's id, "301". A code from another order is
        // refused and leaves TG3003 at status "1".
        row(page(home, "1", "-1"), "TG3001").findViewById(R.id.tgandyylistitem_srqmtv).performClick();
        GroupCouponActivity coupon = next(home);
        assertEquals("301", coupon.getIntent().getStringExtra("orderId"));
        submitCode(coupon, "TG303303");
        assertEquals("This code does not belong to this order", latestDialogTexts().get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("1", groupBuy("TG3003").get("status").getAsString());
    }

    @Test
    public void viewOrderDetailsAndTheListUpdatesOnReturn() throws Exception {
        HomeActivity home = openTab1();
        TGandYYListFragment waiting = page(home, "0", "4");
        row(waiting, "YY4002").performClick();
        // The request intent is peeked before next() consumes it, so the result can later be
        // delivered to home.
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        YYDetailsActivity details = next(home);
        String shown = screen(details);
        // Screen texts are read in order: header, title, status, price and count first, then the
        // customer and payment lines, then the two buttons.
        assertTrue(shown, shown.startsWith("Back | Order details | Private room for 8 | To accept | RM 220.00 | 8 | "));
        assertTrue(shown, shown.contains(" | Private room | Kumar | 60111000111 | YY4002 | RM 260.00 | RM 40.00 | RM 220.00 | "));
        assertTrue(shown, shown.endsWith(" | Decline | Accept"));

        details.findViewById(R.id.yydetails_yyjj).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // Index 0 is "No seats available", which needs no typed text.
        pickReason(reasons, 0);
        reasons.findViewById(R.id.dialogset_ok).performClick();
        settle();
        assertEquals("Order cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(details), screen(details).contains("Private room for 8 | Cancelled"));
        assertEquals("No seats available", reservation("YY4002").get("cancel_reason").getAsString());

        // The back key finishes the details screen, which has set a result.
        details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(details.isFinishing());
        // The test hands the details screen's result to home itself. This makes the waiting list
        // reload, and YY4002 is gone.
        shadowOf(home).receiveResult(request, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        settle();
        assertEquals(List.of("YY4001"), orderNumbers(waiting));

        switchToGroupBuy(home);
        row(page(home, "1", "-1"), "TG3001").performClick();
        TGDetailsActivity groupBuy = next(home);
        shown = screen(groupBuy);
        assertTrue(shown, shown.startsWith("Back | Order details | Set A for 2 | RM 39.90 | To use | "));
        assertTrue(shown, shown.contains("TG3001 | RM 59.90 | RM 20.00 | RM 39.90 | Mains | Chicken rice | x2 | RM 15.00 | Beef noodles | x1 | RM 12.00 | Drinks | Iced lemon tea | x2 | RM 7.00 | Enter coupon code"));
        // On group-buy details, this button opens the coupon code page.
        groupBuy.findViewById(R.id.yydetails_wcfw).performClick();
        assertEquals(GroupCouponActivity.class.getName(), shadowOf(groupBuy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchOrdersByKeywordAndActOnTheResults() throws Exception {
        HomeActivity home = openTab1();
        home.findViewById(R.id.tgandyy_ss).performClick();
        TgAndYySearchActivity search = next(home);
        search(search, "Kumar");
        assertEquals(List.of("YY4002"), orderNumbers(search));
        // Declining from search updates the found row in place: it stays listed and shows the
        // typed reason.
        searchRow(search, "YY4002").findViewById(R.id.tgandyylistitem_yyjj).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        pickReason(reasons, 1);
        ((EditText) reasons.findViewById(R.id.dialogset_jdly_other)).setText("Room under repair");
        reasons.findViewById(R.id.dialogset_ok).performClick();
        settle();
        assertEquals("Cancelled successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(search), texts(searchRow(search, "YY4002")).contains("Room under repair"));
        assertEquals("Room under repair", reservation("YY4002").get("cancel_reason").getAsString());

        // The keyword is in lower case yet finds YY4001.
        search(search, "jason");
        searchRow(search, "YY4001").performClick();
        Intent request = shadowOf(search).peekNextStartedActivityForResult().intent;
        YYDetailsActivity details = next(search);
        details.findViewById(R.id.yydetails_yyjd).performClick();
        settle();
        details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After accepting on details and returning, the search list still shows YY4001 but no
        // longer offers Accept.
        shadowOf(search).receiveResult(request, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        settle();
        assertEquals(List.of("YY4001"), orderNumbers(search));
        assertFalse(texts(searchRow(search, "YY4001")).contains("Accept"));
        assertEquals("1", reservation("YY4001").get("status").getAsString());

        // A keyword with no match leaves the empty view's "No data" text.
        search(search, "nobody");
        assertTrue(screen(search), screen(search).contains("No data"));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndAPullReloadsTheFirst() throws Exception {
        // Ten copies are added before sign-in, giving 19 group-buy orders. The first load shows
        // 15, load-more appends the remaining 4, and a pull-to-refresh goes back to the first 15.
        addGroupBuyOrders(10);
        HomeActivity home = openTab1();
        switchToGroupBuy(home);
        TGandYYListFragment all = page(home, "1", "-1");
        RecyclerView list = all.getView().findViewById(R.id.tgandyylist_listview);
        assertEquals(15, list.getAdapter().getItemCount());
        RefreshLayout refresh = all.getView().findViewById(R.id.tgandyylist_refresh);
        refresh.autoLoadMore();
        settle();
        assertEquals(19, list.getAdapter().getItemCount());
        refresh.autoRefresh();
        settle();
        assertEquals(15, list.getAdapter().getItemCount());
    }

    @Test
    public void acceptingOnTheAllPageReloadsItsFirstPage() throws Exception {
        HomeActivity home = openTab1();
        ViewPager pager = home.findViewById(R.id.tgandyy_viewpager);
        pager.setCurrentItem(0);
        settle();
        TGandYYListFragment all = page(home, "0", "-1");
        row(all, "YY4001").findViewById(R.id.tgandyylistitem_yyjd).performClick();
        settle();
        // The All page reloads its first page instead of dropping the row, so it still has 9 rows,
        // and YY4001 now shows the to-use actions.
        assertEquals(9, orderNumbers(all).size());
        List<String> shown = texts(row(all, "YY4001"));
        assertTrue(shown.toString(), shown.contains("To use") && shown.contains("Complete") && !shown.contains("Accept"));
    }

    // ---- ways through the screens ----

    private HomeActivity openTab1() {
        // The same 300 ms wait as in the first test lets the badge and the tab settle before tab 1
        // is clicked.
        HomeActivity home = signIn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle();
        home.getFragmentTabHost().getTabWidget().getChildAt(1).performClick();
        settle();
        return home;
    }

    private void switchToGroupBuy(HomeActivity home) {
        home.findViewById(R.id.tgandyy_right).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tgandyysx_tg).performClick();
        settle();
    }

    /** The status page of the given kind ("0" reservations, "1" group-buy) that has been shown. */
    private static TGandYYListFragment page(HomeActivity home, String orderType, String status) {
        // Only fragments with a view are matched, so pages the ViewPager has destroyed are
        // skipped. Throws AssertionError when no such page has been shown.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TGandYYListFragment && f.getView() != null && orderType.equals(f.getArguments().getString("orderType"))
                    && status.equals(f.getArguments().getString("status"))) {
                return (TGandYYListFragment) f;
            }
        }
        throw new AssertionError("page " + orderType + "/" + status + " not shown");
    }

    /**
     * Reads only the rows currently laid out as children, which is all of them on the tall test
     * screen.
     */
    private static List<String> orderNumbers(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tgandyylistitem_orderno)).getText().toString());
        }
        return out;
    }

    private static List<String> orderNumbers(TGandYYListFragment page) {
        return orderNumbers((RecyclerView) page.getView().findViewById(R.id.tgandyylist_listview));
    }

    private static List<String> orderNumbers(Activity search) {
        return orderNumbers((RecyclerView) search.findViewById(R.id.tgandyysearch_rv));
    }

    /**
     * Matches a row by any of its texts, so an order number found anywhere in the row selects it.
     */
    private static View row(RecyclerView list, String orderNo) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(orderNo)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + orderNo + " in " + orderNumbers(list));
    }

    private static View row(TGandYYListFragment page, String orderNo) {
        return row((RecyclerView) page.getView().findViewById(R.id.tgandyylist_listview), orderNo);
    }

    private static View searchRow(Activity search, String orderNo) {
        return row((RecyclerView) search.findViewById(R.id.tgandyysearch_rv), orderNo);
    }

    /**
     * The search starts from the keyboard's search action on the query field; settle() waits for
     * the results.
     */
    private static void search(Activity search, String keyword) {
        EditText query = search.findViewById(R.id.search_query);
        query.setText(keyword);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /**
     * settle() runs first so the dialog's reason ListView has laid out its rows before one is
     * picked by index.
     */
    private static void pickReason(Dialog reasons, int index) {
        settle();
        ((ListView) reasons.findViewById(R.id.dialogset_jdly_list)).getChildAt(index).findViewById(R.id.jdly_item_ll).performClick();
        settle();
    }

    private static void submitCode(GroupCouponActivity coupon, String code) {
        ((EditText) coupon.findViewById(R.id.groupcoupon_qm)).setText(code);
        coupon.findViewById(R.id.groupcoupon_ok).performClick();
        settle();
    }

    private static List<String> latestDialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Checks every dialog shown during the test, not only the latest.
     */
    private static boolean anyDialogShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) return true;
        }
        return false;
    }

    // ---- the stand-in's state ----

    private static String token() throws Exception {
        // Logs in again on every call to get a token for direct API checks, independent of the
        // app's stored token.
        return api(null, "LOGIN", "username", "demo", "password", "demo1234").getAsJsonObject("result").get("token").getAsString();
    }

    private static JsonObject reservation(String orderNo) throws Exception {
        // Returns the first search result for the order number.
        return api(token(), "ORDERSEARCHBYYY", "keyword", orderNo).getAsJsonArray("result").get(0).getAsJsonObject();
    }

    private static JsonObject groupBuy(String orderNo) throws Exception {
        return api(token(), "ORDERSEARCH", "keyword", orderNo).getAsJsonArray("result").get(0).getAsJsonObject();
    }

    /** Adds older copies of the oldest group-buy order (TG3008) to the stand-in's state, so the lists have a second page. */
    @SuppressWarnings("unchecked")
    private void addGroupBuyOrders(int count) throws Exception {
        // Reflection reaches the server's private state and its tg_orders list, which is changed
        // in place so the app's next load sees the new orders.
        Field stateField = BackendServer.class.getDeclaredField("state");
        stateField.setAccessible(true);
        Object state = stateField.get(server);
        Field ordersField = state.getClass().getDeclaredField("tg_orders");
        ordersField.setAccessible(true);
        List<Object> orders = (List<Object>) ordersField.get(state);
        Gson gson = new Gson();
        Object oldest = null;
        // Keeps the last order numbered TG3008 as the template.
        for (Object order : orders) {
            if (gson.toJsonTree(order).getAsJsonObject().get("order_num").getAsString().equals("TG3008")) oldest = order;
        }
        for (int i = 0; i < count; i++) {
            // Each copy goes through Gson's JSON tree and gets a new id from 900 up, order number
            // TG90i and unique code TG9000i. Its created time is moved back (i + 1) days: i = 0 is
            // one day older, i = 9 is ten days older.
            JsonObject copy = gson.toJsonTree(oldest).getAsJsonObject();
            copy.addProperty("id", "" + (900 + i));
            copy.addProperty("order_num", "TG90" + i);
            copy.addProperty("unique_code", "TG9000" + i);
            copy.addProperty("created", copy.get("created").getAsLong() - (i + 1) * 86400L);
            // Converted back to the template's own class so the list keeps one element type.
            orders.add(gson.fromJson(copy, oldest.getClass()));
        }
    }
}
