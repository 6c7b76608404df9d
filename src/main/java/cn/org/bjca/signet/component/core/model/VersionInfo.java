/*
 * Name readable through a getter; version starts as the string "2.0" and has no accessor here.
 */
package cn.org.bjca.signet.component.core.model;

public class VersionInfo {
    private String version = "2.0";
    private String name;

    public String getName() {
        return name;
    }
}
