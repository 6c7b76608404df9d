/*
 * Certificate description with a getter and setter for every field: name, id, serial, number and
 * expiry.
 */
package cn.org.bjca.signet.component.core.model;

public class CertInfo {
    /**
     * Boxed Long, so an unset expiry reads back as null rather than zero, and unboxing it in that
     * state throws NullPointerException.
     */
    private Long expireTime;

    private String certName;
    private String certId;
    private String certSerial;

    private String certNumber;

    public Long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Long expireTime_) {
        expireTime = expireTime_;
    }

    public void setCertName(String certName_) {
        certName = certName_;
    }

    public String getCertName() {
        return certName;
    }

    public void setCertId(String certId_) {
        certId = certId_;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertSerial(String certSerial_) {
        certSerial = certSerial_;
    }

    public String getCertSerial() {
        return certSerial;
    }

    public void setCertNumber(String certNumber) {
        this.certNumber = certNumber;
    }

    public String getCertNumber() {
        return certNumber;
    }
}
