/*
 * Deserialized renewal application holding the patient data sent with the request and the data of
 * the earlier prescription. Its helpers turn replyStatus into a display label and choose which age
 * and gender to show. They prefer the earlier prescription's values and fall back to the commpat
 * fields.
 */
package mivolia.net.res.contin;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import mivolia.net.res.pre.RecipeOrderVO;
import modulebase.net.res.loading.AttaRes;

/**
 * 续方申请
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContinuationsRes implements Serializable {
    public String id;
    public String hosId;
    public String patId;
    public String compatId;
    //用药对象
    public String commpatName;
    public String commpatGender;
    public int commpatAge;
    public String commpatMobile;
    public String compatAreaName;
    //患者备注
    public String remark;
    //APPLYING 申请中；CONTINUATION 已续方；CANCEL 已取消
    public String replyStatus;
    //INSIDE 联网处方，其他为拍照续方
    public String replyType;
    //申请时间
    public Date replyTime;
    //处理时间
    public Date handleTime;
    public String cancelReason;
    //拍照续方的图片
    public List<AttaRes> attaList;
    //已开的处方
    public List<RecipeOrderVO> recipeOrders;
    //上次处方信息
    public String previousPrescriptionDoc;
    public String previousPrescriptionDept;
    public String previousPrescriptionDiagnosis;
    public int previousPrescriptionPatage;
    public String previousPrescriptionPatgender;
    //上次处方
    public PrescriptionsHosRes historyRecipeOrder;

    /**
     * Compares each constant against the field, so a null or unknown status gives an empty string
     * instead of throwing.
     */
    public String continuationState() {
        if ("APPLYING".equals(replyStatus)) {
            return "申请中";
        }
        if ("CONTINUATION".equals(replyStatus)) {
            return "已续方";
        }
        if ("CANCEL".equals(replyStatus)) {
            return "已取消";
        }
        return "";
    }

    public String getContinPatName() {
        return commpatName;
    }

    public int getContinPatAge() {
        // Zero or negative counts as missing; previousPrescriptionPatage 0 with commpatAge 45
        // gives 45.
        return previousPrescriptionPatage > 0 ? previousPrescriptionPatage : commpatAge;
    }

    public String getContinPatGender() {
        // Null and empty both count as missing and fall back to commpatGender.
        return TextUtils.isEmpty(previousPrescriptionPatgender) ? commpatGender : previousPrescriptionPatgender;
    }
}
