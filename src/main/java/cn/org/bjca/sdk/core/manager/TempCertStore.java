/*
 * Keeps one temporary CertBean in preferences as JSON under the "tempCertBean" key. saveTempCert
 * overwrites it with CertBean.toJson, getTempCert decodes it, and clearTempCert removes the key.
 */
package cn.org.bjca.sdk.core.manager;

import cn.org.bjca.sdk.core.data.PrefsStore;
import cn.org.bjca.sdk.core.model.CertBean;
import cn.org.bjca.sdk.core.util.JsonUtil;

/**
 * 本地临时证书存储
 *
 */
public final class TempCertStore {
    private static TempCertStore instance;

    private TempCertStore() {
    }

    public static TempCertStore getInstance() {
        if (instance == null) {
            synchronized (TempCertStore.class) {
                instance = new TempCertStore();
            }
        }
        return instance;
    }

    public CertBean getTempCert() {
        String jsonCert = PrefsStore.getString(TEMP_CERT);
        // Each call decodes a new copy, so changes to a returned bean are kept only if it is
        // passed back to saveTempCert.
        return JsonUtil.jsonToBean(jsonCert, CertBean.class);
    }

    public void saveTempCert(CertBean certBean) {
        String jsonCert = certBean.toJson();
        PrefsStore.putString(TEMP_CERT, jsonCert);
    }

    public void clearTempCert() {
        PrefsStore.removeKey(TEMP_CERT);
    }

    private static final String TEMP_CERT = "tempCertBean";
}
