/*
 * Login payload carrying an account, a password, a nonce and DeviceInfo options, plus version
 * "2.0". Every field is write-only in this class.
 */
package cn.org.bjca.signet.component.core.bean;

import cn.org.bjca.signet.component.core.model.DeviceInfo;

public class LoginRequest {

    private String account;
    private String password;
    private String nonce;
    private DeviceInfo options;
    private String version = "2.0";

    public void setOptions(DeviceInfo options) {
        this.options = options;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Stores the nonce as given; nothing here generates or checks it.
     */
    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
}
