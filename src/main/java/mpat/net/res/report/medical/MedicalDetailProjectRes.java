/*
 * One checkup indicator with name, result, unit, range, abnormal flag and description, all kept as
 * strings.
 */
package mpat.net.res.report.medical;

/**
 * 检查指标：itemAbnormal 1 正常，2 偏高，3 偏低
 */
public class MedicalDetailProjectRes {
    public String itemName;
    public String itemResult;
    public String itemUnit;
    public String itemRange;
    public String itemAbnormal;
    public String itemDescription;
}
