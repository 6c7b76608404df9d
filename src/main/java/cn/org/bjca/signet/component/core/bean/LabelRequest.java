/*
 * Carries a single label; version stays "2.0" because there is no setter for it.
 */
package cn.org.bjca.signet.component.core.bean;

public class LabelRequest {

    private String label;
    private String version = "2.0";

    public void setLabel(String label) {
        this.label = label;
    }
}
