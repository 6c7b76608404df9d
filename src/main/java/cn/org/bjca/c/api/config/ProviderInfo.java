/*
 * Plain bean describing one provider by serial, description, vendor, kind, tag and note. Only
 * serial and vendor can be read back, and serial is the key ConfigStore registers it under.
 */
package cn.org.bjca.c.api.config;

public class ProviderInfo {

    /**
     * SN，供应商编号，作为注册的键
     */
    private String serial;

    /**
     * Description，描述
     */
    private String description;

    /**
     * 供应商名称
     */
    private String vendor;

    /**
     * 设备类型
     */
    private int kind;

    private String tag;
    private String note;

    public ProviderInfo() {

    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSerial()
    {
        return serial;
    }

    public void setSerial(String serial)
    {
        this.serial = serial;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getVendor()
    {
        return vendor;
    }

    public void setVendor(String vendor)
    {
        this.vendor = vendor;
    }

    public void setKind(int kind)
    {
        this.kind = kind;
    }

    public String toString()
    {
        // Tag and note are left out and only "describe" has a comma, e.g.
        // "id:X,describe:Dprovider:Vtype:4".
        return (new StringBuilder("id:")).append(serial).append(",describe:").append(description).append("provider:")
                .append(vendor).append("type:").append(kind).toString();
    }
}
