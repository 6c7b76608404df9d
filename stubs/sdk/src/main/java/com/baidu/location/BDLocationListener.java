/*
 * Stand-in for the location SDK's BDLocationListener (the real map/location SDK is not served by any registry).
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
