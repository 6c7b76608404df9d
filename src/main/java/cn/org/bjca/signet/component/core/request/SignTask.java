/*
 * Runs a remote signing job for a host's user, job id and PIN. It validates the input, checks that
 * the server is reachable and the user exists locally, logs in, fetches the items, processes them
 * with the PIN, submits them and publishes the outcome. Any step that fails raises SdkException,
 * which goes to CommonUtil.handleError. Results go into the static DataStore.objectValues map, and
 * the finally block reports through host.onResult and then clears that map.
 */
package cn.org.bjca.signet.component.core.request;

import cn.org.bjca.signet.component.core.config.CoreConfig;
import cn.org.bjca.signet.component.core.crypto.Base64Util;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.CryptoHelper;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.model.UserProfile;
import cn.org.bjca.signet.component.core.bean.BatchReply;
import cn.org.bjca.signet.component.core.bean.BatchRequest;
import cn.org.bjca.signet.component.core.bean.KeyValueRequest;
import cn.org.bjca.signet.component.core.bean.ReferenceReply;
import cn.org.bjca.signet.component.core.bean.RemarkRequest;
import cn.org.bjca.signet.component.core.bean.SignInitResponse;
import cn.org.bjca.signet.component.core.store.DataStore;
import cn.org.bjca.signet.component.core.store.ResultStore;

import java.util.List;

class SignTask implements Runnable {

    /**
     * Source of context, userName, jobId and pin, and receiver of the final result.
     */
    final SignTaskHost host;

    SignTask(SignTaskHost host) {
        this.host = host;
    }

    @Override
    public void run() {

        try {
            // If any of the three is empty by Base64Util.isEmpty, the job stops before any network
            // call.
            if (Base64Util.isEmpty(host.userName) ||
                    Base64Util.isEmpty(host.jobId) ||
                    Base64Util.isEmpty(host.pin) ) {

                throw new SdkException("0x12200001","参数不能为空");
            }

            CoreConfig.initialize(host.context);

            // Reachability is tested against SERV_URL with every "/MSSPServer/" occurrence
            // removed, since String.replace replaces all of them.
            boolean isReachable = HttpClient.isReachable(ConfigUtil.getConfig(host.context,
                    "SERV_URL").replace("/MSSPServer/", ""));

            if (!isReachable) {
                throw new SdkException("0x18000002", "网络不可用，请检查网络设置");
            }

            // The user must already be stored locally, because the steps below update and query
            // that user's stored fields.
            if (!UserInfoDao.getInstance(host.context).hasUser(host.userName)) {
                throw new SdkException("0x14300001", "本地无证书");
            }

            // 登录
            KeyValueRequest keyValueRequest = new KeyValueRequest();
            keyValueRequest.setName(ConfigUtil.getConfig(host.context, "APP_ID"));
            keyValueRequest.setContext(CommonUtil.getDeviceInfo(host.context));
            keyValueRequest.setValue(host.userName);

            ReferenceReply loginReply = HttpClient.post(host.context,
                    "m2/userlogin",
                    JsonUtil.toJson(keyValueRequest),
                    ReferenceReply.class);

            // A result code of "0", in any letter case, means success; any other code is raised
            // with the server's message.
            if (!loginReply.getResultCode().equalsIgnoreCase("0")) {
                throw new SdkException(loginReply.getResultCode(), loginReply.getResultMessage());
            }

            // The login reference is stored as the user's token and reused as the content of both
            // later requests.
            UserInfoDao.getInstance(host.context).updateField(host.userName,
                    "_TOKEN", loginReply.getReference());

            UserInfoDao.getInstance(host.context).updateField(host.userName,
                    "_HANDWRITE_IMG", loginReply.getAlias());

            // 获取待签数据

            RemarkRequest remarkRequest = new RemarkRequest();
            remarkRequest.setContent(loginReply.getReference());
            remarkRequest.setApiVersion("2.0");
            remarkRequest.setRemark(host.jobId);

            SignInitResponse response = HttpClient.post(host.context,
                    "m2/signinit",
                    remarkRequest,
                    SignInitResponse.class);

            if (!response.getResultCode().equalsIgnoreCase("0")) {
                throw new SdkException(response.getResultCode(), response.getResultMessage());
            }

            List<UserProfile> items = response.getUsers();
            String signAlgorithm = response.getAlgorithm();
            String usageType = response.getUsage();
            String signType = response.getRandom();
            String batchSerial = response.getBatchId();

            // 签名并提交

            items = CryptoHelper.encryptItemList(
                    host.context,
                    items,
                    signAlgorithm,
                    usageType,
                    signType,
                    host.userName,
                    host.pin);

            // The items returned by CryptoHelper.encryptItemList are built from the signinit
            // algorithm, usage and type, the user name and the PIN. They are submitted under the
            // batch id that signinit returned.
            BatchRequest request = new BatchRequest();
            request.setApiVersion("2.0");
            request.setContent(loginReply.getReference());
            request.setBatchId(batchSerial);
            request.setItems(items);

            BatchReply reply = HttpClient.post(host.context,
                    "m2/signdatafinish",
                    request,
                    BatchReply.class);

            if (!reply.getResultCode().equalsIgnoreCase("0")) {
                throw new SdkException(reply.getResultCode(), reply.getResultMessage());
            }

            String alias = "";
            // Example: algorithm "SM2" with usage "auth" gives "_SM2_AUTH_CERT". "RSA" is checked
            // first, so an algorithm naming both takes the RSA branch, and one naming neither
            // passes an empty alias to queryField.
            if (signAlgorithm.contains("RSA")) {
                alias = usageType.equalsIgnoreCase("AUTH") ?
                        "_RSA_AUTH_CERT" :
                        "_RSA_SIGN_CERT";
            } else {
                alias = signAlgorithm.contains("SM2") ?
                        usageType.equalsIgnoreCase("AUTH") ?
                                "_SM2_AUTH_CERT" :
                                "_SM2_SIGN_CERT" : "";
            }

            DataStore.objectValues.put("USER_CERT",
                    UserInfoDao.getInstance(host.context).queryField(host.userName, alias));
            // The reply's items, not the submitted ones, are published as the result list.
            DataStore.objectValues.put("SIGN_DATA_LIST", reply.getItems());
            DataStore.objectValues.put("SIGN_DATA_JOB_ID", host.jobId);
            DataStore.objectValues.put("USER_PIN", host.pin);

            // The success codes are written last, so an exception in any earlier step leaves them
            // unset.
            DataStore.objectValues.put("ERR_CODE", "0x00000000");
            DataStore.objectValues.put("ERR_MSG", "成功");
        } catch (SdkException e) {
            // Only SdkException is caught; any other runtime exception still passes through the
            // finally block and then propagates to the caller of run.
            CommonUtil.handleError(e);
        } finally {
            // The result is built and delivered before the clear, so anything it reads from
            // DataStore.objectValues is still present. Clearing afterwards keeps one job's values
            // from carrying into the next.
            host.onResult(ResultStore.getInstance().buildResult());
            DataStore.objectValues.clear();
        }
    }
}
