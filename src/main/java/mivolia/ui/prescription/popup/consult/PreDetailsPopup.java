/*
 * Popup that lists RecipeOrderVO entries in a vertical RecyclerView through
 * ConPreDetailsDrugsAdapter. setupViews builds the list and wires the cancel view. showDrugs hands
 * a new list to the adapter, so setupViews must have run before it.
 */
package mivolia.ui.prescription.popup.consult;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import mivolia.R;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.ui.adapter.continuation.ConPreDetailsDrugsAdapter;

import modulebase.ui.popup.BasePopupWindow;

/**
 * 查看续方开出的处方，点击处方打开处方详情
 */
public class PreDetailsPopup extends BasePopupWindow {
    private ConPreDetailsDrugsAdapter adapter;

    public PreDetailsPopup(Activity context) {
        super(context);
    }

    @Override
    protected void setupViews() {
        setContentLayout(R.layout.mivolia_popup_pre_details);
        RecyclerView rv = (RecyclerView) findView(R.id.pre_rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ConPreDetailsDrugsAdapter(activity);
        adapter.setOnItemClickListener(true);
        rv.setAdapter(adapter);
        findView(R.id.cancel_tv).setOnClickListener(this);
    }

    public void showDrugs(List<RecipeOrderVO> orders) {
        adapter.setData(orders);
    }

    @Override
    public void onClick(View v) {
        // Every click routed here dismisses the popup; in this class only cancel_tv is registered.
        dismiss();
    }
}
