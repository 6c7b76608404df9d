/*
 * Reply exposing one identity string alongside the inherited result fields.
 */
package cn.org.bjca.signet.component.core.bean;

public class IdentityReply extends ResponseBase {

    private String identity;

    public String getIdentity() {
        return identity;
    }
}
