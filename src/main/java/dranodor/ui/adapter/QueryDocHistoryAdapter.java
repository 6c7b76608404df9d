/*
 * Adapter for search-history strings. Tapping a row passes its position to the listener. Tapping
 * the delete icon removes that entry, refreshes the list, and then tells the listener, passing the
 * clicked view and the same position.
 */
package dranodor.ui.adapter;

import android.content.Context;
import android.view.View;

import modulebase.ui.adapter.BaseViewAdapter;

import dranodor.R;

public class QueryDocHistoryAdapter extends BaseViewAdapter<String> {

    /**
     * Called from both click handlers without a null check, so it has to be set before the rows
     * can be tapped.
     */
    private HistoryItemListener listener;

    public QueryDocHistoryAdapter(Context context) {
        super(context, R.layout.item_query_doc_history);
    }

    @Override
    public void onBindData(BaseViewAdapter.ViewHolder baseHolder, String item, final int position) {
        baseHolder.setText(R.id.doctor_history_tv, getData().get(position));
        baseHolder.getView(R.id.item_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.setonItemHistory(view, position);
            }
        });


        baseHolder.getView(R.id.del_history_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除实现
                getData().remove(position);
                // After the removal, the listener gets the index the deleted entry had, which now
                // points at the next entry or past the end.
                notifyDataSetChanged();
                listener.setonItemHistory(view, position);
            }
        });
    }

    public void setListener(HistoryItemListener l) {
        this.listener = l;
    }

    public interface HistoryItemListener {
        void setonItemHistory(View view, int position);
    }

}
