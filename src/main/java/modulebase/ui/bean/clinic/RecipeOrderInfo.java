/*
 * One drug line of a prescription, with prices kept as whole fen and dosage as a BigDecimal;
 * objects can be cloned field by field.
 */
package modulebase.ui.bean.clinic;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 处方里的一味药
 */
public class RecipeOrderInfo implements Serializable, Cloneable {
    public String drugId;
    public String drugName;
    public String drugSpecification;
    //产地
    public String drugOrigin;
    public String drugUnit;
    //单价（分）
    public int drugUnitPrice;
    //总价（分）
    public int drugTotalPrice;
    public String drugAdmission;
    public String dosageUnit;
    //剂量
    public BigDecimal dosage = BigDecimal.ZERO;
    //数量
    public int amount;
    //用法
    public String admission;
    //频次
    public String frequencyName;
    public int useDays;
    public String remarks;

    //总价（元）
    public String getDrugTotalPrices() {
        // Divides by 100D so the fraction is kept; e.g. drugTotalPrice 1250 gives "12.50", and 5
        // gives "0.05".
        return new DecimalFormat("0.00").format(drugTotalPrice / 100D);
    }

    @Override
    public Object clone() {
        try {
            // Shallow copy: the strings and the BigDecimal are shared with the original, and both
            // types are immutable.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached while the class implements Cloneable; null is only the fallback.
            return null;
        }
    }
}
