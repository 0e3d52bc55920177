/*
 * Shows short or long toasts through a singleton whose static context is replaced on every
 * getInstanceFor call, so each toast uses the last context passed in.
 */
package com.velnoza.mylibrary.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static volatile ToastUtil toastUtil;
    private static Context context;

    private ToastUtil() {
    }

    public static ToastUtil getInstanceFor(Context con) {
        context = con;
        if (toastUtil == null) {
            synchronized (ToastUtil.class) {
                if (toastUtil == null) {
                    toastUtil = new ToastUtil();
                }
            }
        }
        return toastUtil;
    }

    public void defaultShortToast(String msg) {
        // Toast.makeText needs a thread with a Looper and throws when called from a background
        // thread without one.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void defaultLongToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
