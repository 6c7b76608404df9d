/*
 * Retrieves the enterprise seals available to the current user, fetching each seal's image in a
 * second request, and publishes the combined result. run() reads the active MSSP id and its stored
 * token and posts the token to "m2/getenterpriseseal". For every returned entry it posts the token
 * and the entry's URL to "m2/getenterprisesealimage", then pairs the entry's token value with the
 * returned ticket. The pairs are gathered into a RecordBundle titled with the reply's task id and
 * stored in DataStore under ENTERPRISE_SEAL_TOTAL before message 2110 is sent. Any non-"0" code
 * ends the run through CommonUtil.sendError.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import cn.org.bjca.signet.component.core.model.AuthRequest;
import cn.org.bjca.signet.component.core.model.EndpointInfo;
import cn.org.bjca.signet.component.core.model.RecordBundle;
import cn.org.bjca.signet.component.core.bean.ChannelInfo;
import cn.org.bjca.signet.component.core.bean.TicketReply;
import cn.org.bjca.signet.component.core.bean.LocaleInfo;
import cn.org.bjca.signet.component.core.bean.TaskReply;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.store.DataStore;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;

public final class EnterpriseSealTask2 implements OfflineCacheConfig, Runnable {

    private Context context;

    private Handler handler;

    private EnterpriseSealTask2() {
        super();
    }

    public EnterpriseSealTask2(Context context, Handler handler, Bundle extras) {
        this.context = context;
        this.handler = handler;

        ContextHolder.setContext(context);
    }

    @Override
    public final void run() {
        try {
            String msspId = ConfigUtil.getConfig(this.context, "CURRENT_MSSP_ID");
            LocaleInfo info = new LocaleInfo();
            String token = UserInfoDao.getInstance(this.context).queryField(msspId, "_TOKEN");
            // The request carries the stored token through the bean's locale slot, plus protocol
            // version "2.0".
            info.setLocale(token);
            info.setVersion("2.0");

            // The result containers are built before the first request so the loop below can
            // append to them.
            RecordBundle extra = new RecordBundle();
            List<AuthRequest> extraItems = new ArrayList<AuthRequest>();

            String route = "m2/getenterpriseseal";
            TaskReply result = HttpClient.post(this.context, route, JsonUtil.toJson(info), TaskReply.class);
            String errCode = result.getResultCode();
            if (!errCode.equalsIgnoreCase("0")) {
                throw new SdkException(result.getResultMessage());
            } else {
                extra.setTitle(result.getTaskId());
                List<EndpointInfo> list = result.getTasks();
                // Makes one image request per listed entry, one after another on this thread; an
                // empty list produces an empty item list and no further requests.
                for (EndpointInfo item : list) {
                    ChannelInfo key = new ChannelInfo();
                    key.setRegion(token);
                    key.setChannel(item.getUrl());
                    key.setVersion("2.0");
                    String route1 = "m2/getenterprisesealimage";
                    TicketReply ret = HttpClient.post(this.context, route1, JsonUtil.toJson(key), TicketReply.class);
                    String errCode1 = ret.getResultCode();
                    // A failure on any single image ends the whole run; items fetched before it
                    // are discarded and nothing is written to DataStore.
                    if (!errCode1.equalsIgnoreCase("0")) {
                        throw new SdkException(ret.getResultMessage());
                    } else {
                        // Each AuthRequest pairs the seal entry's token (username slot) with the
                        // image reply's ticket (password slot), in the server's list order.
                        AuthRequest extraItem = new AuthRequest();
                        extraItem.setUsername(item.getToken());
                        extraItem.setPassword(ret.getTicket());
                        extraItems.add(extraItem);
                    }
                }
                extra.setItems(extraItems);

                DataStore.objectValues.put("ERR_CODE", "0x00000000");
                DataStore.objectValues.put("ERR_MSG", "成功");
                // The RecordBundle is stored as an object next to the success code and message for
                // the receiver of message 2110.
                DataStore.objectValues.put("ENTERPRISE_SEAL_TOTAL", extra);
                CommonUtil.sendMessage(2110, null, this.handler);
            }
        } catch (SdkException e) {
            CommonUtil.sendError(e, this.handler);
        } finally {
            ContextHolder.clear();
        }
    }
}
