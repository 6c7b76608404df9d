/*
 * Lazily created singleton that builds the signing service's URLs and reads the app key. Each URL
 * is recomputed per call from the current server address.
 */
package cn.org.bjca.sdk.core.config;

import android.content.Context;

import modulebase.net.config.EnvironmentUtil;

/**
 * 签名服务的地址与应用密钥。地址为应用服务器地址（EnvironmentUtil）加 signet/ 下的路径，
 * 应用密钥取系统属性 signet.appKey
 */
public class AppConfig {

    private static AppConfig instance;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    private String getBaseUrl() {
        // The server address is read on each call, so a change of address shows up in later URLs.
        return EnvironmentUtil.getServerUrl() + "signet/";
    }

    public String getAppKey() {
        // Returns an empty string when the system property is unset.
        return System.getProperty("signet.appKey", "");
    }

    public String getUserInfoUrl() {
        return getBaseUrl() + "user/info";
    }

    public String getIndexUrl(int page, String phone) {
        // For example, page 2 and a null phone give the home URL followed by ?page=2&phone= with
        // an empty value.
        return getHomeUrl() + "?page=" + page + "&phone=" + (phone == null ? "" : phone);
    }

    public String getHomeUrl() {
        return getBaseUrl() + "h5/index.html";
    }

    public String getQrOAuthUrl() {
        return getBaseUrl() + "qr/oauth";
    }

    public String getUploadUrl() {
        return getBaseUrl() + "sign/upload";
    }

    public String getQueryUrl() {
        return getBaseUrl() + "sign/query";
    }

    public String getSubmitUrl() {
        return getBaseUrl() + "sign/submit";
    }

    public String getErrorLogUrl() {
        return getBaseUrl() + "log/config";
    }

    public String getLogUploadUrl() {
        return getBaseUrl() + "log/upload";
    }
}
