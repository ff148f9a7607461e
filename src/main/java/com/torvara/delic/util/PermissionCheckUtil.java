/*
 * Checks camera and external storage permissions on Android M and later, requesting all three when
 * any is missing; earlier versions always return true.
 */
package com.torvara.delic.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.torvara.delic.base.BaseActivity;

public class PermissionCheckUtil {
    public static boolean checkCameraAndExternalStoragePermission(BaseActivity activity) {
        boolean ret = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = activity.checkSelfPermission(Manifest.permission.CAMERA);
            // Granted is 0 and denied is -1, so the sum stays 0 only when all three permissions
            // are granted.
            permissionCheck = permissionCheck + activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissionCheck = permissionCheck + activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if ((permissionCheck != PackageManager.PERMISSION_GRANTED)) {
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // The result arrives later through the activity's permission callback with request
                // code 0; this call returns false at once.
                activity.requestPermissions(permissions, 0);
                ret = false;
            }
        }
        return ret;
    }

}
