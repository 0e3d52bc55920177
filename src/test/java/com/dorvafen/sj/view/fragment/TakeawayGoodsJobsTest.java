/*
 * Tests the Goods management tab: it signs in, opens tab 4, waits for the first category's goods,
 * then taps rows, titles and dialogs. Results are checked three ways: through the list's texts,
 * through the resource id each row icon was created from, and through the goods read back from the
 * server's GOODS_CLASS listing. list() flattens the whole RecyclerView into strings, and row()
 * picks the on-screen child holding a text. Only laid-out rows can be found, so a test can only
 * touch rows that are currently visible.
 */
package com.dorvafen.sj.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvafen.sj.AppConfig;
import com.dorvafen.sj.AppTest;
import com.dorvafen.sj.view.activity.HomeActivity;
import com.dorvafen.sj.view.weight.MyDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velnoza.mylibrary.util.SharedUtil;
import com.xinyi.sj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

/** Home tab "Goods" (management): takeaway goods by category, on/off sale, specs, stock, refresh. */
@RunWith(RobolectricTestRunner.class)
public class TakeawayGoodsJobsTest extends AppTest {
    /**
     * Both fields are set before each test by openGoodsTab.
     */
    private HomeActivity home;
    private TabHost tabs;

    @Before
    public void openGoodsTab() {
        home = signIn();
        tabs = home.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildAt(4).performClick();
        // A non-empty list shows that the first category's goods have arrived.
        waitFor(() -> !list().isEmpty());
    }

    @Test
    public void goodsAndSpecsGoOnAndOffSale() throws Exception {
        // Titles appear in indicator order, and the first title, "Rice", is the category shown at
        // start.
        assertEquals(Arrays.asList("Rice", "Noodles", "Drinks"), texts(home.findViewById(R.id.magic_indicator)));
        // Each goods item contributes two strings, its name and then "Stock n", so three goods
        // give six entries.
        assertEquals(Arrays.asList("Chicken rice", "Stock 40", "Nasi lemak", "Stock 25", "Salted fish fried rice", "Stock 0"), list());
        // selected_icon marks an item that is on sale, which the server holds as sale_status "0";
        // when an item is taken off, its sale_status becomes "1".
        assertEquals(R.mipmap.selected_icon, icon(row("Chicken rice"), R.id.iv_goods));

        row("Chicken rice").findViewById(R.id.ll_goods).performClick();
        settle();
        assertEquals("Chicken rice is taken off the shelf", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.not_selected_icon, icon(row("Chicken rice"), R.id.iv_goods));
        assertEquals("1", goods("g1").get("sale_status").getAsString());
        // g6 has stock 0 and starts off sale; a tap on its ll_goods puts it on sale.
        row("Salted fish fried rice").findViewById(R.id.ll_goods).performClick();
        settle();
        assertEquals(R.mipmap.selected_icon, icon(row("Salted fish fried rice"), R.id.iv_goods));
        assertEquals("0", goods("g6").get("sale_status").getAsString());

        // 另一分类：展开商品看到各规格组及其规格，某组规格全部下架时商品随之下架
        clickTitle("Noodles");
        // Tapping the row itself, rather than ll_goods, expands the goods. Each spec group name is
        // followed by its specs, all below the goods and its stock.
        row("Beef noodles").performClick();
        settle();
        assertEquals(Arrays.asList("Beef noodles", "Stock 15", "Style", "Dry", "Soup", "Noodle", "Yellow noodles", "Rice vermicelli"),
                list().subList(0, 8));
        assertEquals(R.mipmap.not_selected_icon, icon(row("Rice vermicelli"), R.id.iv_type));
        // Taking "Dry" off leaves the goods on sale, because "Soup" in the same group is still on.
        row("Dry").findViewById(R.id.ll_type).performClick();
        settle();
        assertEquals("Beef noodles (Dry) is taken off the shelf", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.not_selected_icon, icon(row("Dry"), R.id.iv_type));
        assertEquals(R.mipmap.selected_icon, icon(row("Beef noodles"), R.id.iv_goods));
        // "Rice vermicelli" starts off, so taking "Yellow noodles" off leaves the whole Noodle
        // group off, and the goods goes off with it.
        row("Yellow noodles").findViewById(R.id.ll_type).performClick();
        settle();
        assertEquals(R.mipmap.not_selected_icon, icon(row("Beef noodles"), R.id.iv_goods));
        assertEquals("1", goods("g3").get("sale_status").getAsString());
        // Specs are held in the goods' taste object, keyed by group name, with each spec carrying
        // its own status.
        assertEquals("1", goods("g3").getAsJsonObject("taste").getAsJsonArray("Noodle").get(0).getAsJsonObject().get("status").getAsString());
        // Turning a single spec in the empty group back on puts the goods back on sale.
        row("Rice vermicelli").findViewById(R.id.ll_type).performClick();
        settle();
        assertEquals(R.mipmap.selected_icon, icon(row("Beef noodles"), R.id.iv_goods));
        assertEquals("0", goods("g3").get("sale_status").getAsString());
    }

