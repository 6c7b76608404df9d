/*
 * Notice dialog whose single confirm button closes it; layout and style are fixed in the
 * constructor, and showDialog just shows it.
 */
package brirolin.ui.win.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import brirolin.R;

/**
 * 首次进入咨询列表时的提示
 */
public class PicWarnDialog extends Dialog implements View.OnClickListener {

    public PicWarnDialog(Activity activity) {
        super(activity, R.style.TextDialog);
        setContentView(R.layout.brirolin_dialog_pic_warn);
        findViewById(R.id.warn_confirm_tv).setOnClickListener(this);
    }

    public void showDialog() {
        show();
    }

    /**
     * Only the confirm view has this listener, so any click here dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
