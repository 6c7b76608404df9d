/*
 * Stand-in for the map SDK's MapView (the real map/location SDK is not served by any registry).
 * No map renderer is rebuilt: it is a plain view that takes the place of the map in layouts.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //没有地图引擎，生命周期无事可做
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
