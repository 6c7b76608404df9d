/*
 * Content request plus a string-to-string extensions map, stored by reference without copying.
 */
package cn.org.bjca.signet.component.core.bean;

import java.util.Map;

public class ExtendedRequest extends ContentBean {

    private Map<String, String> extensions;

    public void setExtensions(Map<String, String> extensions) {
        this.extensions = extensions;
    }
}
