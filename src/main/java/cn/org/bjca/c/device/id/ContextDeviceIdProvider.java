package cn.org.bjca.c.device.id;

import android.content.Context;

/**
 * Holds the context reference passed in, like platform.ContextHolder.
 */
public class ContextDeviceIdProvider implements DeviceIdProvider {

    private Context context;

    public ContextDeviceIdProvider(Context context) {
        this.context = context;
    }
}
