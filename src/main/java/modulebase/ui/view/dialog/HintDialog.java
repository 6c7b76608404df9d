/*
 * A dialog with no system title bar that shows an optional title, a message, and either two
 * buttons or only the right one. The setters change the inflated views directly and can be called
 * before or after show. A click on either button dismisses the dialog unless auto-dismiss is off.
 * It then reports to the DialogBackListener, using the clicked view's id as the code and 1 for the
 * left button or 2 for the right.
 */
package modulebase.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import modulebase.R;
import modulebase.ui.win.dialog.DialogCallbacks;

/**
 * 提示对话框：标题（可无），内容，两个按钮或一个按钮
 * 点击左边按钮回调 1，右边（或唯一）按钮回调 2
 */
public class HintDialog extends Dialog implements View.OnClickListener {
    private TextView titleTv;
    private TextView msgTv;
    private TextView leftTv;
    private TextView rightTv;
    private View btnLineView;
    private DialogCallbacks.DialogBackListener listener;
    //点击按钮后关闭
    private boolean isAutoDismiss = true;

    public HintDialog(Context context) {
        super(context);
        // Must come before setContentView, since Android requires window features to be requested
        // before content is set; the transparent window background leaves only the layout's own
        // background visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.mbase_dialog_hint);
        titleTv = (TextView) findViewById(R.id.dialog_title_tv);
        msgTv = (TextView) findViewById(R.id.dialog_msg_tv);
        leftTv = (TextView) findViewById(R.id.dialog_left_tv);
        rightTv = (TextView) findViewById(R.id.dialog_right_tv);
        btnLineView = findViewById(R.id.dialog_btn_line_view);
        leftTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
    }

    /**
     * 标题，空时不显示
     */
    public void setTitleText(String title) {
        titleTv.setText(title);
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence msg) {
        msgTv.setText(msg);
    }

    public void setTitleMsg(String title, CharSequence msg) {
        setTitleText(title);
        setMessage(msg);
    }

    /**
     * 标题，内容，左右按钮文字
     */
    public void setTxt(String title, CharSequence msg, String left, String right) {
        setTitleMsg(title, msg);
        setBtnsText(left, right);
    }

    /**
     * 内容的对齐方式
     */
    public void setGravity(int gravity) {
        msgTv.setGravity(gravity);
    }

    public void setContentColor(int color) {
        msgTv.setTextColor(color);
    }

    /**
     * 两个按钮
     */
    public void setBtnsText(String left, String right) {
        // Shows the left button and the divider again, undoing an earlier setSingleButtonText.
        setSingleButton(false);
        leftTv.setText(left);
        rightTv.setText(right);
    }

    /**
     * 一个按钮
     */
    public void setSingleButtonText(String text) {
        setSingleButton(true);
        // The right button is the one kept in single mode, so its clicks report position 2.
        rightTv.setText(text);
    }

    public void setSingleButton(boolean isSingle) {
        // The divider between the buttons is hidden together with the left button.
        leftTv.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        btnLineView.setVisibility(isSingle ? View.GONE : View.VISIBLE);
    }

    public void setButtonColors(int leftColor, int rightColor) {
        leftTv.setTextColor(leftColor);
        rightTv.setTextColor(rightColor);
    }

    public void setAutoDismiss(boolean isAutoDismiss) {
        this.isAutoDismiss = isAutoDismiss;
    }

    public void setOnDialogBackListener(DialogCallbacks.DialogBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying, so the dialog is already closing when the listener runs;
        // with setAutoDismiss(false) the listener has to dismiss it.
        if (isAutoDismiss) {
            dismiss();
        }
        if (listener == null) {
            return;
        }
        int id = v.getId();
        // Any view other than the left button counts as the right one, position 2.
        listener.onDialogBack(id, id == R.id.dialog_left_tv ? 1 : 2);
    }
}
