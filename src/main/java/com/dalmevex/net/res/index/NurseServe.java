/*
 * Serializable service item; getServePrice turns the stored amount in fen into display text
 * through MoneyUtil.
 */
package com.dalmevex.net.res.index;

import com.library.baseui.utils.string.MoneyUtil;

import java.io.Serializable;

/**
 * 护理服务项目：价格单位为分，serveTime 服务时长（小时）
 */
public class NurseServe implements Serializable {
    public String id;
    public String serveName;
    public String serveIntro;
    public String serveTime;
    public long servePrice;

    public String getServePrice() {
        return MoneyUtil.formatPrice(servePrice);
    }
}
