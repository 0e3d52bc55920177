/*
 * Stands in for the platform's backend server: group-buy (TG) and reservation (YY) orders, coupon codes
 * and vouchers. TG: 0 unpaid, 1 paid (to use), 2 used, 3 cancelled; CHECKCODE redeems a paid order's code
 * once. YY: 4 waiting -> (ORDERGRAB) 1 -> (ORDERCOMPLETE) 2, or (ORDERCANCEL) 4 -> 3.
 * Vouchers have a number of uses; VERIFYVOUCHERQRCODE redeems one use of a code.
 */
package com.dorvafen.sj.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.dorvafen.sj.server.BackendServer.obj;
import static com.dorvafen.sj.server.BackendState.*;

/** 团购、预约与代金券 */
class GroupApi {

    private static final String[] VOUCHER_STATUS = {"Unused", "Partly used", "Used up", "Refunded", "Partly refunded"};

    static void register(BackendServer s) {
        s.on("ORDERLIST", r -> list(r, r.s.tg_orders, ""));
        s.on("ORDERLISTBYYY", r -> list(r, r.s.yy_orders, ""));
        s.on("ORDERSEARCH", r -> list(r, r.s.tg_orders, r.get("keyword")));
        s.on("ORDERSEARCHBYYY", r -> list(r, r.s.yy_orders, r.get("keyword")));
        s.on("ORDERDETAILBYTG", r -> {
            GroupOrder g = order(r, r.s.tg_orders);
            Deal d = deal(r.s, g);
            return obj("groupon", obj("name", d.name, "discount_price", d.price), "order", obj("status", g.status,
                    "groupon_effect_time", "" + validUntil(r.s, g), "order_num", g.order_num, "create_time", "" + g.created,
                    "total_price", d.total_price, "discount_price", money(num(d.total_price) - num(d.price)), "actual_price", d.price),
                    "menu_arr", d.menu_arr);
        });
        s.on("ORDERDETAIL", r -> {
            GroupOrder g = order(r, r.s.yy_orders);
            Deal d = deal(r.s, g);
            return obj("book", obj("name", d.name, "discount_price", d.price), "order", obj("status", g.status, "book_num", g.book_num,
                    "book_time_node", fmt(g.book_time, "dd-MM-yyyy HH:mm"), "book_position", g.book_position, "name", g.user_name,
                    "phone", g.phone, "order_num", g.order_num, "create_time", "" + g.created, "total_price", d.total_price,
                    "discount_price", money(num(d.total_price) - num(d.price)), "actual_price", d.price));
        });
        s.on("ORDERGRAB", r -> {
            GroupOrder g = move(r, "4", "1");
            r.msg = "Reservation " + g.order_num + " accepted";
            return "";
        });
        s.on("ORDERCANCEL", r -> {
            GroupOrder g = move(r, "4", "3");
            g.cancel_reason = r.get("cancel_reason").isEmpty() ? "Refused by the shop" : r.get("cancel_reason");
            g.done = now();
            r.msg = "Reservation " + g.order_num + " refused";
            return "";
        });
        s.on("ORDERCOMPLETE", r -> {
            GroupOrder g = move(r, "1", "2");
            g.done = now();
            r.msg = "Reservation " + g.order_num + " completed";
            return "";
        });
        s.on("CHECKCODE", r -> {
            r.own("merchant_id");
            String code = r.need("unique_code"), id = r.get("order_id");
            GroupOrder hit = null;
            for (GroupOrder g : r.s.tg_orders) {
                if (g.unique_code.equalsIgnoreCase(code) && (id.isEmpty() || g.id.equals(id))) hit = g;
            }
            if (hit == null) throw new BackendServer.Fail("400", id.isEmpty() ? "Invalid coupon code" : "This code does not belong to this order");
            if (hit.status.equals("2")) throw new BackendServer.Fail("400", "This coupon code has already been used");
            if (hit.status.equals("3")) throw new BackendServer.Fail("400", "This order was cancelled");
            if (hit.status.equals("0")) throw new BackendServer.Fail("400", "This order has not been paid");
            if (now() > validUntil(r.s, hit)) throw new BackendServer.Fail("400", "This coupon has expired");
            hit.status = "2";
            hit.done = now();
            r.msg = "Coupon redeemed: " + deal(r.s, hit).name + " (" + hit.order_num + ")";
            return "";
        });

        s.on("ORDERCOUNT", r -> obj("count", "" + vouchers(r).size()));
        s.on("ORDERLIST2", r -> {
            List<Object> out = new ArrayList<>();
            for (Voucher v : vouchers(r)) out.add(voucher(v));
            return out;
        });
        s.on("ORDERINFO", r -> {
            Voucher v = find(r.s.vouchers, r.need("order_id"), x -> x.id, "Voucher");
            List<Object> info = new ArrayList<>();
            info.add(obj("text", "Order no.", "info", v.order_number));
            info.add(obj("text", "Status", "info", VOUCHER_STATUS[Integer.parseInt(v.status())]));
            info.add(obj("text", "Bought", "info", fmt(v.created, "dd-MM-yyyy HH:mm")));
            info.add(obj("text", "Uses left", "info", v.left() + " of " + v.uses));
            List<Object> top = new ArrayList<>();
            top.add(obj("text", v.name, "left_text", "Value", "right_text", "RM " + v.value));
            return obj("text_info", info, "top_text", top,
                    "html_str", "Valid until " + fmt(v.validUntil(), "dd-MM-yyyy") + "\nOne use per visit\nNot exchangeable for cash",
                    "use_text", "Scan the customer's voucher code to redeem one use",
                    "qrcode_scan_status", v.left() > 0 && now() <= v.validUntil() ? "1" : "0");
        });
        s.on("VERIFYVOUCHERQRCODE", r -> {
            String code = r.need("qrcode");
            Voucher hit = null;
            for (Voucher v : r.s.vouchers) if (v.code.equalsIgnoreCase(code)) hit = v;
            if (hit == null) throw new BackendServer.Fail("100", "Invalid voucher code");
            if (hit.status().equals("3")) throw new BackendServer.Fail("400", "This voucher was refunded");
            if (hit.left() <= 0) throw new BackendServer.Fail("400", "This voucher has been used up");
            if (now() > hit.validUntil()) throw new BackendServer.Fail("400", "This voucher has expired");
            hit.usedAt.add(now());
            r.msg = "Redeemed one use of " + hit.name + ". Uses left: " + hit.left();
            return voucher(hit);
        });
    }

