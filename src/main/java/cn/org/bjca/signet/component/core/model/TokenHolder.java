/*
 * Exposes a token through a getter alone.
 */
package cn.org.bjca.signet.component.core.model;

public class TokenHolder {
    private String token;

    public String getToken() {
        return token;
    }
}
