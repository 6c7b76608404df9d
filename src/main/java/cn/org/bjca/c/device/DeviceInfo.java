/*
 * Sets up a device-information object: init stores the given Android Context and the Build.SERIAL
 * value, then creates one of each helper it holds (certificate parser, key-parser factory,
 * platform holder, device-ID provider, device identifier and system-info collector). The four
 * context-based helpers all receive that same Context. Every helper field stays null until init
 * runs, so init must be called before any of them is used.
 */
package cn.org.bjca.c.device;

import android.content.Context;
import android.os.Build;

import cn.org.bjca.c.common.CodedException;
import cn.org.bjca.c.common.Initializer;
import cn.org.bjca.c.device.id.ContextDeviceIdProvider;
import cn.org.bjca.c.device.id.ContextDeviceIdentifier;
import cn.org.bjca.c.device.id.DeviceCollector;
import cn.org.bjca.c.device.id.DeviceIdProvider;
import cn.org.bjca.c.device.id.DeviceIdentifier;
import cn.org.bjca.c.device.id.SystemInfoCollector;
import cn.org.bjca.c.device.platform.ContextHolder;
import cn.org.bjca.c.device.platform.PlatformInfo;
import cn.org.bjca.c.device.signature.AlgorithmResolver;
import cn.org.bjca.c.device.signature.CertificateParser;
import cn.org.bjca.c.device.signature.factory.DefaultKeyParserFactory;
import cn.org.bjca.c.device.signature.factory.KeyParserFactory;

public class DeviceInfo implements Initializer {

    private String serial;

    private Context context;

    private boolean initialized = false;

    private CertificateParser certParser = null;

    private KeyParserFactory keyParser = null;

    private PlatformInfo platform = null;

    private DeviceIdProvider deviceIdProvider = null;

    private DeviceIdentifier deviceIdentifier = null;

    private DeviceCollector deviceCollector = null;

    @Override
    public int init(Context context) throws CodedException {

        this.context = context;

        // Read once at init and kept as a plain String; nothing here refreshes it later.
        this.serial = Build.SERIAL;

        this.certParser = new AlgorithmResolver();

        this.keyParser = new DefaultKeyParserFactory();

        this.platform = new ContextHolder(this.context);

        this.deviceIdProvider = new ContextDeviceIdProvider(this.context);

        this.deviceIdentifier = new ContextDeviceIdentifier(context);

        this.deviceCollector = new SystemInfoCollector(context);

        // Returns 1 whenever every helper constructor completes; an exception from any of them
        // propagates instead, and no value is returned.
        return 1;
    }
}
