/*
 * Standalone status holder with the same defaults as ResponseBase: statusCode "0", an empty
 * statusMessage and remark, and version "2.0". It has getters only.
 */
package cn.org.bjca.signet.component.core.bean;

public class StatusInfo {

    private String statusCode = "0";
    private String statusMessage = "";
    private String remark = "";
    private String version = "2.0";

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
