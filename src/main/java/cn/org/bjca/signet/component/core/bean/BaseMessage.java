/*
 * Message base holding a subject; protocolVersion stays "2.0" because this class has no setter for
 * it.
 */
package cn.org.bjca.signet.component.core.bean;

public class BaseMessage {

    private String subject;
    private String protocolVersion = "2.0";

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
