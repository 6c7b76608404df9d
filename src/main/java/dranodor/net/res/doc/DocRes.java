/*
 * One doctor in search results. It holds profile fields, a prescription-auth flag exposed by
 * isDocRecipeAuth, the average reply time, and the services the doctor has opened as UserDocServe
 * entries.
 */
package dranodor.net.res.doc;

import java.io.Serializable;
import java.util.List;

/**
 * 查找医生的结果
 */
public class DocRes implements Serializable {
    public String id;
    public String docAvatar;
    public String docGender;
    public String docName;
    public boolean docRecipeAuth;
    public String famous;
    public String docScoure;
    public String hosName;
    public String deptName;
    public String docTitle;
    public String docSkill;
    public String averageReplyTime;
    public List<UserDocServe> userDocServes;

    public boolean isDocRecipeAuth() {
        return docRecipeAuth;
    }
}
