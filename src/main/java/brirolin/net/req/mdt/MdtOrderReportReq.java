/*
 * Pairs a consultation id with report text for the report-submit service fixed in the constructor.
 */
package brirolin.net.req.mdt;

import modulebase.net.req.MBaseReq;

/**
 * 提交多学科会诊报告
 */
public class MdtOrderReportReq extends MBaseReq {
    public String consultId;
    public String reportContent;

    public MdtOrderReportReq() {
        service = "smarthos.consult.team.video.report.submit";
    }
}
