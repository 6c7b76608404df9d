package cn.org.bjca.c.device.id;

import android.content.Context;

/**
 * Holds the context reference passed in, like platform.ContextHolder.
 */
public class ContextDeviceIdentifier implements DeviceIdentifier {

    private Context context;

    public ContextDeviceIdentifier(Context context) {
        this.context = context;
    }
}
