/*
 * Serializable profile of a doctor, nurse or customer service staff member, filled from the server
 * and extended with local login state. subDocType drives the role helpers.
 */
package modulebase.net.res.user;

import java.io.Serializable;

/**
 * 医生（护士、客服）信息
 */
public class Doc implements Serializable {
    public String id;
    public boolean isLogin;
    public String loginTime;
    public String docName;
    public String docAvatar;
    public String docGender;
    public String docMobile;
    public String docTitle;
    public String deptName;
    public String hosName;
    public String docSkill;
    public String docResume;
    public String docQrcode;
    public String outpatientTime;
    //DOC 医生，NURSE 护士，SERVE 客服
    public String subDocType;
    public String famous;
    public String commentNum;
    public String fansNum;
    public String serveNum;
    public String docScore;
    public String bankNo;
    public String bankType;
    public String accountBank;
    public boolean online;
    public boolean docRecipeAuth;

    public String getDocPhone() {
        return docMobile;
    }

    public boolean isServe() {
        // Exact match only, so null or any other value counts as not customer service.
        return "SERVE".equals(subDocType);
    }

    public String getIsDocNusText() {
        // Only "NURSE" gives 护士; every other value, including "SERVE" and null, gives 医生.
        return "NURSE".equals(subDocType) ? "护士" : "医生";
    }

    public boolean isDocRecipeAuth() {
        return docRecipeAuth;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getServeNum() {
        return serveNum;
    }

    public String getDocScoure() {
        return docScore;
    }
}
