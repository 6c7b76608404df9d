/*
 * Dialog asking the nurse to confirm arrival before starting service, with a fixed message on the
 * shared hint layout. Either button closes it. Only the right one calls
 * StartServiceListener.onStartService, and only when a listener is set.
 */
package com.dalmevex.ui.view.dialog.order;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalmevex.R;

/**
 * 确认开始服务，确认后回调 onStartService
 */
public class StartServiceDialog extends Dialog implements View.OnClickListener {
    /**
     * Optional; without it, confirming only closes the dialog.
     */
    private StartServiceListener listener;

    public StartServiceDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.mbase_dialog_hint);
        TextView titleTv = (TextView) findViewById(R.id.dialog_title_tv);
        titleTv.setText("开始服务");
        titleTv.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.dialog_msg_tv)).setText("请确认您已到达服务地址，开始为患者服务");
        TextView rightTv = (TextView) findViewById(R.id.dialog_right_tv);
        rightTv.setText("开始服务");
        findViewById(R.id.dialog_left_tv).setOnClickListener(this);
        rightTv.setOnClickListener(this);
    }

    public void setListener(StartServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback for both buttons, so the left button works as cancel with
        // no callback.
        dismiss();
        if (v.getId() == R.id.dialog_right_tv && listener != null) {
            listener.onStartService();
        }
    }

    public interface StartServiceListener {
        void onStartService();
    }
}
