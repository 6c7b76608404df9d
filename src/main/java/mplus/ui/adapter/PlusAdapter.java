/*
 * Binds each application to a row showing patient name, status, visit time and reason.
 * PlusManagerActivity supplies the data and handles clicks.
 */
package mplus.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import modulebase.R;
import mplus.net.res.plus.AppOutpatDTO;

/**
 * 加号申请列表
 */
public class PlusAdapter extends AbstractRecyclerAdapter<AppOutpatDTO, PlusAdapter.PlusHolder> {

    @Override
    protected PlusHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plus_item, parent, false);
        return new PlusHolder(view);
    }

    @Override
    protected void onCreateData(PlusHolder holder, int position) {
        AppOutpatDTO bean = list.get(position);
        holder.nameTv.setText(bean.patName);
        holder.statusTv.setText(bean.getStatusText());
        // Pending rows get a red status and all others grey. Setting the colour on every bind
        // keeps a recycled row from showing the previous item's colour.
        holder.statusTv.setTextColor(bean.isPending() ? 0xFFFF4859 : 0xFF999999);
        holder.timeTv.setText("就诊时间：" + bean.outpatTime);
        holder.reasonTv.setText(bean.applyReason);
    }

    /**
     * Looks up the four text views once, when the row is created, so binding only sets values.
     */
    class PlusHolder extends BaseHolder {
        private TextView nameTv, statusTv, timeTv, reasonTv;

        public PlusHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.pat_name_tv);
            statusTv = (TextView) itemView.findViewById(R.id.status_tv);
            timeTv = (TextView) itemView.findViewById(R.id.outpat_time_tv);
            reasonTv = (TextView) itemView.findViewById(R.id.apply_reason_tv);
        }
    }
}
