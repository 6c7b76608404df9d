/*
 * Asks for a group name in a dialog whose title and confirm text are set by the caller.
 * setTitleAndButton may run before or after the views exist, and setTexts applies the stored
 * strings whenever the views are there. Confirming trims the input and refuses it with a toast
 * when empty; otherwise it dismisses the dialog before handing the name to the listener.
 */
package mpat.ui.dialog.group;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import modulebase.ui.win.dialog.DialogCallbacks;
import modulebase.util.other.ToastUtil;
import mpat.R;

/**
 * 输入分组名：点确定回调 onDialogBack(0, 2, 分组名)
 */
public class AddGroupDialog extends Dialog implements View.OnClickListener {
    private DialogCallbacks.DialogBackListener listener;
    private TextView titleTv, okTv;
    private EditText nameEt;
    private String title, button;

    public AddGroupDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpat_dialog_add_group);
        titleTv = (TextView) findViewById(R.id.dialog_title_tv);
        nameEt = (EditText) findViewById(R.id.dialog_name_et);
        okTv = (TextView) findViewById(R.id.dialog_ok_tv);
        okTv.setOnClickListener(this);
        findViewById(R.id.dialog_cancel_tv).setOnClickListener(this);
        setTexts();
    }

    public void setDialogBackListener(DialogCallbacks.DialogBackListener listener) {
        this.listener = listener;
    }

    public void setTitleAndButton(String title, String button) {
        this.title = title;
        this.button = button;
        setTexts();
    }

    private void setTexts() {
        // titleTv is only assigned in onCreate, so a call made before the dialog is first shown
        // just keeps the strings for onCreate to apply.
        if (titleTv == null) {
            return;
        }
        titleTv.setText(title);
        okTv.setText(button);
        nameEt.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_cancel_tv) {
            dismiss();
            return;
        }
        // Only the ok button reaches this point, because cancel returns above. A name made only of
        // spaces trims to empty and is refused.
        String name = nameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入分组名");
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onDialogBack(0, 2, name);
        }
    }
}
