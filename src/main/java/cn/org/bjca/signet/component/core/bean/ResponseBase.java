/*
 * Base for replies. resultCode starts at "0" and resultMessage at an empty string, and this class
 * offers no setters to change them, nor any getter for remark or version.
 */
package cn.org.bjca.signet.component.core.bean;

public class ResponseBase {

    private String version = "2.0";
    private String resultCode = "0";
    private String resultMessage = "";
    private String remark = "";

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }
}
