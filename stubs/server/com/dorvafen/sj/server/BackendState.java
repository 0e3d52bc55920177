/*
 * Stands in for the platform's backend server (its database): the state of the backend stand-in.
 * Loaded from the plain data file data.json beside the server sources, then kept and changed in memory.
 */
package com.dorvafen.sj.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** 后台替身的全部状态：账号、订单、商品、团购预约、代金券、消息、报表标记。 */
public class BackendState {

    /** 带时间的记录：数据文件用 min_ago（几分钟前）或 days_ago + at（几天前的几点）给出时间 */
    static class Dated {
        Integer min_ago, days_ago;
        String at;
        long created;
    }

    static class Merchant {
        String merchantId, username, password, phone, merchantName, email, address;
        String onlyCode = "", lastLogin = "", pushToken = "";
    }

    /** 外卖 / 电商订单。status: new, cooking, ready, completed, cancelled */
    static class Order extends Dated {
        String id, number, status, consignee, contact, address, remark = "", pay_way = "1", tableware = "0";
        String delivery_way = "1", freight = "0.00", knight_name = "", knight_phone = "", reject_reason = "";
        int cook_time;
        List<Item> goods = new ArrayList<>();
        long accepted, ready, finished, cancelled;

        double goodsMoney() {
            double sum = 0;
            for (Item i : goods) sum += i.num * num(i.price);
            return sum;
        }

        double total() {
            return goodsMoney() + num(freight);
        }
    }

    static class Item {
        String goods_id, name, price, taste = "";
        int num;
    }

    static class GoodsClass {
        String id, name;
        List<Goods> goods = new ArrayList<>();
    }

    /** sale_status: 0 在售，1 下架，2 失效 */
    static class Goods {
        String id, name, price, sale_status, stock;
        Map<String, List<Taste>> taste = new java.util.LinkedHashMap<>();
    }

    static class Taste {
        String id, name, status;
    }

    /** 团购套餐 / 预约项目 */
    static class Deal {
        String id, name, total_price, price, image_path;
        int valid_days;
        com.google.gson.JsonArray menu_arr;
    }

    /** 团购订单 status 0 待付款 1 待使用 2 已使用 3 已取消；预约订单另有 4 待接单 */
    static class GroupOrder extends Dated {
        String id, order_num, deal, status, unique_code = "", cancel_reason = "", user_name = "", phone = "";
        String book_num = "", book_at = "19:00", book_position = "";
        int book_in_days;
        long done, book_time;
    }

    /** 代金券：共 uses 次，used 为已用的分钟前时间，refunded 为已退次数 */
    static class Voucher extends Dated {
        String id, order_number, name, value, price, code;
        int uses = 1, refunded, valid_days = 90;
        List<Integer> used = new ArrayList<>();
        List<Long> usedAt = new ArrayList<>();

        int left() {
            return uses - usedAt.size() - refunded;
        }

        /** 0 未使用 1 部分使用 2 已用完 3 已退款 4 部分退款 */
        String status() {
            if (refunded == 0) return usedAt.isEmpty() ? "0" : left() > 0 ? "1" : "2";
            return usedAt.isEmpty() && left() == 0 ? "3" : "4";
        }

        long validUntil() {
            return created + valid_days * 86400L;
        }
    }

    static class Category {
        String table_name, title, picture_path = "";
    }

    static class Message extends Dated {
        String id, table_name, title, content, content_info, picture_path = "", browse = "0";
    }

    static class Notice {
        String id, type, titleCh, titleEn, contentCh, contentEn;
    }

    static class Reason {
        String id, text;
    }

    static class Version {
        String version, content, google_store;
    }

    static class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    // ---- 数据文件里的内容 ----
    Merchant merchant;
    JsonObject shop;
    String service_phone;
    double service_rate;
    int accept_minutes, seed_minutes, code_minutes;
    List<Integer> cook_times;
    List<Reason> reject_reasons;
    JsonObject texts;
    Map<String, Version> versions;
    List<Notice> notices;
    List<Order> orders, shop_orders;
    List<GoodsClass> goods, shop_goods;
    List<Deal> groupons, books;
    List<GroupOrder> tg_orders, yy_orders;
    List<Voucher> vouchers;
    List<Category> news;
    List<Message> messages;

    // ---- 运行中的状态 ----
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, String> reportFlags = new HashMap<>();
    final Set<String> shownNotices = new HashSet<>();
    final List<Object> appErrors = new ArrayList<>();
    final long[] quietSince = new long[2];
    int nextId;

    static final ZoneId ZONE = ZoneId.systemDefault();

    /** 读入 data.json：先找类路径，再找 stubs/server/data.json */
    static BackendState load() {
        try (Reader in = open()) {
            BackendState s = new Gson().fromJson(in, BackendState.class);
            s.init();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("cannot load the stand-in's data.json", e);
        }
    }

