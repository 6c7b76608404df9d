/*
 * Contact details held as write-only strings. version defaults to "2.0", and setVersion replaces
 * it with whatever value it receives, null included.
 */
package cn.org.bjca.signet.component.core.bean;

public class ContactInfo {

    private String phone;
    private String address;
    private String email;
    private String version = "2.0";

    public void setAddress(String address) {
        this.address = address;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
