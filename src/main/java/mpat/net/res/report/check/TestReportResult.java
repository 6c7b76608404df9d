/*
 * Serializable examination report. Besides the server fields it keeps a title and kind that only
 * setDate assigns, and isBingli compares the kind with a fixed type code.
 */
package mpat.net.res.report.check;

import java.io.Serializable;

import modulebase.utils.other.GenderUtil;

/**
 * 检查报告
 */
public class TestReportResult implements Serializable {
    public String name;
    public String gender;
    public String age;
    public String inspectitemname;
    public String inspectdate;
    //送检医生、送检时间
    public String sjdocname;
    public String sjdate;
    //审核医生
    public String checkdocname;
    public String inspectresult;
    public String inspectdes;
    //页面标题和检查种类，打开详情前设置
    private String title;
    private String kind;

    /**
     * Sets both local values at once; until it is called getTitle returns null and isBingli
     * returns false.
     */
    public void setDate(String title, String kind) {
        this.title = title;
        this.kind = kind;
    }

    public String getTitle() {
        return title;
    }

    public String getGender() {
        return GenderUtil.getGenderText(gender);
    }

    public String getSjdate() {
        return sjdate == null ? "暂无" : sjdate;
    }

    /**
     * 病理报告
     */
    public boolean isBingli() {
        // The constant comes first, so a null kind yields false instead of throwing.
        return "inspcettyp_bingli".equals(kind);
    }
}
