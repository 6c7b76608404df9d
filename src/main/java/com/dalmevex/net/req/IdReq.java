package com.dalmevex.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 只带一个 id 的请求（订单 id、服务 id）
 */
public class IdReq extends MBaseReq {
    public String id;
}