    @Test
    public void selectAllAndUnselectAllSwitchTheWholeCategory() throws Exception {
        TextView selectAll = home.findViewById(R.id.select_manage);
        assertEquals("Select all", selectAll.getText().toString());
        selectAll.performClick();
        settle();
        assertEquals("Deselect all", selectAll.getText().toString());
        // g1, g2 and g6 are the goods in the current "Rice" category; all three go on sale,
        // including g6, which has no stock.
        for (String id : new String[]{"g1", "g2", "g6"}) assertEquals("0", goods(id).get("sale_status").getAsString());
        assertEquals(R.mipmap.selected_icon, icon(row("Salted fish fried rice"), R.id.iv_goods));

        selectAll.performClick();
        settle();
        assertEquals("Select all", selectAll.getText().toString());
        for (String id : new String[]{"g1", "g2", "g6"}) assertEquals("1", goods(id).get("sale_status").getAsString());
        assertEquals(R.mipmap.not_selected_icon, icon(row("Chicken rice"), R.id.iv_goods));
        // 只改当前分类
        assertEquals("0", goods("g5").get("sale_status").getAsString());
    }

    @Test
    public void stockIsEditedInTheDialog() throws Exception {
        // The row is found by its stock text. After a confirm, both the toast and the server show
        // the new number.
        editStock("Stock 40", "12");
        assertEquals("Stock of Chicken rice is now 12", ShadowToast.getTextOfLatestToast());
        assertTrue(list().contains("Stock 12"));
        assertEquals("12", goods("g1").get("stock").getAsString());

        // 空输入不发送；服务端拒绝非整数
        ShadowToast.reset();
        editStock("Stock 25", "");
        assertNull(ShadowToast.getTextOfLatestToast());
        editStock("Stock 25", "1.5");
        // The rejection message comes from the server, and both the server and the list keep the
        // old stock of 25.
        assertEquals("Please enter a whole number of items", ShadowToast.getTextOfLatestToast());
        assertEquals("25", goods("g2").get("stock").getAsString());
        assertTrue(list().contains("Stock 25"));
    }

    @Test
    public void pullToRefreshShowsChangesMadeElsewhereAndComingBackKeepsTheCategory() throws Exception {
        clickTitle("Drinks");
        // This changes the stock on the server only; the list shows it just after the pull-down
        // below.
        api(token(), "UPDATE_GOODS_NUMBER", "goodsId", "g8", "number", "7");
        pullDown(home.findViewById(R.id.refresh_layout));
        waitFor(() -> list().contains("Stock 7"));
        assertEquals(Arrays.asList("Iced lemon tea", "Stock 100", "Teh tarik", "Stock 7"), list());

        // 离开再回到本页（其间一次在商品到达前就离开）：列表和指示器仍是同一分类
        tabs.getTabWidget().getChildAt(5).performClick();
        settle();
        tabs.getTabWidget().getChildAt(4).performClick();
        tabs.getTabWidget().getChildAt(5).performClick();
        settle();
        tabs.getTabWidget().getChildAt(4).performClick();
        // After these tab switches, including one return made before the goods arrived, the page
        // must still show the Drinks goods.
        waitFor(() -> list().equals(Arrays.asList("Iced lemon tea", "Stock 100", "Teh tarik", "Stock 7")));
        // color_fac500 marks the selected title and color_cccccc the others, so Drinks must still
        // be the highlighted category.
        assertEquals(home.getResources().getColor(R.color.color_fac500), title("Drinks").getCurrentTextColor());
        assertEquals(home.getResources().getColor(R.color.color_cccccc), title("Rice").getCurrentTextColor());
    }

