/*
 * Stands in for the platform's backend server: business summaries, daily and weekly reports and
 * statements of the four lines (takeaway "wm", e-commerce "ms", group-buy "tg", reservations "yy"),
 * all computed from the orders of their dates, and the report documents. The "PDF" addresses point back
 * at this server (doc/...) and serve a small HTML document of that report's figures, since the app opens
 * them in a WebView.
 */
package com.dorvafen.sj.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Predicate;

import static com.dorvafen.sj.server.BackendServer.obj;
import static com.dorvafen.sj.server.BackendState.*;

/** 报表、对账单与报表文档 */
class ReportApi {

    /** 一笔计入报表的订单 */
    private static class Sale {
        String id, number;
        long created, done;
        boolean success, cancelled;
        double amount, original;

        LocalDate day() {
            return BackendState.day(done > 0 ? done : created);
        }
    }

    /** 一段时间的数字：成功、取消、总笔数，营业额、原价、服务费、实收 */
    private static class Fig {
        int success, cancel, total;
        double amount, original, fee, income;
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    static void register(BackendServer s) {
        s.on("REPORT", r -> summary(r, "wm", false));
        s.on("SHOPREPORT", r -> summary(r, "ms", false));
        s.on("GETREPORT", r -> summary(r, "tg", true));
        s.on("GETREPORTFORYY", r -> summary(r, "yy", true));
        s.on("DAY_REPORT", r -> days(r, "wm"));
        s.on("SHOPDAY_REPORT", r -> days(r, "ms"));
        s.on("GETDAYREPORT", r -> days(r, "tg"));
        s.on("GETDAYREPORTBYYY", r -> days(r, "yy"));
        s.on("DAY_REPORT_LIST", r -> dayOrders(r, "wm", parseDay(r.need("id"))));
        s.on("SHOPDAY_REPORT_LIST", r -> dayOrders(r, "ms", parseDay(r.need("id"))));
        s.on("GETDAYORDER", r -> groupDayOrders(r, "tg"));
        s.on("GETDAYORDERBYYY", r -> groupDayOrders(r, "yy"));
        s.on("DAY_REPORT_PDF", r -> orderDoc(r, "wm"));
        s.on("SHOP_DAY_REPORT_PDF", r -> orderDoc(r, "ms"));
        s.on("GETORDERDETAILPDF", r -> {
            r.own("shop_id");
            String id = r.need("id");
            for (GroupOrder g : r.s.yy_orders) if (g.id.equals(id)) return obj("path", r.base + "doc/order/yy/" + id);
            return obj("path", r.base + "doc/order/tg/" + find(r.s.tg_orders, id, x -> x.id, "Order").id);
        });
        for (String line : new String[]{"wm", "ms", "tg", "yy"}) {
            String prefix = line.equals("ms") ? "SHOP" : "";
            if (line.equals("wm") || line.equals("ms")) {
                s.on(prefix + "WEEK_REPORT", r -> weeks(r, line));
                s.on(prefix + "WEEK_REPORT_CHECKED", r -> {
                    String id = week(r, line);
                    if (!weekFlag(r.s, id, "audit").equals("0")) throw new BackendServer.Fail("400", "This statement is already confirmed");
                    r.s.reportFlags.put(id + ":audit", "1");
                    r.msg = "Statement confirmed";
                    return "";
                });
                s.on(prefix + "WEEK_REPORT_PDF", r -> weekDoc(r, line));
            } else {
                String suffix = line.equals("yy") ? "BYYY" : "";
                s.on("GETWEEKREPORT" + suffix, r -> weeks(r, line));
                s.on("GETWEEKREPORTPDF" + suffix, r -> weekDoc(r, line));
            }
        }
    }

    // ---- 数据 ----

    private static List<Sale> sales(BackendState s, String line) {
        List<Sale> out = new ArrayList<>();
        if (line.equals("wm") || line.equals("ms")) {
            for (Order o : line.equals("wm") ? s.orders : s.shop_orders) {
                Sale x = new Sale();
                x.id = o.id;
                x.number = o.number;
                x.created = o.created;
                x.success = o.status.equals("completed");
                x.cancelled = o.status.equals("cancelled");
                x.done = x.success ? o.finished : o.cancelled;
                x.amount = x.original = o.total();
                out.add(x);
            }
        } else {
            for (GroupOrder g : line.equals("tg") ? s.tg_orders : s.yy_orders) {
                Deal d = GroupApi.deal(s, g);
                Sale x = new Sale();
                x.id = g.id;
                x.number = g.order_num;
                x.created = g.created;
                x.done = g.done;
                x.success = g.status.equals("2");
                x.cancelled = g.status.equals("3");
                x.amount = num(d.price);
                x.original = num(d.total_price);
                out.add(x);
            }
        }
        return out;
    }

