/*
 * Read-only adapter for herbal prescription details. Each row shows the drug name, its dosage with
 * a gram suffix, and its usage text, which is hidden when the usage is "煎服".
 */
package mivolia.ui.adapter.prescribe.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import mivolia.R;
import modulebase.ui.bean.clinic.RecipeOrderInfo;

/**
 * 处方详情 中成药适配器
 */

public class PreDetailsChineseAdapter extends AbstractRecyclerAdapter<RecipeOrderInfo,PreDetailsChineseAdapter.ViewHolder> {
    @Override
    protected PreDetailsChineseAdapter.ViewHolder onCreateHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mivolia_item_pre_chinese_details,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    protected void onCreateData(PreDetailsChineseAdapter.ViewHolder holder, int position) {
        final RecipeOrderInfo drugChinese = getItem(position);
        holder.nameTv.setText(drugChinese.drugName);
        // The "g" suffix is always appended, whatever dosageUnit holds.
        holder.unitTv.setText(drugChinese.dosage +"g");
         /* 服药方式*/
        if ("煎服".equals(drugChinese.admission)) {
            // INVISIBLE rather than GONE keeps the usage view's space, so all rows keep the same
            // layout width.
            holder.drugUsageTv.setVisibility(View.INVISIBLE);
        } else {
            // Both branches set visibility, because a recycled holder may arrive with the view
            // still hidden.
            holder.drugUsageTv.setText(drugChinese.admission);
            holder.drugUsageTv.setVisibility(View.VISIBLE);
        }
    }

    public class ViewHolder extends BaseHolder{
        public TextView nameTv;
        public TextView unitTv;
        public TextView drugUsageTv;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.drug_name_tv);
            unitTv = (TextView) itemView.findViewById(R.id.unit_tv);
            drugUsageTv = (TextView) itemView.findViewById(R.id.drug_usage_tv);
        }
    }
}
