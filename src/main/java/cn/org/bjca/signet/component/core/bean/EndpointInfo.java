/*
 * Host and port, both strings, with version fixed at "2.0". TaskReply imports the model class of
 * the same name, not this one.
 */
package cn.org.bjca.signet.component.core.bean;

public class EndpointInfo {

    private String host;
    private String port;
    private String version = "2.0";

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
