/*
 * Holds one consultation record deserialized from JSON, plus helpers that turn its raw fields into
 * display values. Several getters replace a null or empty field with a default and write that
 * default back, so the field stays filled after the first call. The type-mapping methods translate
 * consultType codes into labels or other codes. The end-time methods derive a deadline 48 hours
 * after createTime.
 */
package brirolin.net.res.consult;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utils.date.DateUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * Unknown JSON properties are skipped rather than failing deserialization, so extra server fields
 * do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultInfo implements Serializable {
    public String id;//会诊单号
    public String hosId;//院区编号
    public String deptId;//科室ID
    public String patId;//用户ID
    public String handlerId;//当前处理人ID

    public String consultAdvice;//会诊意见
    public String consultContent;//会诊描述
    public String consultType;//会诊类型
    public String consultInfoNo;//会诊平台单号
    public String consultStatus;//会诊状态
    public String consulterGender;//图文人性别
    public String compatId;//禁忌用药Id

    public Date createTime;//创建日期
    public Date acceptTime;//接诊时间
    public Date modifyTime;//更新日期
    public Date consultTime;//会诊时间
    public Date handleTime;//最新处理时间
    public Date refuseTime;//拒接时间
    public Date completeTime;//完成时间
    public Date lastReplyTime;//最新回复时间
    public Date payTime;//支付时间
    public Date refundTime;//退款时间
    public Date evaluateTime;//评价时间
    public Integer payFee;//支付费用
    public Integer evaluateScore;//评价分数
    public String isRead;
    public Integer refundFee;//退款费用

    public String channel;
    public String payStatus;

    public String consulterIdcard;//图文人身份证号
    public String consulterIdcardType;//证件类型 CN 身份证
    public Integer consulterAge;//图文人年龄
    public String teamId;//团队Id
    public String refuseReason;//拒绝原因
    public String illnessName;//疾病名称
    public String hopeHosId;

    public Integer replyCount;//返回总回复数量
    public String refundStatus;//退款状态

    public String consulterName;
    public String consulterMobile;//图文人手机号

    public String areaName;//会诊人所在省市区
    public Integer patReplyRemainNumber;//患者可以追问的总次数
    public String refuserId;// 拒绝者ID
    public String refuserType;// 拒绝者类型

    public String praiseCount;//点赞数量
    public String readCount;//阅读数量
    public String evaluateContent;//点评内容

    public String accepterId;//接诊人Id

    public String hopeDocId;
    public String hopeDeptId;
    public String hopeTime;//None  预约时间

    public String lastReplierId;//None  最新回复人Id
    public String lastReplierType;//None  最新回复人类型

    public Boolean isChoice;      //是否选择团队
    public Boolean hasAtta;      //是否有附件
    public Boolean isTransfer;

    public boolean openMedicalFlag;
    public boolean openRecipeFlag;

    public String compatRecord;

    /**
     * Returns -1 when the remaining follow-up count is absent, which keeps an absent count
     * distinct from a real 0.
     */
    public int getReplynum() {
        if (patReplyRemainNumber == null) return -1;
        return patReplyRemainNumber;
    }


    /**
     * An empty or null count becomes "0" and is stored back into the field; getReadCount,
     * getPayFee, getConsulterAge, getReplyCount and isChoice follow the same default-and-store
     * pattern.
     */
    public String getPraiseCount() {
        if (TextUtils.isEmpty(praiseCount)) praiseCount = "0";
        return praiseCount;
    }


    public String getReadCount() {
        if (TextUtils.isEmpty(readCount)) readCount = "0";
        return readCount;
    }


    public Integer getPayFee() {
        if (payFee == null) {
            payFee = 0;
        }
        return payFee;
    }

    public Integer getConsulterAge() {
        if (consulterAge == null) {
            consulterAge = 0;
        }
        return consulterAge;
    }

    public Integer getReplyCount() {
        if (replyCount == null) {
            replyCount = 0;
        }
        return replyCount;
    }

    public boolean isChoice() {
        if (isChoice == null) isChoice = false;
        return isChoice;
    }

    public void setIllnessName(String illnessName) {
        this.illnessName = illnessName;
    }

    /**
     * A null name is replaced with an empty string and stored; setIllnessName can put null back.
     */
    public String getIllnessName() {
        return illnessName == null ? (illnessName = "") : illnessName;
    }


    /**
     * True only for the ONE2ONEPIC and CONTINUATION_CONSULT codes; a null type gives false.
     */
    public boolean isConsultDoc() {
        return "ONE2ONEPIC".equals(consultType) || ("CONTINUATION_CONSULT".equals(consultType));
    }

    /**
     * Maps the type code to a display label; ONE2ONEPIC, PLATFORMPIC and CONSULT_VIDEO each have
     * their own label, and every other value, null included, falls through to the follow-up
     * prescription label.
     */
    @JsonIgnore
    public String consultType() {
//        ONE2ONEPIC(单向图文会诊)
//        CONSULT_VIDEO(视频会诊)
//        CONTINUATION_CONSULT(复诊续方)
//        PLATFORMPIC(多科室会诊)
        if (TextUtils.equals("ONE2ONEPIC", consultType)) {
            return "图文咨询";
        } else if (TextUtils.equals("PLATFORMPIC", consultType)) {
            return "科室咨询";
        } else if (TextUtils.equals("CONSULT_VIDEO", consultType)) {
            return "视频咨询";
        } else {
            return "复诊续方";
        }
    }

    /**
     * Maps consultType to another code set: ONE2ONEPIC gives CONSULT_PIC, PLATFORMPIC passes
     * through unchanged, the literal VIDEO gives CONSULT_VIDEO, and any other value, including
     * null, gives CONSULT_CONTINUATION.
     */
    @JsonIgnore
    public String preType() {
        if (TextUtils.equals("ONE2ONEPIC", consultType)) {
            return "CONSULT_PIC";
        } else if (TextUtils.equals("PLATFORMPIC", consultType)) {
            return "PLATFORMPIC";
        } else if (TextUtils.equals("VIDEO", consultType)) {
            return "CONSULT_VIDEO";
        } else {
            return "CONSULT_CONTINUATION";
        }
    }

    public String getConsultEndTime(boolean isMe) {
        // The deadline is createTime plus 1000*60*60*24*2 = 172,800,000 ms (48 hours), an int
        // product that stays below Integer.MAX_VALUE before it is added to the long time;
        // createTime must be non-null or this throws.
        String endTime = DateUtil.formatDate(new Date(createTime.getTime() + 1000 * 60 * 60 * 24 * 2), DateUtil.FORMAT_DATE_TIME);
        // isMe true selects the wording about no doctor handling the consultation in time, while
        // false selects the wording addressed directly to the reader.
        if (isMe) {
            return "若没有医生在" + endTime + "前（48小时内）处理该咨询，系统将自动取消申请并为患者退款";
        }
        return "若您未在 " + endTime + " 前（48小时内）处理该咨询，系统将自动取消申请并为患者退款";

    }

    public String getConsultVideoEndTime(boolean needNext) {
        // Uses the same 48-hour deadline as getConsultEndTime; when needNext is false the result
        // is an empty string and the date is not formatted.
        Date date = new Date(createTime.getTime() + 1000 * 60 * 60 * 24 * 2);
        return needNext ? (DateUtil.formatDate(date, DateUtil.FORMAT_DATE_TIME) + "（48小时内）") : "";
    }


    @JsonIgnore
    public String getHisCardType() {
        switch (consulterIdcardType) {
            case "CN":
                return "0";
            case "HK":
            case "TW":
            case "PASSPORT":
                return "3";
            default:
                return "3";
        }
    }


    /**
     * A null or zero age yields an empty string; otherwise, for example, 35 becomes "35" followed
     * by the age suffix.
     */
    @JsonIgnore
    public String getAge() {
        return consulterAge == null || consulterAge == 0 ? "" : consulterAge + "岁";
    }
}