    private static Reader open() throws Exception {
        InputStream in = BackendState.class.getResourceAsStream("/data.json");
        if (in == null) {
            File f = new File(System.getProperty("sj.server.data", "stubs/server/data.json"));
            if (!f.isFile()) f = new File(System.getProperty("user.dir"), "../stubs/server/data.json");
            in = Files.newInputStream(f.toPath());
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    private void init() {
        long now = now();
        for (List<Order> line : lines()) {
            for (Order o : line) {
                o.created = when(o);
                if (o.cook_time == 0) o.cook_time = cook_times.get(1);
                if (!o.status.equals("new") && !o.status.equals("cancelled")) o.accepted = o.created + 60;
                if (o.status.equals("ready") || o.status.equals("completed")) o.ready = o.accepted + o.cook_time * 60L;
                if (o.status.equals("completed")) o.finished = o.ready + 20 * 60;
                if (o.status.equals("cancelled")) o.cancelled = o.created + 120;
                nextId = Math.max(nextId, Integer.parseInt(o.id) + 1);
            }
        }
        for (List<GroupOrder> line : groupLines()) {
            for (GroupOrder g : line) {
                g.created = when(g);
                if (g.status.equals("2") || g.status.equals("3")) g.done = g.created + 2 * 3600;
                g.book_time = epoch(LocalDate.now(ZONE).plusDays(g.book_in_days), g.book_at);
            }
        }
        for (Voucher v : vouchers) {
            v.created = when(v);
            for (Integer m : v.used) v.usedAt.add(now - m * 60L);
        }
        for (Message m : messages) m.created = when(m);
        quietSince[0] = quietSince[1] = now;
    }

    @SuppressWarnings("unchecked")
    List<Order>[] lines() {
        return new List[]{orders, shop_orders};
    }

    @SuppressWarnings("unchecked")
    List<GroupOrder>[] groupLines() {
        return new List[]{tg_orders, yy_orders};
    }

    /**
     * 每次请求前推进时间带来的变化：超时未接的新订单取消；电商订单接单后经过备货时间即送达；
     * 某条业务线营业中且一段时间没有新订单时，照着已有订单生成一张新订单。
     */
    void tick() {
        long now = now();
        for (int l = 0; l < 2; l++) {
            List<Order> line = lines()[l];
            boolean hasNew = false;
            for (Order o : line) {
                if (o.status.equals("new") && now >= deadline(o)) {
                    o.status = "cancelled";
                    o.cancelled = deadline(o);
                    o.reject_reason = "Not accepted in time";
                } else if (o.status.equals("new")) {
                    hasNew = true;
                } else if (l == 1 && o.status.equals("cooking") && now >= o.accepted + o.cook_time * 60L) {
                    o.status = "completed";
                    o.finished = o.accepted + o.cook_time * 60L;
                }
            }
            boolean open = "1".equals(shop.get(l == 0 ? "is_accept_order" : "is_ms_accept_order").getAsString());
            if (hasNew || !open) {
                quietSince[l] = now;
            } else if (now - quietSince[l] >= seed_minutes * 60L && !line.isEmpty()) {
                seed(line, now);
            }
        }
    }

    private void seed(List<Order> line, long now) {
        Order t = line.get(nextId % line.size());
        Order o = new Order();
        o.id = String.valueOf(nextId++);
        o.number = t.number.replaceAll("\\d", "") + (1000 + Integer.parseInt(o.id));
        o.status = "new";
        o.created = now;
        o.consignee = t.consignee;
        o.contact = t.contact;
        o.address = t.address;
        o.pay_way = t.pay_way;
        o.tableware = t.tableware;
        o.delivery_way = t.delivery_way;
        o.freight = t.freight;
        o.cook_time = t.cook_time;
        o.goods = t.goods;
        line.add(o);
        Message m = new Message();
        m.id = "m" + o.id;
        m.table_name = news.get(0).table_name;
        m.title = "New order " + o.number;
        m.content = o.consignee + " placed an order of RM " + money(o.total());
        m.content_info = m.content + ". Please accept it within " + accept_minutes + " minutes.";
        m.created = now;
        messages.add(m);
        System.out.println("[stand-in] new order " + o.number);
    }

    long deadline(Order o) {
        return o.created + accept_minutes * 60L;
    }

    // ---- 查找 ----
    static <T> T find(List<T> list, String id, java.util.function.Function<T, String> key, String what) {
        for (T t : list) if (key.apply(t).equals(id)) return t;
        throw new BackendServer.Fail("404", what + " not found");
    }

    Goods goods(List<GoodsClass> catalogue, String id) {
        for (GoodsClass c : catalogue) for (Goods g : c.goods) if (g.id.equals(id)) return g;
        throw new BackendServer.Fail("404", "Goods not found");
    }

    // ---- 时间与金额 ----
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** min_ago 的记录留在今天（刚过零点时不会落到昨天，报表按日期统计） */
    private static long when(Dated d) {
        if (d.min_ago != null) return Math.max(now() - d.min_ago * 60L, epoch(LocalDate.now(ZONE), "00:00"));
        return epoch(LocalDate.now(ZONE).minusDays(d.days_ago), d.at);
    }

    static long epoch(LocalDate day, String time) {
        return day.atTime(LocalTime.parse(time == null ? "12:00" : time)).atZone(ZONE).toEpochSecond();
    }

    static LocalDate day(long epoch) {
        return Instant.ofEpochSecond(epoch).atZone(ZONE).toLocalDate();
    }

    static String fmt(long epoch, String pattern) {
        return epoch == 0 ? "" : DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochSecond(epoch).atZone(ZONE));
    }

    static double num(String s) {
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }
}
