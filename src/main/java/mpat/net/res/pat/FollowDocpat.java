/*
 * Doctor-patient follow-up link holding a star flag and a remark name.
 */
package mpat.net.res.pat;

import java.io.Serializable;

/**
 * 医生和随访患者的关系：id 即随访id
 */
public class FollowDocpat implements Serializable {
    public String id;
    /**
     * This is a boolean here, but PatReq sends vipStatus as the string "true", so values must be
     * converted between the two.
     */
    public boolean vipStatus;
    //备注名
    public String patDisplayname;

    public boolean getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(boolean vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getPatDisplayname() {
        return patDisplayname;
    }

    public void setPatDisplayname(String patDisplayname) {
        this.patDisplayname = patDisplayname;
    }
}
