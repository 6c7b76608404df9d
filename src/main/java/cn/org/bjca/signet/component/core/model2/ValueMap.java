/*
 * Holds a HashMap from CertType to string; getValues and setValues pass the same map object
 * without copying it.
 */
package cn.org.bjca.signet.component.core.model2;

import cn.org.bjca.signet.component.core.types.CertType;

import java.util.HashMap;

public class ValueMap extends BaseBean{

    private HashMap<CertType, String> values;

    public HashMap<CertType, String> getValues() {
        return values;
    }

    public void setValues(HashMap<CertType, String> values) {
        this.values = values;
    }
}
