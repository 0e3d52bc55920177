/*
 * Exercises the shop module's order screens: entry from Home, the new-order list with its
 * countdown and call button, accepting and refusing through dialogs, timed and manual reloads,
 * status-filtered history pages and order-number search. openShop keeps the Home activity in a
 * field, so a test can later check Home's tab and reopen the module. newRow and dialogWith locate
 * what is drawn. shopOrder reads an order back through the API, the way another client would.
 * Several tests change orders through api() behind the screen's back, then wait for a reload
 * instead of asserting at once. Two new orders, MS5501 and MS5502, are present at the start.
 */
package com.dorvafen.sj.view.shopactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.AppTest;
import com.dorvafen.sj.view.activity.HomeActivity;
import com.dorvafen.sj.view.activity.ShopQueryActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xinyi.sj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The e-commerce module's order jobs: opening it from Home, new orders, history and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopOrderJobsTest extends AppTest {

    /**
     * Set by openShop. Later steps use it to check that Home stays on its first tab and to reopen
     * the module.
     */
    private HomeActivity home;

    /**
     * The module opens on its order tab. Waiting for MS5502, the second new order, means both new
     * rows are drawn.
     */
    private ShopMainActivity openShop() {
        home = signIn();
        home.fragmentTabHost.getTabWidget().getChildAt(2).performClick();
        ShopMainActivity shop = next(home);
        waitFor(() -> screen(shop).contains("MS5502"));
        return shop;
    }

    private static String token() {
        return AppInfo.getInstanceFor().getLoginInfo().getToken();
    }

    /** The row of the new-order list that shows the order number. */
    private static View newRow(ShopMainActivity shop, String number) {
        // Only rows attached to the ListView are searched. The match is on the exact entry "Order
        // No.: " plus the number, so "MS550" would not match MS5501.
        ListView list = shop.findViewById(R.id.listView_new);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Order No.: " + number)) return list.getChildAt(i);
        }
        throw new AssertionError(number + " not in " + screen(shop));
    }

    /**
     * An older dialog can still be the latest one showing while a new one opens. The wait
     * therefore also requires the newest showing dialog to contain the wanted view id.
     */
    private static Dialog dialogWith(int id) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The order of the stand-in's e-commerce history, as another client sees it. */
    private static JsonObject shopOrder(String number) throws Exception {
        // The history is filtered by merchant, type "0" and order number, and only the first entry
        // of the result array is returned.
        for (JsonElement e : api(token(), "SHOPORDER_LIST", "merchant_id", AppInfo.getInstanceFor().getUserInfo().getMerchantId(),
                "type", "0", "order_number", number).getAsJsonArray("result")) {
            return e.getAsJsonObject();
        }
        throw new AssertionError("no order " + number);
    }

    @Test
    public void homeTabTwoOpensTheModuleAndBothBackButtonsCloseIt() {
        ShopMainActivity shop = openShop();
        // Tapping Home's third tab starts the module without switching Home away from tab 0.
        assertEquals(0, home.fragmentTabHost.getCurrentTab());
        assertTrue(screen(shop), screen(shop).contains("Orders | Query | Goods"));
        // shoporder_fhll is the back button in the order tab's header.
        shop.findViewById(R.id.shoporder_fhll).performClick();
        assertTrue(shop.isFinishing());

        home.fragmentTabHost.getTabWidget().getChildAt(2).performClick();
        ShopMainActivity again = next(home);
        // The module is opened again so the query tab's own back button, shopqueryhead_fhll, can
        // be checked separately.
        again.fragmentTabHost.getTabWidget().getChildAt(1).performClick();
        settle();
        again.findViewById(R.id.shopqueryhead_fhll).performClick();
        assertTrue(again.isFinishing());
        assertEquals(0, home.fragmentTabHost.getCurrentTab());
    }

    @Test
    public void newOrdersCountDownAndCallTheCustomer() {
        ShopMainActivity shop = openShop();
        assertTrue(screen(shop), screen(shop).contains("You have 2 orders"));
        TextView accept = newRow(shop, "MS5501").findViewById(R.id.accept_new);
        String before = accept.getText().toString();
        // The accept button carries a two-digit mm:ss countdown.
        assertTrue(before, before.matches("Accept\\s+\\d\\d:\\d\\d"));
        // Idling the main looper advances Robolectric's clock by three seconds, so the countdown
        // ticks without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The prefix and the field widths are fixed, so a string comparison orders the times:
        // "Accept 14:57" sorts before "Accept 15:00".
        assertTrue(before + " -> " + accept.getText(), accept.getText().toString().compareTo(before) < 0);

        newRow(shop, "MS5502").findViewById(R.id.consignee_phone_layout_new).performClick();
        Intent call = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number comes from the MS5502 row's consignee phone.
        assertEquals("tel:60111000502", call.getDataString());
    }

    @Test
    public void theListReloadsOnItsTimerAndOnRefresh() throws Exception {
        ShopMainActivity shop = openShop();
        String merchant = AppInfo.getInstanceFor().getUserInfo().getMerchantId();
        // 另一台设备拒掉了一张单：30 秒的定时刷新把它拿掉
        api(token(), "SHOPCANCEL", "merchant_id", merchant, "order_id", "501", "reject_reason", "1");
        // Thirty-one seconds is one more than the reload interval, so the timer fires once.
        // waitFor then covers the server's reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> screen(shop).contains("You have 1 orders"));
        assertFalse(screen(shop).contains("MS5501"));

        api(token(), "SHOPCANCEL", "merchant_id", merchant, "order_id", "502", "reject_reason", "2");
        // The refresh button reloads at once, without waiting for the timer.
        shop.findViewById(R.id.refresh).performClick();
        // "No data" replaces the list once no new orders remain.
        waitFor(() -> screen(shop).contains("No data"));
        assertFalse(screen(shop).contains("MS5502"));
    }

    @Test
    public void acceptAnOrderWithTheChosenPreparationTime() throws Exception {
        ShopMainActivity shop = openShop();
        newRow(shop, "MS5501").findViewById(R.id.accept_new).performClick();
        Dialog options = dialogWith(R.id.grid_accept_orderpage);
        // The dialog's text in layout order pins both the choices and the button labels.
        assertEquals("[Preparation time (minutes), 10, min, 15, min, 20, min, 30, min, Cancel, Accept]",
                texts(options.getWindow().getDecorView()).toString());
        ((GridView) options.findViewById(R.id.grid_accept_orderpage)).getChildAt(2).performClick();
        // Grid child 2, tapped just before, is the third option, 20 minutes. The server later
        // reports it as cook_time.
        options.findViewById(R.id.accept_order_ok).performClick();
        waitFor(() -> screen(shop).contains("You have 1 orders"));
        assertFalse(screen(shop).contains("MS5501"));
        assertTrue(screen(shop).contains("MS5502"));
        JsonObject order = shopOrder("MS5501");
        // Once accepted, the order leaves the new list and its status becomes Shipping.
        assertEquals("Shipping", order.get("statusTitle").getAsString());
        assertEquals("20", order.get("cook_time").getAsString());
    }

    private static Dialog refuseDialog(ShopMainActivity shop, String number) {
        newRow(shop, number).findViewById(R.id.refused_new).performClick();
        // Waiting for the list id makes sure the reasons dialog, not an earlier one, is returned.
        return dialogWith(R.id.listview_cancel_order);
    }

    @Test
    public void refuseOrdersWithAListedOrAnOtherReason() throws Exception {
        ShopMainActivity shop = openShop();
        Dialog reasons = refuseDialog(shop, "MS5501");
        ListView list = reasons.findViewById(R.id.listview_cancel_order);
        assertEquals("[Reason for refusing, Sold out, Too busy, Closing soon, Out of delivery range, Other, Cancel, Refuse]",
                texts(reasons.getWindow().getDecorView()).toString());
        // 没选原因
        reasons.findViewById(R.id.cancel_order_ok).performClick();
        // With no reason chosen, Refuse only shows the toast. The same dialog stays in use
        // afterwards.
        assertEquals("Please choose a reason", ShadowToast.getTextOfLatestToast());
        // Child 1 is "Too busy"; child 0 is "Sold out".
        list.getChildAt(1).findViewById(R.id.cancel_layout).performClick();
        reasons.findViewById(R.id.cancel_order_ok).performClick();
        // Refuse opens a second, confirming dialog. The order is cancelled only once its cancel_ok
        // is tapped.
        dialogWith(R.id.cancel_ok).findViewById(R.id.cancel_ok).performClick();
        waitFor(() -> screen(shop).contains("You have 1 orders"));
        assertFalse(screen(shop).contains("MS5501"));
        // The status title joins "Cancelled: " with the chosen reason's label.
        assertEquals("Cancelled: Too busy", shopOrder("MS5501").get("statusTitle").getAsString());

        reasons = refuseDialog(shop, "MS5502");
        list = reasons.findViewById(R.id.listview_cancel_order);
        // 选了“其它”却没写
        list.getChildAt(4).findViewById(R.id.cancel_layout).performClick();
        // Child 4, tapped just before, is "Other". Choosing it without typing a reason is refused
        // with a toast.
        reasons.findViewById(R.id.cancel_order_ok).performClick();
        assertEquals("Please enter the other reason", ShadowToast.getTextOfLatestToast());
        // The refused attempt sent nothing, so the order still waits for acceptance.
        assertEquals("Waiting for acceptance", shopOrder("MS5502").get("statusTitle").getAsString());
        ((EditText) reasons.findViewById(R.id.cancel_other_reason)).setText("Parcel damaged");
        reasons.findViewById(R.id.cancel_order_ok).performClick();
        dialogWith(R.id.cancel_ok).findViewById(R.id.cancel_ok).performClick();
        waitFor(() -> screen(shop).contains("No data"));
        // Text typed for "Other" replaces the label in the status title.
        assertEquals("Cancelled: Parcel damaged", shopOrder("MS5502").get("statusTitle").getAsString());
    }

    @Test
    public void acceptCanBeCalledOffAndAnOrderChangedElsewhereShowsWhy() throws Exception {
        ShopMainActivity shop = openShop();
        newRow(shop, "MS5501").findViewById(R.id.accept_new).performClick();
        Dialog options = dialogWith(R.id.grid_accept_orderpage);
        // Cancelling the preparation-time dialog closes it without contacting the server.
        options.findViewById(R.id.accept_order_cancel).performClick();
        assertFalse(options.isShowing());
        assertEquals("Waiting for acceptance", shopOrder("MS5501").get("statusTitle").getAsString());

        // 另一台设备已经拒了这张单
        api(token(), "SHOPCANCEL", "merchant_id", AppInfo.getInstanceFor().getUserInfo().getMerchantId(), "order_id", "501", "reject_reason", "1");
        // The row is still drawn because the list has not reloaded since the order was cancelled
        // remotely.
        newRow(shop, "MS5501").findViewById(R.id.accept_new).performClick();
        dialogWith(R.id.grid_accept_orderpage).findViewById(R.id.accept_order_ok).performClick();
        // The server turns the accept down, and the screen reports why with a toast naming the
        // order.
        waitFor(() -> "Order MS5501 is cancelled and cannot be changed".equals(ShadowToast.getTextOfLatestToast()));
        // reject_reason "1", sent earlier through the API, shows as "Sold out", the first listed
        // reason.
        assertEquals("Cancelled: Sold out", shopOrder("MS5501").get("statusTitle").getAsString());
    }

    /** The order numbers a history page shows. */
    private static List<String> numbers(View page) {
        List<String> out = new ArrayList<>();
        // substring(11) drops the 11-character prefix "Order No.: ", leaving e.g. "MS5505".
        for (String t : texts(page)) if (t.startsWith("Order No.: ")) out.add(t.substring(11));
        return out;
    }

    /**
     * The taller h6000dp screen lets all seven rows of the first history page be laid out at once.
     */
    @Test
    @Config(qualifiers = "h6000dp")
    public void historyPagesShowTheOrdersOfTheirStatus() {
        ShopMainActivity shop = openShop();
        shop.fragmentTabHost.getTabWidget().getChildAt(1).performClick();
        settle();
        ViewPager pager = shop.findViewById(R.id.viewPager_query);
        // Page 0 lists every order in the order the server returns them. Pages 1 to 3 each show
        // only one status group.
        String[] expected = {"[MS5502, MS5501, MS5503, MS5504, MS5507, MS5505, MS5506]", "[MS5503]",
                "[MS5504, MS5505, MS5506]", "[MS5507]"};
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            settle();
            // The adapter is asked for the fragment at position i, and only that fragment's view
            // is read. This keeps rows of neighbouring pages held by the ViewPager out of the
            // list.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertEquals("page " + i, expected[i], numbers(page.getView()).toString());
        }
        // Cancelled history rows show the refusal reason in their status.
        assertTrue(screen(shop).contains("Cancelled: Out of delivery range"));
    }

    @Test
    public void searchByOrderNumberKeepsAHistory() {
        ShopMainActivity shop = openShop();
        shop.fragmentTabHost.getTabWidget().getChildAt(1).performClick();
        settle();
        // This button opens the separate ShopQueryActivity for searching.
        shop.findViewById(R.id.search_complete_query).performClick();
        ShopQueryActivity query = next(shop);
        EditText search = query.findViewById(R.id.search_query);
        // 空的搜索什么都不做
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // An empty search leaves the screen with only its Back and Search controls, and nothing is
        // added to the history.
        assertEquals("Back | Search", screen(query));

        // A partial number is enough: "5505" finds MS5505.
        search.setText("5505");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> screen(query).contains("Order No.: MS5505"));
        assertEquals("[MS5505]", numbers(query.findViewById(R.id.listView_query)).toString());
        // A number with no order shows "No data", but it is still kept in the history.
        search.setText("9999");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> screen(query).contains("No data"));
        query.findViewById(R.id.back_query).performClick();
        assertTrue(query.isFinishing());

        shop.findViewById(R.id.search_all_query).performClick();
        ShopQueryActivity again = next(shop);
        // The search history lists past terms newest first, under a "Clear history" control.
        assertEquals("Back | Search | Clear history | 9999 | 5505", screen(again));
    }
}
