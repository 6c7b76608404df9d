/*
 * Request body for saving a record, filled in by one call to NursingRecordManager.setParams.
 */
package com.dalmevex.net.req.order;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * 保存护理记录：服务小结，备注，图片附件 id
 */
public class NursingRecordReq extends MBaseReq {
    public String id;
    public String serveSummarize;
    public String remark;
    public List<String> attaIds;
}
