/*
 * Stand-in for the location SDK's LocationClientOption (the real map/location SDK is not served by any registry).
 */
package com.baidu.location;

public class LocationClientOption {
    private int scanSpan;
    private boolean openGps;

    /**
     * @param scanSpan 定位间隔（毫秒），0 只定位一次
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }
}
