/*
 * Request body pairing an order id with the reason for refusal.
 */
package com.dalmevex.net.req.order;

import modulebase.net.req.MBaseReq;

/**
 * 拒绝申请
 */
public class RefuseReq extends MBaseReq {
    public String id;
    public String refuseReason;
}
