/*
 * Checks whether the activity passed to the constructor still lacks any runtime permission in a
 * given list. PERMISSIONS gathers phone state, external storage writing and camera into one array
 * that can be passed in.
 */
package cn.org.bjca.sdk.core.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 检查签名所需的权限
 */
public class PermissionChecker {

    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    private Activity activity;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true at the first permission that is not granted and checks no further; an empty
     * array returns false.
     */
    public boolean lacksPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
