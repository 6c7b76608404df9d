package cn.org.bjca.signet.component.core.model;

/**
 * SessionForm plus a remark field.
 */
public class ExtendedFormData extends SessionForm {
    private String remark;

    public void setRemark(String remark_) {
        remark = remark_;
    }
}
