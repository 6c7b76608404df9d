/*
 * One income entry. getIncomeProject turns bizType into a display label.
 */
package dranodor.net.res.income;

import java.io.Serializable;
import java.util.Date;

/**
 * 一笔收入：amount 单位为分
 */
public class IncomeSourceRes implements Serializable {
    public String patName;
    public String patAvatar;
    public String bizType;
    public String amount;
    public Date incomeTime;

    /**
     * 收入的项目
     */
    public String getIncomeProject() {
        // Three known codes map to Chinese labels. Any other code comes back unchanged, and null
        // stays null.
        if ("ONE2ONEPIC".equals(bizType)) {
            return "图文问诊";
        }
        if ("VIDEO".equals(bizType)) {
            return "视频问诊";
        }
        if ("CONTINUATION".equals(bizType)) {
            return "复诊续方";
        }
        return bizType;
    }
}
