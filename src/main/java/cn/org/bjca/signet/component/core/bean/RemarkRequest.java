/*
 * Content request with a single extra remark string.
 */
package cn.org.bjca.signet.component.core.bean;

public class RemarkRequest extends ContentBean {

    private String remark;

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
