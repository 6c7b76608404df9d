/*
 * Base request body: service names the server operation, and a null service is left out of the
 * JSON.
 */
package modulebase.net.req;

/**
 * 请求体：service 指定服务器的操作
 */
public class MBaseReq {
    public String service;
}
