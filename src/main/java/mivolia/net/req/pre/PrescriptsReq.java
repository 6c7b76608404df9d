package mivolia.net.req.pre;

import modulebase.net.req.MBasePageReq;

/**
 * 我的处方列表
 */
public class PrescriptsReq extends MBasePageReq {
    //处方状态，空为全部
    public String status;
}
