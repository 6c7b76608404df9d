/*
 * Submits a self-registration form and, on success, hands the returned identity to RegisterTask on
 * a new thread. The form combines the APP_ID config with the user name, ID number, mobile number
 * and two picture fields that earlier steps left in DataStore's maps. A non-"0" result code, like
 * any other SdkException, goes to the handler through sendError. No success message is sent here.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.model.ExtendedFormData;
import cn.org.bjca.signet.component.core.bean.DetailMessage;
import cn.org.bjca.signet.component.core.bean.IdentityReply;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.store.DataStore;

public final class SelfRegTask implements OfflineCacheConfig, Runnable {
    private SelfRegTask() {
    }

    private Context context;
    private Handler handler;

    public SelfRegTask(Context context, Handler handler, Bundle bundle) {
        this.context = context;
        this.handler = handler;

        ContextHolder.setContext(context);
    }

    @Override
    public final void run() {
        try {
            DetailMessage request = new DetailMessage();
            request.setCode(ConfigUtil.getConfig(context, "APP_ID"));

            ExtendedFormData data = new ExtendedFormData();
            // The name and ID number come from textValues, the pictures from stringValues and the
            // mobile number from objectValues; a missing mobile number becomes the text "null"
            // through String.valueOf.
            data.setUserName(DataStore.textValues.get("USER_NAME"));
            data.setRemark(String.valueOf(DataStore.objectValues.get("USER_MOBILE")));
            data.setCardType("SF");
            data.setCardNumber(DataStore.textValues.get("USER_ID_CARD_NUMBER"));
            data.setIdPosPic(DataStore.stringValues.get("TEMP_ID_POSPIC_FIELD"));
            data.setIdNegPic(DataStore.stringValues.get("TEMP_ID_NEGPIC_FIELD"));

            request.setDetail(data);

            IdentityReply result = HttpClient.post(context, "m2/selfreg", JsonUtil.toJson(request), IdentityReply.class);

            if (!result.getResultCode().equalsIgnoreCase("0")) {
                throw new SdkException(result.getResultMessage());
            }

            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY_ACTIVE_CODE", result.getIdentity());

            // The new thread is stored in SignetCoreApiActivity.workThread, replacing any earlier
            // reference, and it is started before this run clears the context holder.
            SignetCoreApiActivity.workThread = new Thread(new RegisterTask(context, handler, bundle));
            SignetCoreApiActivity.workThread.start();
        } catch (SdkException ex) {
            CommonUtil.sendError(ex, handler);
        } finally {
            ContextHolder.clear();
        }
    }
}
