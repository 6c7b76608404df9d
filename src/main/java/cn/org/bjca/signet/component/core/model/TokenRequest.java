/*
 * Write-only pair of a token and a serial number.
 */
package cn.org.bjca.signet.component.core.model;

public class TokenRequest {
    private String token;
    private String serialNumber;

    public void setToken(String token_) {
        token = token_;
    }

    public void setSerialNumber(String serialNumber_) {
        serialNumber = serialNumber_;
    }
}
