/*
 * Read-only carrier of personal details from a page; it has only getters, so its fields are filled
 * reflectively, for example by JSON parsing.
 */
package cn.org.bjca.signet.component.core.model.bean;

/**
 * 页面提交的个人信息：证件类型、姓名、证件号
 */
public class PersonalUserInfo {
    private String cardType;
    private String userName;
    private String cardNumber;

    public String getCardType() {
        return cardType;
    }

    public String getUserName() {
        return userName;
    }

    public String getCardNumber() {
        return cardNumber;
    }
}
