/*
 * Holds one application as returned by the server; status is kept as a string code.
 */
package mplus.net.res.plus;

import java.io.Serializable;

/**
 * 患者的加号申请
 */
public class AppOutpatDTO implements Serializable {
    public String id;
    public String patName;
    public String patGender;
    public String patAge;
    //申请的就诊时间
    public String outpatTime;
    //申请说明
    public String applyReason;
    //0 待处理 1 已同意 2 已拒绝
    public String status;
    public String createTime;

    public boolean isPending() {
        return "0".equals(status);
    }

    public String getStatusText() {
        if ("1".equals(status)) {
            return "已同意";
        }
        if ("2".equals(status)) {
            return "已拒绝";
        }
        // Any status other than 1 or 2, null included, reads as pending here, while isPending is
        // true only for exactly 0.
        return "待处理";
    }
}
