/*
 * Carries edits to a team video consultation: content, attachment ids, illness name and a
 * consultation time held as a long, all sent under the update service name.
 */
package brirolin.net.req.mdt;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * 修改多学科订单
 */
public class MdtOrderUpdateReq extends MBaseReq {
    public String consultId;
    public String consultContent;
    public List<String> attaIdList;
    public long consultTime;
    public String illnessName;

    public MdtOrderUpdateReq() {
        service = "smarthos.consult.team.video.update";
    }
}