    private static Fig fig(BackendState s, String line, Predicate<LocalDate> when) {
        Fig f = new Fig();
        for (Sale x : sales(s, line)) {
            if (!when.test(x.day())) continue;
            f.total++;
            if (x.cancelled) f.cancel++;
            if (!x.success) continue;
            f.success++;
            f.amount += x.amount;
            f.original += x.original;
        }
        f.fee = fee(s, f.amount);
        f.income = f.amount - f.fee;
        return f;
    }

    /** 平台服务费，四舍五入到分 */
    private static double fee(BackendState s, double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP)
                .multiply(BigDecimal.valueOf(s.service_rate)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static LocalDate parseDay(String text) {
        try {
            return LocalDate.parse(text);
        } catch (RuntimeException e) {
            throw new BackendServer.Fail("400", "Invalid date " + text);
        }
    }

    /** 报表的已读 / 已核对标记；默认最近一周的未读、未核对，更早的已读、已核对 */
    private static String flag(BackendState s, String id, String which, LocalDate last) {
        String v = s.reportFlags.get(id + ":" + which);
        return v != null ? v : last.isBefore(LocalDate.now(ZONE).minusDays(7)) ? "1" : "0";
    }

    private static String weekFlag(BackendState s, String id, String which) {
        return flag(s, id, which, parseDay(id.substring(3)).plusDays(6));
    }

    // ---- 接口 ----

    private static Object summary(BackendServer.Req r, String line, boolean text) {
        r.own("shop_id");
        LocalDate date = r.get("report_date").isEmpty() ? null : parseDay(r.get("report_date"));
        LocalDate end = date == null ? LocalDate.now(ZONE) : date;
        LocalDate monday = end.with(DayOfWeek.MONDAY);
        Fig f = fig(r.s, line, d -> date == null || d.equals(date));
        Fig week = fig(r.s, line, d -> !d.isBefore(monday) && !d.isAfter(end));
        Fig total = fig(r.s, line, d -> !d.isAfter(end));
        return obj("success_num", text ? (Object) ("" + f.success) : f.success, "cancel_num", text ? (Object) ("" + f.cancel) : f.cancel,
                "total_num", text ? (Object) ("" + f.total) : f.total, "total_amount", money(f.amount), "service_fee", money(f.fee),
                "real_income", money(f.income), "total_settlement_account", money(total.income),
                "week_settlement_account", money(week.income));
    }

    /** 有成交的日子，新的在前 */
    private static Object days(BackendServer.Req r, String line) {
        r.own("shop_id");
        LocalDate end = r.get("end_date").isEmpty() ? LocalDate.now(ZONE) : parseDay(r.get("end_date"));
        LocalDate start = r.get("start_date").isEmpty() ? end.minusDays(30) : parseDay(r.get("start_date"));
        TreeSet<LocalDate> days = new TreeSet<>();
        for (Sale x : sales(r.s, line)) if (x.success && !x.day().isBefore(start) && !x.day().isAfter(end)) days.add(x.day());
        boolean group = line.equals("tg") || line.equals("yy");
        List<Object> out = new ArrayList<>();
        for (LocalDate d : r.page(new ArrayList<>(days.descendingSet()), "pagesize", group ? 15 : 10)) {
            Fig f = fig(r.s, line, d::equals);
            if (group) {
                String id = line + "-" + d;
                out.add(obj("id", id, "count_day", DAY.format(d), "goods_total", money(f.amount), "cost_goods_total", money(f.original),
                        "deduction_commission", money(f.fee), "merchant_total_amount", money(f.income), "read_status", flag(r.s, id, "read", d)));
            } else {
                out.add(obj("id", d.toString(), "text_list", lines(f)));
            }
        }
        return out;
    }

    private static List<Object> dayOrders(BackendServer.Req r, String line, LocalDate d) {
        List<Sale> hits = new ArrayList<>();
        for (Sale x : sales(r.s, line)) if (x.success && x.day().equals(d)) hits.add(x);
        List<Object> out = new ArrayList<>();
        boolean group = line.equals("tg") || line.equals("yy");
        for (Sale x : r.page(hits, "pagesize", group ? 15 : 10)) {
            out.add(obj("id", x.id, group ? "order_num" : "number", x.number, "total_amount", money(x.amount),
                    "create_time", fmt(x.created, "dd-MM-yyyy HH:mm"), group ? "complete_time" : "finish_time", fmt(x.done, "dd-MM-yyyy HH:mm")));
        }
        return out;
    }

    private static Object groupDayOrders(BackendServer.Req r, String line) {
        String id = r.need("id");
        if (!id.startsWith(line + "-")) throw new BackendServer.Fail("404", "Report not found");
        List<Object> out = dayOrders(r, line, parseDay(id.substring(3)));
        r.s.reportFlags.put(id + ":read", "1");
        return out;
    }

    private static Object orderDoc(BackendServer.Req r, String line) {
        r.own("shop_id");
        Order o = find(line.equals("wm") ? r.s.orders : r.s.shop_orders, r.need("id"), x -> x.id, "Order");
        return obj("path", r.base + "doc/order/" + line + "/" + o.id);
    }

    private static Object weeks(BackendServer.Req r, String line) {
        r.own("shop_id");
        String audit = r.get("audit_status");
        if (audit.isEmpty() && (line.equals("wm") || line.equals("ms"))) audit = "1";
        YearMonth month;
        try {
            month = r.get("report_date").isEmpty() ? YearMonth.now(ZONE) : YearMonth.parse(r.get("report_date"));
        } catch (RuntimeException e) {
            throw new BackendServer.Fail("400", "Invalid month " + r.get("report_date"));
        }
        List<Object> rows = new ArrayList<>();
        for (LocalDate monday = month.atDay(1).with(java.time.temporal.TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY));
             monday.getMonth() == month.getMonth(); monday = monday.plusWeeks(1)) {
            String id = line + "-" + monday;
            if (!isWeek(r.s, line, monday) || !(audit.isEmpty() || weekFlag(r.s, id, "audit").equals(audit))) continue;
            LocalDate m = monday;
            Fig f = fig(r.s, line, d -> !d.isBefore(m) && !d.isAfter(m.plusDays(6)));
            List<String> text = new ArrayList<>(lines(f));
            text.add(0, "Week " + DAY.format(monday) + " - " + DAY.format(monday.plusDays(6)));
            rows.add(obj("id", id, "report_month", month.toString(), "report_week", "" + ((monday.getDayOfMonth() - 1) / 7 + 1),
                    "start_day", DAY.format(monday), "end_day", DAY.format(monday.plusDays(6)), "goods_total", money(f.amount),
                    "cost_goods_total", money(f.original), "total_amount", money(f.amount), "gst_total", "0.00",
                    "merchant_total_amount", money(f.income), "deduction_commission", money(f.fee), "adjust_total_amount", "0.00",
                    "audit_status", weekFlag(r.s, id, "audit"), "read_status", weekFlag(r.s, id, "read"), "text_list", text));
        }
        return r.page(rows, "pagesize", 10);
    }

