/*
 * Groups a string parameter map with a tag and a note. version stays "2.0", and the map is kept by
 * reference when set.
 */
package cn.org.bjca.signet.component.core.bean;

import java.util.Map;

public class ParamBundle {

    private Map<String, String> params;
    private String tag;
    private String note;
    private String version = "2.0";

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
