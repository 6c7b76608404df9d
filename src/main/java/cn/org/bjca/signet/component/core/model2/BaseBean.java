package cn.org.bjca.signet.component.core.model2;

/**
 * Root of the model2 beans; every bean gets a name and remark.
 */
public class BaseBean {

    private String name;
    private String remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
