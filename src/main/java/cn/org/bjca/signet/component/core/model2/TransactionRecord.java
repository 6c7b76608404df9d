/*
 * Adds a serial, a code and a status to BaseBean; only serial has a getter, so code and status are
 * only written.
 */
package cn.org.bjca.signet.component.core.model2;

public class TransactionRecord extends BaseBean {

    private String serial;
    private String code;
    private String status;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
