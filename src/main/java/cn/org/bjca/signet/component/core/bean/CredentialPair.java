/*
 * Username and password held as plain strings, with setters only and no version field.
 */
package cn.org.bjca.signet.component.core.bean;

public class CredentialPair {

    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
