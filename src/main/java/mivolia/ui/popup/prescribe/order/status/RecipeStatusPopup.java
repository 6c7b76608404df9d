/*
 * Small popup whose content is a single TextView built in code and sized to wrap it. It shows one
 * of two fixed hints, chosen by setStatusType.
 */
package mivolia.ui.popup.prescribe.order.status;

import android.app.Activity;
import android.widget.TextView;

import modulebase.ui.popup.BasePopupWindow;

/**
 * 处方状态说明：0 审核通过，1 已作废
 */
public class RecipeStatusPopup extends BasePopupWindow {
    private TextView statusTv;

    public RecipeStatusPopup(Activity context) {
        super(context, false);
    }

    @Override
    protected void setupViews() {
        // statusTv exists only after setupViews, so setStatusType must come later.
        statusTv = new TextView(activity);
        statusTv.setPadding(30, 20, 30, 20);
        statusTv.setTextColor(0xffffffff);
        statusTv.setBackgroundColor(0xcc333333);
        setContent(statusTv);
    }

    @Override
    protected void setDefaultSize() {
        setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setStatusType(int type) {
        // Values other than 0 or 1 leave the previous text in place.
        if (type == 0) {
            statusTv.setText("患者还未选择取药方式，可召回重新开方");
        } else if (type == 1) {
            statusTv.setText("患者未在规定时间内支付");
        }
    }
}
