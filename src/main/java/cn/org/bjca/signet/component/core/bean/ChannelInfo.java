/*
 * Channel and region strings with a version that starts at "2.0" but can be replaced through
 * setVersion, unlike several sibling beans.
 */
package cn.org.bjca.signet.component.core.bean;

public class ChannelInfo {

    private String channel;
    private String region;
    private String version = "2.0";

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
