/*
 * Serializable lab report header with patient, department, doctor and date fields. The getters
 * pass the coded gender through GenderUtil and show 暂无 for a missing reviewer or date.
 */
package mpat.net.res.report.check;

import java.io.Serializable;

import modulebase.utils.other.GenderUtil;

/**
 * 检验报告
 */
public class CheckReportResult implements Serializable {
    //报告单号
    public String assayno;
    public String assayitemname;
    //诊断
    public String assayname;
    //样本号
    public String assaycode;
    public String name;
    public String gender;
    public String age;
    public String deptname;
    //送检医生
    public String sjdocname;
    //检验医生
    public String inspectdocname;
    //审核医生
    public String checkdocname;
    public String collectiondate;
    public String checkdate;

    public String getDeptname() {
        return deptname;
    }

    public String getGender() {
        // The raw gender code goes in unchanged; the text depends on GenderUtil's mapping.
        return GenderUtil.getGenderText(gender);
    }

    /**
     * Only null is replaced; an empty string is returned as is.
     */
    public String getCheckdocname() {
        return checkdocname == null ? "暂无" : checkdocname;
    }

    public String getCollectiondate() {
        return collectiondate == null ? "暂无" : collectiondate;
    }

    public String getCheckdate() {
        return checkdate == null ? "暂无" : checkdate;
    }
}
