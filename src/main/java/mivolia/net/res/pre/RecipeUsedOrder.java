/*
 * Deserialized common prescription, with a helper that joins its drug names for display.
 */
package mivolia.net.res.pre;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import modulebase.ui.bean.clinic.RecipeOrderInfo;

/**
 * 常用方
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecipeUsedOrder implements Serializable {
    public String id;
    //常用方名称
    public String usedName;
    //拼音码
    public String usedCode;
    //CHINESE_USED 中药；WESTERN_USED 西药
    public String usedType;
    public List<RecipeOrderInfo> usedOrderInfoList;

    /**
     * 药品名称，用顿号分隔
     */
    public String drugNamesData() {
        // A null list yields an empty string; otherwise names are joined with 、 in list order, so
        // drugs A and B give A、B.
        StringBuilder sb = new StringBuilder();
        if (usedOrderInfoList != null) {
            for (RecipeOrderInfo info : usedOrderInfoList) {
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(info.drugName);
            }
        }
        return sb.toString();
    }
}
