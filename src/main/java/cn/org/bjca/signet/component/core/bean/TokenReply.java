/*
 * Reply exposing a single token string beside the inherited result fields.
 */
package cn.org.bjca.signet.component.core.bean;

public class TokenReply extends ResponseBase {

    private String token;

    public String getToken() {
        return token;
    }
}
