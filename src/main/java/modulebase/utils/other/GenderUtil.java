/*
 * Maps the gender codes "M" and "F" to display text and to default avatar drawables.
 */
package modulebase.utils.other;

import modulebase.R;

/**
 * 性别：M 男，F 女
 */
public class GenderUtil {

    /**
     * Any other value, including null, gives an empty string.
     */
    public static String getGenderText(String gender) {
        if ("M".equals(gender)) {
            return "男";
        }
        if ("F".equals(gender)) {
            return "女";
        }
        return "";
    }

    /**
     * 按性别取默认头像
     */
    public static int getDefaultAvatar(String gender) {
        // Only "F" selects the woman avatar; null and unknown codes fall back to the man avatar.
        if ("F".equals(gender)) {
            return R.drawable.mbase_head_woman;
        }
        return R.drawable.mbase_head_man;
    }
}
