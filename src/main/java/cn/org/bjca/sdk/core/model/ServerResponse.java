/*
 * Server reply with a string code, a message and certificate data. The defaults are code "-1", a
 * failure message and an empty CertData, so an unfilled response reads as failed.
 */
package cn.org.bjca.sdk.core.model;

import java.io.Serializable;

/**
 * 服务器返回结构
 */
public class ServerResponse implements Serializable {
    private String code = "-1";
    private String message = "服务器获取数据失败";
    private CertData data = new CertData();

    public String getCode() {
        return code;
    }

    public CertData getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        // Success means the code is exactly "0"; CertStatus instead normalizes the code through
        // ResultCodes.validateCode before its own check.
        return code.equals( "0");
    }
}
