/*
 * Dialog that asks for a refusal reason and hands the trimmed text to TextSelectListener. Cancel
 * closes it and calls onCancel. Confirm rejects blank input with a toast and stays open. Otherwise
 * it closes, clears the field for the next showing and passes the text on.
 */
package com.dalmevex.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.dalmevex.R;

import modulebase.util.other.ToastUtil;

/**
 * 填写拒绝原因：确定回调 onTextSelect(原因)，取消回调 onCancel
 */
public class RefuseApplyDialog extends Dialog implements View.OnClickListener {
    private EditText reasonEt;
    private TextSelectListener listener;

    public RefuseApplyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background, so only the layout's own shape shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.mbase_dialog_reason_text);
        reasonEt = (EditText) findViewById(R.id.reason_et);
        reasonEt.setHint("请输入拒绝原因");
        findViewById(R.id.reason_cancel_tv).setOnClickListener(this);
        findViewById(R.id.reason_confirm_tv).setOnClickListener(this);
    }

    public void setListener(TextSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reason_cancel_tv) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
            return;
        }
        // Trimmed so input made only of spaces counts as empty.
        String text = reasonEt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show("请输入拒绝原因");
            // The dialog stays open so a reason can still be entered.
            return;
        }
        dismiss();
        // Cleared so the same instance opens empty the next time it is shown.
        reasonEt.setText("");
        if (listener != null) {
            listener.onTextSelect(text);
        }
    }

    public interface TextSelectListener {
        void onTextSelect(String text);

        void onCancel();
    }
}
