/*
 * Carries one error message, settable but not readable here.
 */
package cn.org.bjca.signet.component.core.model;

public class ErrorInfo {
    private String message;

    public void setMessage(String message_) {
        message = message_;
    }
}
