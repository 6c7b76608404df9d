/*
 * Singleton entry point for signet operations. Each operation builds a request object
 * (ActivateRequest, BaseRequest or PinRequest) that carries a request code in a Bundle and is
 * launched. When the request reports back, the client turns the core result into a SignetResult
 * and hands it to the starting Context if that Context implements SignetCallback. The core success
 * codes 0x00000000 and 0 become 0000 through toClientCode. Certificate queries read local storage
 * through UserInfoDao and launch no request.
 */
package cn.org.bjca.signet.callback;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.model.UserProfile;
import cn.org.bjca.signet.component.core.model2.AuthInfo;
import cn.org.bjca.signet.component.core.model2.TokenInfo;
import cn.org.bjca.signet.component.core.model2.TransactionRecord;
import cn.org.bjca.signet.component.core.request.ActivateRequest;
import cn.org.bjca.signet.component.core.request.BaseRequest;
import cn.org.bjca.signet.component.core.request.PinRequest;
import cn.org.bjca.signet.component.core.store.DataStore;
import cn.org.bjca.signet.component.core.types.CertType;

/**
 * 信签客户端：注册、重新下载证书、签名与本地证书查询
 * 结果交给发起操作的 Context（需实现 SignetCallback），结果码 "0000" 成功，"E0006" 取消
 */
public class SignetClient {

    /**
     * Created on the first getInstance call and kept for the process, so a clientId set on it is
     * seen by every caller.
     */
    private static SignetClient instance;

    private String clientId;

    private SignetClient() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. A non-null appId is
     * saved to config on every call and overwrites the previous one, while a null appId keeps the
     * saved value.
     */
    public static synchronized SignetClient getInstance(Context context, String appId, String appKey) {
        if (instance == null) {
            instance = new SignetClient();
        }
        if (appId != null) {
            ConfigUtil.putString(context, "APP_ID", appId);
        }
        return instance;
    }

    /**
     * The clientId is copied into businessGroupId of each sign result and stays null until this is
     * called.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * 用激活码注册并下载证书，结果回调 onCreateResult
     */
    public void regiest(final Context context, String code) {
        new ActivateRequest(context, code) {
            @Override
            public void onResult(TransactionRecord record) {
                // newResult takes the record name as the result code, mapped by toClientCode, and
                // the remark as the message.
                SignetResult result = newResult(record.getName(), record.getRemark());
                // Both accountId and pin take the record serial.
                result.accountId = record.getSerial();
                result.pin = record.getSerial();
                // If context does not implement SignetCallback, the result is dropped without any
                // error.
                if (context instanceof SignetCallback) {
                    ((SignetCallback) context).onCreateResult(result);
                }
            }
        }.launch();
    }

    /**
     * 已有用户登录后设置口令重新下载证书，结果回调 onResetResult
     */
    public void initialize(final Context context, final String msspId, final String certName, final String accountId) {
        new BaseRequest(context) {
            @Override
            public Bundle buildBundle() {
                Bundle bundle = new Bundle();
                // With 1031 the core activity logs the user in, asks for a new pin and then runs
                // the certificate sync task.
                bundle.putInt("BUNDLE_KEY_REQ_CODE", 1031);
                bundle.putString("BUNDLE_KEY_MSSP_ID", msspId);
                bundle.putString("BUNDLE_KEY_SIGN_NAME", certName);
                return bundle;
            }

            @Override
            public void dispatchResult() {
                // Reads the code and message that the core activity stored in DataStore before it
                // clears them; String.valueOf turns a missing entry into the text null.
                SignetResult result = newResult(String.valueOf(DataStore.objectValues.get("ERR_CODE")),
                        String.valueOf(DataStore.objectValues.get("ERR_MSG")));
                // accountId and pin come from the caller's arguments, not from the result.
                result.accountId = accountId;
                result.pin = msspId;
                if (context instanceof SignetCallback) {
                    ((SignetCallback) context).onResetResult(result);
                }
            }
        }.launch();
    }

    /**
     * 本地保存的证书，键为证书类型
     */
    public Map<CertType, String> getUserCert(Context context, String msspId, CertType type) {
        Map<CertType, String> certs = new HashMap<CertType, String>();
        try {
            UserInfoDao dao = UserInfoDao.getInstance(context);
            // Online types match ALL_CERT or their own type, and offline types match
            // ALL_OFFLINE_CERT or their own type. For example, ALL_CERT yields at most the four
            // online certificates and never an offline one.
            if (type == CertType.ALL_CERT || type == CertType.RSA_SIGN_CERT) {
                // putCert skips null or empty values, so the map holds only certificates that are
                // actually stored and may be empty.
                putCert(certs, CertType.RSA_SIGN_CERT, dao.queryField(msspId, "_RSA_SIGN_CERT"));
            }
            if (type == CertType.ALL_CERT || type == CertType.RSA_AUTH_CERT) {
                putCert(certs, CertType.RSA_AUTH_CERT, dao.queryField(msspId, "_RSA_AUTH_CERT"));
            }
            if (type == CertType.ALL_CERT || type == CertType.SM2_SIGN_CERT) {
                putCert(certs, CertType.SM2_SIGN_CERT, dao.queryField(msspId, "_SM2_SIGN_CERT"));
            }
            if (type == CertType.ALL_CERT || type == CertType.SM2_AUTH_CERT) {
                putCert(certs, CertType.SM2_AUTH_CERT, dao.queryField(msspId, "_SM2_AUTH_CERT"));
            }
            if (type == CertType.ALL_OFFLINE_CERT || type == CertType.RSA_OFFLINE_SIGN_CERT) {
                putCert(certs, CertType.RSA_OFFLINE_SIGN_CERT, dao.queryField(msspId, "_RSA_OFFLINE_SIGN_CERT"));
            }
            if (type == CertType.ALL_OFFLINE_CERT || type == CertType.SM2_OFFLINE_SIGN_CERT) {
                putCert(certs, CertType.SM2_OFFLINE_SIGN_CERT, dao.queryField(msspId, "_SM2_OFFLINE_SIGN_CERT"));
            }
        } catch (SdkException e) {
            // Failures from the data access object surface as an unchecked RuntimeException that
            // keeps the message and cause.
            throw new RuntimeException(e.getMessage(), e);
        }
        return certs;
    }

