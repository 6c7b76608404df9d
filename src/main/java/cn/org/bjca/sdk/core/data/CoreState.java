/*
 * Process-wide static state for the SDK: a cookie, request headers, a client config and a lazily
 * created SignetManager. Headers and config start as empty objects, so their getters return
 * non-null unless a setter was given null.
 */
package cn.org.bjca.sdk.core.data;

import android.content.Context;

import cn.org.bjca.sdk.core.manager.SignetManager;
import cn.org.bjca.sdk.core.model.ClientInfo;

import java.util.HashMap;

public class CoreState {

    private static String cookie;
    private static HashMap<String, String> headers = new HashMap<String, String>();
    private static ClientInfo config = new ClientInfo();
    private static SignetManager store;

    public static String getCookie() {
        return cookie;
    }

    public static void setCookie(String cookie) {
        CoreState.cookie = cookie;
    }

    public static HashMap<String, String> getHeaders() {
        return headers;
    }

    public static void setHeaders(HashMap<String, String> headers) {
        CoreState.headers = headers;
    }

    public static ClientInfo getConfig() {
        return config;
    }

    /**
     * Returns the config that was just stored.
     */
    public static ClientInfo setConfig(ClientInfo config) {
        CoreState.config = config;
        return CoreState.config;
    }

    /**
     * Synchronized so only one SignetManager is created; the first caller's context is used and
     * later contexts are ignored.
     */
    public static synchronized SignetManager getStore(Context context) {
        if (store == null) {
            store = new SignetManager(context);
        }
        return store;
    }
}
