/*
 * Inflates a fixed layout and sends taps on its photo, camera and cancel views to the listener
 * under topic 1, as index 0, 1 and 2 in that order.
 */
package modulebase.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import modulebase.R;

public class ActionSheetPopup extends BasePopupWindow implements View.OnClickListener{

    public ActionSheetPopup(Activity context) {
        super(context);
    }

    @Override
    protected void setupViews() {
        setContentLayout(R.layout.mbase_popupview_option_photo);
        findView(R.id.camera_tv).setOnClickListener(this);
        findView(R.id.photo_tv).setOnClickListener(this);
        findView(R.id.cancel_tv).setOnClickListener(this);
    }

    public void setTitle(String title){
        ((TextView)findView(R.id.title_tv)).setText(title);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the popup closes even when no listener is set.
        dismiss();
        if (listener == null) { return; }
        int id = v.getId();
        if(id == R.id.photo_tv){
            listener.onPopupBack(1,0,null);
        }else if(id == R.id.camera_tv){
            listener.onPopupBack(1,1,null);
        }else if(id == R.id.cancel_tv){
            listener.onPopupBack(1,2,null);
        }
    }

}
