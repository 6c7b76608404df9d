/*
 * Popup for editing one western drug entry in place. setUsage fills the route and frequency
 * spinners from dictionary values, setOrderInfo gives the RecipeOrderInfo to edit, and fillData
 * copies that entry into the views, so the calls go setUsage, setOrderInfo, then fillData. On
 * confirm the fields are parsed back into the same object, its total price is recomputed and the
 * object goes to the inherited listener. Any click then dismisses the popup.
 */
package mivolia.ui.prescription.popup.drug;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.library.baseui.utils.string.MoneyUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import mivolia.R;
import mivolia.net.res.pre.drug.DrugUseRes;
import mivolia.net.res.pre.drug.DurgUsageRes;

import modulebase.ui.bean.clinic.RecipeOrderInfo;
import modulebase.ui.popup.BasePopupWindow;

/**
 * 西药用法编辑：用法、频次、每次剂量、用药天数、数量、补充说明；确定后以 onPopupBack(1, 0, 药品) 返回
 */
public class WesternDrugPopup extends BasePopupWindow {
    private TextView nameTv, dosageUnitTv, drugUnitTv;
    private Spinner admissionSp, frequencySp;
    private EditText dosageEt, useDaysEt, amountEt, remarksEt;
    /**
     * Option lists are kept so fillData can map stored text back to a spinner position.
     */
    private List<String> admissions = new ArrayList<>();
    private List<String> frequencies = new ArrayList<>();
    private RecipeOrderInfo orderInfo;

    public WesternDrugPopup(Activity context) {
        super(context);
    }

    @Override
    protected void setupViews() {
        setContentLayout(R.layout.mivolia_popup_western_drug);
        nameTv = (TextView) findView(R.id.drug_name_tv);
        dosageUnitTv = (TextView) findView(R.id.dosage_unit_tv);
        drugUnitTv = (TextView) findView(R.id.drug_unit_tv);
        admissionSp = (Spinner) findView(R.id.admission_sp);
        frequencySp = (Spinner) findView(R.id.frequency_sp);
        dosageEt = (EditText) findView(R.id.dosage_et);
        useDaysEt = (EditText) findView(R.id.use_days_et);
        amountEt = (EditText) findView(R.id.amount_et);
        remarksEt = (EditText) findView(R.id.remarks_et);
        findView(R.id.cancel_tv).setOnClickListener(this);
        findView(R.id.confirm_tv).setOnClickListener(this);
    }

    /**
     * 用法和频次的选项
     */
    public void setUsage(DurgUsageRes usage) {
        // A null usage or a null list gives an empty option list rather than throwing.
        admissions = dictValues(usage == null ? null : usage.drugAdmissionList);
        frequencies = dictValues(usage == null ? null : usage.drugFrequencyList);
        admissionSp.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, admissions));
        frequencySp.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, frequencies));
    }

    private List<String> dictValues(List<DrugUseRes> list) {
        List<String> values = new ArrayList<>();
        if (list != null) {
            for (DrugUseRes res : list) {
                values.add(res.dictValue);
            }
        }
        return values;
    }

    public void setOrderInfo(RecipeOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * 用药品现有的用法填充界面
     */
    public void fillData() {
        nameTv.setText(orderInfo.drugName + "  " + orderInfo.drugSpecification);
        dosageUnitTv.setText(orderInfo.dosageUnit);
        drugUnitTv.setText(orderInfo.drugUnit);
        // compareTo ignores scale, so 0.00 also shows as blank, and toPlainString avoids exponent
        // form, so 1E+1 shows as 10. dosage must not be null here.
        dosageEt.setText(orderInfo.dosage.compareTo(BigDecimal.ZERO) == 0 ? "" : orderInfo.dosage.toPlainString());
        useDaysEt.setText(orderInfo.useDays == 0 ? "" : String.valueOf(orderInfo.useDays));
        amountEt.setText(orderInfo.amount == 0 ? "" : String.valueOf(orderInfo.amount));
        remarksEt.setText(orderInfo.remarks);
        // A blank admission falls back to drugAdmission.
        String admission = TextUtils.isEmpty(orderInfo.admission) ? orderInfo.drugAdmission : orderInfo.admission;
        // indexOf gives -1 for text not among the options, and max turns that into the first
        // option.
        admissionSp.setSelection(Math.max(0, admissions.indexOf(admission)));
        frequencySp.setSelection(Math.max(0, frequencies.indexOf(orderInfo.frequencyName)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_tv) {
            String dosage = dosageEt.getText().toString().trim();
            try {
                // Blank or unparsable text, such as "abc", becomes zero instead of failing the
                // confirm.
                orderInfo.dosage = TextUtils.isEmpty(dosage) ? BigDecimal.ZERO : new BigDecimal(dosage);
            } catch (NumberFormatException e) {
                orderInfo.dosage = BigDecimal.ZERO;
            }
            orderInfo.useDays = MoneyUtil.toInt(useDaysEt.getText().toString().trim(), 0);
            orderInfo.amount = MoneyUtil.toInt(amountEt.getText().toString().trim(), 0);
            // Recomputed from the new amount, so a unit price of 1250 and an amount of 3 give
            // 3750.
            orderInfo.drugTotalPrice = orderInfo.drugUnitPrice * orderInfo.amount;
            // Remarks are kept untrimmed, unlike the numeric fields.
            orderInfo.remarks = remarksEt.getText().toString();
            // getSelectedItem is null when a spinner has no options, so these fields can become
            // null.
            orderInfo.admission = (String) admissionSp.getSelectedItem();
            orderInfo.frequencyName = (String) frequencySp.getSelectedItem();
            // orderInfo is already changed at this point, so the caller's object holds the edits
            // even when there is no listener.
            if (listener != null) {
                listener.onPopupBack(1, 0, orderInfo);
            }
        }
        dismiss();
    }
}
