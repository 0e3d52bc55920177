/*
 * Stands in for the platform's backend server: takeaway orders and e-commerce ("shop") orders.
 * Takeaway: new -> (TASK) cooking -> (FINISH_FOOD) ready -> (COMPLETE) completed; CANCEL: new -> cancelled.
 * E-commerce: new -> (SHOPTASK) cooking, delivered by itself after the chosen time; SHOPCANCEL: new -> cancelled.
 * A new order not accepted within accept_minutes is cancelled (BackendState.tick).
 */
package com.dorvafen.sj.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dorvafen.sj.server.BackendServer.obj;
import static com.dorvafen.sj.server.BackendState.*;

/** 外卖订单与电商订单 */
class OrderApi {

    static void register(BackendServer s) {
        line(s, "", 0);
        line(s, "SHOP", 1);
        s.on("WAITIING_LIST", r -> foodList(r, "cooking", "Food ready", "#FF6A00"));
        s.on("GET_DISTRIBUTION_LIST", r -> foodList(r, "ready", "Complete", "#2E7D32"));
        s.on("FINISH_FOOD", r -> {
            Order o = move(r, r.s.orders, "cooking", "ready");
            o.ready = now();
            r.msg = "Order " + o.number + " is ready";
            return "";
        });
        s.on("COMPLETE", r -> {
            Order o = move(r, r.s.orders, "ready", "completed");
            o.finished = now();
            r.msg = "Order " + o.number + " completed";
            return "";
        });
        s.on("ORDER_PUSH", r -> {
            String id = r.need("order_id");
            for (List<Order> line : r.s.lines()) {
                for (Order o : line) {
                    if (o.id.equals(id)) {
                        r.msg = "Order " + o.number + " sent";
                        return "";
                    }
                }
            }
            throw new BackendServer.Fail("404", "Order not found");
        });
    }

    /** 一条业务线的接口：外卖 prefix ""，电商 prefix "SHOP" */
    private static void line(BackendServer s, String prefix, int l) {
        s.on(prefix + "TASK_LIST", r -> {
            r.own("merchant_id");
            List<Object> list = new ArrayList<>();
            for (Order o : sorted(r.s.lines()[l], false)) if (o.status.equals("new")) list.add(newOrder(r.s, o, l == 1));
            return obj("shop", obj("shop_name", AccountApi.str(r.s.shop, "shop_name"), "phone", AccountApi.str(r.s.shop, "phone"),
                    "address", AccountApi.str(r.s.shop, "shop_path")), "orderList", list);
        });
        s.on(prefix + "TASK_INFO", r -> {
            List<Object> list = new ArrayList<>();
            for (Integer m : r.s.cook_times) list.add(obj("id", "" + m));
            return list;
        });
        s.on(prefix + "CANCEL_INFO", r -> r.s.reject_reasons);
        s.on(prefix + "TASK", r -> {
            r.own("merchant_id");
            Order o = order(r, r.s.lines()[l]);
            String cook = r.need("cook_time");
            if (!r.s.cook_times.contains(r.num("cook_time", 0))) throw new BackendServer.Fail("400", "Invalid cooking time " + cook);
            move(r, r.s.lines()[l], "new", "cooking");
            o.cook_time = Integer.parseInt(cook);
            o.accepted = now();
            r.msg = "Order " + o.number + " accepted";
            return "";
        });
        s.on(prefix + "CANCEL", r -> {
            r.own("merchant_id");
            Order o = order(r, r.s.lines()[l]);
            Reason reason = find(r.s.reject_reasons, r.need("reject_reason"), x -> x.id, "Reason");
            boolean other = reason == r.s.reject_reasons.get(r.s.reject_reasons.size() - 1);
            if (other && r.get("detail").isEmpty()) throw new BackendServer.Fail("400", "Please enter the reason");
            move(r, r.s.lines()[l], "new", "cancelled");
            o.reject_reason = other ? r.get("detail") : reason.text;
            o.cancelled = now();
            r.msg = "Order " + o.number + " refused";
            return "";
        });
        s.on(prefix + "ORDER_LIST", r -> {
            r.own("merchant_id");
            String type = r.get("type"), date = r.get("date"), number = r.get("order_number");
            List<Object> list = new ArrayList<>();
            for (Order o : sorted(r.s.lines()[l], true)) {
                boolean match = type.equals("1") ? o.status.equals("cooking") || o.status.equals("ready")
                        : type.equals("2") ? o.status.equals("completed") : type.equals("3") ? o.status.equals("cancelled") : true;
                if (match && (date.isEmpty() || day(o.created).toString().equals(date)) && o.number.contains(number)) {
                    list.add(o);
                }
            }
            List<Object> out = new ArrayList<>();
            for (Object o : r.page(list, "page_size", 10)) out.add(history(r.s, (Order) o, l == 1));
            return out;
        });
    }

    static Order order(BackendServer.Req r, List<Order> line) {
        return find(line, r.need("order_id"), o -> o.id, "Order");
    }

    /** 订单必须在 from 状态，才能改成 to */
    private static Order move(BackendServer.Req r, List<Order> line, String from, String to) {
        Order o = order(r, line);
        if (!o.status.equals(from)) {
            throw new BackendServer.Fail("400", "Order " + o.number + " is " + title(o, false).toLowerCase() + " and cannot be changed");
        }
        o.status = to;
        return o;
    }

    private static List<Order> sorted(List<Order> line, boolean newestFirst) {
        List<Order> out = new ArrayList<>(line);
        Comparator<Order> c = Comparator.comparingLong(o -> o.created);
        out.sort(newestFirst ? c.reversed() : c);
        return out;
    }

