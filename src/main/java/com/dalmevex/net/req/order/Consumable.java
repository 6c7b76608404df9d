/*
 * Pairs a consumable id with the count used, and the count is carried as a string.
 */
package com.dalmevex.net.req.order;

/**
 * 登记的耗材：id 和使用数量
 */
public class Consumable {
    public String id;
    public String count;
}
