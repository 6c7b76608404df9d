/*
 * Runnable that obtains offline certificates and then uploads cached offline signing records. It
 * generates one key request for each SOFT_CERT entry in the stored APP_POLICY and posts them to
 * m2/reqlocalcert. It saves each returned certificate in the user record, under a field chosen by
 * algorithm and usage. It then posts every file in the offline cache folder to
 * m2/recordlocalsigndata and deletes each file after its post succeeds. On success it stores user
 * details in DataStore and sends message 2110. Any SdkException goes to the handler through
 * sendError, and the context holder is cleared in every case.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import cn.org.bjca.signet.component.core.model.AuthConfig;
import cn.org.bjca.signet.component.core.model.CertInfo;
import cn.org.bjca.signet.component.core.model.DeviceListResult;
import cn.org.bjca.signet.component.core.model.SignRequest;
import cn.org.bjca.signet.component.core.bean.EntryListRequest;
import cn.org.bjca.signet.component.core.bean.ParamsReply;
import cn.org.bjca.signet.component.core.bean.ResponseBase;
import cn.org.bjca.signet.component.core.bean.SessionRequest;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.crypto.Base64Util;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;
import cn.org.bjca.signet.component.core.crypto.RsaKeyHelper;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.store.DataStore;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocalCertTask implements OfflineCacheConfig, Runnable {
    private Context context;
    private Handler handler;
    /**
     * Sent as the session id of the certificate request.
     */
    private String inputData;
    /**
     * Passed unchanged to every key-generation call.
     */
    private String pinCode;

    private LocalCertTask() {
    }

    public LocalCertTask(Context context, Handler handler, String inputData, String pinCode) {
        this.context = context;
        this.handler = handler;
        this.inputData = inputData;
        this.pinCode = pinCode;
        // Set here when the task is built, and cleared when run finishes, whatever the outcome.
        ContextHolder.setContext(context);
    }

    @Override
    public final void run() {
        try {
            // Current user id. It keys every UserInfoDao lookup and update below and, cut to nine
            // characters, names the cache folder.
            String msspId = ConfigUtil.getConfig(context, "CURRENT_MSSP_ID");

            SessionRequest request = new SessionRequest();
            request.setSubject(UserInfoDao.getInstance(context).queryField(msspId, "_TOKEN"));
            request.setSessionId(inputData);

            // This one policy list drives both loops: the first builds the requests and the second
            // stores the matching certificates.
            List<AuthConfig> authConfigs = JsonUtil.fromJson(
                    ConfigUtil.getConfig(context, "APP_POLICY"),
                    DeviceListResult.class).getItems();

            Map<String, String> attributes = new HashMap<>();
            for (AuthConfig authConfig : authConfigs) {
                // The subject is the same for every entry, for example C=CN;CN=<user
                // name>;UID=<msspId>, with its fields joined by semicolons.
                StringBuilder issuerString = new StringBuilder();

                issuerString.append("C=CN");
                issuerString.append(";CN=");
                issuerString.append(UserInfoDao.getInstance(context).queryField(msspId, "_USER_NAME"));
                issuerString.append(";UID=");
                issuerString.append(msspId);

                // Only SOFT_CERT entries get a request; other types add nothing to attributes.
                if (authConfig.getType().equalsIgnoreCase("SOFT_CERT")) {
                    try {
                        String raRandom;
                        String certRequest;

                        // Any algorithm other than RSA, compared without case, takes the SM2 path;
                        // any usage other than AUTH counts as signing.
                        if (authConfig.getAlgorithm().equalsIgnoreCase("RSA")) {
                            if (authConfig.getUsage().equalsIgnoreCase("AUTH")) {
                                raRandom = "_RSA_OFFLINE_AUTH_RANDOM";
                            } else {
                                raRandom = "_RSA_OFFLINE_SIGN_RANDOM";
                            }

                            certRequest = RsaKeyHelper.generateRsaRequest(
                                    context,
                                    String.valueOf(issuerString),
                                    authConfig.getKeyLength(),
                                    msspId,
                                    raRandom,
                                    pinCode
                            );
                        } else {//SM2
                            if (authConfig.getUsage().equalsIgnoreCase("AUTH")) {
                                raRandom = "_SM2_OFFLINE_AUTH_RANDOM";
                            } else {
                                raRandom = "_SM2_OFFLINE_SIGN_RANDOM";
                            }

                            certRequest = RsaKeyHelper.generateKeyRequest(
                                    context,
                                    String.valueOf(issuerString),
                                    authConfig.getKeyLength(),
                                    msspId,
                                    raRandom,
                                    pinCode
                            );
                        }

                        // Keyed by certId, so that the reply's items map can be matched back to
                        // the same entry in the second loop; if two entries share a certId, only
                        // the last request is kept.
                        attributes.put(authConfig.getCertId(), certRequest);
                    } catch (Exception e) {
                        // A failure for any entry ends the run before any request is posted; only
                        // the message survives the wrap.
                        throw new SdkException(e.getMessage());
                    }
                }
            }

            request.setAttributes(attributes);

            ParamsReply result = HttpClient.post(context, "m2/reqlocalcert", JsonUtil.toJson(request), ParamsReply.class);

            // Only a result code of "0" counts as success; anything else aborts with the server's
            // message before any certificate is stored.
            if (!result.getResultCode().equalsIgnoreCase("0")) {
                throw new SdkException(result.getResultMessage());
            }

            for (AuthConfig e : authConfigs) {
                String key;

                // COORDINATION entries store nothing, and neither do types that are neither
                // COORDINATION nor SOFT_CERT.
                if (e.getType().equalsIgnoreCase("COORDINATION")) {
                } else if (e.getType().equalsIgnoreCase("SOFT_CERT")) {
                    if (e.getAlgorithm().equalsIgnoreCase("RSA")) {
                        if (e.getUsage().equalsIgnoreCase("AUTH")) {
                            key = "_RSA_OFFLINE_AUTH_CERT";
                        } else {
                            key = "_RSA_OFFLINE_SIGN_CERT";
                        }
                    } else {//SM2
                        if (e.getUsage().equalsIgnoreCase("AUTH")) {
                            key = "_SM2_OFFLINE_AUTH_CERT";
                        } else {
                            key = "_SM2_OFFLINE_SIGN_CERT";
                        }
                    }
                    // Field names mirror the branch choice above; for example, an SM2 entry with
                    // usage SIGN stores its certificate under _SM2_OFFLINE_SIGN_CERT.
                    UserInfoDao.getInstance(context).updateField(msspId, key, result.getItems().get(e.getCertId()));
                }
            }

            try {
                String appId = ConfigUtil.getConfig(context, "APP_ID");
                // The folder is the external storage root, then cacheDir, then APP_ID, then the
                // first nine characters of msspId. For example, msspId 1234567890AB gives folder
                // 123456789. An id shorter than nine characters throws, and the catch below turns
                // that into SdkException.
                String parentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + cacheDir + "/" + appId + "/" + msspId.substring(0,9);

                File rootFile = new File(parentPath);
                // The result of mkdirs is not checked; if the folder is still missing, listFiles
                // returns null and the upload is skipped.
                if (!rootFile.exists()) {
                    rootFile.mkdirs();
                }

                File[] files = rootFile.listFiles();
                if (files != null && files.length != 0) {
                    EntryListRequest request1 = new EntryListRequest();
                    request1.setCode(msspId);

                    for (File e : files) {
                        // Each file holds one CertInfo as UTF-8 JSON; the stream is closed in
                        // finally even when parsing fails.
                        FileInputStream mInput = new FileInputStream(e);

                        CertInfo info;
                        try {
                            byte[] buffer = new byte[mInput.available()];
                            mInput.read(buffer);
                            String content = new String(buffer, "utf-8");

                            info = JsonUtil.fromJson(content, CertInfo.class);
                        } finally {
                            mInput.close();
                        }
                        // The name and token come from the first file only. request1 is reused, but
                        // each post carries only the entry of the current file.
                        if (Base64Util.isBlank(request1.getName())) {
                            request1.setName(info.getCertId());
                            request1.setDescription(UserInfoDao.getInstance(context).queryField(msspId, "_TOKEN"));
                        }

                        // CertInfo fields carry over to the entry: the number becomes the nonce,
                        // the name the token, the serial the signature, plus the expiry time.
                        SignRequest signRequest = new SignRequest();
                        signRequest.setNonce(info.getCertNumber());
                        signRequest.setToken(info.getCertName());
                        signRequest.setSignature(info.getCertSerial());
                        signRequest.setExpireTime(info.getExpireTime());
                        request1.getEntries().clear();
                        request1.getEntries().add(signRequest);

                        ResponseBase result3 = HttpClient.post(context, "m2/recordlocalsigndata", JsonUtil.toJson(request1), ResponseBase.class);
                        if (!result3.getResultCode().equalsIgnoreCase("0")) {
                            throw new SdkException(result3.getResultMessage());
                        }
                        // A file is deleted only after its post succeeds. On failure, the current
                        // and later files stay for the next run, while earlier ones are already
                        // gone.
                        e.delete();
                    }
                }
            } catch (Exception e) {
                // Any failure in the cache upload, including I/O and parsing errors, becomes
                // SdkException and skips the success results below.
                throw new SdkException(e.getMessage());
            }

            // These entries are the success result that later steps read; message code 2110
            // signals completion to the handler.
            DataStore.objectValues.put("ERR_CODE", "0x00000000");
            DataStore.objectValues.put("ERR_MSG", "\u6210\u529f");
            DataStore.objectValues.put("USER_MSSPID", msspId);
            DataStore.objectValues.put("USER_MOBILE", UserInfoDao.getInstance(context).queryField(msspId, "_USER_PHONE"));
            DataStore.objectValues.put("USER_NAME", UserInfoDao.getInstance(context).queryField(msspId, "_USER_NAME"));
            CommonUtil.sendMessage(2110, null, handler);
        } catch (SdkException ex) {
            CommonUtil.sendError(ex, handler);
        } finally {
            ContextHolder.clear();
        }
    }
}
