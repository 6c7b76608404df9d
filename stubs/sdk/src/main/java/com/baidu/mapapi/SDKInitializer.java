/*
 * Stand-in for the map SDK's SDKInitializer (the real map/location SDK is not served by any registry).
 * It only keeps the application context; no map engine is loaded.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
