/*
 * Paged request for team services filtered by a service name, with the list service fixed in the
 * constructor.
 */
package brirolin.net.req.mdt;

import modulebase.net.req.MBasePageReq;

/**
 * 专家团队服务列表
 */
public class MdtServiceReq extends MBasePageReq {
    public String serveName;

    public MdtServiceReq() {
        service = "smarthos.team.serve.list";
    }
}
