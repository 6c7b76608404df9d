/*
 * Process-wide singleton that holds the SDK's session state: application context, client and
 * account ids, enable and init flags, sign visibility and a CertBean listener. initialize persists
 * a non-empty client id, records it, and builds request headers and a ClientInfo that it hands to
 * CoreState. initWithStoredClientId runs the same steps with the id read back from PrefsStore.
 * DefaultCertService initializes PrefsStore before calling either method. isReady combines both
 * flags with the account id.
 */
package cn.org.bjca.sdk.core.model.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.data.PrefsStore;
import cn.org.bjca.sdk.core.data.CoreState;
import cn.org.bjca.sdk.core.config.Visibility;
import cn.org.bjca.sdk.core.model.CertBean;
import cn.org.bjca.sdk.core.model.ClientInfo;
import cn.org.bjca.sdk.core.util.DeviceIdUtil;

import java.util.HashMap;

public final class SignManager {
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile SignManager instance;

    private Context context;
    private String accountId;
    private String clientId;
    private boolean enabled = true;
    private boolean initialized = false;
    private Visibility visibility = Visibility.PUBLIC;
    private CertBean listener;
    public String mode = "list";

    public static SignManager getInstance() {
        if (instance == null) {
            synchronized (SignManager.class) {
                if (instance == null) {
                    instance = new SignManager();
                }
            }
        }
        return instance;
    }

    public void bindContext(Context ctx) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not retained by the long-lived singleton.
        context = ctx.getApplicationContext();
    }

    /**
     * The header map and the ClientInfo carry the same device type and SDK version literals.
     * Changing one without the other makes the headers and the config disagree.
     */
    private void buildRequestInfo(Context ctx, String cid) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("deviceType", "01");
        headers.put("version", "2.2.1");

        headers.put("clientId", cid);
        String deviceId = DeviceIdUtil.getDeviceId(ctx);
        headers.put("deviceId", deviceId);

        String model = Build.MODEL;
        String version = Build.VERSION.RELEASE;
        String brand = Build.BRAND;
        headers.put("phoneModel", model);
        headers.put("phoneVersion", version);
        headers.put("phoneBrand", brand);

        // The headers are published globally through CoreState. Each call replaces the earlier
        // headers with a new map built from the given client id.
        CoreState.setHeaders(headers);
        ClientInfo ci = new ClientInfo();
        ci.setAppId(cid);
        ci.setDeviceId(deviceId);
        ci.setClientType("01");
        ci.setSdkVersion("2.2.1");
        ci.setPackageName(ctx.getPackageName());
        ci.setDeviceModel(model);

        CoreState.setConfig(ci);
    }

    public void initialize(Context ctx, String cid) {
        if (!TextUtils.isEmpty(cid)) {
            // An empty or null id is not persisted, so a previously stored id survives. The
            // in-memory id and the request info below still use the empty value.
            PrefsStore.putString("clientId",cid);
        }
        bindContext(ctx);
        setClientId(cid);
        buildRequestInfo(ctx,cid);
    }

    public void initWithStoredClientId(Context ctx) {
        // Falls back to null when nothing was stored. initialize then skips persisting it but
        // still sets a null client id.
        String cid = PrefsStore.getStringOr("clientId", null);
        initialize(ctx, cid);
    }

    public Context getContext() {
        return context;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String aid) {
        accountId = aid;
    }

    public void setEnabled(boolean status) {
        enabled = status;
    }

    public void setInitialized(boolean status) {
        initialized = status;
    }

    public void setClientId(String cid) {
        clientId = cid;
    }

    public boolean isReady() {
        // initialized defaults to false and changes only through setInitialized. enabled defaults
        // to true. So this is false until a caller marks the manager initialized and sets a
        // non-empty account id.
        return enabled && initialized && !TextUtils.isEmpty(accountId);
    }

    public Visibility getVisibility() {
        return visibility;
    }

    public void setVisibility(Visibility vis) {
        visibility = vis;
    }

    public CertBean getListener() {
        return listener;
    }

    public void setListener(CertBean bean) {
        listener = bean;
    }
}
