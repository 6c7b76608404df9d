/*
 * Shows one tappable view; a tap calls the OnBackClickListener and then dismisses, and the base
 * dismissal restores the activity's alpha.
 */
package modulebase.ui.popup.menu;

import android.app.Activity;
import android.view.View;

import modulebase.R;
import modulebase.ui.popup.BasePopupWindow;

public class MessageBackPopup extends BasePopupWindow implements View.OnClickListener{

    public interface OnBackClickListener{
        void onBackClick();
    }

    OnBackClickListener callback;

    public void setCallback(OnBackClickListener callback) {
        this.callback = callback;
    }

    public MessageBackPopup(Activity context) {
        super(context);
    }

    @Override
    protected void setupViews() {
        setContentLayout(R.layout.mbase_popup_msg_back);
        findView(R.id.msg_back_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // setCallback must run before the first tap, since callback is called directly.
        callback.onBackClick();
        this.dismiss();
    }
}
