/*
 * Request body carrying a single keyword for the consumable search.
 */
package com.dalmevex.net.req.order;

import modulebase.net.req.MBaseReq;

/**
 * 按名称搜索耗材，空时返回全部
 */
public class KeywordReq extends MBaseReq {
    public String keyword;
}
