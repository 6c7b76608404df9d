/*
 * Supplies rows for a patient selection list backed by strings. It inflates the row layout only
 * when no recycled view is passed in, and otherwise returns the given view as it is.
 */
package mivolia.ui.adapter.prescribe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.list.library.adapter.list.BaseListAdapter;

import mivolia.R;

/**
 * Des:选择就诊者
 */
public class SelectPatientAdapter extends BaseListAdapter<String> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        SelectPatientHolder holder = null;
        if (convertView == null) {
            holder = new SelectPatientHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_select_patient, null);
        }else{
            holder = (SelectPatientHolder) convertView.getTag();
        }
        return convertView;
    }

    public static class SelectPatientHolder {
    }
}
