/*
 * Device fingerprint record holding id, model, OS and app versions, IMEI, MAC address, serial
 * number and timestamp. Each of its eight fields has a setter and none has a getter, so the class
 * only collects values.
 */
package cn.org.bjca.signet.component.core.model;

public class DeviceInfo {
    private String deviceId;
    private String model;
    private String  osVersion;
    private String appVersion;
    private String imei;
    private String macAddress;
    private String serialNumber;
    /**
     * Kept as a String, so no time format is imposed here.
     */
    private String timestamp;

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
