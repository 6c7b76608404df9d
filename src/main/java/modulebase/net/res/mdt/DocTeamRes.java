/*
 * Serializable data holder for a multidisciplinary consultation team, holding its id and name.
 */
package modulebase.net.res.mdt;

import java.io.Serializable;

/**
 * 多学科会诊团队
 */
public class DocTeamRes implements Serializable {
    public String id;
    //团队名称
    public String teamName;
}
