/*
 * Serializable carrier of certificate details from the user info response, read through getters
 * only.
 */
package cn.org.bjca.sdk.core.model;

import java.io.Serializable;

/**
 * 用户信息接口返回的证书数据
 */
public class CertData implements Serializable {

    private String certNo;
    /**
     * Both dates stay unparsed strings.
     */
    private String expireDate;
    private String issueDate;
    private String certId;
    private String appId;
    private String mode;
    private String signId;
    /**
     * An absent value leaves the int default of 0, while the string fields stay null.
     */
    private int validityPeriod;

    public String getCertNo() {
        return certNo;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getCertId() {
        return certId;
    }

    public String getAppId() {
        return appId;
    }

    public String getMode() {
        return mode;
    }

    public String getSignId() {
        return signId;
    }

    public int getValidityPeriod() {
        return validityPeriod;
    }
}
