/*
 * Replaces the user's handwritten seal image on the server by posting the stored token and the
 * image to m/updatepersonalseal as JSON. When the status code is 0, the image is saved in the user
 * row's _HANDWRITE_IMG column and in DataStore, a success code and message are recorded, and
 * message 2110 goes to the handler. Any other status sends the status message as an error.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.CredentialPair;
import cn.org.bjca.signet.component.core.bean.StatusInfo;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;
import cn.org.bjca.signet.component.core.store.DataStore;

public final class UpdateSealTask implements OfflineCacheConfig, Runnable {
    private Context context;
    private Handler handler;
    private String sealImage;

    public UpdateSealTask(Context context, Handler handler, String sealImage) {
        this.context = context;
        this.handler = handler;
        this.sealImage = sealImage;
        ContextHolder.setContext(context);
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            String userMsspID = ConfigUtil.getConfig(this.context, "CURRENT_MSSP_ID");
            CredentialPair request = new CredentialPair();
            String userToken = UserInfoDao.getInstance(this.context).queryField(userMsspID, "_TOKEN");
            // The token fills the pair's username field and the seal image fills its password
            // field.
            request.setUsername(userToken);
            request.setPassword(this.sealImage);
            StatusInfo reply = HttpClient.post(
                    this.context,
                    "m/updatepersonalseal",
                    JsonUtil.toJson(request),
                    StatusInfo.class
            );
            // Status code 0, compared without regard to case, is the only success. The return
            // skips the throw below, and finally still clears ContextHolder.
            if (reply.getStatusCode().equalsIgnoreCase("0")) {
                UserInfoDao.getInstance(this.context).updateField(userMsspID, "_HANDWRITE_IMG", this.sealImage);
                DataStore.objectValues.put("USER_SIGN_IMAGE", this.sealImage);
                // ERR_CODE and ERR_MSG are set to an all-zero code and the Chinese word for
                // success, and only on this path.
                DataStore.objectValues.put("ERR_CODE", "0x00000000");
                DataStore.objectValues.put("ERR_MSG", "成功");
                CommonUtil.sendMessage(2110, null, this.handler);
                return;
            }
            throw new SdkException(reply.getStatusMessage());
        } catch (SdkException e) {
            // The stack trace is printed before the error is passed to the handler.
            e.printStackTrace();
            CommonUtil.sendError(e, this.handler);
        } finally {
            ContextHolder.clear();
        }
    }
}
