/*
 * Extends SessionForm with a remark and the idPosPic and idNegPic fields, each set through its own
 * setter.
 */
package cn.org.bjca.signet.component.core.model;

public class ExtendedFormData extends SessionForm {
    private String remark;
    private String idPosPic;
    private String idNegPic;

    public void setRemark(String remark_) {
        remark = remark_;
    }

    public void setIdPosPic(String idPosPic_) {
        idPosPic = idPosPic_;
    }

    public void setIdNegPic(String idNegPic_) {
        idNegPic = idNegPic_;
    }
}
