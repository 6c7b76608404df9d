/*
 * Wraps the Android Context it is given so that it can be held and passed as a PlatformInfo.
 */
package cn.org.bjca.c.device.platform;

import android.content.Context;

public class ContextHolder implements PlatformInfo {

    private Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
