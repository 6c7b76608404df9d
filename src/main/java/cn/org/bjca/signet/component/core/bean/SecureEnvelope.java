/*
 * Envelope bundling an account number, SessionForm info, a certificate and DeviceInfo options with
 * a digest and version "2.0". Each field is set separately, and nothing here computes the digest
 * or checks it against the other fields; it is stored as given.
 */
package cn.org.bjca.signet.component.core.bean;

import cn.org.bjca.signet.component.core.model.DeviceInfo;
import cn.org.bjca.signet.component.core.model.SessionForm;

public class SecureEnvelope {

    private String accountNo;
    private SessionForm info;
    private String certificate;
    private DeviceInfo options;
    private String digest;
    private String version = "2.0";

    public void setInfo(SessionForm info) {
        this.info = info;
    }

    public void setOptions(DeviceInfo options) {
        this.options = options;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }
}
