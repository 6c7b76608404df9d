/*
 * Dialog that asks for a name and reports the outcome to one listener. Confirm sends code 2 with
 * the trimmed text, and the other button sends code 1.
 */
package mivolia.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import mivolia.R;

import modulebase.ui.win.dialog.DialogCallbacks;

/**
 * 添加至常用方：输入名称，保存时以 onDialogBack(0, 2, 名称) 返回，取消时 onDialogBack(0, 1)
 */
public class AddCommonPresDialog extends Dialog implements View.OnClickListener {
    private EditText nameEt;
    /**
     * Optional. When it is null, a click only closes the dialog.
     */
    private DialogCallbacks.DialogBackListener listener;

    public AddCommonPresDialog(Activity activity) {
        super(activity, R.style.TextDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_dialog_add_common_pres);
        // Views are bound in onCreate, so nameEt stays null until the dialog has been shown once.
        nameEt = (EditText) findViewById(R.id.name_et);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
        findViewById(R.id.confirm_tv).setOnClickListener(this);
    }

    public void setListener(DialogCallbacks.DialogBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the listener check, so the dialog closes even when no listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        // Any clicked view other than confirm_tv, which here is cancel_tv, is reported as a
        // cancel.
        if (v.getId() == R.id.confirm_tv) {
            listener.onDialogBack(0, 2, nameEt.getText().toString().trim());
        } else {
            listener.onDialogBack(0, 1);
        }
    }
}
