/*
 * Maps a provider name to an implementation. Only "SoftWirelessImpl" yields a new SoftProvider;
 * any other name, null included, throws CodedException 1008.
 */
package cn.org.bjca.c.api;

import cn.org.bjca.c.common.CodedException;

/**
 * 按名称创建安全算法提供对象
 */
public class ProviderFactory {

    public static Provider createProvider(String name) throws CodedException {
        if ("SoftWirelessImpl".equals(name)) {
            return new SoftProvider();
        }
        throw new CodedException(1008, "不支持的安全算法提供者：" + name);
    }
}
