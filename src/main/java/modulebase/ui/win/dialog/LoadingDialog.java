/*
 * Shows a transparent, titleless dialog that contains only an indeterminate ProgressBar.
 */
package modulebase.ui.win.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A colour of 0 is fully transparent, so only the spinner is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(new ProgressBar(context));
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }
}
