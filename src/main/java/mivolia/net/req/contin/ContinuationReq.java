/*
 * Request body for one renewal application, keyed by id and hosId.
 */
package mivolia.net.req.contin;

import modulebase.net.req.MBaseReq;

/**
 * 续方申请的详情、拒绝
 */
public class ContinuationReq extends MBaseReq {
    public String id;
    public String hosId;
    //拒绝理由
    public String cancelReason;
}
