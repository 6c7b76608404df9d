/*
 * Request type that adds an account string to the fields it inherits from BaseRequest.
 */
package cn.org.bjca.signet.component.core.model2;

public class AuthInfo extends BaseRequest {

    private String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
