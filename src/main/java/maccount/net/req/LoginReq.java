/*
 * Request body for phone-and-password login, filled by LoginManager.setData.
 */
package maccount.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 手机号密码登录
 */
public class LoginReq extends MBaseReq {
    public String docMobile;
    public String password;
}
