/*
 * Basic patient record; getSex passes patGender to GenderUtil to get text for display.
 */
package mpat.net.res.pat;

import java.io.Serializable;

import modulebase.utils.other.GenderUtil;

/**
 * 患者
 */
public class Pat implements Serializable {
    public String id;
    public String patName;
    public String patAvatar;
    public String patGender;
    //备注名
    public String patNickname;
    public String patAge;

    public String getSex() {
        return GenderUtil.getGenderText(patGender);
    }
}
