/*
 * Order request adding a number, name, payer, remark and UserProfile items to ContentBean's
 * content. Every field has a setter and none has a getter.
 */
package cn.org.bjca.signet.component.core.bean;

import cn.org.bjca.signet.component.core.model.UserProfile;
import java.util.List;

public class OrderRequest extends ContentBean {

    private String orderNo;
    private String orderName;
    private String payer;
    private String remark;
    private List<UserProfile> items;

    /**
     * Keeps the caller's list reference, so items added or removed later show up in this request.
     */
    public void setItems(List<UserProfile> items) {
        this.items = items;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setPayer(String payer) {
        this.payer = payer;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
