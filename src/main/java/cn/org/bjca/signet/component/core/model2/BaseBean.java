/*
 * Name and remark pair shared by the request and result beans of this package.
 */
package cn.org.bjca.signet.component.core.model2;

public class BaseBean {

    private String name;
    private String remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** 结果码存放在 name 中 */
    public void setErrorCode(String errorCode) {
        // setName and setErrorCode write the same field, so whichever is called last is what
        // getName returns.
        this.name = errorCode;
    }

    /** 结果说明存放在 remark 中 */
    public void setErrorMessage(String errorMessage) {
        this.remark = errorMessage;
    }
}
