/*
 * Paged list request filtered by status and consult-type lists; unlike the other requests here, it
 * sets no service name itself.
 */
package brirolin.net.req.mdt;

import java.util.List;

import modulebase.net.req.MBasePageReq;

/**
 * 多学科订单列表
 */
public class MdtOrdersReq extends MBasePageReq {
    public List<String> statusList;
    public List<String> consultTypeList;
}
