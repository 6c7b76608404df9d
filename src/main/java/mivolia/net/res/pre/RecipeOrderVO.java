/*
 * Carries a full prescription order as Jackson maps it from server JSON: audit and signing
 * details, the medication target's data, doctor data and the drug list. Three helpers turn the
 * code strings orderType, bizType and status into Chinese display text; none of them changes
 * state, so they can be called in any order.
 */
package mivolia.net.res.pre;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import modulebase.net.res.user.Doc;
import modulebase.ui.bean.clinic.RecipeOrderInfo;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RecipeOrderVO implements Serializable {

    public String allergyHistory;   //过敏史

    /**
     * Wrapper fields such as this Boolean and the Integer prices stay null when the key is absent
     * from the JSON, while primitive fields such as compatAge, drugCount, exclusionFlag and
     * tcmDosage fall back to 0 or false.
     */
    public Boolean auditSignature;   //审核是否电子签名

    public String auditSignedPdf;   //审核电子签名文件

    public String auditStamp;   //审核印章图片

    public Date auditTime;   //审核时间

    public String auditUniqueid;   //审核电子签印唯一标志

    public String auditorId;   //审核人员id

    public String auditorName;

    public String bizId;

    public String bizType;

    public String compatAddress;   //建议发货地址

    public int compatAge;   //用药对象年龄

    public String compatGender;   //用药对象性别

    public String compatId;

    public String compatMobile;   //用药对象电话

    public String compatName;   //用药对象名称

    public Date completeTime;   //完成时间

    public Date createDate;   //创建时间

    public Date createTime;    //创建时间

    public String creatorId;   //创建人员id

    public String deptId;   //科室id

    public String deptName;   //发方科室名称

    public String diagnosis;   //临床诊断

    public String diagnosisCode;   //诊断疾病icd编码

    public String docId;   //医生id

    public String docMobile;   //医生电话

    public String docName;   //医生姓名

    public int drugCount;   //药品数量

    public List<RecipeOrderInfo> drugList;   //药品列表

    public String drugNameStr;   //药品名称字符串

    public Boolean enabled;

    public boolean exclusionFlag;   //排除因素标志

    public String exclusionRemark;   //排除因素备注

    public String hosId;   //医院id

    public String id;  //主键

    public Integer logisticsPrice;   //快递费用

    public String modifierId;   //修改人员id

    public Date modifyTime;   //修改时间

    public Boolean openSignature;   //开方是否电子签名

    public String openSignedPdf;   //开方电子签名文件

    public String openStamp;   //开方印章图片

    public String openUniqueid;   //开方电子签印唯一标志

    public String orderId;

    public String orderNo;  //处方号

    public String orderType;   //处方类型：【西药处方：WESTERN_RECIPE】

    public String orderTypeHint;   //处方提示

    public String patId;   //就诊人id

    public Date payTime;   //支付时间

    public String refuseReason;   //拒绝原因

    public boolean reopenFlag;   //重复开方标志

    public String shippingId;

    public String status;   //处方状态

    public String takeHosId;   //取药地方id

    public String takeMode;   //取药方式

    public Date takeTime;   //取药时间

    public String tcmAdmission;   //途径

    public int tcmDosage;   //剂量

    public Integer totalPrice;   //订单总价

    public Doc userDoc;   //医生信息

    /**
     * Only the exact code WESTERN_RECIPE yields 西药方; every other value, null included, yields 中药方,
     * because equals is called on the literal and never on orderType.
     */
    public String getOrderTypeText() {
      return  "WESTERN_RECIPE".equals(orderType)?"西药方":"中药方";
    }

    @JsonIgnore
    public String getBizTextType() {
        // The empty check also covers null, which the String switch below would otherwise throw
        // on.
        if (TextUtils.isEmpty(bizType))
            return "";
        // Example: bizType CONSULT_VIDEO returns 视频咨询; a code with no case falls out of the switch
        // and gets the empty string.
        switch (bizType) {
            case "CONSULT_PIC":
                return "图文问诊";
            case "ONLINE_OUTPATIENT":
                return "网络诊间";
            case "CONTINUATION_PRESCRIPTION":
                return "慢病续方";
            case "CONSULT_CONTINUATION":
                return "复诊咨询";
            case "CONSULT_VIDEO":
                return "视频咨询";
            case "PLATFORMPIC":
                return "科室咨询";
        }
        return "";
    }

    @JsonIgnore
    public String getOrderStatus() {
        if (TextUtils.isEmpty(status))
            return "";
        switch (status) {
            // WAITTAKE and SHIPPING both show 待取药, so the label alone does not tell them apart.
            case "WAITTAKE":
                return "待取药";
            case "SHIPPING":
                return "待取药";
            case "REFUSE":
                return "审核拒绝";
            case "AUDIT":
                return "审核通过";
            case "ISSUE":
                return "审核中";
            case "WAIT_SIGN":
                return "待签名";
            case "COMPLETE":
                return "已完成";
            case "CANCEL":
                return "已作废";
            case "RECALL":
                return "已召回";
        }
        return "";
    }

    @JsonIgnoreProperties
    public String getOrderStatusInfo() {
        if (TextUtils.isEmpty(status))
            return "";
        switch (status) {
            case "WAITTAKE":
                return "患者已支付了处方费用";
            // SHIPPING and COMPLETE give an empty hint just like an unknown code, so callers
            // cannot tell those cases apart by the result.
            case "SHIPPING":
                return "";
            case "REFUSE":
                return "您的处方存在问题，被审核医生拒绝";
            case "AUDIT":
                return "患者还未选择取药方式，可召回重新开方";
            case "ISSUE":
                return "处方如有问题，点击下方召回按钮重新开方";
            case "WAIT_SIGN":
                return "请前往医网信app进行签名，方可完成开方";
            case "COMPLETE":
                return "";
            case "CANCEL":
                return "患者未在规定时间内支付";
            case "RECALL":
                return "请及时给患者重新开方";
        }
        return "";
    }
}
