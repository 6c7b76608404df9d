/*
 * Tracks the user's location in the background of a page and uploads each usable fix. The
 * constructor initialises the map SDK and asks for location permission, and onViewCreated
 * registers the page on EventBus. A LocationSwitchEvent addressed to this class starts or stops
 * the TraceService. Each accepted fix is saved to PrefsStore and sent through LocationUploader for
 * the current user. Permission results are forwarded to HomePage as a PermissionResultEvent.
 * onDestory stops tracking and unregisters from EventBus.
 */
package com.dalmevex.ui.page;

import android.app.Activity;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.SDKInitializer;
import com.dalmevex.ui.event.location.LocationSwitchEvent;
import com.dalmevex.ui.event.permission.PermissionResultEvent;
import com.dalmevex.ui.page.home.HomePage;

import modulebase.utils.other.LogUtil;
import modulebase.common.util.PrefsStore;
import modulebase.common.utils.PermissionManager;
import modulebase.common.utils.PermissionConfig;
import modulebase.ui.pages.MBaseViewPage;

import mmap.location.TraceService;
import mmap.net.manager.LocationUploader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationTracePage extends MBaseViewPage {
    /**
     * Created lazily on the first start and reused on later starts.
     */
    private TraceService tracker;

    public Activity activity;
    private LocationUploader uploader;

    public LocationTracePage(Context context) {
        super(context, true);
        // The context must be an Activity, or this cast throws.
        activity = (Activity) context;
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(application.getApplicationContext());
        requestPermissions();
    }

    @Override
    protected void onViewCreated() {
        // The guard avoids registering twice if the view is created again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    private void startTracking() {
        if (null == tracker)
            tracker = new TraceService(application);
        // The listener is registered on each start and removed in stopTracking, which keeps the
        // registrations paired.
        tracker.registerListener(locationListener);
        tracker.setOption(tracker.getDefaultOption());
        LogUtil.log("轨迹跟踪开启");
        tracker.start();
    }

    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only successful GPS, network, offline and cached fixes are stored and uploaded.
            if (null != location && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation
                    || location.getLocType() == BDLocation.TypeCacheLocation)) {
                PrefsStore.put(PrefsStore.KEY_LATITUDE, location.getLatitude());
                PrefsStore.put(PrefsStore.KEY_LONGITUDE, location.getLongitude());
                // The stored location text is the address string followed directly by the location
                // description, with no separator.
                PrefsStore.put(PrefsStore.KEY_LOCATION, location.getAddrStr() + location.getLocationDescribe());
                // Every accepted fix triggers one upload for the current user's id.
                uploadLocation(application.getUserDoc().id, location.getLatitude(), location.getLongitude());
            }
        }

    };

    /**
     * Uses request code 904 and asks only for the first two entries of LOCATION_PERMISSIONS.
     */
    public void requestPermissions() {
        //权限申请与管理相关
        PermissionManager.getInstance().requestPermissions(activity, new PermissionCallback(), 904,
                new String[]{PermissionConfig.LOCATION_PERMISSIONS[0], PermissionConfig.LOCATION_PERMISSIONS[1]});
    }

    private void uploadLocation(String userId, double lat, double lon) {
        // One uploader is reused, and setData replaces the previous coordinates before each
        // request.
        if (null == uploader)
            uploader = new LocationUploader(this);
        uploader.setData(userId, lat, lon);
        uploader.request();
    }

    private void stopTracking() {
        // Does nothing if tracking was never started.
        if (null != tracker) {
            tracker.unregisterListener(locationListener);
            tracker.stop();
            LogUtil.log("轨迹跟踪关闭");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(LocationSwitchEvent event) {
        LogUtil.log("" + getClass().getName());
        // Events addressed to other classes are ignored by comparing class names.
        if (!event.isFor(this.getClass().getName())) return;
        // Without fine-location permission, the event only re-requests permission. A stop event in
        // that state therefore leaves any running tracker untouched.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            requestPermissions();
            return;
        }

        // Status 1 starts tracking. Any other value stops it.
        if (event.status == 1) {
            startTracking();
        } else {
            stopTracking();
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        stopTracking();
        EventBus.getDefault().unregister(this);
    }

    class PermissionCallback implements PermissionManager.OnPermissionListener {

        @Override
        public void onPermissionResult(int result, int requestCode) {//权限申请结果回调
            // Result 2 stops tracking and result 3 shows a manual-grant dialog. Other values cause
            // no local action.
            switch (result) {
                case 2:
                    stopTracking();
                    break;
                case 3:
                    PermissionManager.getInstance().showPermissionDialog(1, activity, "您需要手动去授权，无此权限，无法进行实时定位");
                    break;
                default:
                    break;
            }
            // Every result, whatever its value, is forwarded to HomePage as a type 1 event.
            PermissionResultEvent event = new PermissionResultEvent();
            event.targetClass = HomePage.class;
            event.type = 1;
            event.result = result;
            EventBus.getDefault().post(event);
        }

        @Override
        public void onPermissionsChecked(boolean checkResult) {//权限检测
            // The check result is only logged.
            LogUtil.log("isPermissions", checkResult + "");
        }
    }

}
