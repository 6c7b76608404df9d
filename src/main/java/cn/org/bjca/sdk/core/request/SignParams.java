/*
 * Parameters for a signing request: tenant, business account, certificate name, signature type,
 * token, business-group scopes and permissions. An instance starts empty, or with tenant and token
 * from the two-argument constructor. It is then filled through setters, and toJson renders it with
 * a new Gson.
 */
package cn.org.bjca.sdk.core.request;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class SignParams implements Serializable{

   private String  tenantId;         //租户ID
   private String  account;          //客户的业务用户ID
   private String  certName;         //证书名称
   private String  signType;         //证书签名类型
   private String  token;            //token
   private List<String> scopes;      //客户的业务组列表
   private List<String> permissions;   //当前账号的权限

    public String getTenantId() {
        return tenantId;
    }

    public String getToken() {
        return token;
    }

    /**
     * 设置token
     *
     * @param token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 设置平台唯一标识
     *
     * @param account
     */
    public void setAccount(String account) {
        this.account = account;
    }
    /**
     * @param scopes
     * @brief 设置客户的业务组列表
     */
    public void setScopes(List<String> scopes) {
        this.scopes = scopes;
    }

    /**
     * 设置签名证书名称
     *
     * @param certName
     */
    public void setCertName(String certName) {
        this.certName = certName;
    }

    /**
     * 设置签名类型
     *
     * @param signType
     */
    public void setSignType(String signType) {
        this.signType = signType;
    }
    /**
     * @param permissions
     * @brief 设置当前账号的权限
     */
    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }



    /**
     * Gson's default settings leave null fields out, so a SignParams built with only tenant and
     * token produces JSON with just those two keys.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    public SignParams() {
    }

    /**
     * The only way to set tenantId, since the class has no setter for it.
     */
    public SignParams(String tenantId, String token) {
        this.tenantId = tenantId;
        this.token = token;
    }


}