    private static Map<String, Object> newOrder(BackendState s, Order o, boolean shop) {
        List<Object> goods = new ArrayList<>();
        for (Item i : o.goods) {
            goods.add(obj("goodsName", i.name, "goodsNum", "" + i.num, "goodsPrice", money(i.num * num(i.price)), "taskName", i.taste));
        }
        Map<String, Object> m = common(o, shop);
        m.put("countdown_time", "" + (s.deadline(o) - now()));
        m.put("goodsArr", goods);
        m.put("order_info_list", fees(o));
        return m;
    }

    private static Object foodList(BackendServer.Req r, String status, String button, String color) {
        r.own("merchant_id");
        List<Order> list = new ArrayList<>();
        for (Order o : sorted(r.s.orders, false)) if (o.status.equals(status)) list.add(o);
        List<Object> out = new ArrayList<>();
        for (Order o : r.page(list, "page_size", 30)) {
            Map<String, Object> m = common(o, false);
            m.put("goods_money", money(o.goodsMoney()));
            m.put("button_title", button);
            m.put("button_color", color);
            m.put("button_time", "" + (o.accepted + o.cook_time * 60L - now()));
            m.put("goodsArr", goodsList(o));
            out.add(m);
        }
        return out;
    }

    /** 订单查询的一行（OngoingListBean） */
    private static Map<String, Object> history(BackendState s, Order o, boolean shop) {
        Map<String, Object> m = common(o, shop);
        Map<String, String> route = routeTimes(o);
        List<String> steps = new ArrayList<>(route.keySet());
        steps.sort(Comparator.comparingLong(code -> Long.parseLong(route.get(code))));
        double total = o.total();
        m.putAll(obj("freight", o.freight, "goods_money", money(o.goodsMoney()), "money", money(total), "final_money", money(total),
                "expected_delivery_time", o.accepted == 0 ? "" : "" + (o.accepted + (o.cook_time + 30) * 60L),
                "cook_time", "" + o.cook_time, "receipt_time", o.accepted == 0 ? "" : "" + o.accepted,
                "status", "" + (1 + java.util.Arrays.asList("new", "cooking", "ready", "completed", "cancelled").indexOf(o.status)),
                "knight_id", "", "delivery_way", o.delivery_way, "gst", "0", "gst_money", "0.00", "other_fee", "0.00",
                "merchant_other_fee", "0.00", "username", o.consignee, "knight_num", "", "knight_name", o.knight_name,
                "knight_phone", o.knight_phone, "actual_discount_amount", "0.00", "shopName", AccountApi.str(s.shop, "shop_name"),
                "shopPath", AccountApi.str(s.shop, "shop_path"), "shopPhone", AccountApi.str(s.shop, "phone"),
                "statusTitle", title(o, shop) + (o.status.equals("cancelled") ? ": " + o.reject_reason : ""),
                "route_time", route, "route_list", steps, "order_info_list", fees(o),
                "GoodsList", goodsList(o), "button_color", "#FF6A00", "button_title", ""));
        return m;
    }

    /** 配送进度：11 商家接单，71 商家出餐，41 待评价，51 已送达，61 已取消 */
    private static Map<String, String> routeTimes(Order o) {
        Map<String, String> t = new LinkedHashMap<>();
        if (o.accepted > 0) t.put("11", "" + o.accepted);
        if (o.ready > 0) t.put("71", "" + o.ready);
        if (o.finished > 0) {
            t.put("51", "" + o.finished);
            t.put("41", "" + (o.finished + 1));
        }
        if (o.cancelled > 0) t.put("61", "" + o.cancelled);
        return t;
    }

    private static Map<String, Object> common(Order o, boolean shop) {
        boolean rider = o.delivery_way.equals("1");
        return obj("id", o.id, "number", o.number, "create_time", "" + o.created,
                "delivery_title", shop ? "Courier" : rider ? "Rider delivery" : "Self pick-up",
                "delivery_color", shop ? "#1565C0" : rider ? "#E65100" : "#2E7D32",
                "delivery_back_color", shop ? "#E3F2FD" : rider ? "#FFF3E0" : "#E8F5E9",
                "pay_way", o.pay_way, "consignee", o.consignee, "contact", o.contact, "address", o.address,
                "remark", o.remark, "tableware", o.tableware);
    }

    private static List<Object> goodsList(Order o) {
        List<Object> out = new ArrayList<>();
        for (Item i : o.goods) {
            out.add(obj("goods_id", i.goods_id, "goods_name", i.name, "goods_price", i.price, "total_price", money(i.num * num(i.price)),
                    "amount", "" + i.num, "pic_path", "", "taste_name", i.taste, "taste_price", "0.00"));
        }
        return out;
    }

    private static List<Object> fees(Order o) {
        List<Object> out = new ArrayList<>();
        out.add(obj("textLeft", "Goods", "textRight", "RM " + money(o.goodsMoney())));
        out.add(obj("textLeft", "Delivery fee", "textRight", "RM " + money(num(o.freight))));
        out.add(obj("textLeft", "Total", "textRight", "RM " + money(o.total())));
        return out;
    }

    static String title(Order o, boolean shop) {
        switch (o.status) {
            case "new":
                return "Waiting for acceptance";
            case "cooking":
                return shop ? "Shipping" : "Preparing";
            case "ready":
                return o.delivery_way.equals("1") ? "Waiting for the rider" : "Waiting for pick-up";
            case "completed":
                return "Completed";
            default:
                return "Cancelled";
        }
    }
}
