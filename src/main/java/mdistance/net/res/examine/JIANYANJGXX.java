/*
 * Holds one result row, with separate fields for lab readings and physical-exam readings. The two
 * getters turn null reference values into strings that are ready for display.
 */
package mdistance.net.res.examine;

import java.io.Serializable;

/**
 * 检验结果（化验）或体检结果的一项
 */
public class JIANYANJGXX implements Serializable {
    //体检项目
    public String itemname;
    //单位
    public String unit;
    //体检结果
    public String medicalexamresult;
    //化验项目
    public String assayitemname;
    //结果状态：1、2 偏高，3、4 偏低
    public String resultstate;
    //化验结果
    public String result;
    //化验参考值
    public String refrange;
    //体检参考值下限、上限
    public String refrangedown;
    public String refrangeup;

    public String getRefrange() {
        return refrange == null ? "" : refrange;
    }

    /**
     * 体检参考值：下限-上限
     */
    public String getRefrangeDown() {
        String down = refrangedown == null ? "" : refrangedown;
        String up = refrangeup == null ? "" : refrangeup;
        // If either bound is missing, no dash is added. For example, down "3.5" with up null gives
        // "3.5", both present gives "3.5-5.5", and both null give an empty string.
        if (down.length() == 0 || up.length() == 0) {
            return down + up;
        }
        return down + "-" + up;
    }
}
