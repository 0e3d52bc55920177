/*
 * Drives the shop module's goods-management screen under Robolectric and checks each action twice:
 * against what is drawn, and against the catalogue as the server returns it. openGoods signs in
 * and opens the shop from Home's third tab, then opens the shop's own third tab. row, icon and
 * stockDialog then find views among those currently laid out, and goods reads one item back
 * through a separate API call. Every test expects the same starting catalogue: Sauces holds two
 * items with stock 60 and 35, and Pantry holds two more.
 */
package com.dorvafen.sj.view.shopactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.AppTest;
import com.dorvafen.sj.view.activity.HomeActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xinyi.sj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The e-commerce goods jobs on ShopMainActivity's management tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopGoodsJobsTest extends AppTest {

    /**
     * Both getChildAt(2) calls pick the third tab. Waiting for "Stock 60" means the first goods
     * row has arrived, so callers can read rows at once.
     */
    private ShopMainActivity openGoods() {
        HomeActivity home = signIn();
        home.fragmentTabHost.getTabWidget().getChildAt(2).performClick();
        ShopMainActivity shop = next(home);
        shop.fragmentTabHost.getTabWidget().getChildAt(2).performClick();
        waitFor(() -> screen(shop).contains("Stock 60"));
        return shop;
    }

    /**
     * Only the RecyclerView's attached children are searched, so a row scrolled out of view is
     * never found. The tall h2000dp qualifier on the class keeps every row laid out. contains
     * tests whole entries of the row's text list, so "Mild" does not match "Mild sauce".
     */
    private static View row(ShopMainActivity shop, String text) {
        RecyclerView rv = shop.findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        // The message carries the whole screen text, so a failure shows what was actually drawn.
        throw new AssertionError("no row " + text + " in " + screen(shop));
    }

    /**
     * Robolectric's shadow gives the resource id the drawable was built from, so selection state
     * is compared as R.mipmap ids rather than as images. The id must name an ImageView, or the
     * cast fails.
     */
    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A goods item of the stand-in's e-commerce catalogue, as another client sees it. */
    private static JsonObject goods(String id) throws Exception {
        // The goods are fetched with the signed-in token and the current shop id, and every
        // category's goodsList is scanned for a matching id.
        JsonObject r = api(AppInfo.getInstanceFor().getLoginInfo().getToken(), "SHOPGOODS_CLASS",
                "ShopId", AppInfo.getInstanceFor().getShopInfo().getShopId());
        for (JsonElement c : r.getAsJsonObject("result").getAsJsonArray("list")) {
            for (JsonElement g : c.getAsJsonObject().getAsJsonArray("goodsList")) {
                if (g.getAsJsonObject().get("id").getAsString().equals(id)) return g.getAsJsonObject();
            }
        }
        throw new AssertionError("no goods " + id);
    }

    /**
     * Taking a whole item off sale and taking one of its specs off sale are separate actions, each
     * confirmed by a toast, an icon and the server state.
     */
    @Test
    public void goodsAndSpecsGoOnAndOffSale() throws Exception {
        ShopMainActivity shop = openGoods();
        // The Sauces label reads "Deselect all". The category test below shows this label flips
        // from "Select all" once every item in the category is on sale.
        assertTrue(screen(shop), screen(shop).startsWith("Sauces | Pantry | Deselect all | Chilli sauce 300 g | Stock 60 | Sambal paste 250 g | Stock 35"));
        row(shop, "Sambal paste 250 g").findViewById(R.id.ll_goods).performClick();
        settle();
        assertEquals("Sambal paste 250 g is taken off the shelf", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.not_selected_icon, icon(row(shop, "Sambal paste 250 g"), R.id.iv_goods));
        // In these assertions sale_status "1" means off the shelf and "0" means on sale.
        assertEquals("1", goods("s2").get("sale_status").getAsString());

        // 点开商品看规格，把 Mild 下架
        row(shop, "Chilli sauce 300 g").performClick();
        settle();
        // Tapping the row body, rather than ll_goods, expands the item's specs: the heading Heat
        // with the options Mild and Extra hot.
        assertTrue(screen(shop), screen(shop).contains("Chilli sauce 300 g | Stock 60 | Heat | Mild | Extra hot"));
        row(shop, "Mild").findViewById(R.id.ll_type).performClick();
        settle();
        assertEquals("Chilli sauce 300 g (Mild) is taken off the shelf", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.not_selected_icon, icon(row(shop, "Mild"), R.id.iv_type));
        // Extra hot keeps the selected icon, so only the tapped spec changed.
        assertEquals(R.mipmap.selected_icon, icon(row(shop, "Extra hot"), R.id.iv_type));
        // Spec states sit in the item's taste object, keyed by heading. Index 0 of Heat is Mild,
        // the first option shown.
        assertEquals("1", goods("s1").getAsJsonObject("taste").getAsJsonArray("Heat").get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void aWholeCategoryGoesOnSale() throws Exception {
        ShopMainActivity shop = openGoods();
        // The category tabs are found among the indicator's touchable views by their text, because
        // no id names a single tab.
        for (View v : shop.findViewById(R.id.magic_indicator).getTouchables()) {
            if (texts(v).contains("Pantry")) v.performClick();
        }
        settle();
        // Jasmine rice has stock 0, and Pantry shows "Select all", so not every Pantry item is on
        // sale yet.
        assertTrue(screen(shop), screen(shop).contains("Select all | Dried noodles 1 kg | Stock 120 | Jasmine rice 5 kg | Stock 0"));
        shop.findViewById(R.id.select_manage).performClick();
        // waitFor is needed because the label flips only after the server answers.
        waitFor(() -> screen(shop).contains("Deselect all | Dried noodles 1 kg"));
        assertEquals(R.mipmap.selected_icon, icon(row(shop, "Jasmine rice 5 kg"), R.id.iv_goods));
        assertEquals("0", goods("s4").get("sale_status").getAsString());
        assertEquals("0", goods("s3").get("sale_status").getAsString());
        // s1 belongs to Sauces, so the call must not change it.
        assertEquals("0", goods("s1").get("sale_status").getAsString());
    }

    /**
     * Tapping a row's stock text opens the editor as a DialogFragment. The first fragment in the
     * manager whose dialog is showing is taken as that editor.
     */
    private static Dialog stockDialog(ShopMainActivity shop, String goods) {
        row(shop, goods).findViewById(R.id.tv_stock).performClick();
        settle();
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog().isShowing()) return ((DialogFragment) f).getDialog();
        }
        throw new AssertionError("no stock dialog");
    }

    @Test
    public void stockIsEditedThroughTheDialogAndAnEmptyEntryChangesNothing() throws Exception {
        ShopMainActivity shop = openGoods();
        Dialog dialog = stockDialog(shop, "Sambal paste 250 g");
        EditText input = dialog.findViewById(R.id.et_input);
        // The input is prefilled with the current stock, 35.
        assertEquals("35", input.getText().toString());
        input.setText("");
        dialog.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertTrue(!dialog.isShowing());
        // Confirming an empty input closes the dialog but sends nothing, so the server still
        // reports 35.
        assertEquals("35", goods("s2").get("stock").getAsString());

        dialog = stockDialog(shop, "Sambal paste 250 g");
        ((EditText) dialog.findViewById(R.id.et_input)).setText("80");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The row text changes only after the server confirms, so the updated stock is awaited
        // rather than asserted at once.
        waitFor(() -> screen(shop).contains("Sambal paste 250 g | Stock 80"));
        assertEquals("Stock of Sambal paste 250 g is now 80", ShadowToast.getTextOfLatestToast());
        assertEquals("80", goods("s2").get("stock").getAsString());
    }
}
