/*
 * Read-only adapter for western-drug prescription details. Each row shows the name with its
 * origin, the specification, the quantity, the usage line, the frequency, the number of days and
 * an optional remark. The price is formatted and then hidden, and a separator line is shown above
 * every row except the first.
 */
package mivolia.ui.adapter.prescribe.details;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.util.text.SpanUtil;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import mivolia.R;
import modulebase.ui.bean.clinic.RecipeOrderInfo;

public class PreDetailsWesternAdapter extends AbstractRecyclerAdapter<RecipeOrderInfo,PreDetailsWesternAdapter.ViewHolder> {
    @Override
    protected ViewHolder onCreateHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mivolia_item_pre_details_western, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onCreateData(PreDetailsWesternAdapter.ViewHolder holder, int position) {
        RecipeOrderInfo prescription = list.get(position);
        holder.drugNameTv.setText(prescription.drugName + "(" + prescription.drugOrigin + ")");

        // A null specification is shown as empty text.
        String content = prescription.drugSpecification;
        if (content == null) {
            content = "";
        }
        holder.drugSpecificationTv.setText(content);
        holder.drugNumberTv.setText("　　x" + prescription.amount+prescription.drugUnit);
        // drugUnitPrice is divided by 100 before formatting, so 1250 becomes 12.5. The view is
        // then made INVISIBLE, which keeps its space in the layout.
        holder.drugPriceTv.setText(SpanUtil.formatPrice(prescription.drugUnitPrice / 100D));
        holder.drugPriceTv.setVisibility(View.INVISIBLE);

        // Builds the usage line as admission, two spaces, dosage, unit and "/次"; for example,
        // "口服", 1 and "片" give "口服  1片/次".
        String useStr = prescription.admission + "  " + prescription.dosage + prescription.dosageUnit + "/次";
        holder.drugDosageUnitTv.setText(prescription.frequencyName+"");
        // Shows the day count in the text, for example "用药3天" for 3 days.
        holder.drugUseDaysTv.setText("用药"+prescription.useDays+"天");
        holder.drugUseTv.setText(useStr);
        String remark = prescription.remarks;
        // TextUtils.isEmpty also covers null, so a missing remark removes the view with GONE.
        if (!TextUtils.isEmpty(remark)) {
            holder.drugRemarkTv.setText("补充说明：" + remark);
            holder.drugRemarkTv.setVisibility(View.VISIBLE);
        } else {
            holder.drugRemarkTv.setVisibility(View.GONE);
        }
        // The separator is set in both branches because holders are recycled; only position 0 has
        // no line above it.
        if (position != 0) {
            holder.viewLine.setVisibility(View.VISIBLE);
        } else {
            holder.viewLine.setVisibility(View.GONE);
        }
    }

    public class ViewHolder extends BaseHolder {
        private TextView drugPriceTv;
        private TextView drugNameTv;
        private TextView drugSpecificationTv;
        private TextView drugNumberTv;
        private TextView drugUseTv;
        private TextView drugRemarkTv;
        private TextView drugDosageUnitTv;
        private TextView drugUseDaysTv;
        private View viewLine;

        public ViewHolder(View itemView) {
            super(itemView);
            drugPriceTv = (TextView) itemView.findViewById(R.id.drug_price_tv);
            drugNameTv = (TextView) itemView.findViewById(R.id.drug_name_tv);
            drugSpecificationTv = (TextView) itemView.findViewById(R.id.drug_specification_tv);
            drugNumberTv = (TextView) itemView.findViewById(R.id.drug_number_tv);
            drugUseTv = (TextView) itemView.findViewById(R.id.drug_use_tv);
            drugRemarkTv = (TextView) itemView.findViewById(R.id.drug_remark_tv);
            drugDosageUnitTv = (TextView) itemView.findViewById(R.id.drug_dosage_unit_tv);
            drugUseDaysTv = (TextView) itemView.findViewById(R.id.drug_use_days_tv);
            viewLine= (View) itemView.findViewById(R.id.view_line);

        }
    }
}
