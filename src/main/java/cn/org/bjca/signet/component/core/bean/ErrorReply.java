/*
 * Adds a message string to ActiveDeviceResponse, readable through getMessage.
 */
package cn.org.bjca.signet.component.core.bean;

public class ErrorReply extends ActiveDeviceResponse {

    private String message;

    public String getMessage() {
        return message;
    }
}
