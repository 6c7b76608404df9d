/*
 * Binds editable rows of herbal prescription entries, each showing the drug name, unit, an
 * editable dosage, a computed price, a usage spinner and a delete icon. Typing a dosage writes it
 * into the row's RecipeOrderInfo, recomputes that item's total price and posts one shared DrugItem
 * on the default EventBus. Picking a usage writes the chosen string into the item's admission
 * field. A delete tap is passed to the ClickDrugListener with type 1, and the caller then removes
 * the row through removeData.
 */
package mivolia.ui.adapter.prescribe.common;

import android.content.Context;
import android.text.Editable;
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

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.List;

import mivolia.R;
import mivolia.ui.activity.prescribe.commonly.CommonEditPreActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerChineseActivity;
import mivolia.ui.adapter.prescribe.drug.UsageAdapter;
import mivolia.ui.drug.DrugItem;

import modulebase.ui.bean.clinic.RecipeOrderInfo;

/**
 * 常用处方，处方编辑 适配器
 */
public class PreChineseCommonAdapter extends AbstractRecyclerAdapter<RecipeOrderInfo,PreChineseCommonAdapter.ChineseCommonHolder> {

    /**
     * Created once and shared by every row's spinner, so all rows offer the same usage strings.
     */
    private UsageAdapter usageAdapter;
    /**
     * Created once and reused for every post; its position and targets are set in the constructor
     * and never changed afterwards.
     */
    private DrugItem drugChineseEvent;
    /**
     * Must be set through setClickDrugListener before any delete icon is tapped, because
     * onViewClick calls it without a null check.
     */
    ClickDrugListener clickDrugListener;
    /**
     * Receives the row position and an action type; this adapter only ever sends type 1, for the
     * delete icon.
     */
    public interface ClickDrugListener {
        void onClickDrug(int position, int type);
    }
    public PreChineseCommonAdapter(Context context) {
        usageAdapter = new UsageAdapter(context);
        drugChineseEvent = new DrugItem();
        drugChineseEvent.position = 4;
        drugChineseEvent.setTargets(CommonEditPreActivity.class, RadicPerChineseActivity.class);
    }

    @Override
    protected ChineseCommonHolder onCreateHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mivolia_item_pre_history_chinese,null);
        ChineseCommonHolder holder = new ChineseCommonHolder(view);
        return holder;
    }

    @Override
    protected void onCreateData(final ChineseCommonHolder holder, final int position) {
        // A new listener is created on each bind, so a recycled view carries the position it is
        // currently showing.
        holder.deleteIv.setOnClickListener(new ViewClickListener(position));

        final RecipeOrderInfo drugChinese = getItem(position);
         /* 单位*/
        holder.unitTv.setText(drugChinese.dosageUnit+"");
        /* 药名 */
        holder.nameTv.setText(drugChinese.drugName);
        /* 药量*/
        if (holder.dosageWatcher != null) {
            // The old watcher is removed before setText, so the text change made during binding
            // does not run a watcher that still points at the row this holder showed before.
            holder.numberEt.removeTextChangedListener(holder.dosageWatcher);
        }
        holder.numberEt.setText(drugChinese.dosage+"");

        // The total is unit price times dosage, rounded up to a whole number. For example, unit
        // price 12 and dosage 2.55 give 30.60, which becomes 31.
        drugChinese.drugTotalPrice = (BigDecimal.valueOf(drugChinese.drugUnitPrice).multiply(drugChinese.dosage)).setScale(0,BigDecimal.ROUND_UP).intValue();
        holder.priceTv.setText(drugChinese.getDrugTotalPrices() + "元");


        // Each bind creates a new watcher that captures this position and holder, and stores it on
        // the holder so the next bind can remove it.
        holder.dosageWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text keeps the last dosage, and the price below is still recomputed from
                // that kept value.
                if (!TextUtils.isEmpty(s.toString())) {
                    try {
                        getItem(position).dosage = new BigDecimal(s.toString());
                    } catch (NumberFormatException e) {
                        // Partial input such as "." also keeps the previous dosage.
                    }
                }
                getItem(position).drugTotalPrice = (BigDecimal.valueOf(getItem(position).drugUnitPrice).multiply(getItem(position).dosage)).setScale(0,BigDecimal.ROUND_UP).intValue();
                holder.priceTv.setText(getItem(position).getDrugTotalPrices() + "元");
                // Moves the cursor to the end of the text after every edit.
                holder.numberEt.setSelection(holder.numberEt.getText().toString().length());
                // The same DrugItem instance is posted on every edit, carrying the fixed position
                // and targets set in the constructor.
                EventBus.getDefault().post(drugChineseEvent);
            }
        };
        // The watcher is attached only after setText, so loading the stored dosage does not count
        // as a user edit.
        holder.numberEt.addTextChangedListener(holder.dosageWatcher);
         /*用药方式 */
        holder.usageSpinner.setAdapter(usageAdapter);
        // Selects the first usage equal to the stored admission. If none matches, the last pass of
        // the loop selects index 0 instead. With an empty usage list, no selection is made at all.
        for (int i = 0; i < usageAdapter.dataList.size(); i++) {
            if (usageAdapter.getItem(i).equals(drugChinese.admission)) {
                holder.usageSpinner.setSelection(i, true);
                break;
            } else if (i == usageAdapter.getCount() - 1) {
                holder.usageSpinner.setSelection(0);
            }
        }
        // A Spinner also reports programmatic selections to this listener, so the fallback to
        // index 0 above can write item 0's text into admission.
        holder.usageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                /* 服用方式*/
                getItem(position).admission = holder.usageSpinner.getItemAtPosition(pos).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onViewClick(View view, int i, int i1) {
        // Only the delete icon is handled; its position is forwarded with type 1.
        if(view.getId() == R.id.delete_drug_iv){
            clickDrugListener.onClickDrug(i, 1);

        }
    }

    class ChineseCommonHolder extends BaseHolder {
        private ImageView addIv;
        private EditText numberEt;
        private ImageView deleteIv;
        private ImageView lessIv;
        private TextView nameTv;
        private TextView priceTv;
        private TextView unitTv;
        private Spinner usageSpinner;
        /**
         * Holds the watcher currently attached to numberEt, so the next bind can detach it.
         */
        private TextWatcher dosageWatcher;

        ChineseCommonHolder(View itemView) {
            super(itemView);
            addIv = (ImageView) itemView.findViewById(R.id.add_iv);
            numberEt = (EditText) itemView.findViewById(R.id.drug_number_et);
            deleteIv = (ImageView) itemView.findViewById(R.id.delete_drug_iv);
            lessIv = (ImageView) itemView.findViewById(R.id.less_iv);
            nameTv = (TextView) itemView.findViewById(R.id.drug_name_tv);
            priceTv = (TextView) itemView.findViewById(R.id.drug_price_tv);
            unitTv = (TextView) itemView.findViewById(R.id.drug_unit_tv);
            usageSpinner = (Spinner) itemView.findViewById(R.id.drug_use_sp);
        }
    }

    /**
     * Returns the adapter's backing list itself, so edits made in rows are visible to the caller.
     */
    public List<RecipeOrderInfo> getDrugData(){
        return list;
    }


    public void setClickDrugListener(ClickDrugListener clickDrugListener) {
        this.clickDrugListener = clickDrugListener;
    }

    /**
     * The full notifyDataSetChanged after the removal rebinds the remaining rows, so the positions
     * captured by their listeners shift to match the list. An index outside the list makes
     * List.remove throw.
     */
    public void removeData(int position){
            list.remove(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
    }
}
