/*
 * Write-only signed request: token, nonce, signature and an expiry held as a boxed Long that stays
 * null until set.
 */
package cn.org.bjca.signet.component.core.model;

public class SignRequest {
    private String token;
    private String nonce;
    private String signature;
    private Long expireTime;

    public void setExpireTime(Long expireTime_) {
        expireTime = expireTime_;
    }

    public void setToken(String token_) {
        token = token_;
    }

    public void setNonce(String nonce_) {
        nonce = nonce_;
    }

    public void setSignature(String signature_) {
        signature = signature_;
    }
}
