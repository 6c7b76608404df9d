/*
 * Downloads the list of devices registered to the current account and publishes it through
 * DataStore. run() looks up the active MSSP id and reads that user's stored token. It posts the
 * token with version "2.0" to "m2/getdevicelist" and parses the raw JSON reply with org.json,
 * turning each array entry into a DeviceInfo. It then stores the list with a success code and
 * message in DataStore.objectValues before sending message 2110. Failures travel as SdkException
 * to CommonUtil.sendError, and ContextHolder is cleared at the end.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.org.bjca.signet.component.core.model.DeviceInfo;
import cn.org.bjca.signet.component.core.bean.DeviceListRequest;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.store.DataStore;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;

public final class DeviceListTask implements OfflineCacheConfig, Runnable {

    private Context context;

    private Handler handler;

    private DeviceListTask() {
        super();
    }

    public DeviceListTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        ContextHolder.setContext(context);
    }

    @Override
    public final void run() {
        try {
            String msspId = ConfigUtil.getConfig(this.context, "CURRENT_MSSP_ID");
            DeviceListRequest info = new DeviceListRequest();
            String token = UserInfoDao.getInstance(this.context).queryField(msspId, "_TOKEN");
            info.setToken(token);
            info.setVersion("2.0");

            List<DeviceInfo> infos = new ArrayList<DeviceInfo>();
            String route = "m2/getdevicelist";
            // This overload returns the body as a String rather than a bean, so the reply is
            // parsed by hand below.
            String result = HttpClient.post(this.context, route, JsonUtil.toJson(info));

            JSONObject json;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                throw new SdkException(e.getMessage());
            }

            // optString returns "" when errCode is absent; that is not "0", so it is treated as a
            // failure, with errMsg likewise "" if missing.
            String errCode = json.optString("errCode");
            if (!errCode.equalsIgnoreCase("0")) {
                throw new SdkException(json.optString("errMsg"));
            } else {
                // optJSONArray returns null when "devices" is absent or not an array, and length()
                // is called on it directly. A success reply must therefore contain this array; an
                // empty array yields an empty list.
                JSONArray devices = json.optJSONArray("devices");
                for (int i = 0; i < devices.length(); i++) {
                    JSONObject jsonObject = devices.optJSONObject(i);
                    DeviceInfo deviceInfo = new DeviceInfo();
                    // Each setter takes the JSON key named on its line; optString turns missing
                    // keys into empty strings.
                    deviceInfo.setMacAddress(jsonObject.optString("deviceName"));
                    deviceInfo.setSerialNumber(jsonObject.optString("id"));
                    deviceInfo.setImei(jsonObject.optString("mobile"));
                    String os = jsonObject.optString("imei");
                    // Only values containing the marker get a device id, namely the text before
                    // its first occurrence. For example "abc123SIGNET_SDK" gives "abc123"; entries
                    // without the marker leave the id unset.
                    if (os.contains("SIGNET_SDK")) {
                        deviceInfo.setDeviceId(os.substring(0, os.indexOf("SIGNET_SDK")));
                    }
                    infos.add(deviceInfo);
                }

                // The receiver of message 2110 reads DEVICE_LIST together with these code and
                // message entries.
                DataStore.objectValues.put("ERR_CODE", "0x00000000");
                DataStore.objectValues.put("ERR_MSG", "成功");
                DataStore.objectValues.put("DEVICE_LIST", infos);
                CommonUtil.sendMessage(2110, null, this.handler);
            }
        } catch (SdkException e) {
            CommonUtil.sendError(e, this.handler);
        } finally {
            ContextHolder.clear();
        }
    }
}
