/*
 * A list popup for choosing a bank from dictionary entries: setData shows each entry's dicValue, a
 * row tap hands the matching entry to the listener, and the cancel view closes the popup.
 */
package dranodor.ui.window.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.net.res.SysDictionary;
import modulebase.ui.popup.BasePopupWindow;

/**
 * 选择银行
 */
public class BankPopupWindow extends BasePopupWindow implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Kept parallel to the adapter's names so a row position indexes the same entry.
     */
    private List<SysDictionary> banks = new ArrayList<>();
    private OnBankSelectListener onBankSelectListener;

    public BankPopupWindow(Activity context) {
        super(context);
    }

    @Override
    protected void setupViews() {
        setContentLayout(R.layout.mdoc_popup_list);
        listView = (ListView) findView(R.id.popup_lv);
        listView.setOnItemClickListener(this);
        findView(R.id.popup_cancel_tv).setOnClickListener(this);
    }

    public void setData(List<SysDictionary> banks) {
        // Null data is replaced with an empty list, giving an empty popup instead of a failure in
        // the loop below.
        this.banks = banks == null ? new ArrayList<SysDictionary>() : banks;
        List<String> names = new ArrayList<>();
        for (SysDictionary bank : this.banks) {
            names.add(bank.dicValue);
        }
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
    }

    public void setOnBankSelectListener(OnBankSelectListener onBankSelectListener) {
        this.onBankSelectListener = onBankSelectListener;
    }

    /**
     * Places the popup within the activity by gravity rather than under an anchor view.
     */
    public void showAtGravity(int gravity) {
        showInActivity(gravity);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike cancel, an item tap leaves the popup open and only reports the bank.
        if (onBankSelectListener != null) {
            onBankSelectListener.onSelect(banks.get(position));
        }
    }

    public interface OnBankSelectListener {
        void onSelect(SysDictionary dictionary);
    }
}
