/*
 * Write-only holder for an app id, app key and nonce: each field has a setter and none has a
 * getter.
 */
package cn.org.bjca.signet.component.core.model;

public class AppCredentials {
    private String appId;
    private String appKey;
    private String nonce;

    public void setAppId(String appId_) {
        appId = appId_;
    }

    public void setAppKey(String appKey_) {
        appKey = appKey_;
    }

    public void setNonce(String nonce_) {
        nonce = nonce_;
    }
}
