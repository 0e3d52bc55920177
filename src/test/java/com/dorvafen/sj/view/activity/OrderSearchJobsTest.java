/*
 * One test of order search by number on QueryActivity, reached from the search button of home's
 * tab 3. An empty search must send nothing, and a number with a trailing space must still find its
 * order. Both phone buttons must place ACTION_CALL intents, an unknown number must show No data,
 * and clearing history must keep only later searches. History outlives the screen: a reopened
 * QueryActivity shows the saved chip, the chip repeats its search, and results come 10 to a page.
 */
package com.dorvafen.sj.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvafen.sj.AppTest;
import com.dorvafen.sj.view.weight.FlowLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.xinyi.sj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 外卖订单按订单号搜索（历史订单 tab 的搜索按钮 → QueryActivity）
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchJobsTest extends AppTest {

    @Test
    public void searchByNumberKeepsAHistoryToSearchAgainOrClearAndPages() {
        HomeActivity home = signIn();
        QueryActivity query = openSearch(home);
        // With no saved history, the history block is hidden.
        assertEquals(View.GONE, query.findViewById(R.id.historical_search_layout_query).getVisibility());
        ListView results = query.findViewById(R.id.listView_query);

        // 空的搜索不发请求
        search(query, "");
        // getCount is the adapter's item count, so 0 means no result was loaded.
        assertEquals(0, results.getCount());
        search(query, "WM1108 ");
        waitFor(() -> results.getCount() == 1);
        String row = String.join(" | ", texts(results.getChildAt(0)));
        assertTrue(row, row.contains("Order No.: WM1108") && row.contains("Completed") && row.contains("Rider Amir"));
        // 顾客和骑手的电话都能拨
        results.getChildAt(0).findViewById(R.id.rider_phone_layout_complete).performClick();
        // assertDialled takes each call intent off the queue, so the two calls are checked in
        // click order.
        assertDialled(query, "tel:60122000001");
        results.getChildAt(0).findViewById(R.id.consignee_phone_layout_complete).performClick();
        assertDialled(query, "tel:60111000108");
        search(query, "XX999");
        waitFor(() -> screen(query).contains("No data"));
        // 清空后再搜：只留新的一条
        query.findViewById(R.id.historical_search_delimg_query).performClick();
        search(query, "WM1117");
        waitFor(() -> String.join(" ", texts(results)).contains("Order No.: WM1117"));
        query.finish();

        QueryActivity again = openSearch(home);
        FlowLayout chips = again.findViewById(R.id.flowLayout_query);
        // Only WM1117 is left, because every search before the clear is gone.
        assertEquals("[WM1117]", texts(chips).toString());
        ListView results2 = again.findViewById(R.id.listView_query);
        chips.getChildAt(0).performClick();
        waitFor(() -> results2.getCount() == 1);
        assertTrue(String.join(" ", texts(results2.getChildAt(0))).contains("Cancelled: Sold out"));
        // 一页 10 条，上拉加载其余的
        search(again, "WM11");
        // WM11 matches 18 orders: 10 come on the first page and the other 8 after one load-more.
        waitFor(() -> results2.getCount() == 10);
        ((TwinklingRefreshLayout) again.findViewById(R.id.refreshLayout_query)).startLoadMore();
        waitFor(() -> results2.getCount() == 18);
        again.finish();

        // The newest search comes first, and repeating WM1117 through its chip added no second
        // entry.
        assertEquals("[WM11, WM1117]", texts(openSearch(home).findViewById(R.id.flowLayout_query)).toString());
    }

    private QueryActivity openSearch(HomeActivity home) {
        // settle lets the tab's fragment build its views before the search button is clicked.
        home.getFragmentTabHost().setCurrentTab(3);
        settle();
        home.findViewById(R.id.search_all_query).performClick();
        return next(home);
    }

    private static void search(QueryActivity query, String number) {
        EditText box = query.findViewById(R.id.search_query);
        box.setText(number);
        // Sends the search action to the field's editor-action handling, as the keyboard's search
        // key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void assertDialled(QueryActivity query, String uri) {
        // Takes the next started intent off the queue, so calls must be checked in the order they
        // were made.
        Intent call = shadowOf(query).getNextStartedActivity();
        assertNotNull(call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(uri, call.getData().toString());
    }
}
