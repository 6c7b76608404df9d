/*
 * Full checkup result: summary, advice, doctor and date fields, and a list of categories whose
 * checks hold their indicators.
 */
package mpat.net.res.report.medical;

import java.util.List;

/**
 * 体检报告详情：结果、建议和各类检查项目
 */
public class MedicalAllRes {
    public List<MedicalTypeRes> list;
    public String checkresults;
    //总检建议
    public String checkadvises;
    public String checkdocname;
    public String auditdocname;
    public String checkdate;
    public String auditdate;
}
