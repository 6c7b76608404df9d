/*
 * Dialog for typing a reply count, shown between a leading label and a unit label. setData fills
 * all three and puts the cursor at the end of the number. Cancel closes the dialog and reports the
 * cancel. Confirm stays open on blank input; otherwise it closes the dialog and gives the listener
 * both the text and its integer form.
 */
package dranodor.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.utils.string.MoneyUtil;

import dranodor.R;

/**
 * 输入回复条数：前面的说明、条数、单位
 */
public class NumberDialog extends Dialog implements View.OnClickListener {
    private TextView titleTv, unitTv;
    private EditText inputEt;
    private Listener listener;

    public NumberDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.mdoc_dialog_number);
        titleTv = (TextView) findViewById(R.id.dialog_title_tv);
        unitTv = (TextView) findViewById(R.id.dialog_unit_tv);
        inputEt = (EditText) findViewById(R.id.dialog_input_et);
        findViewById(R.id.dialog_left_tv).setOnClickListener(this);
        findViewById(R.id.dialog_right_tv).setOnClickListener(this);
        // Only the two buttons close the dialog; a tap outside is ignored.
        setCanceledOnTouchOutside(false);
    }

    public void setOnNumberListener(Listener listener) {
        this.listener = listener;
    }

    public void setData(String title, String number, String unit) {
        titleTv.setText(title);
        inputEt.setText(number);
        inputEt.setSelection(inputEt.getText().length());
        unitTv.setText(unit);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_left_tv) {
            dismiss();
            if (listener != null) listener.onReplyNumberCancel();
            return;
        }
        // Trimmed, so input of only spaces counts as empty and keeps the dialog open with no
        // callback.
        String number = inputEt.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            return;
        }
        dismiss();
        // The int comes from MoneyUtil.toInt called with 0 as its second argument. The trimmed
        // string is passed alongside, so the listener can use either form.
        if (listener != null) listener.onReplyNumberInput(number, MoneyUtil.toInt(number, 0));
    }

    public interface Listener {
        void onReplyNumberInput(String numberStr, int numberInt);

        void onReplyNumberCancel();
    }
}
