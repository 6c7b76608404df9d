/*
 * Paged request body shared by consult record listing and by reading and saving outpatient
 * records. illTime is its only Date field; all the others are strings.
 */
package mpat.net.req;

import java.util.Date;

import modulebase.net.req.MBasePageReq;

/**
 * 咨询记录和门诊病历的请求
 */
public class RecordReq extends MBasePageReq {
    public String patId;
    public String consultId;
    public Date illTime;
    public String diagnosis;
    public String diagnosisCode;
    //主诉
    public String mainSuit;
    //过敏史
    public String allergyHistory;
    //现病史
    public String presentHistory;
    //既往史
    public String pastHistory;
    //注意事项
    public String attention;
}
