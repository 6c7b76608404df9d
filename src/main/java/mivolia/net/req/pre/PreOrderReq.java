/*
 * Request body identifying one prescription order by orderId.
 */
package mivolia.net.req.pre;

import modulebase.net.req.MBaseReq;

/**
 * 按处方单 id 的操作（详情、召回、签名）
 */
public class PreOrderReq extends MBaseReq {
    public String orderId;
}
