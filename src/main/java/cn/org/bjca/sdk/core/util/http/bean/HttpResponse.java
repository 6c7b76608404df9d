/*
 * Holds one HTTP response as a status code and body text, which read as 0 and null until the
 * setters fill them.
 */
package cn.org.bjca.sdk.core.util.http.bean;

/**
 * HTTP 响应：状态码与正文
 */
public class HttpResponse {

    private int statusCode;
    private String body;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
