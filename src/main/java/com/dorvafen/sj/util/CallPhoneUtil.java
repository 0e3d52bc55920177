/*
 * Keeps one shared instance whose static context is replaced on every getInstancefor call, so
 * callPhone always uses the context passed most recently. callPhone dials at once with ACTION_CALL
 * rather than opening the dialer.
 */
package com.dorvafen.sj.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话（调用前需已获得 CALL_PHONE 权限）
 */
public class CallPhoneUtil {

    private static volatile CallPhoneUtil callPhoneUtil;
    private static Context context;

    private CallPhoneUtil() {
    }

    public static CallPhoneUtil getInstancefor(Context context) {
        CallPhoneUtil.context = context;
        if (callPhoneUtil == null) {
            synchronized (CallPhoneUtil.class) {
                if (callPhoneUtil == null) {
                    callPhoneUtil = new CallPhoneUtil();
                }
            }
        }
        return callPhoneUtil;
    }

    /**
     * 直接拨出该号码
     */
    public void callPhone(String phone) {
        // trim() strips spaces around the number; a null phone throws a NullPointerException here.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.trim()));
        // Needed when the stored context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
