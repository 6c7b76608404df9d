/*
 * Request body sending a drug list with dosage count, usage and recipe kind for a conflict check.
 */
package mivolia.net.req.pre.drug;

import java.util.List;

import modulebase.net.req.MBaseReq;
import modulebase.ui.bean.clinic.RecipeOrderInfo;

/**
 * 药品互斥检查
 */
public class DrugsExclusiveReq extends MBaseReq {
    public List<RecipeOrderInfo> drugList;
    //剂数
    public int tcmDosage;
    //用法
    public String tcmAdmission;
    //CHINESE_RECIPE 中药方；WESTERN_RECIPE 西药方
    public String orderType;
}
