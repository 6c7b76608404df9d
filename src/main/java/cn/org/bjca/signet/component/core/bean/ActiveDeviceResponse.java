/*
 * Reply to device activation or registration; it adds policy, msspId, mobile, user name and token
 * to ResponseBase, all exposed only through getters.
 */
package cn.org.bjca.signet.component.core.bean;

/**
 * 设备激活与注册的回执
 */
public class ActiveDeviceResponse extends ResponseBase {

    private String policy;
    private String msspId;
    private String mobile;
    private String userName;
    private String token;

    public String getPolicy() {
        return policy;
    }

    public String getMsspId() {
        return msspId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
