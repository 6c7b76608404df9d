/*
 * Base for the signing screens. onCreate clears the account id in the SignManager singleton and
 * builds a PermissionChecker. Each onResume launches PermissionActivity with request 101 when
 * lacksPermissions reports any of PermissionChecker.PERMISSIONS missing. The SignetCallback
 * methods are empty, so subclasses override only the ones they use, and onStop dismisses
 * DialogUtil's progress dialog.
 */
package cn.org.bjca.sdk.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.org.bjca.sdk.core.model.common.SignManager;
import cn.org.bjca.sdk.core.util.DialogUtil;
import cn.org.bjca.sdk.core.permission.PermissionActivity;
import cn.org.bjca.sdk.core.permission.PermissionChecker;
import cn.org.bjca.signet.callback.SignetCallback;
import cn.org.bjca.signet.callback.SignetData;
import cn.org.bjca.signet.callback.SignetResult;

/**
 * 签名Activity的基类
 */
public class BaseSignActivity extends Activity implements SignetCallback {
    private String tag = getClass().getSimpleName();

    private PermissionChecker permissionChecker;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getClass().getSimpleName();
        // QrSignActivity and SignDataActivity set this again from a successful sign result, and
        // RememberActivity reads it when saving, so each new screen starts without an id left from
        // an earlier flow.
        SignManager.getInstance().setAccountId(null);
        this.permissionChecker = new PermissionChecker(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 is the permission screen started in startPermissionActivity; a result code
        // of 1 ends this activity, and any other result leaves it running.
        if(requestCode == 101) {
            if(resultCode == 1) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only at creation, so permissions lost while the screen was
        // hidden are asked for again.
        checkPermission();
    }

    @Override
    public void onSignResult(SignetResult signedObject) {
    }

    private void startPermissionActivity() {
        PermissionActivity.start(this, 101, PermissionChecker.PERMISSIONS);
    }
    @Override
    public void onCreateData(SignetData createObject) {

    }

    @Override
    public void onCreateResult(SignetResult createObject) {

    }

    @Override
    public void onCreateFinished(SignetResult createObject) {

    }

    @Override
    public void onResetResult(SignetResult resetObject) {

    }

    @Override
    public void onResetFinished(SignetResult resetObject) {

    }

    /**
     * Check permission.
     */
    public void checkPermission() {
        if (permissionChecker.lacksPermissions(PermissionChecker.PERMISSIONS)) {
            startPermissionActivity();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DialogUtil.dismissProgressDialog();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
