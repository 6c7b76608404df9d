/*
 * Paged request body filtering a patient's past prescriptions, filled by PrescriptionHistoryTask.
 */
package mivolia.net.req.pre;

import modulebase.net.req.MBasePageReq;

/**
 * 患者的历史处方
 */
public class PreHistoryReq extends MBasePageReq {
    public String patId;
    public String compatId;
    //CHINESE_RECIPE 中药方；WESTERN_RECIPE 西药方
    public String orderType;
}
