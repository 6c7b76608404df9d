/*
 * Checks whether the configured server host is reachable and reports the answer to a Handler.
 * run() derives a base address from the SERV_URL setting and probes it with
 * HttpClient.isReachable. It sends message 2112 when the host answers, or CommonUtil.MSG_ERROR
 * after storing an error code and message in DataStore. Unexpected exceptions are wrapped in
 * SdkException and sent as errors.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.store.DataStore;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.HttpClient;

public final class NetworkCheckTask implements Runnable {

    private Context context;

    private Handler handler;

    private NetworkCheckTask() {
        super();
    }

    public NetworkCheckTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        ContextHolder.setContext(context);
    }

    @Override
    public final void run() {
        try {
            // Removing "/MSSPServer/" strips that path segment, so a setting ending in it is
            // reduced to the base address that gets probed.
            String url = ConfigUtil.getConfig(this.context, "SERV_URL").replace("/MSSPServer/", "");
            boolean result = HttpClient.isReachable(url);
            int opCode;
            Handler handler;

            if (!result) {
                // The error details are written before the message is sent so the receiver finds
                // them in DataStore.
                DataStore.objectValues.put("ERR_CODE", "0x18000002");
                DataStore.objectValues.put("ERR_MSG", "网络不可用，请检查网络设置");
                opCode = CommonUtil.MSG_ERROR;
                handler = this.handler;
            } else {
                opCode = 2112;
                handler = this.handler;
            }

            CommonUtil.sendMessage(opCode, null, handler);
        } catch (Exception ex) {
            CommonUtil.sendError(new SdkException(ex.getMessage()), this.handler);
        } finally {
            ContextHolder.clear();
        }
    }
}
