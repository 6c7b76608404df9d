/*
 * Serializable consumable entry used in search results and order details. The unit price is stored
 * in fen and formatted by getConsumablePrice.
 */
package com.dalmevex.net.res.order;

import com.library.baseui.utils.string.MoneyUtil;

import java.io.Serializable;

/**
 * 耗材：单价单位为分，count 使用数量
 */
public class ConsumableRes implements Serializable {
    public String id;
    public String consumableName;
    //规格单位
    public String consumableUnit;
    //订单中的数量
    public String consumableNum;
    public long consumablePrice;
    //登记时的使用数量
    public int count;

    public String getConsumablePrice() {
        return MoneyUtil.formatPrice(consumablePrice);
    }
}
