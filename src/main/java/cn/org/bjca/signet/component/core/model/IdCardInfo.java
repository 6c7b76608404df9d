/*
 * Identity card fields parsed from JSON by WebJsBridge.onSubmitIDInfo, which copies the name, card
 * number and validity period into DataStore.textValues.
 */
package cn.org.bjca.signet.component.core.model;

public class IdCardInfo {

    //姓名
    private String name;

    //卡号
    private String cardNumber;

    //有效期
    private String period;

    public String getName() {
        return name;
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

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
