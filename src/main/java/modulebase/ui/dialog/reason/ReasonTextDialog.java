/*
 * Dialog with a text field and cancel and confirm buttons. Either button closes the dialog first;
 * confirm then passes the trimmed text to the listener, and cancel calls onCancel.
 */
package modulebase.ui.dialog.reason;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import modulebase.R;

/**
 * 输入原因的对话框
 */
public class ReasonTextDialog extends Dialog implements View.OnClickListener {
    private EditText reasonEt;
    private ReasonTextListener listener;

    public ReasonTextDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.mbase_dialog_reason_text);
        reasonEt = (EditText) findViewById(R.id.reason_et);
        findViewById(R.id.reason_cancel_tv).setOnClickListener(this);
        findViewById(R.id.reason_confirm_tv).setOnClickListener(this);
    }

    public void setListener(ReasonTextListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the listener check, so the dialog closes even when no listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        // Every click that is not on confirm counts as cancel.
        if (v.getId() == R.id.reason_confirm_tv) {
            // Trimming means blank input arrives as an empty string.
            listener.onTextSelect(reasonEt.getText().toString().trim());
        } else {
            listener.onCancel();
        }
    }

    public interface ReasonTextListener {
        void onTextSelect(String text);

        void onCancel();
    }
}
