/*
 * Stands in for the platform's backend server, which can't be had. A small HTTP server on 127.0.0.1
 * that answers every endpoint HttpConfig names (path = endpoint name) in the envelope HttpModel reads,
 * {code, msg, result} with success code "200", computing each answer from BackendState and the request.
 * Start: java com.dorvafen.sj.server.BackendServer [port]; it prints its base URL, which the app reads
 * from the system property sj.server.
 */
package com.dorvafen.sj.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 后台服务替身：按接口名分发请求，统一返回 {code, msg, result}。 */
public class BackendServer {

    /** 一个接口：由请求和状态算出 result */
    interface Api {
        Object call(Req r);
    }

    /** 失败应答：code 不是 200，msg 给用户看 */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** 一次请求：表单参数、发起的商户、服务自己的地址 */
    static class Req {
        final Map<String, String> params;
        final BackendState s;
        final String base;
        String msg = "OK";

        Req(Map<String, String> params, BackendState s, String base) {
            this.params = params;
            this.s = s;
            this.base = base;
        }

        /** 没有、空串和 "null" 都当作空 */
        String get(String key) {
            String v = params.get(key);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        String need(String key) {
            String v = get(key);
            if (v.isEmpty()) throw new Fail("400", "Missing parameter " + key);
            return v;
        }

        /** PHP 风格数组 key[0], key[1], ... */
        List<String> list(String key) {
            List<String> out = new ArrayList<>();
            for (int i = 0; params.containsKey(key + "[" + i + "]"); i++) out.add(get(key + "[" + i + "]"));
            return out;
        }

        int num(String key, int dflt) {
            try {
                return get(key).isEmpty() ? dflt : Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                throw new Fail("400", "Invalid " + key);
            }
        }

        /** 参数里带的商户号 / 门店号，给了就必须是登录的这个商户的 */
        void own(String key) {
            String v = get(key);
            if (!v.isEmpty() && !v.equals(s.merchant.merchantId) && !v.equals(s.shop.get("shopId").getAsString())) {
                throw new Fail("403", "This shop does not belong to your account");
            }
        }

        /** 按 page（从 1 起）和每页条数取一页 */
        <T> List<T> page(List<T> all, String sizeKey, int dflt) {
            int size = Math.max(1, num(sizeKey, dflt)), from = (Math.max(1, num("page", 1)) - 1) * size;
            return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
        }
    }

    /** 不需要登录的接口 */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("LOGIN", "CALL", "GETTEXT", "GET_PHONE_CODE", "FORGET_PASSWORD"));

    private final Map<String, Api> apis = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final BackendState state;
    private HttpServer server;

    public BackendServer() {
        state = BackendState.load();
        AccountApi.register(this);
        OrderApi.register(this);
        GroupApi.register(this);
        GoodsApi.register(this);
        ReportApi.register(this);
        MessageApi.register(this);
    }

    /** 按 key, value, key, value ... 组成一个有序的 JSON 对象 */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    void on(String name, Api api) {
        apis.put(name, api);
    }

    /** 在 127.0.0.1 的 port 上启动（0 为任一空闲端口），返回服务地址，如 http://127.0.0.1:8080/ */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String base = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening at " + base + "  (start the app with -Dsj.server=" + base + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring(1);
            Map<String, String> params = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            body(ex, params);
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            Req r = new Req(params, state, base);
            if (name.startsWith("download/")) {
                // VERSION 给出的安装包地址：回一个小文件代替安装包
                send(ex, 200, "application/vnd.android.package-archive", "stand-in package " + name.substring(9));
                return;
            }
            if (name.startsWith("doc/") || name.equals("customer_service.html")) {
                String html;
                synchronized (state) {
                    html = name.startsWith("doc/") ? ReportApi.document(r, name.substring(4)) : AccountApi.servicePage(r);
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? "Not found" : html);
                return;
            }
            Api api = apis.get(name);
            JsonObject out = new JsonObject();
            try {
                if (api == null) throw new Fail("404", "Unknown endpoint " + name);
                Object result;
                synchronized (state) {
                    state.tick();
                    if (!OPEN.contains(name)) checkToken(ex, r);
                    result = api.call(r);
                }
                out.addProperty("code", "200");
                out.addProperty("msg", r.msg);
                out.addProperty("message", r.msg);
                out.add("result", gson.toJsonTree(result == null ? "" : result));
            } catch (Fail f) {
                System.out.println("[stand-in] " + name + " -> " + f.code + " " + f.getMessage());
                out.addProperty("code", f.code);
                out.addProperty("msg", f.getMessage());
                out.addProperty("message", f.getMessage());
                out.add("result", gson.toJsonTree(""));
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(out));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /** 令牌在请求头 token: "dorvafen <令牌>"，GET 时在参数 token 里 */
    private void checkToken(HttpExchange ex, Req r) {
        String head = ex.getRequestHeaders().getFirst("token");
        String token = head != null && head.startsWith("dorvafen ") ? head.substring(9).trim() : r.get("token");
        if (token.isEmpty() || !state.tokens.containsKey(token)) {
            throw new Fail("401", "Your session has expired. Please log in again.");
        }
    }

    private static void body(HttpExchange ex, Map<String, String> params) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] data = readAll(ex.getRequestBody());
        String text = new String(data, StandardCharsets.UTF_8);
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int n = part.indexOf("name=\""), split = part.indexOf("\r\n\r\n");
                if (n < 0 || split < 0) continue;
                String key = part.substring(n + 6, part.indexOf('"', n + 6));
                String value = part.substring(split + 4);
                params.put(key, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        } else {
            form(text, params);
        }
    }

    private static void form(String raw, Map<String, String> params) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
