/*
 * A titleless confirmation dialog that shows a phone number and dials it only when the right
 * button is pressed; either button closes it first.
 */
package dranodor.ui.window.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import dranodor.R;
import modulebase.utils.other.ActivityJumper;

/**
 * 拨打电话确认框
 */
public class CallPhoneDialog extends Dialog implements View.OnClickListener {
    private TextView msgTv;
    private String phone;

    public CallPhoneDialog(Activity activity) {
        super(activity);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A zero ColorDrawable is transparent, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.mdoc_dialog_call_phone);
        msgTv = (TextView) findViewById(R.id.dialog_msg_tv);
        findViewById(R.id.dialog_left_tv).setOnClickListener(this);
        findViewById(R.id.dialog_right_tv).setOnClickListener(this);
    }

    public void setPhone(String phone) {
        // Must run before the dialog is used, because the right button dials this stored value.
        this.phone = phone;
        msgTv.setText(phone);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.dialog_right_tv) {
            ActivityJumper.callPhone(phone);
        }
    }
}
