/*
 * Paged request body for the report calls, with a helper that fills beginDate and endDate as
 * yyyy-MM-dd strings.
 */
package mpat.net.req;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import modulebase.net.req.MBasePageReq;

/**
 * 查报告的请求
 */
public class ReportReq extends MBasePageReq {
    //地区代码
    public String areaCode;
    public String hosId;
    public String patIdcard;
    public String cardType;
    //1-1 门诊检查，1-2 住院检查，2 检验
    public String reportType;
    public String checkKind;
    public String beginDate;
    public String endDate;
    //检验报告单号
    public String assayno;
    //体检编号
    public String checkcode;
    public String serviceType;

    /**
     * 查询从今天往前 amount 个 field（Calendar 的字段）到今天
     */
    public void setDateRange(int field, int amount) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // endDate must be formatted before the calendar moves back; otherwise both ends would be
        // the past date. For MONTH and 3, endDate is today and beginDate is the same day three
        // months earlier, clamped to the last day of a shorter month.
        endDate = format.format(calendar.getTime());
        calendar.add(field, -amount);
        beginDate = format.format(calendar.getTime());
    }
}
