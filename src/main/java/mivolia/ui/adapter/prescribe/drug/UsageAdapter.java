/*
 * Spinner adapter over the drug usage strings returned by DrugUsageManager.listDictValues() when
 * the adapter is built. Each item's text is bound into drug_usage_tv. selectUsage selects a usage
 * by text on the spinner last passed to setUsageSpinner.
 */
package mivolia.ui.adapter.prescribe.drug;

import android.content.Context;
import android.widget.Spinner;

import mivolia.R;
import modulebase.db.drug.DrugUsageManager;
import modulebase.ui.adapter.BaseHolderAdapter;

/**
 * 用法—spinner
 */
public class UsageAdapter extends BaseHolderAdapter<String> {

    public UsageAdapter(Context c) {
        super(c, DrugUsageManager.listDictValues(), R.layout.mivolia_item_spiner_usage_chinese);
    }

    /**
     * The spinner that selectUsage acts on; it must be set before selectUsage is called.
     */
    Spinner usageSpinner;


    public void setUsageSpinner(Spinner usageSpinner) {
        this.usageSpinner = usageSpinner;
    }

    /**
     * Selects the first item equal to usage, with animation. If none matches, including when usage
     * is null, the selection is left unchanged.
     */
    public void selectUsage(String usage) {
        for (int i = 0; i < dataList.size(); i++) {
            if (getItem(i).equals(usage)) {
                usageSpinner.setSelection(i, true);
                break;
            }
        }
    }

    @Override
    public void bindItem(ItemViewHolder holder, String item, int position) {
        holder.setText(R.id.drug_usage_tv, item);
    }

}