    /** 按状态（没给就是全部）和关键字筛选，新的在前，分页 */
    private static Object list(BackendServer.Req r, List<GroupOrder> line, String keyword) {
        r.own("merchant_id");
        String status = r.get("status");
        List<GroupOrder> hits = new ArrayList<>();
        for (GroupOrder g : line) {
            String words = g.order_num + " " + g.user_name + " " + g.phone + " " + deal(r.s, g).name;
            if ((status.isEmpty() || g.status.equals(status)) && words.toLowerCase().contains(keyword.toLowerCase())) hits.add(g);
        }
        hits.sort(Comparator.comparingLong((GroupOrder g) -> g.created).reversed());
        List<Object> out = new ArrayList<>();
        for (GroupOrder g : r.page(hits, "pagesize", 15)) {
            Deal d = deal(r.s, g);
            boolean tg = line == r.s.tg_orders;
            out.add(obj("id", g.id, "status", g.status, "order_num", g.order_num, "create_time", "" + g.created,
                    "actual_price", d.price, "cancel_reason", g.cancel_reason, "image_path", d.image_path,
                    "groupon_name", tg ? d.name : "", "groupon_effect_time", tg ? "" + validUntil(r.s, g) : "",
                    "user_name", g.user_name, "phone", g.phone, "book_name", tg ? "" : d.name, "book_num", g.book_num,
                    "book_time", tg ? "" : "" + g.book_time, "book_position", g.book_position));
        }
        return out;
    }

    private static GroupOrder order(BackendServer.Req r, List<GroupOrder> line) {
        return find(line, r.need("order_id"), g -> g.id, "Order");
    }

    /** 预约订单必须在 from 状态，才能改成 to */
    private static GroupOrder move(BackendServer.Req r, String from, String to) {
        GroupOrder g = order(r, r.s.yy_orders);
        if (!g.status.equals(from)) {
            String[] names = {"not paid", "accepted", "completed", "cancelled", "waiting for acceptance"};
            throw new BackendServer.Fail("400", "Reservation " + g.order_num + " is " + names[Integer.parseInt(g.status)] + " and cannot be changed");
        }
        g.status = to;
        return g;
    }

    static Deal deal(BackendState s, GroupOrder g) {
        for (Deal d : s.groupons) if (d.id.equals(g.deal)) return d;
        for (Deal d : s.books) if (d.id.equals(g.deal)) return d;
        throw new BackendServer.Fail("404", "Package not found");
    }

    private static long validUntil(BackendState s, GroupOrder g) {
        return g.created + deal(s, g).valid_days * 86400L;
    }

    /** status[0], status[1] ... 里的代金券；没有给状态就是全部 */
    private static List<Voucher> vouchers(BackendServer.Req r) {
        List<String> states = r.list("status");
        List<Voucher> out = new ArrayList<>();
        for (Voucher v : r.s.vouchers) if (states.isEmpty() || states.contains(v.status())) out.add(v);
        out.sort(Comparator.comparingLong((Voucher v) -> v.created).reversed());
        return out;
    }

    private static Map<String, Object> voucher(Voucher v) {
        List<Object> top = new ArrayList<>(), text = new ArrayList<>(), used = new ArrayList<>();
        top.add(obj("text_left", "Value", "text_right", "RM " + v.value));
        top.add(obj("text_left", "Paid", "text_right", "RM " + v.price));
        text.add(obj("left_text", "Uses left", "right_text", v.left() + " / " + v.uses));
        text.add(obj("left_text", "Bought", "right_text", fmt(v.created, "dd-MM-yyyy HH:mm")));
        text.add(obj("left_text", "Valid until", "right_text", fmt(v.validUntil(), "dd-MM-yyyy")));
        for (Long t : v.usedAt) used.add(obj("left_text", "Used", "right_text", fmt(t, "dd-MM-yyyy HH:mm")));
        if (v.refunded > 0) used.add(obj("left_text", "Refunded", "right_text", v.refunded + (v.refunded == 1 ? " use" : " uses")));
        return obj("order_id", v.id, "order_number", v.order_number, "status", VOUCHER_STATUS[Integer.parseInt(v.status())],
                "name", v.name, "top_text", top, "text", text, "used_record", used);
    }
}
