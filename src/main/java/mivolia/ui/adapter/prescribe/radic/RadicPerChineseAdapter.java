/*
 * Shows editable rows of a Chinese medicine prescription. Each RecipeOrderInfo row shows the name,
 * unit, a usage spinner, an editable dosage, and a total price equal to unit price times dosage,
 * rounded up to a whole number. Typing a dosage updates the row object in place, refreshes its
 * price and posts one shared DrugItem on EventBus aimed at CommonEditPreActivity and
 * RadicPerChineseActivity. The delete icon, and an emptied dosage field, both call
 * ClickDrugListener.onClickDrug(position, 1). removeData does the actual removal. getDrugData
 * exposes the live list, and a type of 1 hides the delete icons.
 */
package mivolia.ui.adapter.prescribe.radic;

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
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter.ViewClickListener;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.List;

import mivolia.R;
import mivolia.ui.drug.DrugItem;
import mivolia.ui.activity.prescribe.commonly.CommonEditPreActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerChineseActivity;
import mivolia.ui.adapter.prescribe.drug.UsageAdapter;
import mivolia.ui.utils.DosageInputFilter;

import modulebase.ui.bean.clinic.RecipeOrderInfo;

/**
 * 中药处方
 */
public class RadicPerChineseAdapter extends AbstractRecyclerAdapter<RecipeOrderInfo, RadicPerChineseAdapter.ChineseHolder> {

    /**
     * One UsageAdapter is shared by every row's spinner. Each bind points it at that row's spinner
     * before selecting the row's usage.
     */
    private UsageAdapter usageAdapter;
    /**
     * Built once and posted again after each dosage edit, so receivers always get the same object
     * with position 4.
     */
    private DrugItem drugChineseEvent;
    private int type;

    public RadicPerChineseAdapter(Context context) {
        this(context, 0);
    }

    public RadicPerChineseAdapter(Context context, int type) {
        this.type = type;

        usageAdapter = new UsageAdapter(context);

        //药量变化时通过eventbus发送的事件
        drugChineseEvent = new DrugItem();
        drugChineseEvent.position = 4;
        drugChineseEvent.setTargets(CommonEditPreActivity.class, RadicPerChineseActivity.class);
    }

