/*
 * Requests runtime permissions for the most recently passed activity, stored statically on each
 * getInstancefor call. The listener lives on the shared instance, so the last page to set it
 * receives the callbacks. When everything is already granted, permissionsSuccess fires
 * immediately. Otherwise EasyPermissions asks the system, and the outcome arrives in the
 * activity's own result handling.
 */
package com.dorvafen.sj.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.xinyi.sj.R;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 运行时权限申请。已全部授予时直接回调成功；否则向系统申请，结果由页面的
 * onRequestPermissionsResult 交给 verifyPermissions 判断。
 */
public class PermissionsUtil {

    private static volatile PermissionsUtil permissionsUtil;
    private static Activity activity;
    private permissionsListener listener;

    private PermissionsUtil() {
    }

    public static PermissionsUtil getInstancefor(Activity activity) {
        PermissionsUtil.activity = activity;
        if (permissionsUtil == null) {
            synchronized (PermissionsUtil.class) {
                if (permissionsUtil == null) {
                    permissionsUtil = new PermissionsUtil();
                }
            }
        }
        return permissionsUtil;
    }

    public void setPermissionsListener(permissionsListener listener) {
        this.listener = listener;
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        if (EasyPermissions.hasPermissions(activity, permissions)) {
            // Without a listener, an already-granted request produces no callback.
            if (listener != null) {
                listener.permissionsSuccess(requestCode);
            }
        } else {
            // The rationale text comes from app resources; EasyPermissions takes the request code
            // and permission list as given.
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.permissions_rationale), requestCode, permissions);
        }
    }

    /**
     * 每一项都已授予时返回 true；结果为空（申请被打断）时返回 false
     */
    public boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        // Example: results {0, -1} return false at the second entry, since PERMISSION_GRANTED is
        // 0.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public interface permissionsListener {
        void permissionsSuccess(int requestCode);

        /**
         * This class never calls permissionsFail itself.
         */
        void permissionsFail(int requestCode);
    }
}
