/*
 * Drives certificate download (101), recovery (102) and update (112) for the JavaScript bridge and
 * reports each outcome as a BaseResult to the callback. Each request first looks in TempCertStore
 * for a cached CertBean with the same type, appId and userId, and answers from it if its
 * certificate can still be read. Otherwise it stores a fresh CertBean in SignManager and asks
 * SignetManager to start the operation. completeSign later finishes the operation from that bean
 * and the PIN result and saves the bean to TempCertStore, from which saveCertInfo copies the
 * certificate details into preferences.
 */
package cn.org.bjca.sdk.core.sign;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.signet.callback.PinResult;
import cn.org.bjca.sdk.core.data.CoreState;
import cn.org.bjca.sdk.core.data.PrefsStore;
import cn.org.bjca.sdk.core.activity.callback.ResultCallback;
import cn.org.bjca.sdk.core.model.common.SignManager;
import cn.org.bjca.sdk.core.manager.SignetManager;
import cn.org.bjca.sdk.core.manager.TempCertStore;
import cn.org.bjca.sdk.core.model.BaseResult;
import cn.org.bjca.sdk.core.model.CertBean;
import cn.org.bjca.sdk.core.model.CertConfig;

/**
 * 签名相关操作
 *
 */

public class SignPresenter<T extends ResultCallback> {

    /**
     * 签名管理器
     */
    private SignetManager session;
    /**
     * 回调
     */
    private T callback;
    /**
     * 证书执行的操作
     */
    private int operationCode;
    /**
     * 上下文
     */
    private Context context;

    /**
     * Stores only the context; session and callback stay null until setCallback or getSession is
     * called.
     */
    public SignPresenter(Context context) {
        this.context = context;
    }

    /**
     * 设置回调
     *
     * @param callback null
     */
    public void setCallback(T callback) {
        // The session is fetched here because the request methods use the field directly, without
        // going through getSession.
        this.session = CoreState.getStore(context);
        this.callback = callback;
    }

    /**
     * 获取回调
     *
     * @return T 回调
     */
    public T getCallback() {
        return callback;
    }

    /**
     * 获取业务对象
     *
     * @return SignetManager
     */
    public SignetManager getSession() {
        // Fills the field on first access, and again after reset has cleared it.
        if (session == null) {
            session = CoreState.getStore(context);
        }

        return session;
    }

    /**
     * 签名完成
     *
     * @param pinResult pin的解锁结果
     */
    public void completeSign(PinResult pinResult) {
        //防止出现空对象
        if (session == null) {
            // After reset() this returns without notifying anyone.
            return;
        }

        // Removes the "savePin" preference and marks SignManager initialized and enabled before
        // the pending bean is read.
        PrefsStore.removeKey("savePin");

        SignManager.getInstance().setInitialized(true);

        SignManager.getInstance().setEnabled(true);
        //获取证书模型
        CertBean bean = SignManager.getInstance().getListener();
        //获取业务对象
        SignetManager session = CoreState.getStore(context);
        //如果是证书恢复操作
        if (bean.getType() == 102) {
            // For a recovery (type 102), ensureMsspId runs on the freshly fetched store before the
            // certificate is read.
            session.ensureMsspId(context);
        }
        //设置返回结果
        BaseResult result = new BaseResult();
        //设置结果码
        result.setCode(operationCode);
        //设置结果状态
        result.setStatus("0");
        //设置消息内容
        result.setMessage("证书操作成功");
        //设置证书序列号
        result.setAccessToken(bean.getSerialNumber());
        //设置客户端配置信息
        result.setClientInfo(CoreState.getConfig());
        //获取证书并解析
        String issuer = pinResult.getPin();
        String subject = bean.getSubject();
        // The PIN string is saved as the bean's issuer and, with the subject (the appId), used as
        // the key for the certificate lookup; useCachedCert and saveCertInfo later read the
        // certificate back with the same pair.
        String signed = this.session.getCertificate(context, issuer, subject);
        // The value from parseOpenId becomes both the result's userId and the bean's alias.
        String alias = this.session.parseOpenId(context, signed);
        result.setUserId(alias);
        result.setTimestamp(signed);
        //设置操作标志
        result.setRetryCount(mapOperationFlag(operationCode));
        //保存证书所依赖的实体
        bean.setAlias(alias);
        bean.setIssuer(issuer);

        // Saving the completed bean lets a later identical request be answered by useCachedCert,
        // and lets saveCertInfo persist it.
        TempCertStore.getInstance().saveTempCert(bean);

        callback.onResult(result);
    }

