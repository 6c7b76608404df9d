/*
 * Sends POST requests to the signing service and returns the response text or a parsed object.
 * Each request builds its URL from the stored SERV_URL setting, which init fills with a default
 * before use. It then goes through open, which sets the timeouts and POST, and through read, which
 * checks the status and collects the body. Failures reach callers only as SdkException: HTTP
 * errors keep their status code, and other I/O problems become a generic network message.
 */
package cn.org.bjca.signet.component.core.crypto;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.org.bjca.signet.component.core.error.SdkException;
import modulebase.net.config.EnvironmentUtil;

/**
 * 签名服务（m2/...）的 HTTP 访问。服务地址为配置项 SERV_URL，未配置时取应用服务器地址加 MSSPServer/
 */
public class HttpClient {

    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 30000;

    public static void init(Context context) {
        // Fills the setting only when Base64Util.isEmpty reports it empty, so an address already
        // configured is kept.
        if (Base64Util.isEmpty(ConfigUtil.getConfig(context, "SERV_URL"))) {
            ConfigUtil.putString(context, "SERV_URL", EnvironmentUtil.getServerUrl() + "MSSPServer/");
        }
    }

    private static String getUrl(Context context, String route) {
        // Called each time so the setting exists before concatenation; a server URL "S/" and route
        // "r" give "S/MSSPServer/r".
        init(context);
        return ConfigUtil.getConfig(context, "SERV_URL") + route;
    }

    public static boolean isReachable(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Any status code, including an error code, counts as reachable; only an exception
            // gives false.
            conn.getResponseCode();
            conn.disconnect();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static <T> T post(Context context, String route, Object body, Class<T> type) throws SdkException {
        String result = post(context, route, body);
        try {
            T t = JsonUtil.fromJson(result, type);
            // A null parse result, for example from an empty body, is reported as an empty server
            // response.
            if (t == null) {
                throw new SdkException("服务器返回为空");
            }
            return t;
        } catch (RuntimeException e) {
            throw new SdkException(e.getMessage());
        }
    }

    /**
     * 以 JSON 提交，返回响应正文
     */
    public static String post(Context context, String route, Object body) throws SdkException {
        // A String body is sent as is; anything else is serialised to JSON first.
        String json = body instanceof String ? (String) body : JsonUtil.toJson(body);
        try {
            HttpURLConnection conn = open(context, route);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            return read(conn);
        } catch (SdkException e) {
            throw e;
        } catch (Exception e) {
            throw new SdkException("网络异常");
        }
    }

    /**
     * 以 multipart/form-data 上传文件，返回响应正文
     */
    public static String upload(Context context, String route, String path) throws SdkException {
        // The timestamp makes the boundary unlikely to appear inside the file bytes.
        String boundary = "----signet" + System.currentTimeMillis();
        File file = new File(path);
        try {
            HttpURLConnection conn = open(context, route);
            try {
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                OutputStream out = conn.getOutputStream();
                // The part header holds the boundary line, form field "file" with the file name, a
                // binary content type, and then a blank line before the data.
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                // The closing boundary ends with "--", which marks the last part.
                out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                out.close();
                return read(conn);
            } catch (Exception e) {
                // Disconnects on any failure, then rethrows to the outer handlers.
                conn.disconnect();
                throw e;
            }
        } catch (SdkException e) {
            throw e;
        } catch (Exception e) {
            throw new SdkException("网络异常");
        }
    }

    private static HttpURLConnection open(Context context, String route) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(getUrl(context, route)).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        return conn;
    }

    private static String read(HttpURLConnection conn) throws Exception {
        int code = conn.getResponseCode();
        // Only 200 is accepted; a 404, for example, becomes "网络异常:404".
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new SdkException("网络异常:" + code);
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        in.close();
        conn.disconnect();
        // The body is decoded as UTF-8 whatever charset the server declares.
        return bos.toString("UTF-8");
    }
}
