/*
 * Deserialized examination order, with a helper that turns its type code into a display label.
 */
package mivolia.net.res.exa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 检查检验单
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamDataRes implements Serializable {
    public String id;
    //CHECK 检查；INSPECT 检验
    public String type;
    public String commpatName;
    public String commpatPhone;
    public String commpatIdcard;
    public String inspectionTypeName;
    public String inspectionItemName;
    public String sampleType;
    public String diagnosis;
    public String symptom;
    public String remark;
    public String createTime;

    /**
     * Any type other than CHECK or INSPECT, including null, gives an empty label, since equals is
     * called on the constant.
     */
    public String getExamType() {
        if ("CHECK".equals(type)) {
            return "检查";
        }
        if ("INSPECT".equals(type)) {
            return "检验";
        }
        return "";
    }
}
