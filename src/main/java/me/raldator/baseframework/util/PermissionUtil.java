/*
 * Requests, in a single system request, only those runtime permissions the activity does not yet
 * hold.
 */
package me.raldator.baseframework.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 权限申请工具类
 */

public final class PermissionUtil {

    /**
     * 申请权限统一入口<br/>
     * Activity内部申请，重写Activity的申请结果回调函数即可。
     *
     * @param activity    Activity
     * @param permissions 权限列表
     */
    public static void request(Activity activity, String[] permissions) {
        int permissionsOrigLen = permissions.length;
        String[] permissionTmp = new String[permissionsOrigLen];
        int count = 0;
        // Collects the ungranted entries in their original order; with CAMERA granted and STORAGE
        // not, the request carries only STORAGE.
        for (int i = 0; i < permissionsOrigLen; i++) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(activity, permissions[i]);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                permissionTmp[count++] = permissions[i];
            }
        }
        permissions = new String[count];
        System.arraycopy(permissionTmp, 0, permissions, 0, count);
        // When every permission is already granted no request is made, so the activity's result
        // callback is never called; otherwise the results arrive there with request code 110.
        if (count > 0) {
            ActivityCompat.requestPermissions(activity, permissions, 110);
        }
    }
}
