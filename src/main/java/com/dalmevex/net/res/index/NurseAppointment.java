package com.dalmevex.net.res.index;

import com.dalmevex.net.res.order.OrdersDetailsRes;

/**
 * 列表中的护理订单
 */
public class NurseAppointment extends OrdersDetailsRes {
}
