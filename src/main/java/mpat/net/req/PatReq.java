/*
 * Request body for patient and group calls. vipStatus and groupIds are strings, not a boolean and
 * a list, so callers must format them first.
 */
package mpat.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 患者和分组的请求
 */
public class PatReq extends MBaseReq {
    public String followDocpatId;
    public String userId;
    //"true" 星标患者
    public String vipStatus;
    public String patDisplayname;
    public String keyword;
    public String groupId;
    public String groupName;
    //逗号隔开的分组id，未分组为 "0"
    public String groupIds;
}
