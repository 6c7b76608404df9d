/*
 * Holds the editable diagnosis slots of a prescription being created. Slot 0 is required and
 * cannot be deleted; later slots are optional. Tapping a slot's name stores its index in
 * selectedPosition and opens RadicIllActivity with the codes already chosen. replaceSelected then
 * overwrites that remembered slot. addEmptyIll appends a blank slot. getDiagnosesAndCodes flattens
 * the filled slots into one comma-joined name string and one bar-joined code string.
 */
package mivolia.ui.adapter.prescribe.radic;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import mivolia.R;
import mivolia.net.res.pre.PreIllRes;
import mivolia.ui.activity.prescribe.radication.RadicIllActivity;
import mivolia.ui.bean.SelectPreDrugBean;
import mivolia.ui.utils.ChineseNumbers;

import modulebase.utils.other.ActivityJumper;

/**
 * 创建处方 诊断列表
 */
public class RadicIllAdapter extends BaseListAdapter<PreIllRes> {

    /**
     * Set to 1 for "CHINESE_RECIPE" and to 2 for any other type, including null. It is passed to
     * RadicIllActivity as a string.
     */
    private int dataType;

    public RadicIllAdapter(String consultingType) {
        if ("CHINESE_RECIPE".equals(consultingType)) {
            this.dataType = 1;
        } else {
            this.dataType = 2;
        }
    }

    /**
     * Writes to the slot last tapped in onViewClick, so it must follow such a tap. Before any tap,
     * selectedPosition is 0 and the first slot is replaced.
     */
    public void replaceSelected(PreIllRes data) {
        list.set(selectedPosition, data);
        notifyDataSetChanged();
    }

    /**
     * A blank PreIllRes has no name, so getItemView shows the placeholder prompt for its position.
     */
    public void addEmptyIll() {
        PreIllRes data = new PreIllRes();
        list.add(data);
        notifyDataSetChanged();
    }

    private int selectedPosition;

    /**
     * A slot with no code, or with a code but no name, adds nothing, which keeps names and codes
     * paired one to one. Example: the slots (A,c1), (empty,c2), (B,c3) give {"A,B", "c1|c3"}. If
     * no slot is filled, the result is two empty strings.
     */
    public String[] getDiagnosesAndCodes() {
        StringBuilder diagnoses = new StringBuilder();//逗号连接
        StringBuilder code = new StringBuilder();//竖线连接

        for (int i = 0; i < list.size(); i++) {

            PreIllRes data = list.get(i);
            if (TextUtils.isEmpty(data.diagnosisCode)) {
                continue;
            }
            String diagnosis = data.diagnosis;
            String diagnosisCode = data.diagnosisCode;
            if (!TextUtils.isEmpty(diagnosis)) {
                // The separator depends on whether diagnoses already has text. Because codes are
                // appended only together with names, the same test also holds for code.
                if (diagnoses.length() > 0) {
                    diagnoses.append(",");
                    diagnoses.append(diagnosis);
                    code.append("|");
                    code.append(diagnosisCode);
                } else {
                    diagnoses.append(diagnosis);
                    code.append(diagnosisCode);
                }
            }
        }
        String[] str = {diagnoses.toString(), code.toString()};
        return str;
    }

    /**
     * Returns the code of every slot that has one, in list order. onViewClick hands this list to
     * the picker as preDrug.
     */
    private List<String> getDiagnosisCodes() {
        List<String> preDrug = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PreIllRes data = list.get(i);
            if (TextUtils.isEmpty(data.diagnosisCode)) {
                continue;
            }
            preDrug.add(data.diagnosisCode);
        }
        return preDrug;
    }

    @Override
    protected View getItemView(int position, View view, ViewGroup parent) {
        IllHolder illHolder;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_radic_per_ill, null);
            illHolder = new IllHolder(view);
            view.setTag(illHolder);
        } else {
            illHolder = (IllHolder) view.getTag();
        }

        String name = list.get(position).diagnosis;

        // Empty names get numbered placeholders. Slot 0 shows the required prompt. The slot at
        // position 2 shows "3." and then ChineseNumbers.toChineseNumber(3) inside the optional
        // prompt.
        if (position == 0 && TextUtils.isEmpty(name)) {
            name = "1.请选择一个诊断结果（必填）";
        }
        if (position > 0 && TextUtils.isEmpty(name)) {
            int num = position + 1;
            name = num + ".请填写第" + ChineseNumbers.toChineseNumber(num) + "诊断（选填）";

        }

        // Both the name and the delete icon use ChildClickListener with the same position.
        // onViewClick tells them apart by view id.
        illHolder.nameTv.setOnClickListener(new ChildClickListener(position));
        illHolder.nameTv.setText(name);

        // Slot 0 never shows a delete icon, and onViewClick also ignores a delete on position 0.
        illHolder.deleteIv.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        illHolder.deleteIv.setOnClickListener(new ChildClickListener(position));
        return view;
    }

    @Override
    protected void onViewClick(int position, int viewId) {
        if (viewId == R.id.ill_name_tv) {
            //选择诊断
            SelectPreDrugBean data = new SelectPreDrugBean();
            data.preDrug = getDiagnosisCodes();
            // The index is stored before the picker opens, so replaceSelected later overwrites
            // this slot.
            this.selectedPosition = position;
            ActivityJumper.startActivity(RadicIllActivity.class, data, new String[]{"" + dataType});
        } else if (viewId == R.id.ill_del_tv) {
            // This guard keeps the required first slot even if a delete click arrives for it.
            if (position == 0) {
                return;
            }
            //删除诊断
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    class IllHolder {
        private TextView nameTv;
        private ImageView deleteIv;

        IllHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.ill_name_tv);
            deleteIv = (ImageView) view.findViewById(R.id.ill_del_tv);
        }
    }


}
