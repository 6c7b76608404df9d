/*
 * Data for one business group: a name, its id, key/value items and the signer's openId account.
 * SignetManager.submitBusinessInfo serializes the whole object as JSON, while queryBusinessGroup
 * reads only the group id.
 */
package cn.org.bjca.sdk.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * 业务组数据
 */
public class BusinessGroup implements Serializable {


    private String         groupName;    //业务组名称
    private String         businessGroupId;    //业务组id
    /**
     * Items have only a setter here and reach the server only through this object's JSON form.
     */
    private List<GroupItem> items;       //业务组项目列表
    private String         account;      //签名用户的 openId

    /**
     * 获取业务组名称
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * 设置业务组名称
     *
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * 获取业务组id
     *
     */
    public String getBusinessGroupId() {
        return businessGroupId;
    }

    /**
     * 设置业务组id
     *
     */
    public void setBusinessGroupId(String businessGroupId) {
        this.businessGroupId = businessGroupId;
    }
    /**
     * 设置业务组键值信息
     *
     */
    public void setItems(List<GroupItem> items) {
        this.items = items;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
