/*
 * Shows dictionary entries as rows, each with a single label holding the entry's dicValue. The
 * base recycler adapter owns the data list and calls onCreateHolder to build a row, then
 * onCreateData to fill it.
 */
package mivolia.ui.adapter.pop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import mivolia.R;
import mivolia.ui.bean.SysDictionary;

public class ReFuseConsultAdapter extends AbstractRecyclerAdapter<SysDictionary, ReFuseConsultAdapter.ConsultItemHolder> {

    @Override
    protected ConsultItemHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mivolia_pop_rv_item, null);
        return new ConsultItemHolder(view);
    }

    @Override
    protected void onCreateData(ConsultItemHolder holder, int position) {
        // The item comes from the base class's list at this position, so position must be a valid
        // index into that list.
        SysDictionary entity = list.get(position);
        holder.label.setText(entity.dicValue);
    }

    class ConsultItemHolder extends BaseHolder {
        TextView label;

        public ConsultItemHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.item_tv);
        }
    }
}
