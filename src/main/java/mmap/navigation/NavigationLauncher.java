/*
 * Lets the user choose an installed map app and opens it on a driving route to a destination.
 * startNavigation stores the params, checks three package names and shows a bottom popup limited
 * to the installed ones. The popup calls onPopupBack, which builds a per-app URI from the same
 * params and sends a VIEW intent. Because params is shared between the two calls, onPopupBack
 * relies on startNavigation having run first.
 */
package mmap.navigation;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

import mmap.NavigationPopup;
import mmap.net.NavigationParams;
import modulebase.ui.popup.BasePopupWindow;
import modulebase.util.other.ToastUtil;

/**
 * 导航：列出已安装的地图app，选中后打开该app规划到终点的路线
 */
public class NavigationLauncher implements BasePopupWindow.OnPopupBackListener {
    private static final String BAIDU = "com.baidu.BaiduMap";
    private static final String TENCENT = "com.tencent.map";
    private static final String GAODE = "com.autonavi.minimap";
    private Activity activity;
    private NavigationParams params;
    private NavigationPopup popup;

    public NavigationLauncher(Activity activity) {
        this.activity = activity;
    }

    public void startNavigation(NavigationParams params) {
        // Kept for onPopupBack, which reads it after the user has chosen.
        this.params = params;
        List<String> apps = new ArrayList<>();
        // Candidate packages are checked in this fixed order, and only installed ones are offered.
        for (String pkg : new String[]{BAIDU, TENCENT, GAODE}) {
            if (isInstalled(pkg)) {
                apps.add(pkg);
            }
        }
        // With none of the three installed, a toast is shown instead of the popup.
        if (apps.size() == 0) {
            ToastUtil.show("请先安装地图app");
            return;
        }
        // The popup is created once and reused, and later calls only refresh which entries are
        // visible.
        if (popup == null) {
            popup = new NavigationPopup(activity);
            popup.setListener(this);
        }
        popup.updateVisibility(apps);
        popup.showInActivity(Gravity.BOTTOM);
    }

    private boolean isInstalled(String pkg) {
        try {
            // The lookup throws NameNotFoundException when the package is absent, which maps to
            // false.
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onPopupBack(int topic, int index, Object value) {
        // Only topic 11 starts navigation; other topics from the popup are ignored.
        if (topic != 11) {
            return;
        }
        // The destination name is URI-encoded, with null mapped to empty text.
        String address = Uri.encode(params.address == null ? "" : params.address);
        // The start name is optional, and an empty one leaves the origin blank in every URI.
        String start = TextUtils.isEmpty(params.startAddress) ? "" : Uri.encode(params.startAddress);
        String url;
        switch (index) {
            case 1:
                // Index 1 adds an origin only when a start name exists. The destination carries
                // lat,lng with coord_type bd09ll plus the name, in driving mode.
                url = "baidumap://map/direction?origin=" + (TextUtils.isEmpty(start) ? "" : "name:" + start)
                        + "&destination=latlng:" + params.latitude + "," + params.longitude + "|name:" + address
                        + "&coord_type=bd09ll&mode=driving";
                break;
            case 2:
                // Index 2 sends the start and destination names, the destination coordinates, and
                // this app's package name as referer.
                url = "qqmap://map/routeplan?type=drive&from=" + start + "&to=" + address
                        + "&tocoord=" + params.latitude + "," + params.longitude + "&referer=" + activity.getPackageName();
                break;
            default:
                // Any other index sends the start name, the destination lat/lon and name, and
                // fixed dev and t flags.
                url = "amapuri://route/plan/?sname=" + start + "&dlat=" + params.latitude + "&dlon=" + params.longitude
                        + "&dname=" + address + "&dev=0&t=0";
                break;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            ToastUtil.show("打开地图失败");
        }
    }
}
