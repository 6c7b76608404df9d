/*
 * Root request bean carrying apiVersion, which defaults to "1.0" until setApiVersion replaces it.
 */
package cn.org.bjca.signet.component.core.bean;

public class BaseBean {

    private String apiVersion = "1.0";

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }
}