    /**
     * 账号（msspId）下的证书
     */
    public Map<CertType, String> getCertificates(Context context, String accountId, CertType type) {
        // The account id is used directly as the msspId key.
        return getUserCert(context, accountId, type);
    }

    /**
     * 对签名任务 token 签名，界面输入口令，结果回调 onSignResult
     */
    public void bindAccount(final Context context, final String msspId, String token) {
        // PinRequest builds the bundle; with no pin in it, the core activity shows the pin page
        // once the data to sign has arrived.
        new PinRequest(context, msspId, token) {
            @Override
            public void onResult(AuthInfo authInfo) {
                deliverSignResult(context, msspId, authInfo);
            }
        }.launch();
    }

    /**
     * 用已保存的口令签名，不再输入口令
     */
    public void bindAccount(final Context context, final String msspId, String token, final String pin) {
        new PinRequest(context, msspId, token) {
            @Override
            public Bundle buildBundle() {
                // Keeps PinRequest's bundle and overrides only the request code and pin, so the
                // core activity finishes signing with this pin and skips the pin page.
                Bundle bundle = super.buildBundle();
                bundle.putInt("BUNDLE_KEY_REQ_CODE", 1079);
                bundle.putString("BUNDLE_KEY_PIN", pin);
                return bundle;
            }

            @Override
            public void onResult(AuthInfo authInfo) {
                deliverSignResult(context, msspId, authInfo);
            }
        }.launch();
    }

    /**
     * 把核心结果码换成客户端结果码
     */
    public TokenInfo processResult(TokenInfo info) {
        // Rewrites the name in place and returns the same object; for example, "0" becomes "0000"
        // and "E0006" stays as it is.
        info.setName(toClientCode(info.getName()));
        return info;
    }

    /**
     * 成功却没有用户标识时视为拒绝
     */
    public boolean isRejected(TokenInfo info) {
        String value = info.getValue();
        // True only for code 0000 with a value that is null, empty or the text null. Call
        // processResult first, because the raw code 0x00000000 does not match here.
        return "0000".equals(info.getName()) && (value == null || value.length() == 0 || "null".equals(value));
    }

    private void deliverSignResult(Context context, String msspId, AuthInfo authInfo) {
        // certId is the msspId passed in, and cert is the token from authInfo.
        SignetResult result = newResult(authInfo.getName(), authInfo.getRemark());
        result.certId = msspId;
        result.cert = authInfo.getToken();
        result.accountId = authInfo.getAccount();
        result.businessGroupId = clientId;
        // Both lists are always created, so they are empty rather than null when authInfo has no
        // items.
        result.items = new ArrayList<SignetItem>();
        result.signDataList = new ArrayList<SignDataInfo>();
        List<UserProfile> profiles = authInfo.getItems();
        if (profiles != null) {
            // Each profile yields one SignetItem and one SignDataInfo, in the same order, so index
            // i in items matches index i in signDataList. uniqueId and key both take the profile
            // name, the org name serves as both item value and signature, and the card number
            // becomes the origin.
            for (UserProfile profile : profiles) {
                SignetItem item = new SignetItem();
                item.uniqueId = profile.getName();
                item.key = profile.getName();
                item.value = profile.getOrgName();
                result.items.add(item);
                SignDataInfo info = new SignDataInfo();
                // Every entry shares the result's cert as its signing certificate.
                info.signCert = result.cert;
                info.signature = profile.getOrgName();
                info.origin = profile.getCardNumber();
                result.signDataList.add(info);
            }
        }
        if (context instanceof SignetCallback) {
            ((SignetCallback) context).onSignResult(result);
        }
    }

    private SignetResult newResult(String code, String message) {
        SignetResult result = new SignetResult();
        result.code = toClientCode(code);
        result.message = message;
        return result;
    }

    private static String toClientCode(String code) {
        // The hex and plain forms of zero both map to 0000; any other code passes through
        // unchanged, and null stays null.
        if ("0x00000000".equals(code) || "0".equals(code)) {
            return "0000";
        }
        return code;
    }

    private static void putCert(Map<CertType, String> certs, CertType type, String cert) {
        if (cert != null && cert.length() > 0) {
            certs.put(type, cert);
        }
    }
}