    /** 结束了的、有成交的一周 */
    private static boolean isWeek(BackendState s, String line, LocalDate monday) {
        return monday.getDayOfWeek() == DayOfWeek.MONDAY && monday.plusDays(6).isBefore(LocalDate.now(ZONE))
                && fig(s, line, d -> !d.isBefore(monday) && !d.isAfter(monday.plusDays(6))).success > 0;
    }

    /** 请求里的周报 id，必须是这条业务线的一份周报 */
    private static String week(BackendServer.Req r, String line) {
        r.own("shop_id");
        String id = r.need("id");
        if (!id.startsWith(line + "-") || !isWeek(r.s, line, parseDay(id.substring(3)))) throw new BackendServer.Fail("404", "Report not found");
        return id;
    }

    private static Object weekDoc(BackendServer.Req r, String line) {
        String id = week(r, line);
        r.s.reportFlags.put(id + ":read", "1");
        return obj("path", r.base + "doc/week/" + id + "?type=" + (r.get("type").isEmpty() ? "1" : r.get("type")));
    }

    private static List<String> lines(Fig f) {
        return Arrays.asList("Orders: " + f.success + " completed, " + f.cancel + " cancelled", "Turnover: RM " + money(f.amount),
                "Service fee: RM " + money(f.fee), "Income: RM " + money(f.income));
    }

