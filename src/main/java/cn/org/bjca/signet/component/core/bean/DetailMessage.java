/*
 * Pairs a code with an ExtendedFormData detail; version stays "2.0" because this class offers no
 * setter for it.
 */
package cn.org.bjca.signet.component.core.bean;

import cn.org.bjca.signet.component.core.model.ExtendedFormData;

public class DetailMessage {

    private String code;
    private ExtendedFormData detail;
    private String version = "2.0";

    public void setDetail(ExtendedFormData detail) {
        this.detail = detail;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