    /**
     * 下载证书
     *
     * @param entity 业务参数实体对象
     */
    public void downloadCert(CertConfig entity) {
        // operationCode is remembered so completeSign can report the same code when the
        // asynchronous operation finishes.
        operationCode = 101;
        //获取缓存的证书数据
        CertBean bean = TempCertStore.getInstance().getTempCert();
        //如果存在一致性的缓存数据，则直接同步客户端
        if (bean != null) {
            // A cached bean is reused only when its type matches and its subject and serialNumber
            // equal the request's appId and userId, the fields cacheSession fills. For example, a
            // bean saved by a download for appId A and user U is reused only by another download
            // with A and U.
            if (bean.matchesType(operationCode)) {
                if (TextUtils.equals(
                        entity.getAppId(),
                        bean.getSubject()) &&
                        TextUtils.equals(
                                entity.getUserId(),
                                bean.getSerialNumber()
                        )) {
                    //直接使用缓存证书
                    boolean result = useCachedCert(bean);
                    if (result) {
                        // The callback already has the cached result, so no registration request
                        // is sent.
                        return;
                    }
                }
            }
        }
        //缓存业务参数以及当前操作标识
        cacheSession(entity, operationCode);
        //证书申请
        session.registerCertificate(context, entity);
    }

    /**
     * 证书恢复请求
     *
     * @param entity 业务参数实体对象
     */
    public void requestRecover(CertConfig entity) {
        // Same cache check as downloadCert, keyed on type 102, falling back to initCertificate.
        operationCode = 102;

        CertBean bean = TempCertStore.getInstance().getTempCert();

        if (bean != null) {
            if (bean.matchesType(operationCode)) {
                if (TextUtils.equals(
                        entity.getAppId(),
                        bean.getSubject()) &&
                        TextUtils.equals(
                                entity.getUserId(),
                                bean.getSerialNumber()
                        )) {
                    boolean result = useCachedCert(bean);

                    if (result) {
                        return;
                    }
                }
            }
        }

        cacheSession(entity, operationCode);

        session.initCertificate(context, entity);
    }

    /**
     * 更新证书
     *
     * @param entity 业务参数实体对象
     */
    public void requestUpdate(CertConfig entity) {
        // Same pattern with type 112, falling back to reinitCertificate.
        operationCode = 112;

        CertBean bean = TempCertStore.getInstance().getTempCert();

        if (bean != null) {
            if (bean.matchesType(operationCode)) {
                if (TextUtils.equals(
                        entity.getAppId(),
                        bean.getSubject()) &&
                        TextUtils.equals(
                                entity.getUserId(),
                                bean.getSerialNumber()
                        )) {
                    boolean result = useCachedCert(bean);

                    if (result) {
                        return;
                    }
                }
            }
        }

        cacheSession(entity, operationCode);

        session.reinitCertificate(context, entity);
    }

    /**
     * 从临时本地存储中获取证书模型,并同步到客户端
     *
     * @param model bean
     * @return 是否已同步到客户端
     */
    private boolean useCachedCert(CertBean model) {
        // The issuer holds the PIN value saved in completeSign; together with the subject it
        // locates the stored certificate.
        String issuer = model.getIssuer();

        String subject = model.getSubject();
        //从缓存中获取证书数据
        String signed = CoreState.getStore(context).getCertificate(context, issuer, subject);
        //同步证书到客户端
        if (!TextUtils.isEmpty(signed)) {
            BaseResult result = new BaseResult();
            //获取当前操作码
            int type = model.getType();

            // The code comes from the cached bean's type; callers only reach this point when that
            // type equals their operationCode.
            result.setCode(type);

            result.setStatus("0");

            result.setMessage("证书操作成功");

            result.setAccessToken(model.getSerialNumber());

            result.setClientInfo(CoreState.getConfig());

            model.getIssuer();

            result.setUserId(session.parseOpenId(context, signed));

            result.setTimestamp(signed);
            //设置操作标志
            result.setRetryCount(mapOperationFlag(type));

            callback.onResult(result);

            return true;
        }
        //否则清空缓存
        TempCertStore.getInstance().clearTempCert();

        // A cached bean whose certificate can no longer be read is cleared, so later requests go
        // straight to the service; returning false tells the caller to do that now.
        return false;
    }

