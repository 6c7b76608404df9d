/*
 * start launches this activity with startActivityForResult. It requests the permissions passed in
 * its intent, then re-checks them all and finishes. It returns RESULT_OK only when none is missing
 * and RESULT_CANCELED otherwise. The caller receives the result under its own requestCode.
 */
package cn.org.bjca.sdk.core.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * 申请权限的透明页面，结果以 requestCode 返回给调用页面
 */
public class PermissionActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * Internal code used only for the permission request; the caller's requestCode is separate.
     */
    private static final int REQUEST_PERMISSION = 0;

    public static void start(Activity activity, int requestCode, String[] permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String[] requested = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // The result is decided by PermissionChecker over the full requested list rather than by
        // grantResults.
        setResult(new PermissionChecker(this).lacksPermissions(requested) ? RESULT_CANCELED : RESULT_OK);
        // Finishing immediately hands the result back to the caller.
        finish();
    }
}
