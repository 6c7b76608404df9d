/*
 * Keeps the server base URL in a static field and the login token in the private "environment"
 * SharedPreferences. MBaseManager reads both on every request, so App.appContext must be set
 * before any token method runs.
 */
package modulebase.net.config;

import android.content.Context;
import android.content.SharedPreferences;

import modulebase.net.res.user.UserInfo;
import modulebase.ui.activity.App;

/**
 * 环境配置：服务器地址和登录令牌
 */
public class EnvironmentUtil {
    /** 服务器地址，可由系统属性 app.server 设置 */
    private static String serverUrl = System.getProperty("app.server", "http://localhost:8080/");

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String url) {
        serverUrl = url.endsWith("/") ? url : url + "/";
    }

    private static SharedPreferences getPrefs() {
        return App.appContext.getSharedPreferences("environment", Context.MODE_PRIVATE);
    }

    /** 是否正式环境（签名 SDK 用），可由系统属性 app.public 设置 */
    public static boolean isPublic() {
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case; a
        // missing property means false.
        return Boolean.getBoolean("app.public");
    }

    public static String getToken() {
        return getPrefs().getString("token", null);
    }

    public static void setToken(String token) {
        getPrefs().edit().putString("token", token).apply();
    }

    /**
     * 登录信息，null 为退出登录
     */
    public static void setUserInfo(UserInfo userInfo) {
        // A null user stores a null token, which SharedPreferences treats as removing the key, so
        // getToken then returns null and no token header is sent.
        setToken(userInfo == null ? null : userInfo.token);
    }
}
