/*
 * Receives the push SDK's GTIntentService callbacks. A new client id is uploaded through
 * ClientIdManager only while a user is logged in. Pass-through payloads are parsed as JSON into
 * PushVo and handed to AppSettings.handlePush. A payload is dropped when it does not parse, when
 * no user is logged in, or when its userId differs from the stored Doc's id. A logout message
 * instead opens the role's home page with the alert text and clears AppManager, and the remaining
 * callbacks do nothing.
 */
package com.app.ui.getui;

import android.content.Context;

import com.app.ui.manager.AppManager;
import com.app.ui.manager.AppSettings;
import com.app.ui.activity.MainActivity;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.retrofits.utils.ArticleUtils;

import brirolin.ui.activity.service.BriroLinServiceTypeActivity;

import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.LogUtil;
import modulebase.net.manager.push.ClientIdManager;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.App;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执<br>
 */
public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientid) {

        LogUtil.log("PushService", "推送id获取成功:" + clientid);
        App app = (App) context.getApplicationContext();
        if (!app.isLoggedIn()) {
            LogUtil.log("PushService", "未登录不上传-----------");
            return;
        }
        // setClientId returns the manager, which lets the upload request be chained onto it.
        ClientIdManager.getInstance().setClientId(clientid).request();
    }


    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        LogUtil.log("PushService", "推送透传数据 标准医院医生端");
        if (msg == null) {
            return;
        }
        byte[] payload = msg.getPayload();
        if (payload == null || payload.length == 0) {
        } else {
            // new String(byte[]) decodes with the platform default charset.
            String vouchers = new String(payload);
            LogUtil.log("PushService：标准医院医生端", "推送透传数据/n" + vouchers);
            PushVo vo = ArticleUtils.jsonToObject(vouchers, PushVo.class);
            if (vo == null) {
                return;
            }
            App app = (App) context.getApplicationContext();
            Doc doc = app.getUserDoc();
            // Both a missing Doc and a Doc whose isLogin flag is false count as logged out here.
            if (doc == null || !doc.isLogin) {
                LogUtil.log("PushService：标准医院医生端", "推送透传数据(未登录)");
                return;
            }

            // A null vo.userId never equals doc.id, so pushes without a user id stop here.
            if (!doc.id.equals(vo.userId)) {
                LogUtil.log("PushService：标准医院医生端", "推送透传数据(非本用户的推送):doc="+doc.id+" pushuserId="+vo.userId);
                return;
            }

            if (vo.isLoginOut()) {
                // The target is BriroLinServiceTypeActivity for service accounts (doc.isServe) and
                // MainActivity otherwise, and "2" and the alert text are passed along to it
                // through ActivityJumper.
                ActivityJumper.startActivity(doc.isServe()?BriroLinServiceTypeActivity.class:MainActivity.class, "2", vo.alertBody);
                AppManager.getInstance().clearAll();
                return;
            }
            //登录过的则直接处理消息
            AppSettings.getInstance(context).handlePush(vo);
        }

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

}
