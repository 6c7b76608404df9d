/*
 * Carries one consultation id to the detail service named in the constructor.
 */
package brirolin.net.req.mdt;

import modulebase.net.req.MBaseReq;

/**
 * 多学科订单详情
 */
public class MdtOrderDetailsReq extends MBaseReq {
    public String consultId;

    public MdtOrderDetailsReq() {
        service = "smarthos.consult.team.video.detail";
    }
}
