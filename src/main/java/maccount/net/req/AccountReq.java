/*
 * One request type shared by the account and help managers; each sets only the fields its service
 * needs.
 */
package maccount.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 账户请求：密码、验证码、手机号、帮助类型与 id
 */
public class AccountReq extends MBaseReq {
    public String password;
    public String cid;
    public String code;
    public String newCid;
    public String newCode;
    public String phone;
    public String type;
    public String id;
}
