/*
 * Compares two lists of drug entries field by field, position by position.
 */
package mivolia.ui.utils;

import android.text.TextUtils;

import java.util.List;

import modulebase.ui.bean.clinic.RecipeOrderInfo;

/**
 * 处方药品比较
 */
public class CommonOrderUtils {

    /**
     * 两个药品列表的药品、剂量和用法都相同（顺序也相同）时返回 true
     */
    public static boolean isSameOrders(List<RecipeOrderInfo> orders, List<RecipeOrderInfo> others) {
        if (orders == null || others == null) {
            // Two nulls count as equal; a single null list does not.
            return orders == others;
        }
        if (orders.size() != others.size()) {
            return false;
        }
        for (int i = 0; i < orders.size(); i++) {
            RecipeOrderInfo a = orders.get(i);
            RecipeOrderInfo b = others.get(i);
            // dosage uses compareTo, so 1.0 and 1.00 match. Fields such as drugName and
            // drugTotalPrice are not compared, and a null dosage throws.
            if (!TextUtils.equals(a.drugId, b.drugId)
                    || a.dosage.compareTo(b.dosage) != 0
                    || !TextUtils.equals(a.admission, b.admission)
                    || !TextUtils.equals(a.frequencyName, b.frequencyName)
                    || a.useDays != b.useDays
                    || a.amount != b.amount
                    || !TextUtils.equals(a.remarks, b.remarks)) {
                return false;
            }
        }
        return true;
    }
}
