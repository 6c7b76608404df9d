package com.dalmevex.net.req.order;

import modulebase.net.req.MBasePageReq;

/**
 * 订单列表：type 0 待评估，1 待支付，2 待服务，3 服务中，4 已结束，5 排班（已安排的订单）
 */
public class OrdersReq extends MBasePageReq {
    public int type;
}
