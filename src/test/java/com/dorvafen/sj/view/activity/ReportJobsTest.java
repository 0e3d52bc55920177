/*
 * Robolectric tests that walk the report screens the way a user taps through them and compare what
 * each screen shows with the result the backend gives for the same query, which they fetch through
 * ask. Each test starts from hub(), which signs in, and page() moves on to the takeaway or
 * e-commerce screen. The helpers in the middle drive the calendar dialog, the date-range dialog,
 * the drop-down lists and the year-month dialog, then read list rows or grid cells. document()
 * fetches the HTML that a web screen loaded, so order documents, statements and invoices can be
 * checked by their table cells.
 */
package com.dorvafen.sj.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvafen.sj.AppConfig;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.AppTest;
import com.dorvafen.sj.http.HttpConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnoza.mylibrary.util.PopupWindowManager;
import com.velnoza.mylibrary.util.SharedUtil;
import com.xinyi.sj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The report jobs (My → reports): the business summary of one day of each line, daily reports over a
 * date range down to one report's orders and document, weekly statements and invoices. The seeded
 * orders lie a fixed number of days back, so the dates here are counted back from today.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest extends AppTest {

    /**
     * Two-digit day and month and a four-digit year, separated by dashes: the form the week spans
     * and group-buy day rows use.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /**
     * Evaluated once, when the class loads, so every test and every helper counts its days back
     * from the same day.
     */
    private static final LocalDate TODAY = LocalDate.now();

    // ---- the ways a user gets around ----

    /** My → "business": the report hub, opened on its group-buy page. */
    private ReportActivity hub() {
        // Tab 5 of the home tab host is the one that holds business_my.
        HomeActivity home = signIn();
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(5);
        // settle runs between the tab switch and the click so that the My page is in place before
        // business_my is looked up.
        settle();
        home.findViewById(R.id.business_my).performClick();
        // T is inferred from the assignment target, so a screen of the wrong type fails at the
        // call site with a ClassCastException.
        return next(home);
    }

    /** Swipes the hub to a page; pages 0 and 3 close it and open the takeaway / e-commerce screen. */
    private static <T extends Activity> T page(ReportActivity hub, int page) {
        ((ViewPager) hub.findViewById(R.id.report_vp)).setCurrentItem(page);
        settle();
        // Only pages 0 and 3 start another screen; pages 1 and 2 keep the hub, and the null result
        // is ignored by callers such as page(hub, 2).
        return page == 0 || page == 3 ? next(hub) : null;
    }

    private static View dialog() {
        // Every dialog lookup goes through the latest dialog ShadowDialog recorded, so it always
        // reads the most recently created dialog, even one already dismissed.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static boolean dialogGone() {
        // Used as the waitFor condition after a pick: true once the latest dialog no longer shows.
        return !ShadowDialog.getLatestDialog().isShowing();
    }

    /** The day cell of the calendar under root. */
    private static View dayCell(View root, int day) {
        // A cell must carry the day as an Integer tag and also be clickable, so a view with the
        // same tag that is not clickable is passed over; a null result makes the caller's
        // performClick throw.
        return find(root, View.class, v -> Integer.valueOf(day).equals(v.getTag()) && v.isClickable());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a year or month in the list that the calendar dialog's year / month field drops down. */
    private static void dropDownPick(Activity a, String item) {
        // The list is read from the popup content that PopupWindowManager holds for this activity,
        // so the year or month field must have been tapped first.
        ListView list = PopupWindowManager.getIntanceFor(a).getContentView().findViewById(R.id.listView_calendar);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                // The click goes to the row's calendar_item_layout, unlike tapListItem, which goes
                // through performItemClick; the row view is built fresh from the adapter rather
                // than taken from the list's children.
                list.getAdapter().getView(i, null, list).findViewById(R.id.calendar_item_layout).performClick();
                return;
            }
        }
        // Fails the test with the missing item named instead of leaving the field unchanged.
        throw new AssertionError("no " + item + " in the list");
    }

    /** In the open calendar dialog with year and month fields: year, then month from their lists, then the day. */
    private static void pickDate(Activity a, LocalDate d) {
        View dialog = dialog();
        // Year and month are compared as plain unpadded numbers, so month 3 matches a field
        // showing "3", not "03"; a list is opened only when the field differs.
        if (!text(dialog, R.id.query_complete_year).equals("" + d.getYear())) {
            dialog.findViewById(R.id.complete_year_layout).performClick();
            dropDownPick(a, "" + d.getYear());
        }
        if (!text(dialog, R.id.query_complete_month).equals("" + d.getMonthValue())) {
            dialog.findViewById(R.id.complete_month_layout).performClick();
            dropDownPick(a, "" + d.getMonthValue());
        }
        // The day comes last because day cells are found by day number alone, which is meaningful
        // only once the wanted year and month are on show.
        dayCell(dialog, d.getDayOfMonth()).performClick();
    }

    /** The month a calendar shows in its header, e.g. "03.2024". */
    private static YearMonth shownMonth(View root) {
        // The header is the only text of two digits, a dot and four digits; null when no such text
        // exists.
        TextView header = find(root, TextView.class, t -> t.getText().toString().matches("\\d\\d\\.\\d{4}"));
        return header == null ? null : YearMonth.parse(header.getText(), DateTimeFormatter.ofPattern("MM.yyyy"));
    }

    /** In the open date-range dialog: turns the calendar's pages to the month of d and taps the day. */
    private static void rangePick(LocalDate d) {
        View calendar = dialog().findViewById(R.id.dialogset_calendar_view);
        YearMonth month = YearMonth.from(d);
        // Turns one page per pass and fails after 24 turns, so the target month must lie within 24
        // pages of the month the calendar opens on.
        for (int turns = 0; !month.equals(shownMonth(calendar)); turns++) {
            assertTrue("the calendar does not turn to " + month, turns < 24);
            // The direction is chosen again on every pass: the backward arrow while the target is
            // before the shown month, otherwise the forward arrow.
            String arrow = month.isBefore(shownMonth(calendar)) ? "\u2039" : "\u203A";
            find(calendar, TextView.class, t -> arrow.equals(t.getText().toString())).performClick();
        }
        // After the loop the shown month equals the month of d, so the day number alone picks the
        // right cell.
        dayCell(calendar, d.getDayOfMonth()).performClick();
    }

    /** Picks a month in a weekly statement screen through its year and month lists. */
    private static void pickMonth(Activity a, YearMonth month) {
        // Year before month, each followed by a wait for the list's dialog to close, so the month
        // list is opened only after the year change has settled.
        if (!text(a.getWindow().getDecorView(), R.id.year_checked_report).equals("" + month.getYear())) {
            a.findViewById(R.id.year_layout_checked_report).performClick();
            tapListItem(a, "" + month.getYear());
            waitFor(ReportJobsTest::dialogGone);
        }
        if (!text(a.getWindow().getDecorView(), R.id.month_checked_report).equals("" + month.getMonthValue())) {
            a.findViewById(R.id.month_layout_checked_report).performClick();
            tapListItem(a, "" + month.getMonthValue());
            waitFor(ReportJobsTest::dialogGone);
        }
    }

    private static void tapListItem(Activity a, String item) {
        ListView list = PopupWindowManager.getIntanceFor(a).getContentView().findViewById(R.id.listView_calendar);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                // Position and id are both passed as i.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no " + item + " in the list");
    }

    /** In the open year-month dialog: taps the year and the month in their lists, then OK. */
    private static void pickYearMonth(YearMonth month) {
        ListView years = dialog().findViewById(R.id.dialogset_ym_years);
        // Adapter positions: the year list starts at HttpConfig.min_year and the month list at
        // January, so a year three after min_year is position 3 and month 3 is position 2.
        int y = month.getYear() - HttpConfig.min_year, m = month.getMonthValue() - 1;
        years.performItemClick(years.getAdapter().getView(y, null, years), y, y);
        ListView months = dialog().findViewById(R.id.dialogset_ym_months);
        months.performItemClick(months.getAdapter().getView(m, null, months), m, m);
        // The chosen label is the zero-padded month, two spaces, then the year, e.g. month 3 shows
        // as "03" followed by two spaces and the year.
        assertEquals(String.format("%02d  %d", month.getMonthValue(), month.getYear()), text(dialog(), R.id.dialogset_ym_chosen));
        dialog().findViewById(R.id.dialogset_ok).performClick();
    }

    /** The row of a list that shows the given text. */
    private static View row(ListView list, String shown) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Takes the laid-out child when the list already has one at i, otherwise builds the
            // row fresh from the adapter, so rows beyond those laid out are still searched.
            View row = list.getChildCount() > i ? list.getChildAt(i) : list.getAdapter().getView(i, null, list);
            if (texts(row).contains(shown)) return row;
        }
        throw new AssertionError("no row showing " + shown + " in " + texts(list));
    }

    private static View row(RecyclerView list, String shown) {
        // Measuring and laying out at 1080 by 6000 makes the RecyclerView create child views; only
        // rows laid out within that height are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(shown)) return list.getChildAt(i);
        }
        throw new AssertionError("no row showing " + shown + " in " + texts(list));
    }

    /** The page the web screen shows, fetched from the address its web view loaded. */
    private static String document(WebActivity web) throws Exception {
        // The first WebView under the screen gives the URL it last loaded, which is then opened
        // directly as a network stream.
        String url = shadowOf(find(web.getWindow().getDecorView(), WebView.class, w -> true)).getLastLoadedUrl();
        // The \A delimiter makes the whole stream one token, so next() returns the full page; an
        // empty response makes next() throw NoSuchElementException.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    private static <T extends Activity> T opened(Activity from) {
        // For screens that start the web screen only after a request returns, it waits until a
        // start is recorded before next() takes it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    private static String dmy(LocalDate d) {
        // Unpadded day.month.year, the form a date label takes after a pick: day 5 of month 3
        // gives "5.3." followed by the year.
        return d.getDayOfMonth() + "." + d.getMonthValue() + "." + d.getYear();
    }

    // ---- the stand-in's answers ----

    private static JsonElement ask(String name, String... keyValues) throws Exception {
        // Uses the token the app stored under AppConfig.TOKEN and fails the test with the whole
        // answer unless code is "200"; only the result member is returned.
        JsonObject answer = api(SharedUtil.getInstanceFor().getString(AppConfig.TOKEN, ""), name, keyValues);
        assertEquals(answer.toString(), "200", answer.get("code").getAsString());
        return answer.get("result");
    }

    private static String shopId() {
        // The shop id comes from the signed-in shop info; the group-buy queries use the user's
        // merchant id instead.
        return AppInfo.getInstanceFor().getShopInfo().getTmerchantId();
    }

    /** The six grid cells a business summary screen shows, as the stand-in computes them for the day. */
    private static List<String> summary(String endpoint, LocalDate d) throws Exception {
        // LocalDate.toString gives the ISO form, year-month-day with dashes, that the endpoints
        // take.
        JsonObject r = ask(endpoint, "shop_id", shopId(), "report_date", d.toString()).getAsJsonObject();
        List<String> cells = new ArrayList<>();
        for (String k : new String[]{"success_num", "cancel_num", "total_num"}) cells.add(r.get(k).getAsString());
        // Counts first, then amounts with "RM" in front, in the same order as the grid cells, so
        // the two lists compare directly.
        for (String k : new String[]{"total_amount", "service_fee", "real_income"}) cells.add("RM" + r.get(k).getAsString());
        return cells;
    }

    private static List<String> grid(Activity a) {
        List<String> cells = new ArrayList<>();
        android.widget.AdapterView<?> grid = a.findViewById(R.id.gridView_business);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Cells are read from adapter views built fresh; the list is empty until the adapter
            // has data, which the tests use as their readiness signal.
            cells.add(text(grid.getAdapter().getView(i, null, grid), R.id.num_business));
        }
        return cells;
    }

    // ---- job 28: the business summary of one day ----

    @Test
    public void hubShowsGroupBuyAndReservationSummariesAndTakeawayFollowsThePickedDay() throws Exception {
        ReportActivity hub = hub();
        // The hub opens on the group-buy page, so its scroll view showing marks that page as
        // loaded.
        waitFor(() -> hub.findViewById(R.id.tgreport_scroll).isShown());
        JsonObject tg = ask("GETREPORT", "shop_id", AppInfo.getInstanceFor().getUserInfo().getMerchantId(), "report_date", "").getAsJsonObject();
        // Checked both against a fixed amount and against the backend's total_amount, so a change
        // in the seeded data or in the display fails.
        assertEquals("133.60", text(hub.getWindow().getDecorView(), R.id.tgreport_yyze));
        assertEquals(tg.get("total_amount").getAsString(), text(hub.getWindow().getDecorView(), R.id.tgreport_yyze));
        assertEquals("4", text(hub.getWindow().getDecorView(), R.id.tgreport_cgdd));
        assertEquals(tg.get("real_income").getAsString(), text(hub.getWindow().getDecorView(), R.id.tgreport_sjsryye));
        assertEquals(tg.get("week_settlement_account").getAsString(), text(hub.getWindow().getDecorView(), R.id.tgreport_bzdrz));

        page(hub, 2);
        waitFor(() -> hub.findViewById(R.id.yyreport_scroll).isShown());
        assertEquals("380.00", text(hub.getWindow().getDecorView(), R.id.yyreport_yyze));
        assertEquals("3", text(hub.getWindow().getDecorView(), R.id.yyreport_cgdd));

        BusinessReportActivity takeaway = page(hub, 0);
        // Moving to page 0 finishes the hub as well as opening the takeaway screen.
        assertTrue(hub.isFinishing());
        waitFor(() -> !grid(takeaway).isEmpty());
        // Before any pick the label shows today zero-padded with dots; after a pick it takes the
        // unpadded dmy form.
        assertEquals(TODAY.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), text(takeaway.getWindow().getDecorView(), R.id.more_business_report));
        assertEquals(summary("REPORT", TODAY), grid(takeaway));

        // the two takeaway orders of yesterday, picked in the calendar dialog
        LocalDate yesterday = TODAY.minusDays(1);
        takeaway.findViewById(R.id.more_layout).performClick();
        pickDate(takeaway, yesterday);
        waitFor(ReportJobsTest::dialogGone);
        assertEquals(dmy(yesterday), text(takeaway.getWindow().getDecorView(), R.id.more_business_report));
        assertEquals(summary("REPORT", yesterday), grid(takeaway));
        // Yesterday's seed: 2 completed, 0 cancelled, 2 in all; the fee 4.80 is 10% of 48.00 and
        // the income 43.20 is 48.00 minus 4.80.
        assertEquals(List.of("2", "0", "2", "RM48.00", "RM4.80", "RM43.20"), grid(takeaway));
        assertEquals("RM48.00", text(takeaway.getWindow().getDecorView(), R.id.daily_turnover_business_report));
    }

    @Test
    public void eShopSummaryFollowsADayPickedThroughTheYearAndMonthLists() throws Exception {
        ShopBusinessReportActivity shop = page(hub(), 3);
        waitFor(() -> !grid(shop).isEmpty());
        assertEquals(summary("SHOPREPORT", TODAY), grid(shop));

        // a day of last year first (nothing sold), then the day of order MS5504
        LocalDate lastYear = TODAY.minusYears(1);
        shop.findViewById(R.id.more_layout).performClick();
        pickDate(shop, lastYear);
        waitFor(ReportJobsTest::dialogGone);
        // A day with no sales fills every cell with zero rather than leaving the grid empty.
        assertEquals(List.of("0", "0", "0", "RM0.00", "RM0.00", "RM0.00"), grid(shop));

        LocalDate sale = TODAY.minusDays(2);
        shop.findViewById(R.id.more_layout).performClick();
        // The dialog reopens on the year last picked, so the following pickDate has to change the
        // year back.
        assertEquals("" + lastYear.getYear(), text(dialog(), R.id.query_complete_year));
        pickDate(shop, sale);
        waitFor(ReportJobsTest::dialogGone);
        assertEquals(dmy(sale), text(shop.getWindow().getDecorView(), R.id.more_business_report));
        // 1.89 is 10% of 18.90, and 17.01 is 18.90 minus 1.89.
        assertEquals(List.of("1", "0", "1", "RM18.90", "RM1.89", "RM17.01"), grid(shop));
        assertEquals(summary("SHOPREPORT", sale), grid(shop));
    }

    // ---- job 29: daily reports over a range, down to the orders and the document ----

    @Test
    public void takeawayDailyReportsDownToAnOrderDocument() throws Exception {
        BusinessReportActivity takeaway = page(hub(), 0);
        LocalDate yesterday = TODAY.minusDays(1);
        takeaway.findViewById(R.id.more_layout).performClick();
        pickDate(takeaway, yesterday);
        waitFor(ReportJobsTest::dialogGone);
        takeaway.findViewById(R.id.daily_report_business).performClick();
        DailyReportActivity daily = next(takeaway);
        // The daily screen inherits the picked day as both ends of its range, so it opens with a
        // single row.
        assertEquals(dmy(yesterday), text(daily.getWindow().getDecorView(), R.id.start_date_daily_report));
        assertEquals(dmy(yesterday), text(daily.getWindow().getDecorView(), R.id.end_date_daily_report));
        ListView days = daily.findViewById(R.id.listView_daily_report);
        waitFor(() -> days.getAdapter().getCount() == 1);

        // start ten days back: the days with completed orders, newest first, as the stand-in counts them
        LocalDate start = TODAY.minusDays(10);
        daily.findViewById(R.id.start_date_daily_report_layout).performClick();
        pickDate(daily, start);
        waitFor(ReportJobsTest::dialogGone);
        assertEquals(dmy(start), text(daily.getWindow().getDecorView(), R.id.start_date_daily_report));
        // Only the first page of up to 10 rows is asked for, enough for the 4 days expected.
        JsonArray expected = ask("DAY_REPORT", "shop_id", shopId(), "start_date", start.toString(), "end_date", yesterday.toString(),
                "page", "1", "pagesize", "10").getAsJsonArray();
        assertEquals(4, expected.size());
        assertEquals(4, days.getAdapter().getCount());
        View row = row(days, yesterday.toString());
        assertTrue(texts(row).toString(), texts(row).contains("Turnover: RM 48.00"));
        // expected.get(0) is the newest day, which is yesterday, the end of the range, because
        // rows come newest first.
        for (JsonElement line : expected.get(0).getAsJsonObject().get("text_list").getAsJsonArray()) {
            assertTrue(texts(row).contains(line.getAsString()));
        }

        row.findViewById(R.id.details_daily_report).performClick();
        DailyReportListActivity orders = next(daily);
        ListView list = orders.findViewById(R.id.listView_daily_report_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View order = row(list, "Order No.: WM1109");
        assertTrue(texts(order).contains("Settlement amount: RM34.00"));
        assertTrue(texts(row(list, "Order No.: WM1110")).contains("Settlement amount: RM14.00"));

        order.findViewById(R.id.details_daily_report_list).performClick();
        String doc = document(opened(orders));
        assertTrue(doc, doc.contains("Order WM1109"));
        assertTrue(doc, doc.contains("<td>Total</td><td align='right'>34.00</td>"));
        // Income 30.60 is 34.00 minus the 10% fee of 3.40.
        assertTrue(doc, doc.contains("<td>Income</td><td align='right'>30.60</td>"));
    }

    @Test
    public void eShopDailyReportsDownToAnOrderDocument() throws Exception {
        ShopBusinessReportActivity shop = page(hub(), 3);
        shop.findViewById(R.id.daily_report_business).performClick();
        ShopDailyReportActivity daily = next(shop);
        ListView days = daily.findViewById(R.id.listView_daily_report);
        // Only the start is picked; the end stays at the day the e-commerce summary showed, which
        // is today.
        LocalDate start = TODAY.minusDays(25);
        daily.findViewById(R.id.start_date_daily_report_layout).performClick();
        pickDate(daily, start);
        waitFor(ReportJobsTest::dialogGone);
        waitFor(() -> days.getAdapter().getCount() == 3);
        View row = row(days, TODAY.minusDays(8).toString());
        assertTrue(texts(row).contains("Turnover: RM 55.50"));

        row.findViewById(R.id.details_daily_report).performClick();
        ShopDailyReportListActivity orders = next(daily);
        ListView list = orders.findViewById(R.id.listView_daily_report_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View order = row(list, "Order No.: MS5505");
        assertTrue(texts(order).contains("Settlement amount: RM55.50"));
        order.findViewById(R.id.details_daily_report_list).performClick();
        String doc = document(opened(orders));
        assertTrue(doc, doc.contains("Order MS5505"));
        // 5.55 is 10% of the 55.50 turnover.
        assertTrue(doc, doc.contains("<td>Service fee</td><td align='right'>5.55</td>"));
    }

    @Test
    public void groupBuyAndReservationDailyReportsDownToTheDayDocument() throws Exception {
        ReportActivity hub = hub();
        hub.findViewById(R.id.tgreport_daydetal).performClick();
        DayReportActivity tg = next(hub);
        // today alone: no group-buy coupon was used today
        assertTrue(screen(tg), screen(tg).contains("No data"));

        // the range picked back to front: yesterday first, then the 1st of last month a page back
        LocalDate start = TODAY.minusMonths(1).withDayOfMonth(1);
        tg.findViewById(R.id.dayreport_dateduration).performClick();
        rangePick(TODAY.minusDays(1));
        // Picked end first, then start: the dialog shows the earlier day as the start, so it
        // orders the two taps itself.
        rangePick(start);
        assertEquals(start.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), text(dialog(), R.id.dialogset_calendar_start));
        dialog().findViewById(R.id.dialogset_ok).performClick();
        RecyclerView days = tg.findViewById(R.id.dayreport_rv);
        // Four days in the range have group-buy sales.
        waitFor(() -> days.getAdapter().getItemCount() == 4);
        assertEquals(start.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), text(tg.getWindow().getDecorView(), R.id.dayreport_stardate));
        assertEquals(TODAY.minusDays(1).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), text(tg.getWindow().getDecorView(), R.id.dayreport_enddate));
        String day = TODAY.minusDays(4).format(DAY);
        View row = row(days, day);
        // 12.51 is the 13.90 sale minus its 1.39 fee (10%).
        assertTrue(texts(row).containsAll(List.of("Unread", "RM 18.50", "RM 13.90", "RM 1.39", "RM 12.51")));

        row.findViewById(R.id.dayreportitem_check).performClick();
        DayOrderActivity orders = next(tg);
        RecyclerView list = orders.findViewById(R.id.dayorder_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(screen(orders), screen(orders).contains("Group-buy orders " + day));
        View order = row(list, "TG3006");
        // The amount here shows without a trailing zero, "RM 13.9", unlike the other labels.
        assertTrue(texts(order).contains("RM 13.9"));
        order.findViewById(R.id.dayorderrv_ddxq).performClick();
        String doc = document(opened(orders));
        assertTrue(doc, doc.contains("Group-buy order TG3006"));
        assertTrue(doc, doc.contains("<td>Income</td><td align='right'>12.51</td>"));

        // the day's orders were read: the stand-in says so and a pull on the list shows it
        JsonObject report = ask("GETDAYREPORT", "shop_id", AppInfo.getInstanceFor().getUserInfo().getMerchantId(),
                "start_date", TODAY.minusDays(4).toString(), "end_date", TODAY.minusDays(4).toString()).getAsJsonArray().get(0).getAsJsonObject();
        // Opening the day's orders marks the report as read on the server, which read_status "1"
        // confirms.
        assertEquals("1", report.get("read_status").getAsString());
        ((SmartRefreshLayout) tg.findViewById(R.id.dayreport_refresh)).autoRefresh();
        waitFor(() -> texts(row(days, day)).contains("Read"));

        // reservations: one day, picked by tapping it twice
        page(hub, 2);
        hub.findViewById(R.id.yyreport_ckxq).performClick();
        DayReportActivity yy = next(hub);
        yy.findViewById(R.id.dayreport_dateduration).performClick();
        rangePick(TODAY.minusDays(2));
        // Tapping the same day twice makes a one-day range.
        rangePick(TODAY.minusDays(2));
        dialog().findViewById(R.id.dialogset_ok).performClick();
        RecyclerView yyDays = yy.findViewById(R.id.dayreport_rv);
        waitFor(() -> yyDays.getAdapter().getItemCount() == 1);
        View yyRow = row(yyDays, TODAY.minusDays(2).format(DAY));
        assertTrue(texts(yyRow).contains("RM 80.00"));
        yyRow.findViewById(R.id.dayreportitem_check).performClick();
        DayOrderActivity yyOrders = next(yy);
        RecyclerView yyList = yyOrders.findViewById(R.id.dayorder_rv);
        waitFor(() -> yyList.getAdapter().getItemCount() == 1);
        row(yyList, "YY4006").findViewById(R.id.dayorderrv_ddxq).performClick();
        doc = document(opened(yyOrders));
        assertTrue(doc, doc.contains("Reservation order YY4006"));
        assertTrue(doc, doc.contains("<td>Income</td><td align='right'>72.00</td>"));
    }

    // ---- job 30: weekly statements and invoices ----

    /** The Monday of the week of the day that many days back. */
    private static LocalDate monday(int daysBack) {
        // with(DayOfWeek.MONDAY) stays in the ISO week running Monday to Sunday, so a Sunday goes
        // back six days and a Monday stays put.
        return TODAY.minusDays(daysBack).with(DayOfWeek.MONDAY);
    }

    private static String week(LocalDate monday) {
        // "Week " followed by the Monday and the Sunday six days later, both in DAY form and
        // joined by " - ".
        return "Week " + monday.format(DAY) + " - " + monday.plusDays(6).format(DAY);
    }

    @Test
    public void takeawayWeeklyStatementAndInvoice() throws Exception {
        BusinessReportActivity takeaway = page(hub(), 0);
        takeaway.findViewById(R.id.weekly_report_business).performClick();
        WeeklyReportActivity weekly = next(takeaway);
        // the week of order WM1115 alone (24 days back), listed under the month of its Monday
        LocalDate monday = monday(24);
        // A week is listed under the month of its Monday, which can come before the month of the
        // order itself.
        pickMonth(weekly, YearMonth.from(monday));
        ListView weeks = weekly.findViewById(R.id.listView_checked_report);
        JsonArray expected = ask("WEEK_REPORT", "shop_id", shopId(), "report_date", YearMonth.from(monday).toString(),
                "page", "1", "pagesize", "10").getAsJsonArray();
        // Waits until the list has as many rows as the backend returns for that month.
        waitFor(() -> weeks.getAdapter().getCount() == expected.size());
        View row = row(weeks, week(monday));
        assertTrue(texts(row).toString(), texts(row).contains("Turnover: RM 39.00"));
        assertTrue(texts(row).contains("Income: RM 35.10"));

        row.findViewById(R.id.details_checked_report).performClick();
        dialog().findViewById(R.id.statement_week_pdf).performClick();
        String statement = document(opened(weekly));
        assertTrue(statement, statement.contains("Settlement statement " + monday.format(DAY)));
        assertTrue(statement, statement.contains("<td>Income</td><td align='right'>35.10</td>"));

        row.findViewById(R.id.details_checked_report).performClick();
        dialog().findViewById(R.id.invoice_week_pdf).performClick();
        String invoice = document(opened(weekly));
        assertTrue(invoice, invoice.contains("Service fee invoice " + monday.format(DAY)));
        // 3.90 is 10% of the 39.00 turnover; the statement's income of 35.10 is 39.00 minus 3.90.
        assertTrue(invoice, invoice.contains("<td>Service fee (10%)</td><td align='right'>3.90</td>"));
        // The invoice shows only the fee, so the statement's Income line must not appear in it.
        assertFalse(invoice, invoice.contains("Income"));
    }

    @Test
    public void eShopWeeklyStatement() throws Exception {
        ShopBusinessReportActivity shop = page(hub(), 3);
        shop.findViewById(R.id.weekly_report_business).performClick();
        ShopWeeklyReportActivity weekly = next(shop);
        // the week of order MS5506 alone (20 days back)
        LocalDate monday = monday(20);
        pickMonth(weekly, YearMonth.from(monday));
        ListView weeks = weekly.findViewById(R.id.listView_checked_report);
        waitFor(() -> weeks.getAdapter().getCount() > 0);
        View row = row(weeks, week(monday));
        assertTrue(texts(row).contains("Turnover: RM 38.70"));
        row.findViewById(R.id.details_checked_report).performClick();
        dialog().findViewById(R.id.statement_week_pdf).performClick();
        String statement = document(opened(weekly));
        assertTrue(statement, statement.contains("Settlement statement " + monday.format(DAY)));
        // 3.87 is 10% of 38.70.
        assertTrue(statement, statement.contains("<td>Service fee (10%)</td><td align='right'>3.87</td>"));
    }

    @Test
    public void groupBuyAndReservationWeeklyReportsOpenTheirInvoices() throws Exception {
        ReportActivity hub = hub();
        hub.findViewById(R.id.tgreport_weekdetail).performClick();
        WeekReportActivity tg = next(hub);
        // The screen opens on the current month, in the padded form of the year-month dialog.
        assertEquals(String.format("%02d  %d", TODAY.getMonthValue(), TODAY.getYear()), text(tg.getWindow().getDecorView(), R.id.weekreport_dateduta));
        // the week of coupon TG3008 alone (22 days back), month picked in the year-month dialog
        LocalDate monday = monday(22);
        tg.findViewById(R.id.weekreport_dateduta).performClick();
        pickYearMonth(YearMonth.from(monday));
        RecyclerView weeks = tg.findViewById(R.id.weekreport_rv);
        // Waits for the week span itself, because the row count for a month is not fixed.
        waitFor(() -> screen(tg).contains(monday.format(DAY) + " - " + monday.plusDays(6).format(DAY)));
        assertEquals(String.format("%02d  %d", monday.getMonthValue(), monday.getYear()), text(tg.getWindow().getDecorView(), R.id.weekreport_dateduta));
        View row = row(weeks, monday.format(DAY) + " - " + monday.plusDays(6).format(DAY));
        // The week number counts 7-day blocks from the 1st: a Monday on day 15 gives 14 / 7 + 1 =
        // 3.
        assertTrue(texts(row).contains("Week " + ((monday.getDayOfMonth() - 1) / 7 + 1)));
        assertTrue(texts(row).contains("RM 39.90"));
        assertTrue(texts(row).contains("RM 3.99"));
        row.findViewById(R.id.weekreportrv_check).performClick();
        String invoice = document(opened(tg));
        assertTrue(invoice, invoice.contains("Service fee invoice " + monday.format(DAY)));
        assertTrue(invoice, invoice.contains("RM 39.90 (1 completed)"));

        // reservations: the week of YY4008 alone (17 days back)
        page(hub, 2);
        hub.findViewById(R.id.yyreport_wckxq).performClick();
        WeekReportActivity yy = next(hub);
        RecyclerView yyWeeks = yy.findViewById(R.id.weekreport_rv);
        LocalDate yyMonday = monday(17);
        yy.findViewById(R.id.weekreport_dateduta).performClick();
        pickYearMonth(YearMonth.from(yyMonday));
        String span = yyMonday.format(DAY) + " - " + yyMonday.plusDays(6).format(DAY);
        waitFor(() -> screen(yy).contains(span));
        View yyRow = row(yyWeeks, span);
        assertTrue(texts(yyRow).contains("RM 80.00"));
        yyRow.findViewById(R.id.weekreportrv_check).performClick();
        invoice = document(opened(yy));
        // 8.00 is 10% of the 80.00 turnover.
        assertTrue(invoice, invoice.contains("<td>Service fee (10%)</td><td align='right'>8.00</td>"));
    }

    // ---- the range rules the daily reports rest on ----

    @Test
    public void dailyRangeMovesTheEndWithALaterStartAndRefusesAnEndBeforeTheStart() throws Exception {
        BusinessReportActivity takeaway = page(hub(), 0);
        takeaway.findViewById(R.id.more_layout).performClick();
        pickDate(takeaway, TODAY.minusDays(6));
        waitFor(ReportJobsTest::dialogGone);
        takeaway.findViewById(R.id.daily_report_business).performClick();
        DailyReportActivity daily = next(takeaway);
        View screen = daily.getWindow().getDecorView();
        ListView days = daily.findViewById(R.id.listView_daily_report);
        waitFor(() -> days.getAdapter().getCount() == 1);
        // Six days back holds one day's takeaway turnover of 22.50.
        assertTrue(texts(row(days, TODAY.minusDays(6).toString())).contains("Turnover: RM 22.50"));

        // a start after the end: both ends move to it, and that day's orders are listed
        LocalDate later = TODAY.minusDays(3);
        daily.findViewById(R.id.start_date_daily_report_layout).performClick();
        pickDate(daily, later);
        waitFor(ReportJobsTest::dialogGone);
        assertEquals(dmy(later), text(screen, R.id.start_date_daily_report));
        // A start later than the current end drags the end along to the same day.
        assertEquals(dmy(later), text(screen, R.id.end_date_daily_report));
        // Waits for both the single row and its date, so the old row cannot satisfy the check.
        waitFor(() -> days.getAdapter().getCount() == 1 && texts(days).contains(later.toString()));
        assertTrue(texts(row(days, later.toString())).contains("Orders: 1 completed, 1 cancelled"));

        // an end before the start: refused, the dialog stays open and the range is kept
        daily.findViewById(R.id.end_date_daily_report_layout).performClick();
        // Nine days back is before the start three days back, so the pick must be refused.
        pickDate(daily, TODAY.minusDays(9));
        // settle lets the toast post before it is read.
        settle();
        assertEquals("The start date cannot be later than the end date", ShadowToast.getTextOfLatestToast());
        // A refused pick leaves the dialog open, and the range and list keep the earlier day.
        assertFalse(dialogGone());
        assertEquals(dmy(later), text(screen, R.id.end_date_daily_report));
        assertTrue(texts(days).contains(later.toString()));
    }
}
