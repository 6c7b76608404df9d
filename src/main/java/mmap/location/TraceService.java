/*
 * Wraps one location client. Callers register listeners, pass an option (usually from
 * getDefaultOption) to setOption, then start and stop it. Each fix goes to the registered
 * listeners.
 */
package mmap.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 轨迹定位：按设置的间隔持续定位，结果交给注册的监听
 */
public class TraceService {
    //定位间隔（毫秒）
    private static final int SCAN_SPAN = 10 * 1000;
    private LocationClient client;

    public TraceService(Context context) {
        // Uses the application context so the client does not hold on to the caller's Activity.
        client = new LocationClient(context.getApplicationContext());
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    /**
     * 默认设置：打开gps，每10秒定位一次
     */
    public LocationClientOption getDefaultOption() {
        // Returns a new option on each call, with GPS on and SCAN_SPAN as the interval between
        // fixes.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setScanSpan(SCAN_SPAN);
        return option;
    }

    public void setOption(LocationClientOption option) {
        // Nothing in this class applies getDefaultOption by itself; callers pass the option here.
        client.setLocOption(option);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
