/*
 * Mail recipient, subject and body held as plain strings and set separately. Unlike most beans
 * here, it has no version field.
 */
package cn.org.bjca.signet.component.core.bean;

public class MailMessage {

    private String recipient;
    private String subject;
    private String body;

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
