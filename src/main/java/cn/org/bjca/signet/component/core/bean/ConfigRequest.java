/*
 * Configuration request built on VersionedMessage, so it inherits apiVersion "1.0" from BaseBean.
 * It carries a key, a secret, a string parameter map and DeviceInfo options, all write-only in
 * this class.
 */
package cn.org.bjca.signet.component.core.bean;

import cn.org.bjca.signet.component.core.model.DeviceInfo;
import java.util.Map;

public class ConfigRequest extends VersionedMessage {

    private String key;
    private String secret;
    private Map<String, String> params;
    private DeviceInfo options;

    public void setOptions(DeviceInfo options) {
        this.options = options;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Stores the map reference as given, without taking a copy.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
