/*
 * Request body carrying the patient, diagnosis and item details of a new examination order.
 */
package mivolia.net.req.exa;

import modulebase.net.req.MBaseReq;

/**
 * 开检查检验单
 */
public class ExaBillingReq extends MBaseReq {
    public String type;
    public String inspectionTypeName;
    public String inspectionItemName;
    public String commpatIdcard;
    public String commpatName;
    public String commpatPhone;
    public String diagnosis;
    public String diagnosisCode;
    public String sampleType;
    public String symptom;
    public String remark;
    public String followId;
    public String module;
    public String patId;
    public String consultId;

    /**
     * Sets service in the constructor, so each new instance is ready to send without an
     * initRequest step.
     */
    public ExaBillingReq() {
        service = "smarthos.inspection.order.add";
    }
}
