/*
 * Describes one drug entry from the server: names, quick-search codes (pinyin, wubi, other),
 * packaging, dosage defaults, storage limits, stock and unit price. getDrugPrice() formats price
 * with MoneyUtil and appends a fixed 元/g suffix.
 */
package mivolia.net.res.pre.drug;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import com.library.baseui.utils.string.MoneyUtil;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DrugsRes implements Serializable {

    public String description;   //备注

    public String dosageUnit;   //默认剂量单位

    public String drugAdmission;   //默认给药途径

    public String drugCode;   // 药品代码

    public String drugEnglishName;   // 药品英文名称

    public String drugName;   // 药品名称

    public String drugOrigin;   //生产厂家

    public String drugSpecification;   //规格

    public String drugType;   // 药品类型

    public String drugUnit;   //包装单位

    public Integer highStorage;   //储存上限

    public String id;    //主键

    public Integer inventory;   //库存

    public Integer lowStorage;   //储存下限

    public Integer price;   //单价

    public String speedyCodeOther;   //简码其他

    public String speedyCodePinyin;   //拼音简码

    public String speedyCodeWubi;   //五笔简码


    /**
     * price is unboxed for the long cast, so it must be set before this is called; the unit text
     * is always g, whatever drugUnit or dosageUnit hold.
     */
    public String getDrugPrice(){
        return   MoneyUtil.formatPrice((long)price)+"元/"+"g";
    }
}
