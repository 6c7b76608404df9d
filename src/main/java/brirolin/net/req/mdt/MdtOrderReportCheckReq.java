/*
 * Sends a list of report ids to the report-check service named in its constructor.
 */
package brirolin.net.req.mdt;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * 审核多学科会诊报告
 */
public class MdtOrderReportCheckReq extends MBaseReq {
    public List<String> idList;

    public MdtOrderReportCheckReq() {
        service = "smarthos.consult.team.video.report.check";
    }
}
