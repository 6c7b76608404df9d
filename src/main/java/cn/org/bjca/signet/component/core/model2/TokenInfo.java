/*
 * Adds a single string value to the name and remark of BaseBean.
 */
package cn.org.bjca.signet.component.core.model2;

public class TokenInfo extends BaseBean {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
