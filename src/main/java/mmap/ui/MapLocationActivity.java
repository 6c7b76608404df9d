/*
 * Base screen that passes resume, pause and destroy on to a map view registered by a subclass
 * through initMapView. Without one, the hooks only call super.
 */
package mmap.ui;

import com.baidu.mapapi.map.MapView;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 带地图的页面：子类用 initMapView 交出地图控件，地图随页面的生命周期恢复、暂停和销毁
 */
public class MapLocationActivity extends MBaseNormalBar {
    protected MapView mapView;

    /**
     * Should be called once the layout's MapView exists, before the screen resumes.
     */
    protected void initMapView(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before super.onDestroy, the reverse of resume and pause, where
        // super runs first.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }
}
