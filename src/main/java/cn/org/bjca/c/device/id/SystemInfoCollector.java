package cn.org.bjca.c.device.id;

import android.content.Context;

/**
 * Holds the context reference passed in, like platform.ContextHolder.
 */
public class SystemInfoCollector implements DeviceCollector {

    private Context context;

    public SystemInfoCollector(Context context) {
        this.context = context;
    }
}
