package modulebase.common.utils;

import android.Manifest;

/**
 * 权限组
 */
public class PermissionConfig {
    //定位
    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
}
