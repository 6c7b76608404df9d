package mivolia.net.req.contin;

import modulebase.net.req.MBasePageReq;

/**
 * 续方申请列表
 */
public class ContinuationsReq extends MBasePageReq {
    //APPLYING 申请中；CONTINUATION 已续方；CANCEL 已取消
    public String replyStatus;
}
