/*
 * Certificate request adding an id and a name to ContentBean's content.
 */
package cn.org.bjca.signet.component.core.bean;

public class CertRequest extends ContentBean {

    private String certId;
    private String certName;

    public CertRequest() {
    }

    /**
     * Hands content to ContentBean so it is set at construction; the no-argument form leaves
     * content null.
     */
    public CertRequest(String content) {
        super(content);
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }
}
