/*
 * Request body for querying consultations by id, status list and type, extending MBasePageReq.
 */
package brirolin.net.req.service;

import java.util.List;

import modulebase.net.req.MBasePageReq;

public class ServiceReq extends MBasePageReq {
    public String consultId;//	会诊id
    public List<String> statusList;//	会诊状态列表，若为空则返回全部
    public String consultInfoType;//	会诊类型
}
