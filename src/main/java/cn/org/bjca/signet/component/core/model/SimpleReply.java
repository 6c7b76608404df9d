/*
 * Carries a single message set from outside.
 */
package cn.org.bjca.signet.component.core.model;

public class SimpleReply {
    private String message;
    public void setMessage(String message_) {
        message = message_;
    }
}
