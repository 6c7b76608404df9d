/*
 * Popup offering refusal reasons from a dictionary list plus direct and other options, and
 * reporting the choice through ReasonSelectListener. showRefuseReasons fills the adapter. Each
 * handler dismisses first and then calls the listener with a code, and for a list item it also
 * passes the picked SysDictionary.
 */
package mivolia.ui.prescription.popup.consult;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.list.library.listener.OnItemClickListener;

import java.util.List;

import mivolia.R;
import mivolia.ui.adapter.pop.ReFuseConsultAdapter;
import mivolia.ui.bean.SysDictionary;

import modulebase.ui.popup.BasePopupWindow;

/**
 * 选择拒绝续方的理由：1 不填写理由，3 其他理由（自己填写），4 选了一条字典理由
 */
public class RefuseConsultPopup extends BasePopupWindow {
    private ReFuseConsultAdapter adapter;
    private ReasonSelectListener reasonListener;

    public RefuseConsultPopup(Activity context) {
        super(context);
    }

    @Override
    protected void setupViews() {
        setContentLayout(R.layout.mivolia_popup_refuse_consult);
        RecyclerView rv = (RecyclerView) findView(R.id.reason_rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ReFuseConsultAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                dismiss();
                // setListener must have been called first, since this handler and onClick use
                // reasonListener without a null check.
                reasonListener.onSelected(4, adapter.getItem(position));
            }
        });
        rv.setAdapter(adapter);
        findView(R.id.other_tv).setOnClickListener(this);
        findView(R.id.direct_tv).setOnClickListener(this);
        findView(R.id.cancel_tv).setOnClickListener(this);
    }

    public void setListener(ReasonSelectListener listener) {
        reasonListener = listener;
    }

    public void showRefuseReasons(List<SysDictionary> reasons) {
        adapter.setData(reasons);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        if (id == R.id.direct_tv) {
            reasonListener.onSelected(1, null);
        } else if (id == R.id.other_tv) {
            reasonListener.onSelected(3, null);
        }
    }

    public interface ReasonSelectListener {
        /**
         * In this class which is 1, 3 or 4, and dictionary is null for 1 and 3.
         */
        void onSelected(int which, SysDictionary dictionary);
    }
}
