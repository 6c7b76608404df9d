/*
 * User and organisation details for a session, settable only. Its fields are private, so
 * ExtendedFormData fills them through these inherited setters.
 */
package cn.org.bjca.signet.component.core.model;

public class SessionForm {
    private String userId;
    private String userName;
    private String cardNumber;
    private String cardType;
    private String orgName;
    public void setUserId(String userId_) {
        userId = userId_;
    }
    public void setUserName(String userName_) {
        userName = userName_;
    }
    public void setCardNumber(String cardNumber_) { cardNumber = cardNumber_;}
    public void setCardType(String cardType_) {
        cardType = cardType_;
    }
    public void setOrgName(String orgName_) {
        orgName = orgName_;
    }
}
