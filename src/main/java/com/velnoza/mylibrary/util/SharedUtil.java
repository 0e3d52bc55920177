/*
 * Wraps one SharedPreferences file with typed put and get helpers through a single shared
 * instance. init must run first: it sets the Context, file name and mode, and every later call
 * reopens the preferences from them, so any call before init fails on the null Context. Each put
 * or remove opens a fresh Editor and commits at once; each get returns 0, null or false for a
 * missing key unless a default is passed.
 */
package com.velnoza.mylibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtil {
    /**
     * MODE and SHARE are static, so init changes them for every caller; MODE 0 equals
     * Context.MODE_PRIVATE.
     */
    private static int MODE = 0;
    private static String SHARE = "velnoza";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor edit;
    private Context context;
    private static volatile SharedUtil shareUtil;

    private SharedUtil() {
    }

    public static SharedUtil getInstanceFor() {
        if (shareUtil == null) {
            synchronized (SharedUtil.class) {
                if (shareUtil == null) {
                    shareUtil = new SharedUtil();
                }
            }
        }

        return shareUtil;
    }

    public SharedUtil init(Context context, String SHARE, int MODE) {
        this.SHARE = SHARE;
        this.MODE = MODE;
        this.context = context;
        // Returns the static instance, which is this object when obtained through getInstanceFor,
        // so calls can chain.
        return shareUtil;
    }

    // 将int类型的key，value保存到SharedPreferences中
    public void putInt(String key, int value) {
        getSharedPreferences();
        getEdit();
        edit.putInt(key, value);
        // commit writes on the calling thread and returns only after the write finishes.
        edit.commit();
    }

    // 将int类型的key，value从SharedPreferences中取出来，得到int类型的value
    public int getInt(String key) {
        getSharedPreferences();
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * 将long类型的key，value保存到SharedPreferences中
     *
     * @param useTime
     */
    public void putLong(String key, long useTime) {
        getSharedPreferences();
        getEdit();
        edit.putLong(key, useTime);
        edit.commit();
    }

    /**
     * 将long类型的key，value从SharedPreferences中取出来，得到long类型的value
     *
     * @param key
     * @return
     */
    public long getLong(String key) {
        getSharedPreferences();
        return sharedPreferences.getLong(key, 0);
    }

    // 将int类型的key，value从SharedPreferences中取出来，不存在时返回defaultValue
    public int getInt(String key, int defaultValue) {
        getSharedPreferences();
        return sharedPreferences.getInt(key, defaultValue);
    }

    // 将String类型的key，value保存到SharedPreferences中
    public void putString(String key, String value) {
        getSharedPreferences();
        getEdit();
        edit.putString(key, value);
        edit.commit();
    }

    // 将String类型的key，value从SharedPreferences中取出来，得到String类型的value
    public String getString(String key) {
        getSharedPreferences();
        return sharedPreferences.getString(key, null);

    }

    // 将String类型的key，value从SharedPreferences中取出来，得到String类型的value
    public String getString(String key, String defaultValue) {
        getSharedPreferences();
        return sharedPreferences.getString(key, defaultValue);
    }


    // 将boolean类型的key，value保存到SharedPreferences中
    public void putBoolean(String key, boolean value) {
        getSharedPreferences();
        getEdit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    // 将boolean类型的key，value从SharedPreferences中取出来，得到boolean类型的value
    public boolean getBoolean(String key) {
        getSharedPreferences();
        return sharedPreferences.getBoolean(key, false);
    }

    // 将boolean类型的key，value从SharedPreferences中取出来，得到boolean类型的value
    public boolean getBoolean(String key, boolean defaultValue) {
        getSharedPreferences();
        return sharedPreferences.getBoolean(key, defaultValue);

    }

    /**
     * 得到SharedPreferences实例
     */
    private void getSharedPreferences() {
        // Runs before every read and write so a new file name or mode from init takes effect on
        // the next call.
        sharedPreferences = context.getSharedPreferences(SHARE, MODE);
    }

    /**
     * 得到Editor实例，并且可以对SharedPreferences中的key，value编辑
     */
    private void getEdit() {
        // Replaces the shared edit field; each write calls this right after getSharedPreferences
        // so the Editor belongs to the current file.
        edit = sharedPreferences.edit();
    }

    // 移除key对应的SharedPreferences中的记录
    public void removeParam(String key) {
        getSharedPreferences();
        getEdit();
        // Removing a key that is absent still commits without error.
        edit.remove(key).commit();
    }
}
