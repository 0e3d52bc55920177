/*
 * Stands in for the platform's backend server: the merchant's messages, in categories (table_name),
 * with read flags (browse: 0 unread, 1 read) that reading, "read all" and deleting change.
 */
package com.dorvafen.sj.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.dorvafen.sj.server.BackendServer.obj;
import static com.dorvafen.sj.server.BackendState.*;

/** 消息中心 */
class MessageApi {

    static void register(BackendServer s) {
        s.on("NEWS_TOTAL", r -> {
            r.own("shopId");
            int unread = 0;
            for (Message m : r.s.messages) if (m.browse.equals("0")) unread++;
            return obj("total", unread);
        });
        s.on("NEWS_ALL", r -> {
            List<Object> out = new ArrayList<>();
            for (Category c : r.s.news) {
                List<Message> list = messages(r.s, c.table_name);
                int unread = 0;
                for (Message m : list) if (m.browse.equals("0")) unread++;
                Message last = list.isEmpty() ? null : list.get(0);
                out.add(obj("title", c.title, "content", last == null ? "" : last.title, "unread_total", "" + unread,
                        "picture_path", c.picture_path, "create_time", last == null ? "" : fmt(last.created, "dd-MM-yyyy HH:mm"),
                        "table_name", c.table_name));
            }
            return out;
        });
        s.on("NEWS_CLASSIFY", r -> {
            List<Object> out = new ArrayList<>();
            for (Message m : r.page(messages(r.s, category(r, "table_name")), "pagesize", 10)) out.add(row(m));
            return obj("list", out);
        });
        s.on("READ_NEWS_ALL", r -> {
            for (Message m : messages(r.s, category(r, "table_name"))) m.browse = "1";
            r.msg = "All messages marked as read";
            return "";
        });
        s.on("NEWS_READ_ONE", r -> {
            message(r, r.need("id"), category(r, "table_name")).browse = "1";
            return "";
        });
        s.on("NEWS_DELETE", r -> {
            r.own("shopId");
            r.s.messages.remove(message(r, r.need("kid"), category(r, "type")));
            r.msg = "Message deleted";
            return "";
        });
        s.on("NEWS_DETAILS", r -> {
            Message m = find(r.s.messages, r.need("id"), x -> x.id, "Message");
            m.browse = "1";
            return row(m);
        });
    }

    private static String category(BackendServer.Req r, String key) {
        return find(r.s.news, r.need(key), c -> c.table_name, "Message category").table_name;
    }

    private static Message message(BackendServer.Req r, String id, String table) {
        for (Message m : r.s.messages) if (m.id.equals(id) && m.table_name.equals(table)) return m;
        throw new BackendServer.Fail("404", "Message not found");
    }

    /** 一个分类的消息，新的在前 */
    private static List<Message> messages(BackendState s, String table) {
        List<Message> out = new ArrayList<>();
        for (Message m : s.messages) if (m.table_name.equals(table)) out.add(m);
        out.sort(Comparator.comparingLong((Message m) -> m.created).reversed());
        return out;
    }

    private static Map<String, Object> row(Message m) {
        return obj("id", m.id, "title", m.title, "content", m.content, "content_info", m.content_info,
                "create_time", fmt(m.created, "dd-MM-yyyy HH:mm"), "picture_path", m.picture_path, "browse", m.browse,
                "table_name", m.table_name);
    }
}