    @Test
    public void aFailedLoadShowsTheErrorAndATapRetries() throws Exception {
        server.stop();
        pullDown(home.findViewById(R.id.refresh_layout));
        // The error view may not exist until the failed load inflates it, so the check is
        // null-safe.
        waitFor(() -> home.findViewById(R.id.tv_error) != null && home.findViewById(R.id.tv_error).isShown());
        TextView error = home.findViewById(R.id.tv_error);
        assertEquals("Failed to load, please try again", error.getText().toString());

        // The server restarts on the port taken from SERVER, so the app's base address works
        // again; tapping the error's parent then retries the load.
        server.start(new URL(SERVER).getPort());
        ((View) error.getParent()).performClick();
        waitFor(() -> list().contains("Chicken rice"));
        assertFalse(error.isShown());
    }

    /**
     * Taps the stock label of the row showing stockText, then finds the open MyDialog among the
     * activity's fragments; the last match wins, and no match ends in a NullPointerException. The
     * input is prefilled with the text after the six-character "Stock " prefix, so "Stock 40"
     * gives "40". Whatever is typed, the dialog must be gone after confirming.
     */
    private void editStock(String stockText, String typed) {
        row(stockText).findViewById(R.id.tv_stock).performClick();
        settle();
        MyDialog dialog = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof MyDialog) dialog = (MyDialog) f;
        View view = dialog.getDialog().getWindow().getDecorView();
        EditText input = view.findViewById(R.id.et_input);
        assertEquals(stockText.substring(6), input.getText().toString());
        input.setText(typed);
        view.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertFalse(dialog.isAdded());
    }

    /**
     * Sends a synthetic drag straight to the layout: down at y 10, moves to 300 and 600, then up,
     * all at x 100 and 50 ms apart, starting from the current uptime.
     */
    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 300, 600};
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, ys[1], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, ys[2], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, ys[2], 0));
    }

    private List<String> list() {
        // The list holds every text in the RecyclerView, in child order.
        return texts(home.findViewById(R.id.recyclerView));
    }

    /**
     * Returns the first laid-out child whose texts include an exact match for the given text. Rows
     * scrolled out of view are not children, so they are not found, and the error lists what was
     * visible.
     */
    private View row(String text) {
        RecyclerView rv = home.findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        throw new AssertionError("no row " + text + " in " + texts(rv));
    }

    private static int icon(View row, int id) {
        // Uses the resource id the drawable was created from, so the tests can compare it directly
        // with R.mipmap ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private TextView title(String name) {
        // Matches the indicator's TextView whose whole text equals the name.
        return find(home.findViewById(R.id.magic_indicator), TextView.class, t -> t.getText().toString().equals(name));
    }

    private void clickTitle(String name) {
        title(name).performClick();
        // The settle lets the new category's goods load before the caller looks at the list.
        settle();
    }

    private static String token() {
        return SharedUtil.getInstanceFor().getString(AppConfig.TOKEN);
    }

    /** The goods item as the stand-in now holds it. */
    private static JsonObject goods(String id) throws Exception {
        // Searches every category of shop 2001 and returns the first goods whose id matches; if
        // there is none, the test fails.
        for (JsonElement c : api(token(), "GOODS_CLASS", "ShopId", "2001").getAsJsonObject("result").getAsJsonArray("list")) {
            for (JsonElement g : c.getAsJsonObject().getAsJsonArray("goodsList")) {
                if (g.getAsJsonObject().get("id").getAsString().equals(id)) return g.getAsJsonObject();
            }
        }
        throw new AssertionError("no goods " + id);
    }
}
