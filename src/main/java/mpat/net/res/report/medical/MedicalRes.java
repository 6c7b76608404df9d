/*
 * Serializable checkup report summary: code, report date, hospital, result text, and the checking
 * and auditing doctors with their dates.
 */
package mpat.net.res.report.medical;

import java.io.Serializable;

/**
 * 体检报告
 */
public class MedicalRes implements Serializable {
    //体检编号
    public String checkcode;
    public String reportdate;
    public String hosName;
    //体检结果
    public String checkresults;
    public String checkdocname;
    public String auditdocname;
    public String checkdate;
    public String auditdate;
}
