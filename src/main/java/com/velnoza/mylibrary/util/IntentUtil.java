/*
 * Starts activities and returns results, with extras copied from a Map according to each value's
 * runtime type. The context given to getInstaceFor is stored in a static field and replaced on
 * every call, so every method acts on the context passed last. The methods that cast it to
 * Activity need that last context to be an Activity. newIntent and callbackByParams both use
 * putParams for the type dispatch, and newIntent also decides whether a new-task flag is needed.
 */
package com.velnoza.mylibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.velnoza.mylibrary.R;

import java.io.Serializable;
import java.util.Map;

/**
 * 页面跳转：参数按原类型放入 Intent（String、int、boolean 等），其余类型按 Serializable/Parcelable 或字符串放入
 */
public class IntentUtil {
    private static volatile IntentUtil intentUtil;
    private static Context context;

    private IntentUtil() {
    }

    public static IntentUtil getInstaceFor(Context con) {
        // The context is overwritten before the instance check, so every call rebinds the shared
        // singleton, even when it already exists.
        context = con;
        if (intentUtil == null) {
            synchronized (IntentUtil.class) {
                if (intentUtil == null) {
                    intentUtil = new IntentUtil();
                }
            }
        }
        return intentUtil;
    }

    /** 无参数跳转 */
    public void intentByEmpty(Class<?> cls) {
        context.startActivity(newIntent(cls, null));
    }

    /** 带参数跳转 */
    public void intentByParams(Class<?> cls, Map<String, Object> params) {
        context.startActivity(newIntent(cls, params));
    }

    /** 带参数跳转并等待返回结果 */
    public void intentByParamsCallback(Class<?> cls, Map<String, Object> params, int requestCode) {
        ((Activity) context).startActivityForResult(newIntent(cls, params), requestCode);
    }

    /** 由 fragment 发起，结果回到 fragment 的 onActivityResult */
    public void intentByParamsCallback(Fragment fragment, Class<?> cls, Map<String, Object> params, int requestCode) {
        // The fragment starts the activity and receives the result; the stored context is still
        // used inside newIntent for the component and the new-task check.
        fragment.startActivityForResult(newIntent(cls, params), requestCode);
    }

    /** 带参数返回结果给上一页面（调用方随后 finish） */
    public void callbackByParams(Map<String, Object> params, int resultCode) {
        Intent intent = new Intent();
        // This intent has no component and only carries the result extras.
        putParams(intent, params);
        ((Activity) context).setResult(resultCode, intent);
    }

    /** 关闭当前页面，使用返回动画 */
    public void activityBack() {
        Activity activity = (Activity) context;
        activity.finish();
        // Called right after finish so the finishing activity leaves with these animations.
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    private Intent newIntent(Class<?> cls, Map<String, Object> params) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // makes startActivity throw.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        putParams(intent, params);
        return intent;
    }

    private void putParams(Intent intent, Map<String, Object> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Order matters here. A null value is stored as a null String extra. Bundle is checked
            // before Parcelable because a Bundle is also Parcelable, so it goes through the Bundle
            // overload.
            if (value == null || value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Integer) {
                // Unboxing selects the primitive putExtra overload, so the receiver reads the
                // value with getIntExtra and the like, not getSerializableExtra.
                intent.putExtra(key, (int) (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (long) (Long) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (boolean) (Boolean) value);
            } else if (value instanceof Float) {
                intent.putExtra(key, (float) (Float) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (double) (Double) value);
            } else if (value instanceof Bundle) {
                intent.putExtra(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                // Parcelable is tested before Serializable, so a class that implements both is
                // stored as Parcelable.
                intent.putExtra(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else {
                // Boxed types not listed above, such as Short or Character, are Serializable and
                // take the branch above. Only objects that are neither Parcelable nor Serializable
                // reach here and are stored as their String.valueOf text.
                intent.putExtra(key, String.valueOf(value));
            }
        }
    }
}
