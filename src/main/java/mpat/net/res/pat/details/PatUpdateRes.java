/*
 * Result of a patient update request, carrying the star flag and the display name sent back.
 */
package mpat.net.res.pat.details;

/**
 * 修改患者（星标、备注）的结果
 */
public class PatUpdateRes {
    public boolean vipStatus;
    public String patDisplayname;

    public boolean getVipStatus() {
        return vipStatus;
    }
}
