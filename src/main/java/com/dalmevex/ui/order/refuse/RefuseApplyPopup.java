/*
 * Shows a popup with a list of refuse-apply entries under a header row, plus refuse and unrefuse
 * buttons. Every tap dismisses the popup and reports to the registered listener as an action code
 * from 1 to 4. setupViews creates the views and the adapter, so updateData only works after it has
 * run. The listener receives the chosen list entry only for code 4.
 */
package com.dalmevex.ui.order.refuse;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.listener.OnItemClickListener;
import com.dalmevex.R;
import com.dalmevex.net.res.order.RefuseApplyRes;
import com.dalmevex.ui.adapter.order.refuse.RefuseApplyAdapter;
import modulebase.ui.popup.BasePopupWindow;

import java.util.List;

public class RefuseApplyPopup extends BasePopupWindow implements View.OnClickListener {
    private RefuseActionListener listener;
    /**
     * Created in setupViews, so it is null until the popup's views are set up.
     */
    public RefuseApplyAdapter adapter;
    private TextView refuseTv, unrefuseTv;
    private RecyclerView recyclerView;

    public RefuseApplyPopup(Activity context) {
        super(context);
    }

    public void updateData(List<RefuseApplyRes> list) {
        adapter.setData(list);
    }

    @Override
    protected void setupViews() {
        setContentLayout(R.layout.mnurse_popup_refuse_apply);
        recyclerView = (RecyclerView) findView(R.id.pop_list_rv);
        refuseTv = (TextView) findView(R.id.refuse_tv);
        unrefuseTv = (TextView) findView(R.id.unrefuse_tv);
        // The click handlers are attached by looking up the ids again rather than through the
        // fields filled just above.
        findView(R.id.refuse_tv).setOnClickListener(this);
        findView(R.id.unrefuse_tv).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new RefuseApplyAdapter();
        adapter.setOnItemClickListener(new ItemClickListener());
        // The header is inflated with no parent, so it gets width-filling layout params
        // explicitly.
        View head = View.inflate(recyclerView.getContext(), R.layout.mnurse_popup_refuse_apply_head, null);
        head.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        head.findViewById(R.id.write_ll).setOnClickListener(this);
        // The header is added before the adapter is attached to the list.
        adapter.addHeaderView(head);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The popup closes before the listener runs. setListener must be called before any button
        // or header tap, because these branches call the listener without a null check.
        dismiss();
        if (id == R.id.refuse_tv) {
            listener.onAction(1, null);
        } else if (id == R.id.unrefuse_tv) {
            listener.onAction(2, null);
        } else if (id == R.id.write_ll) {
            listener.onAction(3, null);
        }
    }

    public void setListener(RefuseActionListener listener) {
        this.listener = listener;
    }

    class ItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClickListener(View view, int position) {
            // The click position is passed unchanged to the adapter's getItem.
            RefuseApplyRes item = (RefuseApplyRes) adapter.getItem(position);
            // This path tolerates a missing listener and dismisses after the callback, the reverse
            // of the order in onClick.
            if (listener != null)
                listener.onAction(4, item);
            dismiss();
        }
    }

    /**
     * action: 1 refuse, 2 unrefuse, 3 write reason, 4 list item chosen (item is set only then)
     */
    public interface RefuseActionListener {
        void onAction(int action, RefuseApplyRes item);
    }
}
