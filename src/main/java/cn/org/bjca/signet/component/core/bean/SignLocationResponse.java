/*
 * Reply with a document's status and URL plus its seal location and seal image, all kept as
 * strings and read through getters on top of ResponseBase.
 */
package cn.org.bjca.signet.component.core.bean;

/**
 * m2/getsignlocation 的回执
 */
public class SignLocationResponse extends ResponseBase {

    private String docuStatus;
    private String docuUrl;
    private String sealLocation;
    private String docuSealImage;

    public String getDocuStatus() {
        return docuStatus;
    }

    public String getDocuUrl() {
        return docuUrl;
    }

    public String getSealLocation() {
        return sealLocation;
    }

    public String getDocuSealImage() {
        return docuSealImage;
    }
}
