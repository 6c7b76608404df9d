package cn.org.bjca.c.device.id;

/**
 * Declares no methods; ContextDeviceIdProvider implements it, holding only a context.
 */
public interface DeviceIdProvider {
}
