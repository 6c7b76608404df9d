/*
 * Holds a token and a version for a device-list request; both are written through setters, and the
 * class has no getters.
 */
package cn.org.bjca.signet.component.core.bean;

/**
 * m2/getdevicelist 的请求
 */
public class DeviceListRequest {

    private String token;
    private String version;

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
