/*
 * Read-only carrier of enterprise details from a page; it has only getters, so its fields are
 * filled reflectively, for example by JSON parsing.
 */
package cn.org.bjca.signet.component.core.model.bean;

/**
 * 页面提交的企业信息：机构名称、经办人姓名、证件号
 */
public class EnterpriseUserInfo {
    private String orgName;
    private String userName;
    private String cardNumber;

    public String getOrgName() {
        return orgName;
    }

    public String getUserName() {
        return userName;
    }

    public String getCardNumber() {
        return cardNumber;
    }
}
