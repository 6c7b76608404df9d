/*
 * Fetches the app's configuration from the server on a worker thread and reports the outcome to a
 * Handler. The constructor binds the Context to ContextHolder. run() posts the configured APP_ID
 * to "m2/getappconfig", caches the returned value in both DataStore and persistent config, then
 * sends message 2024. An SdkException is forwarded through CommonUtil.sendError, and the holder is
 * cleared in the finally block, so each instance is built for a single run.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.LabelRequest;
import cn.org.bjca.signet.component.core.bean.TimestampReply;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.store.DataStore;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;

public final class AppConfigTask implements OfflineCacheConfig, Runnable {

    private Context context;

    private Handler handler;

    private AppConfigTask() {
        super();
    }

    public AppConfigTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        // ContextHolder is set on the constructing thread and cleared in run()'s finally block, so
        // the constructor must come before run().
        ContextHolder.setContext(context);
    }

    @Override
    public final void run() {
        try {
            LabelRequest info = new LabelRequest();
            info.setLabel(ConfigUtil.getConfig(this.context, "APP_ID"));

            String route = "m2/getappconfig";
            TimestampReply result = HttpClient.post(this.context, route, JsonUtil.toJson(info), TimestampReply.class);
            String errCode = result.getResultCode();
            // Only a result code equal to "0", compared ignoring case, counts as success; any
            // other code becomes an SdkException carrying the server message.
            if (!errCode.equalsIgnoreCase("0")) {
                throw new SdkException(result.getResultMessage());
            } else {
                DataStore.stringValues.put("TEMP_OCR_CONFIG", result.getTimestamp());

                // The current-time entry is reset to "0" whenever a fresh config value is stored.
                DataStore.stringValues.put("TEMP_OCR_CURRENT_TIME", "0");
                // 保存
                ConfigUtil.putString(this.context, "OCR_CONFIG", result.getTimestamp());

                // Message 2024 carries no payload; the receiver reads the cached value from
                // DataStore or config.
                CommonUtil.sendMessage(2024, null, this.handler);
            }
        } catch (SdkException e) {
            CommonUtil.sendError(e, this.handler);
        } finally {
            // Runs on every exit from run(), including unchecked exceptions, so the holder is
            // cleared even when the task fails.
            ContextHolder.clear();
        }
    }
}
