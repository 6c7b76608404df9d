/*
 * A drop-down list popup that offers either the fixed consult types or a caller-supplied illness
 * list and reports the tapped row. setIllnessList must come before setConsultType, which picks the
 * rows and builds the adapter; onItemClick then closes the popup and hands the listener the mode,
 * the row text and its index.
 */
package dranodor.ui.view.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dranodor.R;
import modulebase.ui.popup.BasePopupWindow;

/**
 * 选择问诊类型；类型 3 时选择疾病名称
 */
public class ConsultTypePopupView extends BasePopupWindow implements AdapterView.OnItemClickListener {
    private static final String[] CONSULT_TYPES = {"全部", "图文问诊", "视频问诊", "复诊续方"};
    private ListView listView;
    private ArrayList<String> illnessList = new ArrayList<>();
    private List<String> items = new ArrayList<>();
    private int consultType;
    private ConsultTypeListener optionListener;

    public ConsultTypePopupView(Activity context) {
        super(context);
    }

    @Override
    protected void setupViews() {
        setContentLayout(R.layout.mdoc_popup_list);
        listView = (ListView) findView(R.id.popup_lv);
        listView.setOnItemClickListener(this);
        findView(R.id.popup_cancel_tv).setOnClickListener(this);
    }

    public void setOptionListener(ConsultTypeListener optionListener) {
        this.optionListener = optionListener;
    }

    public void setIllnessList(ArrayList<String> illnessList) {
        this.illnessList = illnessList;
    }

    /**
     * @param consultType 3 选疾病，其他选问诊类型
     */
    public void setConsultType(int consultType, int docType) {
        this.consultType = consultType;
        // Type 3 shows the illness list by reference, so a later setIllnessList changes nothing
        // until setConsultType runs again; any other value shows the four fixed strings.
        items = consultType == 3 ? illnessList : Arrays.asList(CONSULT_TYPES);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (optionListener != null) {
            // The index goes in as the third argument; for example, outside type 3 a tap on row 2
            // reports the third fixed string and 2.
            optionListener.onOptionConsult(consultType, items.get(position), position);
        }
    }

    public interface ConsultTypeListener {
        void onOptionConsult(int consultType, String name, int illness);
    }
}
