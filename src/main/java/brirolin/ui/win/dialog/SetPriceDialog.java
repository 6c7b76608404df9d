/*
 * Reusable numeric-input dialog. The caller sets labels with setDialogTexts and then opens it with
 * setDialogType, whose int is passed back in every listener call, so one dialog and listener can
 * serve several fields. Each text change is reported through afterPriceChanged. Either button
 * dismisses the dialog first, then reports confirm with the trimmed text, or cancel.
 */
package brirolin.ui.win.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import brirolin.R;

/**
 * 输入数值的对话框（如赠送的回复次数）
 */
public class SetPriceDialog extends Dialog implements View.OnClickListener, TextWatcher {
    private TextView titleTv;
    private EditText valueEt;
    private TextView unitTv;
    private PriceDialogListener listener;
    private int type;

    public SetPriceDialog(Context context, int style) {
        super(context, style);
        setContentView(R.layout.brirolin_dialog_set_price);
        titleTv = (TextView) findViewById(R.id.price_title_tv);
        valueEt = (EditText) findViewById(R.id.price_et);
        unitTv = (TextView) findViewById(R.id.price_unit_tv);
        valueEt.addTextChangedListener(this);
        findViewById(R.id.price_cancel_tv).setOnClickListener(this);
        findViewById(R.id.price_confirm_tv).setOnClickListener(this);
    }

    public void setListener(PriceDialogListener listener) {
        this.listener = listener;
    }

    /**
     * @param title 标题
     * @param hint  输入框提示
     * @param unit  单位
     */
    public void setDialogTexts(String title, String hint, String unit) {
        titleTv.setText(title);
        valueEt.setHint(hint);
        unitTv.setText(unit);
    }

    //设置类型并显示
    public void setDialogType(int type) {
        this.type = type;
        // Clearing the text fires afterTextChanged with the new type already stored, so the
        // listener sees an empty edit before the dialog shows.
        valueEt.setText("");
        show();
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before any callback, even when no listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        // Any view other than confirm, which here means the cancel button, reports onCancel.
        if (v.getId() == R.id.price_confirm_tv) {
            // The text is trimmed but not checked, so empty or non-numeric input reaches the
            // listener as it is.
            listener.onInputText(valueEt.getText().toString().trim(), type);
        } else {
            listener.onCancel(type);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // No callback is made until a listener is set.
        if (listener != null) {
            listener.afterPriceChanged(s, type);
        }
    }

    public interface PriceDialogListener {
        void afterPriceChanged(Editable editable, int type);

        void onInputText(String text, int type);

        void onCancel(int type);
    }
}
