/*
 * Reply to registration with a user account; it adds msspId, app policy, mobile and token to
 * ResponseBase, exposed only through getters.
 */
package cn.org.bjca.signet.component.core.bean;

/**
 * m2/regwithuseraccount 的回执
 */
public class AnonymousRegisterResponse extends ResponseBase {

    private String msspId;
    private String appPolicy;
    private String mobile;
    private String token;

    public String getMsspId() {
        return msspId;
    }

    public String getAppPolicy() {
        return appPolicy;
    }

    public String getMobile() {
        return mobile;
    }

    public String getToken() {
        return token;
    }
}
