/*
 * Builds the diagnosis list rows for creating a prescription, using the convertView-plus-tag
 * holder pattern. Each row shows the diagnosis name. The colour of the add label shows whether the
 * entry's isPreIll flag is set. Clicks are not handled here.
 */
package mivolia.ui.adapter.prescribe.radic;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.BaseListAdapter;

import mivolia.R;
import mivolia.net.res.pre.PreIllRes;

/**
 * 创建处方 诊断列表
 */
public class PreIllAdapter extends BaseListAdapter<PreIllRes> {

    @Override
    protected View getItemView(int position, View view, ViewGroup parent) {
        PreIllHolder preIllHolder;
        // A new view is inflated only when there is no view to recycle. The holder is stored as
        // the tag, so recycled rows skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_pre_ill, null);
            preIllHolder = new PreIllHolder(view);
            view.setTag(preIllHolder);
        } else {
            preIllHolder = (PreIllHolder) view.getTag();
        }

        PreIllRes data = list.get(position);
        // The colour is set in both branches because a recycled row may still carry the other
        // state's colour.
        if (data.isPreIll == false) {
            preIllHolder.addTv.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.mbaseHomophony1));
        } else {
            preIllHolder.addTv.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.color66));
        }
        preIllHolder.nameTv.setText(data.diagnosis);
        return view;
    }

    /**
     * Left empty, so taps on child views in these rows do nothing in this adapter.
     */
    @Override
    protected void onViewClick(int position, int viewId) {

    }

    class PreIllHolder {
        private TextView nameTv;
        private TextView addTv;

        PreIllHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.drug_name_tv);
            addTv = (TextView) view.findViewById(R.id.drug_add_tv);
        }
    }
}
