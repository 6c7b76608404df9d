/*
 * Edits the herbal drugs of a prescription. Each row holds a dosage field, a computed price and a
 * usage spinner. A DosageTextWatcher kept in the field's tag writes typed dosages back into the
 * item and updates the price text. The spinner's selection is written into both drugAdmission and
 * admission. Calling setSelectFocusable makes the next row that is bound take focus, with its
 * dosage text fully selected.
 */
package mivolia.ui.adapter.prescribe.drug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import java.math.BigDecimal;
import java.util.List;

import mivolia.R;
import mivolia.ui.utils.DosageInputFilter;
import modulebase.ui.bean.clinic.RecipeOrderInfo;

/**
 * 处方编辑 适配器:中成药
 */
public class DrugsChineseAdapter extends AbstractRecyclerAdapter<RecipeOrderInfo, DrugsChineseAdapter.DrugsChineseHolder> {

    /**
     * Shared by every row; it remembers only one spinner at a time, the one passed to
     * setUsageSpinner.
     */
    private UsageAdapter usageAdapter;
    /**
     * Set to -1 by setSelectFocusable. The first row bound afterwards takes focus and resets it to
     * 0, so only that one row takes focus.
     */
    private int selectFocusable;

    public DrugsChineseAdapter(Context context) {
        usageAdapter = new UsageAdapter(context);
    }


    @Override
    protected DrugsChineseHolder onCreateHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mivolia_item_drugs_chinese, viewGroup, false);
        return new DrugsChineseHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreateData(DrugsChineseHolder holder, final int position) {

        final RecipeOrderInfo drugChinese = getItem(position);

        /* 单位*/
        holder.unitTv.setText(drugChinese.dosageUnit + "");
        /* 药名 */
        holder.nameTv.setText(drugChinese.drugName + "");
        // The price is rounded up to a whole number; for example, unit price 8 and dosage 1.2 give
        // 9.6, which becomes 10.
        drugChinese.drugTotalPrice = (BigDecimal.valueOf(drugChinese.drugUnitPrice).multiply(drugChinese.dosage)).setScale(0, BigDecimal.ROUND_UP).intValue();
        holder.priceTv.setText(drugChinese.getDrugTotalPrices() + "元");

        // The tag holds the watcher attached by the previous bind. It is removed before setText,
        // so the binding text does not write into the item this holder showed before.
        Object tag = holder.weightEt.getTag();
        if (null != tag) {
            holder.weightEt.removeTextChangedListener((DosageTextWatcher) tag);
        }
        holder.weightEt.setText(String.valueOf(drugChinese.dosage));
        if (selectFocusable == -1) {
            holder.weightEt.setFocusable(true);
            holder.weightEt.setFocusableInTouchMode(true);
            holder.weightEt.requestFocus();
            holder.weightEt.setSelection(holder.weightEt.getText().toString().length());
            // Selecting all the text means the first keystroke replaces the whole dosage.
            holder.weightEt.selectAll();
            selectFocusable = 0;
        }

        // Each bind creates a new watcher for this position and holder, and keeps it in the tag so
        // the next bind can remove it.
        DosageTextWatcher dosageTextWatcher = new DosageTextWatcher(position, holder);
        holder.weightEt.addTextChangedListener(dosageTextWatcher);
        holder.weightEt.setTag(dosageTextWatcher);
         /*用药方式 */
        usageAdapter.setUsageSpinner(holder.usageSpinner);
        holder.usageSpinner.setAdapter(usageAdapter);
        // If no usage string matches the stored admission, selectUsage leaves the spinner's
        // selection as setAdapter left it.
        usageAdapter.selectUsage(drugChinese.admission);
        holder.usageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                /* 服用方式*/
                getItem(position).drugAdmission = holder.usageSpinner.getItemAtPosition(pos).toString();
                // Both fields get the same chosen string.
                getItem(position).admission = getItem(position).drugAdmission;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void setSelectFocusable() {
        selectFocusable = -1;
        // Rebinds every row so the first one bound picks up the -1 flag.
        notifyDataSetChanged();
    }

    class DrugsChineseHolder extends BaseHolder {

        TextView nameTv;
        EditText weightEt;
        TextView priceTv;
        Spinner usageSpinner;
        TextView unitTv;

        //限制输入
        InputFilter[] filters = {new DosageInputFilter()};

        DrugsChineseHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.drug_name_tv);
            weightEt = (EditText) itemView.findViewById(R.id.weight_et);
            // The filter array is built once per holder and applied to the dosage field when the
            // holder is created.
            weightEt.setFilters(filters);
            priceTv = (TextView) itemView.findViewById(R.id.price_tv);
            usageSpinner = (Spinner) itemView.findViewById(R.id.drug_use_sp);
            unitTv = (TextView) itemView.findViewById(R.id.dosage_unit_tv);
        }
    }

    /**
     * Returns the backing list itself, including the dosages and usages edited in the rows.
     */
    public List<RecipeOrderInfo> getData() {
        return list;
    }

    /**
     * Writes typed dosages back into the item at a fixed position and refreshes that row's price;
     * unlike the common-recipe adapter, it posts no event.
     */
    class DosageTextWatcher implements TextWatcher {

        int position;
        DrugsChineseHolder holder;

        DosageTextWatcher(int position, DrugsChineseHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text, or text that BigDecimal cannot parse, keeps the last dosage, and the
            // price is still recomputed from it.
            if (!TextUtils.isEmpty(s.toString())) {
                try {
                    getItem(position).dosage = new BigDecimal(s.toString());
                } catch (NumberFormatException e) {
                    // Partial input such as "." also keeps the last dosage.
                }
            }
            getItem(position).drugTotalPrice = (BigDecimal.valueOf(getItem(position).drugUnitPrice).multiply(getItem(position).dosage)).setScale(0, BigDecimal.ROUND_UP).intValue();
            holder.priceTv.setText(getItem(position).getDrugTotalPrices() + "元");
        }
    }

}
