/*
 * Dialog confirming that an alarm was raised, showing the location passed to setLocation. The
 * shared hint layout is cut to one button by hiding the left button and its divider. That button
 * only closes the dialog.
 */
package com.dalmevex.ui.view.dialog.order;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalmevex.R;

/**
 * 报警成功：显示报警时的位置
 */
public class PoliceDialog extends Dialog implements View.OnClickListener {
    private TextView msgTv;

    public PoliceDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.mbase_dialog_hint);
        TextView titleTv = (TextView) findViewById(R.id.dialog_title_tv);
        titleTv.setText("已报警");
        titleTv.setVisibility(View.VISIBLE);
        msgTv = (TextView) findViewById(R.id.dialog_msg_tv);
        // The left button and the divider are hidden together so the single right button stands
        // alone.
        findViewById(R.id.dialog_left_tv).setVisibility(View.GONE);
        findViewById(R.id.dialog_btn_line_view).setVisibility(View.GONE);
        TextView rightTv = (TextView) findViewById(R.id.dialog_right_tv);
        rightTv.setText("我知道了");
        rightTv.setOnClickListener(this);
    }

    public void setLocation(String location) {
        // A null or empty location is shown as 未知, so the message always has a location line.
        msgTv.setText("平台已收到您的报警，请保持电话畅通\n当前位置：" + (TextUtils.isEmpty(location) ? "未知" : location));
    }

    @Override
    public void onClick(View v) {
        // No listener exists here, so closing is the only effect.
        dismiss();
    }
}
