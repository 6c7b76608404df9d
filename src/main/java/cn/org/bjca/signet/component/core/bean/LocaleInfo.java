/*
 * Locale string plus a version that defaults to "2.0" and can be overwritten through setVersion.
 */
package cn.org.bjca.signet.component.core.bean;

public class LocaleInfo {

    private String locale;
    private String version = "2.0";

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
