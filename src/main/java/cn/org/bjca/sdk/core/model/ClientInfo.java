/*
 * Client configuration carried in BaseResult's clientInfo field: app credentials, client type, SDK
 * version and device details, each set through its own setter.
 */
package cn.org.bjca.sdk.core.model;

import java.io.Serializable;

public class ClientInfo implements Serializable {
    private String appId;              //应用ID
    private String appSecret;          //应用秘钥
    /**
     * These defaults hold until overwritten: client type "01" and SDK version "2.2.1". The other
     * fields stay null until set.
     */
    private String clientType  = "01"; //客户端类型
    private String sdkVersion  = "2.2.1";//SDK版本号

    private String deviceId;           //设备ID
    private String packageName;        //包名
    private String deviceModel;        //机器型号

    /**
     * 设置秘钥
     */
    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    /**
     * 设置SDK版本
     */
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * 获取appId
     */
    public String getAppId() {
        // appId is the only field with a getter here.
        return appId;
    }

    /**
     * 设置appid
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 设置客户端类型
     */
    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    /**
     * 设置设备标识
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 设置包名
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 设置机器型号
     */
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
