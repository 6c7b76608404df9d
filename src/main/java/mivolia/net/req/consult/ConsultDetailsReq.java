/*
 * Request body identifying a consult or a room by id.
 */
package mivolia.net.req.consult;

import modulebase.net.req.MBaseReq;

/**
 * 咨询详情、网络诊间详情
 */
public class ConsultDetailsReq extends MBaseReq {
    public String consultId;
    public String roomId;
}
