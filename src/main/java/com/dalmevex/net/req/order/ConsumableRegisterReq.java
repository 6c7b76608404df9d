/*
 * Register request body whose consumables list starts empty, so items can be added to it directly.
 */
package com.dalmevex.net.req.order;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * 登记订单使用的耗材，id 为订单 id
 */
public class ConsumableRegisterReq extends MBaseReq {
    public String id;
    public List<Consumable> consumables = new ArrayList<>();
}
