/*
 * Request body for posting the push client id, sent by ClientIdManager.
 */
package modulebase.net.req;

/**
 * 上传推送id
 */
public class ClientIdReq extends MBaseReq {
    public String clientId;
}
