/*
 * Singleton that checks a set of runtime permissions, requests only the missing ones, and reduces
 * the system's answer to one of three codes. requestPermissions reports the check, then either
 * answers RESULT_GRANTED at once or stores the listener under its request code. The Activity must
 * forward onRequestPermissionsResult here, where that listener is removed and given the result.
 * showPermissionDialog points the user to the app's settings page.
 */
package modulebase.common.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 权限申请：结果 0 允许，2 拒绝，3 拒绝且不再询问
 */
public class PermissionManager {
    public static final int RESULT_GRANTED = 0;
    public static final int RESULT_DENIED = 2;
    public static final int RESULT_DENIED_FOREVER = 3;

    private static PermissionManager instance;
    /**
     * Pending listeners by request code. A second request with the same code replaces the earlier
     * listener.
     */
    private HashMap<Integer, OnPermissionListener> listeners = new HashMap<>();

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * 申请权限，已全部允许时直接回调结果
     */
    public void requestPermissions(Activity activity, OnPermissionListener listener, int requestCode, String[] permissions) {
        List<String> lacks = new ArrayList<>();
        for (String permission : permissions) {
            // Collects only the permissions that are not yet granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                lacks.add(permission);
            }
        }
        // Called first on both paths, with true only when nothing is missing.
        listener.onPermissionsChecked(lacks.size() == 0);
        if (lacks.size() == 0) {
            listener.onPermissionResult(RESULT_GRANTED, requestCode);
            return;
        }
        // Stored before the system request so the forwarded result can find it.
        listeners.put(requestCode, listener);
        ActivityCompat.requestPermissions(activity, lacks.toArray(new String[lacks.size()]), requestCode);
    }

    /**
     * 由 Activity 的 onRequestPermissionsResult 转入
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        //空结果：系统取消了未答复时的重复申请，监听留到真正的结果
        if (grantResults.length == 0) {
            return;
        }
        // Removing the listener means each one gets a single result, and unknown codes are
        // ignored.
        OnPermissionListener listener = listeners.remove(requestCode);
        if (listener == null) {
            return;
        }
        int result = RESULT_GRANTED;
        // The first permanent denial sets 3 and stops the loop; otherwise any plain denial leaves
        // 2. For example, [granted, denied with rationale] gives 2, and [denied with rationale,
        // denied without rationale] gives 3.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            // A denied permission with no rationale to show is treated as "don't ask again".
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                result = RESULT_DENIED_FOREVER;
                break;
            }
            result = RESULT_DENIED;
        }
        listener.onPermissionResult(result, requestCode);
    }

    /**
     * 提示去设置里手动授权
     */
    public void showPermissionDialog(int type, final Activity activity, String msg) {
        // Cancel only closes the dialog, and the positive button opens system settings.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package URI with this app's package name selects this app's details
                        // page.
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    public interface OnPermissionListener {
        //权限申请结果
        void onPermissionResult(int result, int requestCode);

        //权限检测：true 已全部允许
        void onPermissionsChecked(boolean checkResult);
    }
}
