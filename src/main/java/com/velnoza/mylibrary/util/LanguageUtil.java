/*
 * Copies the system's first preferred locale into the JVM default and into a context's resources,
 * and remembers it so isChinese can check it.
 */
package com.velnoza.mylibrary.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * 应用语言跟随系统首选语言
 */
public class LanguageUtil {
    private static volatile LanguageUtil languageUtil;
    /**
     * Starts as the JVM default at creation; only setConfiguration replaces it.
     */
    private Locale locale = Locale.getDefault();

    private LanguageUtil() {
    }

    public static LanguageUtil getIntanceFor() {
        if (languageUtil == null) {
            synchronized (LanguageUtil.class) {
                if (languageUtil == null) {
                    languageUtil = new LanguageUtil();
                }
            }
        }
        return languageUtil;
    }

    /** 把系统首选语言设置到 context 的资源配置上 */
    public void setConfiguration(Context context) {
        Configuration system = Resources.getSystem().getConfiguration();
        // From API 24 the system keeps a list of locales and the first entry is used; older
        // versions expose a single locale field.
        locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? system.getLocales().get(0) : system.locale;
        // Locale.setDefault changes date and number formatting for the whole process, not just for
        // this context.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // updateConfiguration changes this Resources object in place, so only resources looked up
        // afterwards use the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** 当前语言是否为中文 */
    public boolean isChinese() {
        // Only the language code is compared, so zh-CN, zh-TW and zh-HK all count as Chinese.
        return "zh".equals(locale.getLanguage());
    }
}
