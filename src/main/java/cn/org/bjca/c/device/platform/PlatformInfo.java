/*
 * Marker type with no methods; DeviceInfo keeps its ContextHolder under this type.
 */
package cn.org.bjca.c.device.platform;

public interface PlatformInfo {
}
