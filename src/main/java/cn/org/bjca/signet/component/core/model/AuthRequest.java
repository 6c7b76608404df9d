/*
 * Write-only username and password pair; RecordBundle carries a list of these.
 */
package cn.org.bjca.signet.component.core.model;

public class AuthRequest {
    private String username;
    private String password;

    public void setUsername(String username_) {
        username = username_;
    }

    public void setPassword(String password_) {
        password = password_;
    }
}
