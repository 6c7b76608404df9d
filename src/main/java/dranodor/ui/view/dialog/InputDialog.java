/*
 * Dialog with a title and one text field for entering an amount. The cancel button closes the
 * dialog and reports the cancel. The confirm button passes the trimmed text to the listener
 * without closing, so the caller decides whether to accept it. A tap outside does not close the
 * dialog.
 */
package dranodor.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import dranodor.R;

/**
 * 金额输入框
 */
public class InputDialog extends Dialog implements View.OnClickListener {
    private TextView titleTv;
    private EditText inputEt;
    private Listener listener;

    public InputDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.mdoc_dialog_input);
        titleTv = (TextView) findViewById(R.id.dialog_title_tv);
        inputEt = (EditText) findViewById(R.id.dialog_input_et);
        findViewById(R.id.dialog_left_tv).setOnClickListener(this);
        findViewById(R.id.dialog_right_tv).setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    public void setDialogTitle(String title) {
        titleTv.setText(title);
    }

    public void setOnInputListener(Listener listener) {
        this.listener = listener;
    }

    public void setInputText(String text) {
        inputEt.setText(text);
        // Moves the cursor to the end of the new text; after "50" it sits at index 2.
        inputEt.setSelection(inputEt.getText().length());
    }

    public void setInputHint(String hint) {
        // The text is cleared so that the hint is visible.
        inputEt.setText("");
        inputEt.setHint(hint);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_left_tv) {
            dismiss();
            // The dialog closes even when no listener is set.
            if (listener != null) listener.onPriceCancel();
            return;
        }
        //确定：是否关闭由监听决定
        if (listener != null) listener.onPriceInput(inputEt.getText().toString().trim());
    }

    public interface Listener {
        void onPriceInput(String price);

        void onPriceCancel();
    }
}
