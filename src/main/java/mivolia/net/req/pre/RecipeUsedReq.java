/*
 * Request body for one common prescription, holding its id, name, code, kind and list of drug
 * entries.
 */
package mivolia.net.req.pre;

import java.util.List;

import modulebase.net.req.MBaseReq;
import modulebase.ui.bean.clinic.RecipeOrderInfo;

/**
 * 常用方的保存、修改、删除
 */
public class RecipeUsedReq extends MBaseReq {
    public String id;
    public String usedName;
    public String usedCode;
    //CHINESE_USED 中药；WESTERN_USED 西药
    public String usedType;
    public List<RecipeOrderInfo> usedOrderInfoList;
}
