/*
 * Preconfigures a HintDialog with a centred "feature not yet available" message and a single
 * acknowledge button.
 */
package modulebase.ui.win.dialog;

import android.content.Context;
import android.view.Gravity;

import modulebase.ui.view.dialog.HintDialog;

/**
 * 当前模块暂未开通
 */
public class NotOpenedDialog extends HintDialog {

    public NotOpenedDialog(Context context) {
        super(context);
        setMessage("该功能暂未开通，敬请期待");
        setGravity(Gravity.CENTER);
        setSingleButtonText("知道了");
    }
}
