/*
 * Serializable user record in which name, card number and org name can be both read and written.
 * Card type and device id have getters only, so they stay null unless filled outside these
 * methods.
 */
package cn.org.bjca.signet.component.core.model;

import java.io.Serializable;

public class UserProfile implements Serializable {
    private String name;
    private String cardNumber;
    private String cardType;
    private String orgName;
    private String deviceId;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgName() { return orgName; }

    public String getDeviceId() {
        return deviceId;
    }
}
