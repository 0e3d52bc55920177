/*
 * Looks up common texts sent by the server by key, in the current language. getCommunalText reads
 * the pack through the AllTextInfo singleton. That singleton keeps the pack in memory and also
 * stores it as JSON through SharedUtil. When memory is empty the stored JSON is parsed on first
 * use, so a previously saved pack serves until saveTextConfig replaces it. A missing pack, key or
 * text falls back to the key itself.
 */
package com.dorvafen.sj.util;

import com.dorvafen.sj.AppInfo;
import com.google.gson.Gson;
import com.velnoza.mylibrary.util.SharedUtil;

import java.util.Locale;
import java.util.Map;

/**
 * 服务器下发的公共文字（语言包），按当前语言取用。
 * 语言包格式：{"communal":{"外卖":{"zh":"外卖","en":"Takeaway"}, ...}}
 */
public class LanguageUtil {

    /**
     * 取 key 对应的文字：先取当前语言（中文为 zh，其它为 en），没有时取另一种语言，
     * 语言包里没有该 key 时返回 key 本身。
     */
    public static String getCommunalText(String key) {
        AllTextConfig config = AllTextInfo.getInstance().getTextConfig();
        Map<String, String> texts = config == null || config.communal == null ? null : config.communal.get(key);
        if (texts == null) {
            return key;
        }
        String language = AppInfo.getInstanceFor().getCLanguage();
        // With no saved language, the device default locale decides.
        if (language == null || language.isEmpty()) {
            language = Locale.getDefault().getLanguage();
        }
        // Locale.ROOT keeps the lowercasing independent of the device locale. Any code starting
        // with "zh" counts as Chinese; everything else reads English.
        boolean chinese = language.toLowerCase(Locale.ROOT).startsWith("zh");
        String text = texts.get(chinese ? "zh" : "en");
        if (text == null || text.isEmpty()) {
            // Example: on a Chinese device, an entry with en "Takeaway" and an empty zh returns
            // "Takeaway".
            text = texts.get(chinese ? "en" : "zh");
        }
        return text == null || text.isEmpty() ? key : text;
    }

    /**
     * 语言包（GETTEXT 的返回）
     */
    public static class AllTextConfig {
        /**
         * Maps a key to a map of language code to text; Gson fills this private field when
         * parsing.
         */
        private Map<String, Map<String, String>> communal;
    }

    /**
     * 语言包的保存：内存中一份，同时存入本地，下次启动在新语言包到达前沿用
     */
    public static class AllTextInfo {
        static final String TEXT_CONFIG = "all_text_config";
        private static volatile AllTextInfo allTextInfo;
        private AllTextConfig textConfig;

        private AllTextInfo() {
        }

        public static AllTextInfo getInstance() {
            if (allTextInfo == null) {
                synchronized (AllTextInfo.class) {
                    if (allTextInfo == null) {
                        allTextInfo = new AllTextInfo();
                    }
                }
            }
            return allTextInfo;
        }

        public void saveTextConfig(AllTextConfig config) {
            textConfig = config;
            SharedUtil.getInstanceFor().putString(TEXT_CONFIG, new Gson().toJson(config));
        }

        AllTextConfig getTextConfig() {
            // Storage is read only while the in-memory copy is null, so once a pack is loaded
            // later reads skip it.
            if (textConfig == null) {
                String json = SharedUtil.getInstanceFor().getString(TEXT_CONFIG);
                if (json != null && !json.isEmpty()) {
                    textConfig = new Gson().fromJson(json, AllTextConfig.class);
                }
            }
            return textConfig;
        }
    }
}
