/*
 * Holds one prescription record as Jackson maps it from server JSON, with unknown keys skipped by
 * the class annotation. historicalData() turns auditTime into display text with DateUtil's
 * DATE_PATTERN.
 */
package mivolia.net.res.contin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utils.date.DateUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import modulebase.ui.bean.clinic.RecipeOrderInfo;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrescriptionsHosRes implements Serializable {

    public Date auditTime;   //审核时间

    public String compatAge;   //用药对象年龄

    public String compatGender;   //用药对象性别

    public String compatName;   //用药对象

    public String deptId;   //科室id

    public String diagnosis;   //临床诊断

    public String docId;   //医生id

    public List<RecipeOrderInfo> drugList;   //药品列表

    public String hosId;   //医院id

    public String id;   //主键

    public String orderNo;   //处方号

    public String orderType;   //处方类型

    public String status;   //处方状态

    public String tcmAdmission;   //途径

    public String tcmDosage;   //剂量

    /**
     * Not named like a getter, so Jackson does not treat it as a property; callers invoke it
     * directly for display.
     */
    public String historicalData() {
        return DateUtil.formatDate(auditTime, DateUtil.DATE_PATTERN);
    }
}
