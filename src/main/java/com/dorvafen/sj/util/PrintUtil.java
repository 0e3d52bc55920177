/*
 * Decides whether the device has a built-in receipt printer by matching its manufacturer or its
 * brand against a fixed list, ignoring case.
 */
package com.dorvafen.sj.util;

import android.os.Build;

/**
 * 小票打印
 */
public class PrintUtil {

    /**
     * 带内置小票打印机的收银终端厂商（其打印服务通过 aidl 绑定）
     */
    static final String[] PRINTER_MAKERS = {"SUNMI"};

    /**
     * 本机是否带小票打印机：按设备厂商判断，普通手机为 false
     */
    public static boolean isPrint() {
        for (String maker : PRINTER_MAKERS) {
            if (maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }
}
