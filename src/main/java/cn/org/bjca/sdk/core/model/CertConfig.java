/*
 * Serializable carrier of certificate and stamp fields, all strings, exposed through getters only.
 * Nothing in the class assigns them, so each stays null until filled from outside the class.
 */
package cn.org.bjca.sdk.core.model;

import java.io.Serializable;

/**
 * 证书页面（JS）传来的证书与签章信息
 */
public class CertConfig implements Serializable {

    private String clientId;
    private String registerCode;
    private String accountId;
    private String certName;
    private String msspId;
    private String appId;
    private String userId;
    /**
     * notAfter, startDate and endDate are kept as raw strings; no date format is parsed or checked
     * here.
     */
    private String notAfter;
    private String stampPic;
    /**
     * stamp, stampType and certName share their names with the PrefsStore keys that HandSignUtil
     * reads.
     */
    private String stamp;
    private String startDate;
    private String endDate;
    private String stampType;
    private String signImgType;

    public String getClientId() {
        return clientId;
    }

    public String getRegisterCode() {
        return registerCode;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getCertName() {
        return certName;
    }

    public String getMsspId() {
        return msspId;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNotAfter() {
        return notAfter;
    }

    public String getStampPic() {
        return stampPic;
    }

    public String getStamp() {
        return stamp;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStampType() {
        return stampType;
    }

    public String getSignImgType() {
        return signImgType;
    }
}
