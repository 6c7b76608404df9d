/*
 * Paged request for the doctors under one team service, identified by serveId.
 */
package brirolin.net.req.mdt;

import modulebase.net.req.MBasePageReq;

/**
 * 团队服务下的医生列表
 */
public class MdtServiceTeamReq extends MBasePageReq {
    public String serveId;

    public MdtServiceTeamReq() {
        service = "smarthos.team.serve.doc.list";
    }
}
