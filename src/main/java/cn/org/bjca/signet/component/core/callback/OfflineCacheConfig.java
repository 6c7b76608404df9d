/*
 * Defines cacheDir, a two-segment relative path built from 4- and 6-character prefixes of
 * Base64-encoded fixed strings.
 */
package cn.org.bjca.signet.component.core.callback;

import cn.org.bjca.signet.component.core.crypto.Base64Util;

public interface OfflineCacheConfig {
    String cacheDir = "/" + Base64Util.encode("BJCA".getBytes()).substring(0, 4) + "/" + Base64Util.encode("offlineSignCache".getBytes()).substring(0,6);
}
