/*
 * Implements CertService. Each entry point first re-initializes PrefsStore and the SignManager
 * singleton with the given or stored client id. openCertificate checks the entry page and
 * certificate presence, then starts CertMainActivity. signBatch runs permission, certificate and
 * hand-sign checks before launching SignDataActivity for a result. fetchUserInfo posts a form and
 * turns every outcome into CertStatus JSON through deliverResult.
 */
package cn.org.bjca.sdk.core.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.data.CoreState;
import cn.org.bjca.sdk.core.data.HandSignUtil;
import cn.org.bjca.sdk.core.data.PrefsStore;
import cn.org.bjca.sdk.core.activity.CertMainActivity;
import cn.org.bjca.sdk.core.activity.SignDataActivity;
import cn.org.bjca.sdk.core.cert.CertStatus;
import cn.org.bjca.sdk.core.model.common.Messages;
import cn.org.bjca.sdk.core.model.common.SignManager;
import cn.org.bjca.sdk.core.g.http.HttpCallback;
import cn.org.bjca.sdk.core.util.http.bean.HttpResponse;
import cn.org.bjca.sdk.core.config.AppConfig;
import cn.org.bjca.sdk.core.config.ErrorCodes;
import cn.org.bjca.sdk.core.config.SignatureBuilder;
import cn.org.bjca.sdk.core.config.Visibility;
import cn.org.bjca.sdk.core.manager.SignetManager;
import cn.org.bjca.sdk.core.model.CertList;
import cn.org.bjca.sdk.core.model.ServerResponse;
import cn.org.bjca.sdk.core.permission.PermissionActivity;
import cn.org.bjca.sdk.core.permission.PermissionChecker;
import cn.org.bjca.sdk.core.util.CrashLogger;
import cn.org.bjca.sdk.core.util.DeviceIdUtil;
import cn.org.bjca.sdk.core.util.DialogUtil;
import cn.org.bjca.sdk.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DefaultCertService implements CertService {

    @Override
    public void openCertificate(Context context, String appId, int entry, String phone) {
        // Runs before the empty check, so an empty appId still reaches SignManager.initialize,
        // which skips persisting it.
        initSdk(context, appId);
        if (TextUtils.isEmpty(appId)) {
            DialogUtil.showToast(context, Messages.emptyClientIdMsg);
            return;
        }
        // Any entry outside the FIRST_PAGE to LAST_PAGE range falls back to FIRST_PAGE rather than
        // failing.
        if (entry > IndexPage.LAST_PAGE || entry < IndexPage.FIRST_PAGE) {
            entry = IndexPage.FIRST_PAGE;
        }
        // these pages can only be opened when a certificate exists
        if (entry == IndexPage.LAST_PAGE || entry == IndexPage.CERT_PAGE) {
            SignetManager manager = CoreState.getStore(context);
            if (!manager.hasCertificate()) {
                DialogUtil.showToast(context, Messages.certNotFoundMsg);
                return;
            }
        }
        CoreState.setCookie(appId);
        Intent intent = new Intent(context, CertMainActivity.class);
        intent.putExtra("indexpage", entry);
        intent.putExtra("phoneNum", phone);
        context.startActivity(intent);
    }

    @Override
    public int signBatch(Activity activity, String appId, String qrContent) {
        return checkAndStartBatchSign(activity, appId, qrContent);
    }

    @Override
    public boolean isCertReady(Context context) {
        initSdkWithStoredId(context);
        // The context must be an Activity; any other Context throws ClassCastException here.
        Activity act = (Activity) context;
        if (hasMissingPermission(act)) {
            // Starts the permission request with request code 101 and reports not ready for now.
            // The caller must check again once permissions are granted.
            PermissionActivity.start(act, 101, PermissionChecker.PERMISSIONS);
            return false;
        }
        SignetManager manager = CoreState.getStore(context);
        if (manager == null) {
            return false;
        }
        return manager.hasCertificate();
    }

    @Override
    public void fetchUserInfo(Context context, final String appId, final ResultCallback callback) {
        initSdk(context, appId);
        SignetManager manager = CoreState.getStore(context);
        // Answers through the callback with the no-certificate code "004x007" and never contacts
        // the server.
        if (!manager.hasCertificate()) {
            ServerResponse certError = new ServerResponse();
            certError.setCode("004x007");
            certError.setMessage(Messages.certNotFoundMsg);
            deliverResult(certError, callback);
            return;
        }
        String remote = AppConfig.getInstance(context).getUserInfoUrl();
        String uid = PrefsStore.getString("userId");
        HashMap<String, String> form = new HashMap<>();
        form.put("userId", uid);
        form.put("openId", manager.getOpenId());
        form.put("clientId", appId);
        manager.postForm(remote, form, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                String body = response.getBody();
                ServerResponse result = null;
                try {
                    result = JsonUtil.jsonToBean(body, ServerResponse.class);
                } catch (Exception e) {
                    CrashLogger.logWithMessage("getUserInfo", e);
                }
                // A body that fails to parse or parses to null is reported as internal error
                // "007x001", so the callback always receives a result.
                if (result == null) {
                    result = new ServerResponse();
                    result.setCode("007x001");
                    result.setMessage(Messages.internalErrorMsg);
                }
                deliverResult(result, callback);
            }

            @Override
            public void onFailure(HttpResponse response) {
                ServerResponse errBean = JsonUtil.jsonToBean(response.getBody(), ServerResponse.class);
                if (errBean == null) {
                    errBean = new ServerResponse();
                }
                // Other fields parsed from the error body are kept, but code and message are
                // always overwritten with the network-error code "2001" and the request-failed
                // text.
                errBean.setCode("2001");
                errBean.setMessage(ErrorCodes.REQUEST_FAILED);
                deliverResult(errBean, callback);
            }
        });
    }

    @Override
    public String signData(Visibility visibility) {
        SignManager mgr = SignManager.getInstance();
        // The visibility is stored in the singleton before the sign data is built, so later
        // readers of SignManager see the same value.
        mgr.setVisibility(visibility);
        return SignatureBuilder.build(visibility);
    }

    private void initSdk(Context context, String appId) {
        PrefsStore.initialize(context);
        SignManager.getInstance().initialize(context, appId);
    }

    private void initSdkWithStoredId(Context context) {
        PrefsStore.initialize(context);
        SignManager.getInstance().initWithStoredClientId(context);
    }

    /**
     * Returns 1004 for missing permissions, 1001 for no certificate, 1002 when HandSignUtil
     * reports unavailable, 1003 for empty input and 0 once the activity starts. 1005 is only an
     * internal "checks passed" marker. The environment checks run first, so bad input is reported
     * only after they pass.
     */
    private int checkAndStartBatchSign(Activity activity, String cId, String data) {
        initSdk(activity, cId);
        int status = checkEnvironment(activity);
        if (status != 1005) {
            return status;
        }
        if (activity == null || TextUtils.isEmpty(data) || TextUtils.isEmpty(cId)) {
            return 1003;
        }
        // Packs the request as name = client id, value = device id, type = open id, with the QR
        // content as the single list entry.
        CertList request = new CertList();
        request.setName(cId);
        String deviceId = DeviceIdUtil.getDeviceId(activity);
        request.setValue(deviceId);
        request.setType(CoreState.getStore(activity).getOpenId());
        List<String> certs = new ArrayList<>();
        certs.add(data);
        request.setCerts(certs);
        Intent intent = new Intent();
        intent.setClass(activity, SignDataActivity.class);
        intent.putExtra("clientId", cId);
        intent.putExtra("batchRequstBean", request);
        // Request code 2010 identifies this launch when the result returns to the calling
        // activity's onActivityResult.
        activity.startActivityForResult(intent, 2010);
        return 0;
    }

    private int checkEnvironment(Activity activity) {
        int permResult = checkPermissionsAndDevice(activity);
        if (permResult != 1005) {
            return permResult;
        }
        if (!HandSignUtil.isAvailable(activity)) {
            return 1002;
        }
        return 1005;
    }

    private int checkPermissionsAndDevice(Activity activity) {
        if (hasMissingPermission(activity)) {
            PermissionActivity.start(activity, 101, PermissionChecker.PERMISSIONS);
            return 1004;
        }
        // isCertReady re-initializes SignManager from the stored client id. Because initSdk just
        // persisted a non-empty cId, it reuses that id; with an empty cId it picks up whatever was
        // stored earlier.
        if (!isCertReady(activity)) {
            return 1001;
        }
        return 1005;
    }

    private boolean hasMissingPermission(Activity activity) {
        PermissionChecker checker = new PermissionChecker(activity);
        return checker.lacksPermissions(PermissionChecker.PERMISSIONS);
    }

    /**
     * Always builds a CertStatus from the response. On success code "0", autoSign is true only
     * when the locally configured appId equals the appId in the response data, which assumes data
     * is present. With a null callback the JSON is built and dropped.
     */
    private void deliverResult(ServerResponse server, ResultCallback callback) {
        CertStatus status = new CertStatus();
        status.setResultCode(server.getCode());
        if (TextUtils.equals(server.getCode(), "0")) {
            String local = CoreState.getConfig().getAppId();
            String remote = server.getData().getAppId();
            status.setAutoSign(TextUtils.equals(local, remote));
        }
        status.fromResponse(server);
        String json = status.toJson();
        if (callback != null) {
            callback.onResult(json);
        }
    }
}
