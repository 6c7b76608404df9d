/*
 * Reply with a session token and an expiry time. expireTime is a primitive long, so it reads 0
 * when unset.
 */
package cn.org.bjca.signet.component.core.bean;

public class ExpiringReply extends ResponseBase {

    private String sessionToken;
    private long expireTime;

    public String getSessionToken() {
        return sessionToken;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