    // ---- 文档 ----

    /** doc/order/{wm|ms|tg|yy}/{订单 id}、doc/week/{周报 id}?type=1|2；找不到时为 null */
    static String document(BackendServer.Req r, String path) {
        String[] p = path.split("/");
        try {
            if (p[0].equals("order") && p.length == 3 && (p[1].equals("wm") || p[1].equals("ms"))) {
                Order o = find(p[1].equals("ms") ? r.s.shop_orders : r.s.orders, p[2], x -> x.id, "Order");
                List<String[]> rows = new ArrayList<>();
                for (Item i : o.goods) rows.add(new String[]{i.name + (i.taste.isEmpty() ? "" : " (" + i.taste + ")") + " x" + i.num, money(i.num * num(i.price))});
                double fee = fee(r.s, o.total());
                rows.add(new String[]{"Delivery fee", o.freight});
                rows.add(new String[]{"Total", money(o.total())});
                rows.add(new String[]{"Service fee", money(fee)});
                rows.add(new String[]{"Income", money(o.total() - fee)});
                return html("Order " + o.number, "Created " + fmt(o.created, "dd-MM-yyyy HH:mm") + ", " + OrderApi.title(o, p[1].equals("ms")), rows);
            }
            if (p[0].equals("week") && p.length == 2) {
                String line = p[1].substring(0, 2);
                LocalDate monday = parseDay(p[1].substring(3));
                if (!isWeek(r.s, line, monday)) return null;
                List<String[]> rows = new ArrayList<>();
                for (LocalDate d = monday; !d.isAfter(monday.plusDays(6)); d = d.plusDays(1)) {
                    Fig f = fig(r.s, line, d::equals);
                    if (f.total > 0) rows.add(new String[]{DAY.format(d), "RM " + money(f.amount) + " (" + f.success + " completed)"});
                }
                Fig f = fig(r.s, line, d -> !d.isBefore(monday) && !d.isAfter(monday.plusDays(6)));
                boolean invoice = r.get("type").equals("2");
                if (!invoice) rows.add(new String[]{"Turnover", money(f.amount)});
                rows.add(new String[]{"Service fee (" + Math.round(r.s.service_rate * 100) + "%)", money(f.fee)});
                if (!invoice) rows.add(new String[]{"Income", money(f.income)});
                return html((invoice ? "Service fee invoice " : "Settlement statement ") + DAY.format(monday) + " - " + DAY.format(monday.plusDays(6)),
                        AccountApi.str(r.s.shop, "shop_name") + ", status " + (weekFlag(r.s, p[1], "audit").equals("1") ? "confirmed" : "not confirmed"), rows);
            }
            if (p[0].equals("order") && p.length == 3 && (p[1].equals("tg") || p[1].equals("yy"))) {
                GroupOrder g = find(p[1].equals("tg") ? r.s.tg_orders : r.s.yy_orders, p[2], x -> x.id, "Order");
                Deal deal = GroupApi.deal(r.s, g);
                double fee = fee(r.s, num(deal.price));
                List<String[]> rows = new ArrayList<>();
                rows.add(new String[]{deal.name, deal.price});
                rows.add(new String[]{"Original price", deal.total_price});
                rows.add(new String[]{"Service fee", money(fee)});
                rows.add(new String[]{"Income", money(num(deal.price) - fee)});
                return html((p[1].equals("tg") ? "Group-buy order " : "Reservation order ") + g.order_num,
                        "Created " + fmt(g.created, "dd-MM-yyyy HH:mm") + (g.done > 0 ? ", done " + fmt(g.done, "dd-MM-yyyy HH:mm") : ""), rows);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    private static String html(String title, String sub, List<String[]> rows) {
        StringBuilder b = new StringBuilder("<html><head><meta charset='utf-8'><title>").append(esc(title)).append("</title></head><body><h3>")
                .append(esc(title)).append("</h3><p>").append(esc(sub)).append("</p><table border='1' cellpadding='4'>");
        for (String[] row : rows) b.append("<tr><td>").append(esc(row[0])).append("</td><td align='right'>").append(esc(row[1])).append("</td></tr>");
        return b.append("</table></body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
