/*
 * Common request and result envelope holding result codes, tracing, session and signing fields and
 * the client configuration. Values are set through setters, and the object is Serializable.
 */
package cn.org.bjca.sdk.core.model;

import cn.org.bjca.sdk.core.data.CoreState;

import java.io.Serializable;

public class BaseResult implements Serializable {
    /**
     * Defaults hold until the setters run: code -1, status "-1", an empty emptyNote and a success
     * message text.
     */
    private int code = -1;
    private String status = "-1";
    private String emptyNote = "";
    private String message = "操作成功!";
    /**
     * Taken from CoreState.getConfig() when the object is constructed, so later configuration
     * changes reach it only through setClientInfo.
     */
    private ClientInfo clientInfo = CoreState.getConfig();                            //客户端配置信息
    private String timestamp;                   //请求时间戳字符串
    private String locale;                      //国际化信息
    private String traceId;                     //全链路追踪ID
    private String accessToken;                 //登录成功之后的认证结果
    private String userId;                    //用户唯一标识
    private String sessionId;                   //会话ID
    /**
     * Stays 0 unless setRetryCount is called.
     */
    private int retryCount;
    private String serialNo;                    //当前接口的唯一标识
    private String sign;//签名内容

    /**
     * Free-form extension text that nothing here interprets.
     */
    private String extra;//拓展字段

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 设置全链路跟踪ID
     */
    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * 设置签名内容
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * 设置服务器整数型结果码
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 设置数据处理结果状态码
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 设置返回信息
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 设置会话ID
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 设置用户ID
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 设置当前接口的唯一标识
     */
    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * 设置国际化信息
     */
    public void setLocale(String locale) {
        this.locale = locale;
    }


    /**
     * 设置登录成功之后的认证结果
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * 设置客户端配置信息
     */
    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    /**
     * 设置当前服务调用的重试次数
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }


}
