/*
 * Dialog confirming departure for an order, reusing the shared hint layout with title and right
 * button set to 确认出发. setOrder fills the message with the formatted service time, the address and
 * a note that location recording starts. Either button closes the dialog, and only the right one
 * calls DepartListener.onDepart.
 */
package com.dalmevex.ui.view.dialog.order;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalmevex.R;
import com.dalmevex.net.res.order.OrdersDetailsRes;
import com.library.baseui.utils.date.DateUtil;

/**
 * 确认出发：显示订单的服务时间和地址，确认后回调 onDepart
 */
public class OrderDepartDialog extends Dialog implements View.OnClickListener {
    private TextView msgTv;
    private DepartListener listener;

    public OrderDepartDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The shared hint layout supplies title, message and two buttons, and the texts below
        // customise it.
        setContentView(R.layout.mbase_dialog_hint);
        TextView titleTv = (TextView) findViewById(R.id.dialog_title_tv);
        titleTv.setText("确认出发");
        titleTv.setVisibility(View.VISIBLE);
        msgTv = (TextView) findViewById(R.id.dialog_msg_tv);
        TextView rightTv = (TextView) findViewById(R.id.dialog_right_tv);
        rightTv.setText("确认出发");
        findViewById(R.id.dialog_left_tv).setOnClickListener(this);
        rightTv.setOnClickListener(this);
    }

    public void setListener(DepartListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before the dialog is shown for the message to describe this order. The time
     * is formatted with the service-time pattern, then the address follows on its own line.
     */
    public void setOrder(OrdersDetailsRes order) {
        msgTv.setText("服务时间：" + DateUtil.formatDate(order.serverTime, DateUtil.SERVICE_TIME_FORMAT)
                + "\n服务地址：" + order.consigneeAddress + "\n出发后将开始记录您的定位");
    }

    @Override
    public void onClick(View v) {
        // Dismissed first for either button, so the left button acts as cancel with no callback.
        dismiss();
        // Requires both the confirm button and a listener; otherwise the click only closes the
        // dialog.
        if (v.getId() == R.id.dialog_right_tv && listener != null) {
            listener.onDepart();
        }
    }

    public interface DepartListener {
        void onDepart();
    }
}
