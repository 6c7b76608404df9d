/*
 * Lets the user grant a patient one, three or five extra replies, or a custom count. The popup is
 * shown over the activity's content view while the whole window is dimmed to half alpha. Every
 * dismissal, whether from a row click or an outside touch, runs onDismiss and restores full alpha.
 * Row clicks dismiss first, then pass an item code to the ReplyLimitListener.
 */
package brirolin.ui.win.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import brirolin.R;

/**
 * 赠送患者回复次数：0 一次，1 三次，2 五次，R.id.write_ll 自定义
 */
public class ReplyLimitPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Activity activity;
    private ReplyLimitListener listener;

    public ReplyLimitPopup(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.brirolin_popup_reply_limit, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A non-null background lets the focusable window take outside touches and back presses as
        // dismissals.
        setBackgroundDrawable(new ColorDrawable(0));
        setOnDismissListener(this);
        view.findViewById(R.id.reply_one_tv).setOnClickListener(this);
        view.findViewById(R.id.reply_three_tv).setOnClickListener(this);
        view.findViewById(R.id.reply_five_tv).setOnClickListener(this);
        view.findViewById(R.id.write_ll).setOnClickListener(this);
        view.findViewById(R.id.reply_cancel_tv).setOnClickListener(this);
    }

    public void setListener(ReplyLimitListener listener) {
        this.listener = listener;
    }

    /**
     * Anchoring to android.R.id.content makes the gravity relative to the activity's whole content
     * area.
     */
    public void showInActivity(int gravity) {
        View root = activity.findViewById(android.R.id.content);
        showAtLocation(root, gravity, 0, 0);
        setWindowAlpha(0.5f);
    }

    /**
     * This changes the alpha of the entire activity window, not only a backdrop, so onDismiss must
     * set it back to 1.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1f);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        int item = -1;
        if (id == R.id.reply_one_tv) {
            item = 0;
        } else if (id == R.id.reply_three_tv) {
            item = 1;
        } else if (id == R.id.reply_five_tv) {
            item = 2;
        } else if (id == R.id.write_ll) {
            // The custom entry reports the resource id itself, so listeners compare item with
            // R.id.write_ll. App resource ids are large positive values and do not clash with 0 to
            // 2.
            item = R.id.write_ll;
        }
        // The value stays -1 for the cancel row, which only dismisses.
        if (item == -1 || listener == null) {
            return;
        }
        listener.onreplySelect(item);
    }

    public interface ReplyLimitListener {
        void onreplySelect(int item);
    }
}