    /**
     * 缓存业务数据（标志以及业务对象）
     *
     * @param signBean 业务数据
     * @param seid     操作码
     */
    private void cacheSession(CertConfig signBean, int seid) {
        //创建证书模型
        CertBean bean = new CertBean();
        //设置证书所依赖的用户ID
        bean.setSerialNumber(signBean.getUserId());
        //设置证书所依赖的应用标识
        bean.setSubject(signBean.getAppId());

        // appId and userId go into subject and serialNumber, the fields the request methods
        // compare. notAfter is later saved under the "phoneNum" preference by saveCertInfo.
        bean.setNotAfter(signBean.getNotAfter());
        //设置操作码
        bean.setType(seid);
        //同步到内存中
        SignManager.getInstance().setListener(bean);
    }

    /**
     * 保存电子印章
     *
     * @param entity 业务参数实体对象
     */
    public void onStampSaved(CertConfig entity) {
        // Starts as a failure (code 103, status -1) and becomes a success only after both stamp
        // values are stored.
        BaseResult bean = new BaseResult();

        bean.setCode(103);

        bean.setStatus("-1");

        if (entity == null) {

            bean.setMessage("手写签名为空！");

            // The callback is null-checked here, so this can run after reset without failing.
            if (callback != null) {

                callback.onResult(bean);
            }

            return;
        }

        String stampPic = entity.getStampPic();

        String stamp = entity.getStamp();

        PrefsStore.putString("stampPic", stampPic);

        PrefsStore.putString("stamp", stamp);

        bean.setStatus("0");

        bean.setMessage("操作成功");

        if (callback != null) {

            callback.onResult(bean);

        }
    }

    /**
     * 清空缓存的操作对象
     */
    public void reset() {
        // Drops the session and the callback; a later setCallback or getSession fetches the
        // session again.
        session = null;

        callback = null;
    }

    /**
     * 保存证书相关信息（startDate，endDate，印章等）
     *
     * @param entity 业务数据
     */
    public void saveCertInfo(CertConfig entity) {
        // Runs only while a session is set. The temp bean is consumed here: it is read and then
        // cleared from TempCertStore.
        if (session == null) {
            return;
        }

        //获取证书模型
        CertBean bean = TempCertStore.getInstance().getTempCert();
        //清空缓存
        TempCertStore.getInstance().clearTempCert();
        //保存证书数据信息
        PrefsStore.putString("msspId", bean.getIssuer());

        PrefsStore.putString("appId", bean.getSubject());

        PrefsStore.putString("userId", bean.getSerialNumber());

        PrefsStore.putString("phoneNum", bean.getNotAfter());

        PrefsStore.putString("startDate", entity.getStartDate());

        PrefsStore.putString("endDate", entity.getEndDate());

        // Stamp fields are overwritten only when the new value is non-empty, so values saved
        // earlier by onStampSaved survive an empty entry.
        if (!TextUtils.isEmpty(entity.getStampType())) {

            PrefsStore.putString("stampType", entity.getStampType());

        }

        if (!TextUtils.isEmpty(entity.getStamp())) {

            PrefsStore.putString("stamp", entity.getStamp());

        }

        if (!TextUtils.isEmpty(entity.getStampPic())) {

            PrefsStore.putString("stampPic", entity.getStampPic());

        }

        String issuer = bean.getIssuer();

        String subject = bean.getSubject();

        // Reads the certificate with the same issuer and subject pair that completeSign used, so
        // its user id can be reported under code 113.
        String signed = session.getCertificate(context, issuer, subject);

        String alias = session.parseOpenId(context, signed);

        BaseResult result = new BaseResult();

        result.setStatus("0");

        result.setMessage("操作成功");

        result.setCode(113);

        result.setUserId(alias);

        result.setAccessToken(bean.getSerialNumber());

        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * 移除存储数据
     */
    public void clearSession() {
        //获取底层签名对象
        SignetManager session = CoreState.getStore(context);
        //重置底层模块
        session.reset();
    }

    /**
     * 映射操作码
     *
     * @param code int
     * @return 证书恢复返回1，其他返回0
     */
    private int mapOperationFlag(int code) {
        // Recovery (102) maps to 1, and every other code, including update 112 and download 101,
        // maps to 0; the value is sent as retryCount.
        int flag = 0;

        switch (code) {
            case 102:
                flag = 1;
                break;
            case 112:
                flag = 0;
                break;
            default:
                break;
        }

        return flag;
    }
}
