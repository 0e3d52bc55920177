/*
 * Maps a JSON string onto a caller-given class with one shared Gson held by a lazily created
 * singleton. A JSON object yields one mapped instance, and a JSON array yields a raw List with
 * each element mapped to that same class. Input that StringUtil reports empty yields null, as do
 * any other JSON value and any thrown exception; exceptions are also logged through LogUtil.
 */
package com.velnoza.mylibrary.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JsonUtil {
    private volatile static JsonUtil jsonUtil;
    private Gson gson;

    private JsonUtil() {
        this.gson = new Gson();
    }

    public static JsonUtil getInstanceFor() {
        if (null == jsonUtil) {
            synchronized (JsonUtil.class) {
                if (null == jsonUtil) {
                    jsonUtil = new JsonUtil();
                }
            }
        }
        return jsonUtil;
    }

    public Object parseObject(String json, Class object) {
        try {
            if (StringUtil.getInstanceFor().isEmpty(json)) {
                return null;
            }
            JsonParser jp = new JsonParser();
            JsonElement je = jp.parse(json);
            // The text is parsed here only to pick a branch; the object branch hands the original
            // string to Gson, which parses it again.
            if (je.isJsonObject()) {
                return gson.fromJson(json, object);
            } else if (je.isJsonArray()) {
                Iterator<JsonElement> its = je.getAsJsonArray().iterator();
                List list = new ArrayList();
                while (its.hasNext()) {
                    JsonElement jsonElement = its.next();
                    list.add(gson.fromJson(jsonElement, object));
                }
                return list;
            } else {
                return null;
            }
        } catch (Exception e) {
            LogUtil.getInstanceFor().e("解析對象出錯：" + e.getMessage());
            return null;
        }
    }
}
