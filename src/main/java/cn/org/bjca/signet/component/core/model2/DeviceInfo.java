/*
 * Holds a device id and a device name; it has setters only, no getters.
 */
package cn.org.bjca.signet.component.core.model2;

public class DeviceInfo {

    private String deviceId;
    private String deviceName;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

}
