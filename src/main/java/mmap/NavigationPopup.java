/*
 * Popup that lets the user pick one of up to three navigation apps. setupViews inflates the layout
 * and routes the three entries' clicks to this popup. updateVisibility shows only entries whose
 * package name is in the given list, so it needs setupViews to have run first. onClick dismisses
 * the popup and reports the choice to the listener as type 11 with code 1, 2 or 3.
 */
package mmap;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import modulebase.ui.popup.BasePopupWindow;

public class NavigationPopup extends BasePopupWindow {

    public NavigationPopup(Activity context) {
        super(context);
    }

    private TextView baiduView;
    private TextView tenxView;
    private TextView gaodeView;

    @Override
    protected void setupViews() {
        this.setContentLayout(R.layout.mmap_popup_navigation_app);
        baiduView = (TextView) findView(R.id.baidu_tv);
        tenxView = (TextView) findView(R.id.tenx_tv);
        gaodeView = (TextView) findView(R.id.gaode_tv);


        baiduView.setOnClickListener(this);
        tenxView.setOnClickListener(this);
        gaodeView.setOnClickListener(this);
    }


    /**
     * 通过 apps 进行显示可以导航的 app
     */
    public void updateVisibility(List<String> apps) {
        // Matching is by exact package-name string; an empty list hides all three entries.
        baiduView.setVisibility(apps.contains("com.baidu.BaiduMap") ? View.VISIBLE : View.GONE);
        tenxView.setVisibility(apps.contains("com.tencent.map") ? View.VISIBLE : View.GONE);
        gaodeView.setVisibility(apps.contains("com.autonavi.minimap") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before dispatch, so even a click that matches no id closes it
        // without a callback.
        dismiss();
        int id = v.getId();
        if (id == R.id.baidu_tv) {
            listener.onPopupBack(11, 1, null);
        } else if (id == R.id.tenx_tv) {
            listener.onPopupBack(11, 2, null);
        } else if (id == R.id.gaode_tv) {
            listener.onPopupBack(11, 3, null);
        }

    }

}
