/*
 * Lists the drugs of one prescription, with the row layout chosen by recipe type. "WESTERN_RECIPE"
 * uses the western layout, and any other value, including null, uses the Chinese one. The type is
 * fixed in the constructor, and convert tests it the same way, so the fields it fills always exist
 * in the inflated layout.
 */
package mivolia.ui.adapter.continuation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import mivolia.R;
import modulebase.ui.adapter.CommonAdapter;
import modulebase.ui.bean.clinic.RecipeOrderInfo;

public class ContinuationDrugsAdapter extends CommonAdapter<RecipeOrderInfo> {
    private String recipeType;

    public ContinuationDrugsAdapter(Context context, String recipeType) {
        super(context, TextUtils.equals(recipeType, "WESTERN_RECIPE") ? R.layout.mivolia_item_contin_pre_wes_drugs : R.layout.mivolia_item_contin_pre_chin_drugs);
        this.recipeType = recipeType;
    }

    @Override
    public void convert(ViewHolder holder, RecipeOrderInfo res, int pos) {
        holder.setText(R.id.drug_name_tv, res.drugName);
        // Western rows show specification, unit, origin, amount, usage and remarks; amount gets ""
        // appended so it is set as text.
        if (TextUtils.equals("WESTERN_RECIPE", recipeType)) {
            holder.setText(R.id.drug_specification_tv, res.drugSpecification);
            holder.setText(R.id.drug_unit_tv, res.drugUnit);
            holder.setText(R.id.drug_address_tv, res.drugOrigin);
            holder.setText(R.id.amount_tv, res.amount + "");
            holder.setText(R.id.drug_number_tv, res.admission);
            holder.setText(R.id.drug_remark_tv, res.remarks);
        } else {
            holder.setText(R.id.unit_tv, res.dosage + "");
            // Chinese rows hide an empty usage with INVISIBLE, which keeps its space so the row
            // does not shift. A non-empty usage is set and made visible again, which a recycled
            // row that was hidden earlier needs.
            if ("".equals(res.admission))
                holder.setVisibility(R.id.drug_usage_tv, View.INVISIBLE);
            else {
                holder.setText(R.id.drug_usage_tv, res.admission);
                holder.setVisibility(R.id.drug_usage_tv, View.VISIBLE);
            }
        }
    }
}
