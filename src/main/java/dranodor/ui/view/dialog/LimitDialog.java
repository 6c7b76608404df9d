/*
 * Dialog offering fixed reply limits of 3, 5 or 10 plus a custom option, and reporting the choice
 * to a Listener. Every button closes the dialog before the listener is called, so the custom
 * choice must open its own number dialog through showReplyNumberDialog.
 */
package dranodor.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import dranodor.R;

/**
 * 选择患者可回复的条数：3、5、10 条或自定义
 */
public class LimitDialog extends Dialog implements View.OnClickListener {
    private Listener listener;

    public LimitDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.mdoc_dialog_limit);
        findViewById(R.id.limit_3_tv).setOnClickListener(this);
        findViewById(R.id.limit_5_tv).setOnClickListener(this);
        findViewById(R.id.limit_10_tv).setOnClickListener(this);
        findViewById(R.id.limit_custom_tv).setOnClickListener(this);
        findViewById(R.id.dialog_left_tv).setOnClickListener(this);
        // Only the buttons close the dialog; a tap outside is ignored.
        setCanceledOnTouchOutside(false);
    }

    public void setOnLimitListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // With no listener the dialog still closes, but the choice is not reported anywhere.
        if (listener == null) return;
        int id = v.getId();
        if (id == R.id.limit_3_tv) {
            listener.onNumberSelected(3);
        } else if (id == R.id.limit_5_tv) {
            listener.onNumberSelected(5);
        } else if (id == R.id.limit_10_tv) {
            listener.onNumberSelected(10);
        } else if (id == R.id.limit_custom_tv) {
            listener.showReplyNumberDialog();
        } else {
            // The only other view with a click handler is the left button, which counts as cancel.
            listener.onLimitCancel();
        }
    }

    public interface Listener {
        void onNumberSelected(int number);

        void onLimitCancel();

        void showReplyNumberDialog();
    }
}
