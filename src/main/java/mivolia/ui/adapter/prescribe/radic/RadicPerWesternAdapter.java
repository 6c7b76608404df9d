/*
 * Shows the Western drugs of a prescription being created. Each row is built from the name,
 * specification, usage, dosage, frequency, days, amount, maker and remarks. A tap on edit or
 * delete stores the row in optionIndex and calls onDrugUpdate on the context, but only when that
 * context is a RadicPerWesternActivity or a CommonEditPreActivity. onDrugDelete and onDrugUpdate
 * here then act on the stored row. addData appends a drug, getDrugData exposes the live list, and
 * a type of 1 hides edit and delete.
 */
package mivolia.ui.adapter.prescribe.radic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter.ViewClickListener;

import java.util.List;

import mivolia.R;
import mivolia.ui.activity.prescribe.commonly.CommonEditPreActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerWesternActivity;

import modulebase.ui.bean.clinic.RecipeOrderInfo;

/**
 * 创建处方 西药列表
 */
public class RadicPerWesternAdapter extends AbstractRecyclerAdapter<RecipeOrderInfo, RadicPerWesternAdapter.WesternHolder> {

    /**
     * Used to reach the host activity in onViewClick. With any other context type, edit and delete
     * taps do nothing.
     */
    private Context context;
    private int type;

    public RadicPerWesternAdapter(Context context) {
        this.context = context;
    }

    public RadicPerWesternAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Index of the row last tapped for edit or delete. onDrugDelete and onDrugUpdate act on it, so
     * they must follow such a tap. Before any tap it is 0.
     */
    private int optionIndex;

    public void onDrugDelete() {
        list.remove(optionIndex);
        notifyDataSetChanged();
    }

    public void onDrugUpdate(RecipeOrderInfo data) {
        list.set(optionIndex, data);
        notifyDataSetChanged();
    }

    /**
     * 添加一个药品
     */
    public void addData(RecipeOrderInfo data) {
        list.add(data);
        notifyDataSetChanged();
    }


    @Override
    protected WesternHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_radic_per_western, parent, false);
        return new WesternHolder(view);
    }

    @Override
    protected void onCreateData(WesternHolder holder, int position) {
        RecipeOrderInfo d = list.get(position);
        StringBuilder detailString = new StringBuilder();
        detailString.append(d.drugName + "  ");
        detailString.append(d.drugSpecification);

        StringBuilder dosageString = new StringBuilder();
        dosageString.append(d.admission + "  ");
        // Example: admission "口服", dosage 1, unit "片", frequency "每日三次" and 7 days give "口服  1片/次
        // 每日三次 用药7天".
        dosageString.append(d.dosage + "" + d.dosageUnit + "/次  ");
        dosageString.append(d.frequencyName + " 用药" + d.useDays + "天");

        StringBuilder numberString = new StringBuilder();
        // Shown after an "X", so an amount of 2 with the unit "盒" reads "X2盒".
        numberString.append(d.amount + "" + d.drugUnit);

        //列表里的数据
        holder.detailsTv.setText(detailString.toString());
        holder.dosageTv.setText(dosageString.toString());
        holder.numberTv.setText("X" + numberString.toString());

        //编辑和删除
        holder.updateIv.setOnClickListener(new ViewClickListener(position));
        holder.deleteIv.setOnClickListener(new ViewClickListener(position));
        // The icons are only hidden; their listeners above are still set.
        if (type == 1) {
            holder.updateIv.setVisibility(View.GONE);
            holder.deleteIv.setVisibility(View.GONE);
        }

        //生产厂家
        if (TextUtils.isEmpty(d.drugOrigin)) {
            holder.companyTv.setVisibility(View.GONE);
        } else {
            holder.companyTv.setText(d.drugOrigin);
            holder.companyTv.setVisibility(View.VISIBLE);
        }

        //补充说明
        if (TextUtils.isEmpty(d.remarks)) {
            holder.explainTv.setVisibility(View.GONE);
        } else {
            holder.explainTv.setText("补充说明：" + d.remarks);
            holder.explainTv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onViewClick(View view, int position, int type) {
        // Stored before the dispatch, so the host's later call back into this adapter acts on this
        // row.
        optionIndex = position;
        if (view.getId() == R.id.drug_del_iv) {
            // Code 1 asks the host to delete and code 2 asks it to edit; the host also receives
            // the index.
            if (context instanceof RadicPerWesternActivity) {
                ((RadicPerWesternActivity) context).onDrugUpdate(1, optionIndex);
            } else if (context instanceof CommonEditPreActivity) {
                ((CommonEditPreActivity) context).onDrugUpdate(1, optionIndex);
            }
        } else if (view.getId() == R.id.drug_update_iv) {
            if (context instanceof RadicPerWesternActivity) {
                ((RadicPerWesternActivity) context).onDrugUpdate(2, optionIndex);
            } else if (context instanceof CommonEditPreActivity) {
                ((CommonEditPreActivity) context).onDrugUpdate(2, optionIndex);
            }
        }
    }

    /**
     * Returns the adapter's own list, so items added or replaced here are included.
     */
    public List<RecipeOrderInfo> getDrugData() {
        return list;
    }


    class WesternHolder extends BaseHolder {

        private TextView numberTv;
        private TextView detailsTv;
        private TextView dosageTv;
        private ImageView deleteIv;
        private ImageView updateIv;
        private TextView companyTv;
        private TextView explainTv;

        public WesternHolder(View view) {
            super(view);
            numberTv = (TextView) view.findViewById(R.id.drug_number_tv);
            detailsTv = (TextView) view.findViewById(R.id.drug_details_tv);
            dosageTv = (TextView) view.findViewById(R.id.drug_dosage_tv);
            deleteIv = (ImageView) view.findViewById(R.id.drug_del_iv);
            updateIv = (ImageView) view.findViewById(R.id.drug_update_iv);
            companyTv = (TextView) view.findViewById(R.id.drug_company_tv);
            explainTv = (TextView) view.findViewById(R.id.drug_explain_tv);
        }
    }

    /**
     * Returns early on a null or empty list, so there is no redraw.
     */
    public void clearAllData() {
        if (list == null || list.size() == 0) {
            return;
        }
        list.clear();
        notifyDataSetChanged();
    }

}
