package com.dalmevex.net.req.order;

import modulebase.net.req.MBaseReq;

/**
 * 安排服务时间，serveTime 格式 yyyy-MM-dd HH:mm
 */
public class ArrangeReq extends MBaseReq {
    public String id;
    public String serveTime;
}
