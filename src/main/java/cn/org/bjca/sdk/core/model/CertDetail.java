/*
 * Holds one certificate's subject name, issuer name, content and Base64 text as a Serializable
 * data object.
 */
package cn.org.bjca.sdk.core.model;

import java.io.Serializable;

public class CertDetail implements Serializable {


    private String subjectName;//通用名
    private String issuerName;//颁发者

    /**
     * certContent and certBase64 are separate fields with their own accessors, so setting one does
     * not fill in the other.
     */
    private String certContent;//证书内容
    private String certBase64;//证书base64内容


    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }



    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public String getCertContent() {
        return certContent;
    }

    public void setCertContent(String certContent) {
        this.certContent = certContent;
    }

    public String getCertBase64() {
        return certBase64;
    }

    public void setCertBase64(String certBase64) {
        this.certBase64 = certBase64;
    }

}
