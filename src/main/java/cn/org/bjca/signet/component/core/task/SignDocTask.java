/*
 * Completes a document signing that earlier steps set up. It signs the prepared data with the
 * user's certificate, uploads the signature to m2/signdocufinish, and leaves the results in
 * DataStore for ResultStore.buildResult. The document id and the init result JSON must already be
 * in DataStore.stringValues. A rejected upload sends MSG_ERROR and stores nothing. A successful
 * one stores the matching signing certificate and a one-item list, then sends message 2020.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.model.UserProfile;
import cn.org.bjca.signet.component.core.bean.CodeMessageReply;
import cn.org.bjca.signet.component.core.bean.FileUpload;
import cn.org.bjca.signet.component.core.bean.VersionedReply;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.crypto.Base64Util;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.CryptoHelper;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.store.DataStore;

import java.util.ArrayList;
import java.util.List;

public final class SignDocTask implements OfflineCacheConfig, Runnable {

    private Context context;
    private Handler handler;
    private String signerId;
    private String msspId;

    private SignDocTask() {
    }

    public SignDocTask(Context context, String signerId, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.signerId = signerId;
        // The user id is read once, when the task is built, not when it runs.
        this.msspId = ConfigUtil.getConfig(context, "CURRENT_MSSP_ID");
        ContextHolder.setContext(context);
    }

    @Override
    public final void run() {
        try {

            String fileName = DataStore.stringValues.get("TEMP_DOCU_ID");
            CodeMessageReply signAttachField = JsonUtil.fromJson(DataStore.stringValues.get("TEMP_SIGNDOC_INIT_RESULT"), CodeMessageReply.class);

            FileUpload request = new FileUpload();

            // Signs using the message and code of the init result, plus the signer id and user id;
            // the returned bytes are both uploaded and reported.
            byte[] fileBytes = CryptoHelper.signWithCert(context, signAttachField.getMessage(), signAttachField.getCode(), signerId, msspId);

            UserInfoDao userInfoDao = UserInfoDao.getInstance(context);

            request.setContent(userInfoDao.queryField(msspId, "_TOKEN"));
            request.setFileData(fileBytes);
            request.setFileName(fileName);
            request.setApiVersion("2.0");

            // Unlike the other tasks, this one passes the request object to HttpClient.post as it
            // is, not as a JSON string.
            VersionedReply result = HttpClient.post(context, "m2/signdocufinish", request, VersionedReply.class);
            if (!result.getResultCode().equalsIgnoreCase("0")) {
                // A rejected upload sends MSG_ERROR without an exception and returns, so USER_CERT
                // and SIGN_DATA_LIST keep whatever values they held before.
                CommonUtil.sendMessage(CommonUtil.MSG_ERROR, null, handler);
                return;
            }

            String userCert;

            // The certificate choice follows the init message: any text containing RSA picks the
            // RSA signing certificate, and anything else picks the SM2 one.
            if (signAttachField.getMessage().contains("RSA")) {
                userCert = UserInfoDao.getInstance(context).queryField(msspId, "_RSA_SIGN_CERT");
            } else {
                userCert = UserInfoDao.getInstance(context).queryField(msspId, "_SM2_SIGN_CERT");
            }

            DataStore.objectValues.put("USER_CERT", userCert);

            List<UserProfile> profiles = new ArrayList<>();
            // The single profile carries the document id as its name, the init code as its card
            // number and the Base64 signature as its org name; buildResult returns this list as
            // items.
            UserProfile data = new UserProfile();
            data.setName(fileName);
            data.setCardNumber(signAttachField.getCode());
            data.setOrgName(Base64Util.encode(fileBytes));
            profiles.add(data);

            DataStore.objectValues.put("SIGN_DATA_LIST", profiles);
            CommonUtil.sendMessage(2020, null, handler);
        } catch (SdkException ex) {
            CommonUtil.sendError(ex, handler);
        } finally {
            ContextHolder.clear();
        }
    }
}
