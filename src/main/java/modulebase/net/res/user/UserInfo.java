/*
 * Login result holding the doctor and the token that EnvironmentUtil.setUserInfo stores.
 */
package modulebase.net.res.user;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 登录返回的用户信息
 */
public class UserInfo {
    public Doc doc;
    public String token;

    /**
     * 标记医生已登录，并记录登录时间
     */
    public void setDocPrivate() {
        doc.isLogin = true;
        // Requires doc to be non-null; the time is formatted in the device's default time zone as
        // year-month-day hours:minutes:seconds.
        doc.loginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
