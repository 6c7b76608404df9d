/*
 * One line of a lab report: item name, result, unit, reference range and a state string exposed
 * through a getter.
 */
package mpat.net.res.report.check;

/**
 * 检验报告的一项
 */
public class CheckDetailResult {
    public String assayitemname;
    //参考区间
    public String refrange;
    public String unit;
    public String result;
    //结果状态：高、低、正常
    public String resultstate;

    public String getResultstate() {
        return resultstate;
    }
}
