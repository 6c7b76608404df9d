/*
 * Finishes a batch signing job. run reads the pending init result that an earlier task left in
 * DataStore as JSON, choosing the add-sign or the sign-init entry by REQ_CODE. CryptoHelper builds
 * the item list from that result's users, algorithm, usage and random value, and the batch is
 * posted to m2/signdatafinish with the stored token. For REQ_CODE 1050 run then starts
 * LocalCertTask on a new worker thread. Otherwise it stores the user's certificate, the batch id
 * and the returned items in DataStore and sends message 2020. Errors go to the handler through
 * CommonUtil.sendError.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.bean.AddSignDataResponse;
import cn.org.bjca.signet.component.core.bean.BatchReply;
import cn.org.bjca.signet.component.core.bean.BatchRequest;
import cn.org.bjca.signet.component.core.bean.SignInitResponse;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.CryptoHelper;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;
import cn.org.bjca.signet.component.core.model.UserProfile;
import cn.org.bjca.signet.component.core.store.DataStore;

import java.util.List;

public final class SignDataFinishTask implements OfflineCacheConfig, Runnable {
    private Context context;
    /**
     * The signature image string, passed to CryptoHelper along with the items and on to
     * LocalCertTask.
     */
    private String userSignImage;
    private Handler handler;

    private SignDataFinishTask() {
    }

    public SignDataFinishTask(Context context, String str, Handler handler) {
        this.context = context;
        this.userSignImage = str;
        this.handler = handler;
        ContextHolder.setContext(context);
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // The current msspId from config selects the user row whose _TOKEN becomes the request
            // content.
            String userMsspID = ConfigUtil.getConfig(this.context, "CURRENT_MSSP_ID");
            String token = UserInfoDao.getInstance(this.context).queryField(userMsspID, "_TOKEN");
            // Passing the value through String.valueOf before parseInt accepts the stored object
            // whether it is an Integer or a String: Integer 1036 and "1036" both give 1036.
            int reqCode = Integer.parseInt(String.valueOf(DataStore.objectValues.get("REQ_CODE")));
            List<UserProfile> list;
            String algorithm, usage, origin, batchidStr;
            // Codes 1036 and 1050 read TEMP_ADD_SIGN_RESULT. Every other code reads
            // TEMP_SIGNINIT_RESULT, which SignInitTask and SignDocuInitTask write.
            if (reqCode == 1036 || reqCode == 1050) {
                AddSignDataResponse response = JsonUtil.fromJson(
                        DataStore.stringValues.get("TEMP_ADD_SIGN_RESULT"),
                        AddSignDataResponse.class
                );
                list = response.getUsers();
                algorithm = response.getAlgorithm();
                usage = response.getUsage();
                origin = response.getRandom();
                batchidStr = response.getBatchId();
            } else {
                SignInitResponse response = JsonUtil.fromJson(
                        DataStore.stringValues.get("TEMP_SIGNINIT_RESULT"),
                        SignInitResponse.class
                );
                list = response.getUsers();
                algorithm = response.getAlgorithm();
                usage = response.getUsage();
                origin = response.getRandom();
                batchidStr = response.getBatchId();
            }

            // The five values from the chosen response, plus msspId and the signature image,
            // produce the list that becomes the request's items.
            List<UserProfile> itemlist = CryptoHelper.encryptItemList(
                    this.context,
                    list,
                    algorithm,
                    usage,
                    origin,
                    userMsspID,
                    this.userSignImage
            );

            BatchRequest request = new BatchRequest();
            request.setApiVersion("2.0");
            request.setContent(token);
            request.setBatchId(batchidStr);
            request.setItems(itemlist);

            BatchReply reply = HttpClient.post(
                    this.context,
                    "m2/signdatafinish",
                    request,
                    BatchReply.class
            );

            // Any result code other than 0, compared without regard to case, aborts with the
            // server's message.
            if (!reply.getResultCode().equalsIgnoreCase("0")) {
                throw new SdkException(reply.getResultMessage());
            }

            if (reqCode == 1050) {
                // The new thread replaces the activity's static workerThread reference, and this
                // task sends no message itself on this path. LocalCertTask receives the batch id
                // from the reply.
                SignetCoreApiActivity.workerThread = new Thread(
                        new LocalCertTask(this.context, this.handler, reply.getBatchId(), this.userSignImage)
                );
                SignetCoreApiActivity.workerThread.start();
            } else {
                // keyVal names the certificate column. An algorithm containing RSA gives
                // _RSA_AUTH_CERT for usage AUTH and _RSA_SIGN_CERT for anything else; SM2 works
                // the same way. For example, "SM2" with usage "sign" gives _SM2_SIGN_CERT. RSA is
                // tested first, and an algorithm containing neither leaves keyVal empty.
                String keyVal = "";
                if (algorithm.contains("RSA")) {
                    keyVal = usage.equalsIgnoreCase("AUTH") ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT";
                } else if (algorithm.contains("SM2")) {
                    keyVal = usage.equalsIgnoreCase("AUTH") ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT";
                }
                String usercert = UserInfoDao.getInstance(this.context).queryField(userMsspID, keyVal);
                DataStore.objectValues.put("USER_CERT", usercert);

                // The reply's batch id and item list are stored for whatever handles message 2020.
                DataStore.objectValues.put("SIGN_DATA_JOB_ID", reply.getBatchId());
                DataStore.objectValues.put("SIGN_DATA_LIST", reply.getItems());

                CommonUtil.sendMessage(2020, null, this.handler);
            }
        } catch (SdkException e) {
            CommonUtil.sendError(e, this.handler);
        } finally {
            // ContextHolder is cleared after success, after failure and after the hand-off to
            // LocalCertTask.
            ContextHolder.clear();
        }
    }
}
