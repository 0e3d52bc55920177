/*
 * Reads the system's preferred locale from the system Resources rather than the app's, so an
 * in-app language override does not change it. saveCurrentLocale stores that language code through
 * AppInfo as the reference value.
 */
package com.dorvafen.sj.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.dorvafen.sj.AppInfo;

import java.util.Locale;

/**
 * 系统语言
 */
public class LocaleUtil {

    private static volatile LocaleUtil localeUtil;

    private LocaleUtil() {
    }

    public static LocaleUtil getInstanceFor() {
        if (localeUtil == null) {
            synchronized (LocaleUtil.class) {
                if (localeUtil == null) {
                    localeUtil = new LocaleUtil();
                }
            }
        }
        return localeUtil;
    }

    /**
     * 系统首选语言（不受应用内语言设置影响）
     */
    public Locale getSysPreferredLocale() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        // From API 24 the system holds a list of locales and the first entry is the top
        // preference. Older versions expose a single locale field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    /**
     * 记下当前系统语言，首页据此判断语言是否被修改
     */
    public void saveCurrentLocale() {
        AppInfo.getInstanceFor().saveCLanguage(getSysPreferredLocale().getLanguage());
    }
}
