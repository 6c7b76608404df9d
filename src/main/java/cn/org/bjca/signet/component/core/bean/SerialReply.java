/*
 * Reply exposing a serial string alongside the inherited result fields.
 */
package cn.org.bjca.signet.component.core.bean;

public class SerialReply extends ResponseBase {

    private String serial;

    public String getSerial() {
        return serial;
    }
}
