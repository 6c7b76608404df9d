/*
 * Reply with its own code and message, kept separate from the inherited resultCode and
 * resultMessage.
 */
package cn.org.bjca.signet.component.core.bean;

public class CodeMessageReply extends ResponseBase {

    private String code;
    private String message;

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }
}
