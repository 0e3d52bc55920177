/*
 * Stands in for the platform's backend server: session, account, app housekeeping, home polling and
 * the merchant's "My" page (shop open/closed, product switch).
 */
package com.dorvafen.sj.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.dorvafen.sj.server.BackendServer.obj;
import static com.dorvafen.sj.server.BackendState.*;

/** 登录、账号、应用杂项、首页轮询、“我的”页 */
class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer s) {
        s.on("LOGIN", AccountApi::login);
        s.on("CALL", r -> r.s.service_phone);
        s.on("GET_PHONE_CODE", r -> {
            String phone = r.need("phone");
            if (!phone.equals(r.s.merchant.phone)) throw new BackendServer.Fail("400", "This phone number is not registered");
            sendCode(r, "phone:" + phone, phone);
            return "";
        });
        s.on("FORGET_PASSWORD", r -> {
            String phone = r.need("phone");
            if (!phone.equals(r.s.merchant.phone)) throw new BackendServer.Fail("400", "This phone number is not registered");
            newPassword(r, "phone:" + phone);
            r.msg = "Password changed";
            return "";
        });
        s.on("GET_SHOP_CODE", r -> {
            r.own("shop_id");
            sendCode(r, "shop:" + r.s.merchant.merchantId, r.s.merchant.phone);
            return "";
        });
        s.on("RESET_SHOP_PASSWORD", r -> {
            r.own("shop_id");
            newPassword(r, "shop:" + r.s.merchant.merchantId);
            r.msg = "Password changed";
            return "";
        });
        s.on("GETTEXT", r -> obj("communal", r.s.texts));
        s.on("VERSION", r -> {
            Version v = r.s.versions.get(r.need("module"));
            if (v == null) throw new BackendServer.Fail("404", "No release for this module");
            return obj("version", v.version, "content", v.content, "update_path", obj("android", obj(
                    "download_url", r.base + "download/app-" + v.version + ".apk",
                    "google_store", v.google_store, "error_jump_url", v.google_store)));
        });
        s.on("PUSH_TOKEN", r -> {
            r.own("pushId");
            r.s.merchant.pushToken = r.need("PushToken");
            System.out.println("[stand-in] push token of " + r.s.merchant.username + ": " + r.s.merchant.pushToken);
            return "";
        });
        s.on("APPERROR", r -> {
            JsonElement records;
            try {
                records = JsonParser.parseString(r.need("app_error"));
            } catch (RuntimeException e) {
                throw new BackendServer.Fail("400", "app_error is not JSON");
            }
            if (!records.isJsonArray()) throw new BackendServer.Fail("400", "app_error must be a list");
            for (JsonElement e : records.getAsJsonArray()) r.s.appErrors.add(e);
            System.out.println("[stand-in] app errors received: " + records.getAsJsonArray().size() + " (total " + r.s.appErrors.size() + ")");
            return "";
        });
        s.on("NOTIFICATION", r -> {
            r.own("appUserId");
            return "";
        });
        s.on("SYSTEM_NEWS_LIST", r -> {
            // 每条系统公告对这个商户只弹一次
            List<Object> out = new ArrayList<>();
            for (Notice n : r.s.notices) {
                if (n.type.equals(r.get("type")) && r.s.shownNotices.add(n.id)) {
                    out.add(obj("titleCh", n.titleCh, "titleEn", n.titleEn, "contentCh", n.contentCh, "contentEn", n.contentEn));
                }
            }
            return out;
        });
        s.on("GET_ALL_ORDER", r -> {
            r.own("merchant_id");
            int takeout = countNew(r.s.orders), shop = countNew(r.s.shop_orders), yy = 0;
            for (GroupOrder g : r.s.yy_orders) if (g.status.equals("4")) yy++;
            List<Object> module = new ArrayList<>();
            module.add(obj("count_processing_order", "" + takeout, "count_accept_order", "" + countIn(r.s.orders, "cooking", "ready"), "content", ""));
            module.add(obj("count_processing_order", "" + yy, "count_accept_order", "0", "content", ""));
            module.add(obj("count_processing_order", "" + shop, "count_accept_order", "" + countIn(r.s.shop_orders, "cooking"), "content", ""));
            return obj("play_sound", takeout + shop + yy > 0 ? "1" : "0", "module", module);
        });
        s.on("MERCHANT_INFO", r -> {
            r.own("merchant_id");
            JsonObject shop = r.s.shop;
            LocalDate today = LocalDate.now(ZONE);
            return obj("order_info", obj("new_order", "" + (countNew(r.s.orders) + countNew(r.s.shop_orders)),
                    "processing_order", "" + (countIn(r.s.orders, "cooking", "ready") + countIn(r.s.shop_orders, "cooking"))),
                    "shop", obj("is_accept_order", str(shop, "is_accept_order"), "is_ms_accept_order", str(shop, "is_ms_accept_order"),
                            "support_take_out", str(shop, "support_take_out"), "is_mo_shop", str(shop, "is_mo_shop"),
                            "level", str(shop, "level"), "manage_start", str(shop, "manage_start"), "manage_end", str(shop, "manage_end"),
                            "forced_to_stop", shop.get("forced_to_stop").getAsInt()),
                    "today_info", sales(r.s, today), "yesterday_info", sales(r.s, today.minusDays(1)));
        });
        s.on("MERCHANT_STATUS", r -> {
            r.own("merchant_id");
            String key = r.get("type").equals("0") ? "is_accept_order" : r.get("type").equals("1") ? "is_ms_accept_order" : null;
            if (key == null) throw new BackendServer.Fail("400", "Unknown business type");
            String current = str(r.s.shop, key);
            if (!current.equals(r.need("status"))) throw new BackendServer.Fail("400", "The shop status has changed. Please refresh.");
            r.s.shop.addProperty(key, current.equals("1") ? "0" : "1");
            r.msg = current.equals("1") ? "The shop is now closed" : "The shop is now open";
            return "";
        });
        s.on("AUTO_STATUS", r -> {
            r.own("merchant_id");
            String status = r.need("status");
            if (!status.equals("0") && !status.equals("1")) throw new BackendServer.Fail("400", "Invalid status");
            r.s.shop.addProperty("forced_to_stop", status.equals("1") ? 0 : 1);
            return "";
        });
    }

    private static Object login(BackendServer.Req r) {
        Merchant m = r.s.merchant;
        String username = r.need("username"), password = r.need("password");
        if (!username.equalsIgnoreCase(m.username) || !password.equals(m.password)) {
            throw new BackendServer.Fail("400", "Wrong account or password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        r.s.tokens.put(token, m.merchantId);
        String last = m.lastLogin;
        m.lastLogin = fmt(now(), "dd-MM-yyyy HH:mm");
        m.onlyCode = r.get("onlyCode");
        r.msg = "Login successful";
        Map<String, Object> user = obj("merchantId", m.merchantId, "username", m.username, "passwd", "", "merchantName", m.merchantName,
                "identity", "1", "lconPath", "", "isLevel", "1", "phone", m.phone, "email", m.email, "sex", "", "creator", "",
                "creattime", "", "modifier", "", "modtime", "", "Ext1", "", "Ext2", "", "dr", "0", "lostlogintime", last,
                "address", m.address, "onlyCode", m.onlyCode, "referee", "");
        return obj("token", token, "user_info", user, "shop", r.s.shop.deepCopy());
    }

    /** 生成 6 位验证码，打印到日志（日志代替手机短信） */
    private static void sendCode(BackendServer.Req r, String key, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        r.s.codes.put(key, new Code(code, now() + r.s.code_minutes * 60L));
        System.out.println("[SMS to " + phone + "] Your verification code is " + code + " (valid " + r.s.code_minutes + " minutes)");
        r.msg = "The verification code has been sent";
    }

    /** 核对验证码（只能用一次）和两次输入的密码，然后改登录密码 */
    private static void newPassword(BackendServer.Req r, String key) {
        Code c = r.s.codes.get(key);
        String code = r.need("code"), pwd = r.need("pwd");
        if (c == null || !c.code.equals(code)) throw new BackendServer.Fail("400", "Wrong verification code");
        if (now() > c.expires) {
            r.s.codes.remove(key);
            throw new BackendServer.Fail("400", "The verification code has expired");
        }
        if (!pwd.equals(r.get("rpwd"))) throw new BackendServer.Fail("400", "The two passwords do not match");
        r.s.codes.remove(key);
        r.s.merchant.password = pwd;
        System.out.println("[stand-in] password of " + r.s.merchant.username + " changed");
    }

    /** 客服页面 */
    static String servicePage(BackendServer.Req r) {
        return "<html><head><meta charset='utf-8'><title>Customer service</title></head><body><h3>Customer service</h3>"
                + "<p>Call us: " + r.s.service_phone + "</p><p>Shop: " + str(r.s.shop, "shop_name") + "</p>"
                + "<button onclick='window.dorvafen && dorvafen.requestCloseWindow()'>Close</button></body></html>";
    }

    static int countNew(List<Order> line) {
        return countIn(line, "new");
    }

    static int countIn(List<Order> line, String... states) {
        int n = 0;
        for (Order o : line) for (String st : states) if (o.status.equals(st)) n++;
        return n;
    }

    /** 某天完成的外卖和电商订单：笔数与金额 */
    private static Map<String, Object> sales(BackendState s, LocalDate d) {
        int count = 0;
        double money = 0;
        for (List<Order> line : s.lines()) {
            for (Order o : line) {
                if (o.status.equals("completed") && day(o.finished).equals(d)) {
                    count++;
                    money += o.total();
                }
            }
        }
        return obj("order_money", money(money), "order_total", "" + count);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }
}
