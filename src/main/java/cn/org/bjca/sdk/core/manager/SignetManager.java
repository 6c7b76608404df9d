/*
 * Wraps the signet client and local preferences for the certificate lifecycle and related server
 * calls. registerCertificate, initCertificate and reinitCertificate share the initialized flag:
 * once one of them completes, all three return at once until reset is called. The open ID is
 * derived from the stored signing certificate through WirelessFacade. bindAccount binds with or
 * without a saved pin. The remaining methods send business-group data through HttpAsyncTask with
 * the caller's callback.
 */
package cn.org.bjca.sdk.core.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.c.api.WirelessFacade;
import cn.org.bjca.c.common.CodedException;
import cn.org.bjca.sdk.core.data.CertHelper;
import cn.org.bjca.sdk.core.data.PrefsStore;
import cn.org.bjca.sdk.core.model.BusinessGroup;
import cn.org.bjca.sdk.core.model.CertConfig;
import cn.org.bjca.sdk.core.model.PinInfo;
import cn.org.bjca.sdk.core.model.common.SignManager;
import cn.org.bjca.sdk.core.util.CrashLogger;
import cn.org.bjca.sdk.core.util.DeviceIdUtil;
import cn.org.bjca.sdk.core.g.http.HttpAsyncTask;
import cn.org.bjca.sdk.core.g.http.HttpCallback;
import cn.org.bjca.signet.callback.SignetClient;
import cn.org.bjca.signet.component.core.types.CertType;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SignetManager {
    private final String sha1WithRsa="SHA1WITHRSA";
    private final String sha256WithRsa="SHA256WITHRSA";
    private final String sm3WithSm2="SM3WITHSM2";
    protected Context context;
    /**
     * 是否已经初始化证书
     */
    private boolean initialized=false;



    /**
     * Only the application context is kept; methods that take a Context use their argument
     * instead.
     */
    public SignetManager(Context context){
        this.context = context.getApplicationContext();

    }

    /**
     * Returns the same stored signing-certificate string that hasCertificate checks, not a
     * separately computed identifier.
     */
    public String getDeviceId() {
        String deviceId = CertHelper.getSignCertForUser(context);

        return deviceId;
    }

    /**
     * 当前应用的 appId
     */
    public String getAppId() {
        return PrefsStore.getString("appId");
    }

    /**
     * 重置初始化标记
     */
    public void reset() {
        initialized = false;
    }
    /**
     * 是否已经注册过证书
     *
     */
    public boolean hasCertificate() {
        String signCert = CertHelper.getSignCertForUser(context);
        return!TextUtils.isEmpty(signCert);
    }

    public String getOpenId() {
        String signCertForUser = CertHelper.getSignCertForUser(context);
        return parseOpenId(context, signCertForUser);
    }

    public String parseOpenId(Context context, String signCertForUser) {

        // WirelessFacade is initialized before the empty check, so this runs even when null is
        // returned.
        WirelessFacade.init(context.getApplicationContext());

        if (TextUtils.isEmpty(signCertForUser)) {
            return null;
        }
        try {
            byte[] oid = WirelessFacade.getProvider().getAlgorithms().encrypt(signCertForUser, "2.16.840.1.113732.2");
            String openId=null;
            if(oid!=null){
                // The provider output is read as text and cut at the first "&&", so "abc&&xyz"
                // gives "abc". A null provider result gives null.
                openId = new String(oid).split("&&")[0];
            }
            return openId;
        } catch (CodedException e) {
            CrashLogger.logWithMessage("获取证书OpenID（用户唯一标识符）异常", e);
            return null;
        }

    }

    /**
     * 注册证书
     */
    public void registerCertificate(Context context,CertConfig config) {
        // Checked before config, so once the flag is set even a valid config is ignored. The flag
        // is set only after regiest returns, so an exception there leaves it false.
        if (initialized) {
            return;
        }
        if(config==null){//数据错误
            return;
        }
        String clientId = config.getClientId();
        SignetClient client = CertHelper.createSignetClient(context);
        client.setClientId(clientId);
        client.regiest(context, config.getRegisterCode());
        initialized = true;
    }

    /**
     * 初始化证书
     */
    public void initCertificate(Context context,CertConfig config) {
        if(initialized){
            return;
        }
        if(config==null){//数据错误
            return;
        }

            // Same steps as reinitCertificate: the client id is set first, then initialize runs
            // with the msspId, certificate name and account.
            String clientId = config.getClientId();
            String accountId = config.getAccountId();
            String certName = config.getCertName();
            SignetClient client = CertHelper.createSignetClient(context);
            client.setClientId(clientId);
            client.initialize(context, config.getMsspId(), certName, accountId);
            initialized = true;

    }

    public void reinitCertificate(Context context,CertConfig config) {
        if(initialized){
            return;
        }
        if(config==null){//数据错误
            return;
        }
        String clientId = config.getClientId();
        String accountId = config.getAccountId();
        String certName = config.getCertName();
        SignetClient client = CertHelper.createSignetClient(context);
        client.setClientId(clientId);
        client.initialize(context, config.getMsspId(), certName, accountId);
        initialized = true;
    }

    /**
     * 获取签名证书
     * @param accountId 业务平台账号
     */

    public String getCertificate(Context context,String accountId,String clientId) {
        SignetClient client = CertHelper.createSignetClient(context);
        client.setClientId(clientId);
        String signCert="";
        try{
        // Only the RSA signing certificate entry is taken from the full map; it is null if that
        // entry is absent. Runtime failures are logged and rethrown to the caller.
        Map certificates = client.getCertificates(context, accountId, CertType.ALL_CERT);
        signCert = (String) certificates.get(CertType.RSA_SIGN_CERT);}
        catch (RuntimeException e){
            CrashLogger.logWithMessage("获取证书失败",e);
            throw  e;
        }
        return signCert;
    }

    /**
     * 已缓存msspId时清除本地缓存数据
     * @param context
     */
    public boolean ensureMsspId(Context context) {
        String mCacheMsspId = PrefsStore.getString("msspId");
        // With no cached msspId nothing is changed; both paths return true.
        if (TextUtils.isEmpty(mCacheMsspId)) {
            return true;
        }
        // clearAll wipes every preference, so the device id is persisted again afterwards.
        // Reversing the two calls would lose it.
        PrefsStore.clearAll();
        DeviceIdUtil.persistDeviceId();
        return true;
    }


    /**
     * 绑定用户id
     * @param context
     * @param token 平台用户唯一id
     */
    public void bindAccount(Context context, String token) {
        String mString = PrefsStore.getString("msspId");
        SignetClient client = CertHelper.createSignetClient(context);
        PinInfo pinInfo = PinManager.getInstance().getPinInfo();
        // isPinValid also deletes an expired saved pin, so this check can change stored state. A
        // valid pin binds with the pin and sets SignManager's initialized flag to false; otherwise
        // the flag is set to true and the bind goes without a pin.
        if(pinInfo!=null && pinInfo.isPinValid()){//存在有效pin，传入pin
            SignManager.getInstance().setInitialized(false);
            client.bindAccount(context, mString, token,pinInfo.getPin());

        }else{//没有pin 直接调用sdk完成
            SignManager.getInstance().setInitialized(true);
            client.bindAccount(context, mString, token);
        }



    }

    /**
     * Always takes the pin-less path, ignoring any saved pin.
     */
    public void bindAccountDirect(Context context, String token) {
        String mString = PrefsStore.getString("msspId");
        SignetClient client = CertHelper.createSignetClient(context);
        SignManager.getInstance().setInitialized(true);
        client.bindAccount(context, mString, token);
    }

    /**
     * 提交业务组数据
     *
     * @param url    提交业务的url
     * @param businessGroup 业务组数据对象
     * @param callback 回调监听对象
     */
    public void submitBusinessInfo(String url, BusinessGroup businessGroup, final HttpCallback callback) {
        //使用gson将数据转换为json
        Gson gson = new Gson();
        String data=null;
        // If serialization throws, the error is logged and a null value is posted under "jsonMap".
        try {
             data=gson.toJson(businessGroup);
        }catch (Exception e){
            CrashLogger.logWithMessage("异常", e);
        }

       HashMap jsonMap=new HashMap();
        jsonMap.put("jsonMap",data);
        //执行接口请求
        new HttpAsyncTask(3, url, jsonMap, callback).execute();

    }
    /**
     * 查询业务组数据
     *
     * @param url    提交业务的url
     * @param businessGroup 业务组数据对象
     * @param callback 回调监听对象
     */
    public void queryBusinessGroup(String url, BusinessGroup businessGroup, final HttpCallback callback) {

        HashMap jsonMap=new HashMap();

        // Only the group id is sent, with request mode 2; the other BusinessGroup fields are not
        // used here.
        jsonMap.put("businessGroupId",businessGroup.getBusinessGroupId());
        //执行接口请求
        new HttpAsyncTask(2, url, jsonMap, callback).execute();

    }

    public final void postForm(String url, HashMap params, final HttpCallback callback) {
        // The caller's map is passed unchanged, with request mode 0.
        new HttpAsyncTask(0, url, params, callback).execute();
    }
}
