/*
 * Serializable examination or lab order from the server, with the same field shape as ChatExamine.
 */
package mpat.net.res.examine;

import java.io.Serializable;

/**
 * 开出的检查检验单
 */
public class ExamineBillingRes implements Serializable {
    public String id;
    public String type;
    public String inspectionItemName;
    public String inspectionTypeName;
}
