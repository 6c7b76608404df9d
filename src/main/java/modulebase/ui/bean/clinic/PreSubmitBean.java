/*
 * Serializable bundle for a prescription page: order and business ids, diagnosis, the drug list,
 * tcmDosage and tcmAdmission, the patient and compat details, the doctor, and image urls.
 */
package modulebase.ui.bean.clinic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.user.Doc;

/**
 * 开处方页面的参数（"bean"）
 */
public class PreSubmitBean implements Serializable {
    //处方类型：CHINESE_RECIPE / WESTERN_RECIPE
    public String orderType;
    public String orderTypeHint;
    public String bizType;
    public String bizId;
    public String orderId;
    //重复开方
    public boolean reopenFlag;
    public String diagnosis;
    public String diagnosisCode;
    /**
     * No default value, so it may be null until a caller fills it.
     */
    public List<RecipeOrderInfo> drugList;
    public int tcmDosage;
    public String tcmAdmission;
    public String patId;
    public String compatId;
    public String compatName;
    public int compatAge;
    public String compatGender;
    public String compatMobile;
    public String compatAddress;
    public Doc userDocVo;
    public String consultContent;
    public String illnessName;
    /**
     * Starts empty rather than null, so callers can add urls directly.
     */
    public ArrayList<String> imageUrls = new ArrayList<>();
    public String remark;
}