    @Override
    protected ChineseHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_pre_history_chinese, null);
        return new ChineseHolder(view);
    }

    @Override
    protected void onCreateData(ChineseHolder holder, final int position) {
        holder.deleteIv.setOnClickListener(new ViewClickListener(position));

        //数据
        RecipeOrderInfo data = getItem(position);
        holder.drugUnitTv.setText(data.dosageUnit + "");
        holder.drugNameTv.setText(data.drugName);
        // The price is recomputed on each bind. Example: a unit price of 3 and a dosage of 2.5
        // give 7.5, which ROUND_UP at scale 0 stores as 8.
        data.drugTotalPrice = (BigDecimal.valueOf(data.drugUnitPrice).multiply(data.dosage)).setScale(0, BigDecimal.ROUND_UP).intValue();
        holder.drugPriceTv.setText(data.getDrugTotalPrices() + "元");

        //数字
        Object tag = holder.drugNumberEt.getTag();
        if (tag != null) {
            holder.drugNumberEt.removeTextChangedListener((DosageWatcher) tag);
        }
        // The new watcher is attached only after setText, so filling the field here does not cause
        // a price update or an event.
        holder.drugNumberEt.setText(data.dosage + "");
        DosageWatcher dosageWatcher = new DosageWatcher(position, holder);
        holder.drugNumberEt.addTextChangedListener(dosageWatcher);
        holder.drugNumberEt.setTag(dosageWatcher);

        //使用方法
        usageAdapter.setUsageSpinner(holder.usageSpinner);
        holder.usageSpinner.setAdapter(usageAdapter);
        usageAdapter.selectUsage(data.admission);
        // The listener captures the bound position and copies the chosen entry's text into both
        // drugAdmission and admission of that row.
        holder.usageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                getItem(position).drugAdmission = holder.usageSpinner.getItemAtPosition(i).toString();
                getItem(position).admission = getItem(position).drugAdmission;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Only hides the icon. Since type never changes after construction, no row ever needs it
        // shown again.
        if (type == 1) {
            holder.deleteIv.setVisibility(View.GONE);
        }

    }

    @Override
    public void onViewClick(View view, int position, int type) {
        if (view.getId() == R.id.delete_drug_iv) {
            // Type 1 means delete here. The same call is made when the dosage field is emptied.
            clickDrugListener.onClickDrug(position, 1);
        }
    }

    /**
     * Returns the adapter's own list, which holds the dosage and usage edits made in the rows.
     */
    public List<RecipeOrderInfo> getDrugData() {
        return list;
    }


    //用户数字监听
    class DosageWatcher implements TextWatcher {

        int position;
        ChineseHolder holder;

        DosageWatcher(int position, ChineseHolder holder) {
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
            // An empty field is reported as a delete request, not read as a zero dosage. The
            // stored dosage stays as it was.
            if (!TextUtils.isEmpty(s.toString())) {
                // Partial input such as "." that DosageInputFilter lets through keeps the
                // previous dosage.
                try {
                    getItem(position).dosage = new BigDecimal(s.toString());
                } catch (NumberFormatException e) {
                }
            } else {
                clickDrugListener.onClickDrug(position, 1);
            }
            // Runs on every path, so after a delete request or rejected input the price is
            // recomputed from the unchanged dosage.
            getItem(position).drugTotalPrice = (BigDecimal.valueOf(getItem(position).drugUnitPrice).multiply(getItem(position).dosage)).setScale(0, BigDecimal.ROUND_UP).intValue();
            holder.drugPriceTv.setText(getItem(position).getDrugTotalPrices() + "元");
            // Moves the cursor to the end of the text after each change.
            holder.drugNumberEt.setSelection(holder.drugNumberEt.getText().toString().length());
            // Posted after every change, including the empty-field case.
            EventBus.getDefault().post(drugChineseEvent);
        }
    }


    class ChineseHolder extends BaseHolder {
        //数字
        private EditText drugNumberEt;

        //加减药量
        private ImageView addIv;
        private ImageView lessIv;

        //删除
        private ImageView deleteIv;

        //名字 价格
        private TextView drugNameTv;
        private TextView drugPriceTv;

        //单位
        private TextView drugUnitTv;

        //服用说明
        private Spinner usageSpinner;

        /**
         * Each holder gets its own filter array, which the constructor applies to the dosage
         * field.
         */
        InputFilter[] inputFilters = {new DosageInputFilter()};

        ChineseHolder(View view) {
            super(view);
            addIv = (ImageView) view.findViewById(R.id.add_iv);
            drugNumberEt = (EditText) view.findViewById(R.id.drug_number_et);
            drugNumberEt.setFilters(inputFilters);
            deleteIv = (ImageView) view.findViewById(R.id.delete_drug_iv);
            lessIv = (ImageView) view.findViewById(R.id.less_iv);
            drugNameTv = (TextView) view.findViewById(R.id.drug_name_tv);
            drugPriceTv = (TextView) view.findViewById(R.id.drug_price_tv);
            drugUnitTv = (TextView) view.findViewById(R.id.drug_unit_tv);
            usageSpinner = (Spinner) view.findViewById(R.id.drug_use_sp);
        }
    }

    /*****************************监听是否删除药品*************************************/
    /***删除中药****/
    ClickDrugListener clickDrugListener;

    public void setClickDrugListener(ClickDrugListener clickDrugListener) {
        this.clickDrugListener = clickDrugListener;
    }

    /**
     * Removes the item by position and redraws every row, so the positions held by click listeners
     * and watchers are bound again.
     */
    public void removeData(int position) {
        list.remove(position);
        this.notifyDataSetChanged();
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

    /**
     * type names the requested action; this adapter only sends 1, for delete.
     */
    public interface ClickDrugListener {
        void onClickDrug(int position, int type);
    }


}
