package com.dalmevex.ui.event.order;

import com.dalmevex.net.res.order.OrdersDetailsRes;

import modulebase.ui.event.MBaseEvent;

/**
 * 订单有变化，接收的页面刷新订单：type 1 评估，3 取消服务，4 出发，5 完成服务，6 开始服务，7 登记耗材；order 变化后的订单（可无）
 */
public class OrderEvent extends MBaseEvent {
    public int type;
    public OrdersDetailsRes order;
}
