/*
 * Carries a result code, remark and value into a ResultCallback; the class only lets callers write
 * these fields, through setters.
 */
package cn.org.bjca.signet.callback;

/**
 * 交给 ResultCallback 的结果：结果码、说明与取值
 */
public class CallbackResult {

    private String code;
    private String remark;
    private String value;

    public void setCode(String code) {
        this.code = code;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
