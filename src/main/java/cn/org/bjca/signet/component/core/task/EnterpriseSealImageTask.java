/*
 * Fetches one enterprise seal image. run posts the bundle's seal id with the current user's token
 * to m2/getenterprisesealimage. On a "0" result it stores a success code and message, puts the
 * reply's ticket into DataStore as ENTERPRISE_SEAL_IMAGE, and sends message 2110. An SdkException
 * goes to sendError, and the loader shown by the constructor is dismissed in finally.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.ChannelInfo;
import cn.org.bjca.signet.component.core.bean.TicketReply;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.store.DataStore;

/**
 * 获取机构印章图片任务
 **/
public final class EnterpriseSealImageTask implements OfflineCacheConfig, Runnable {

	private Bundle bundle;
	private Context context;
	private Handler handler;

	private EnterpriseSealImageTask() {
	}

	public EnterpriseSealImageTask(Context c, Handler h, Bundle bundle) {
		this.context = c;
		this.handler = h;
		this.bundle = bundle;
		ContextHolder.showLoading(context);
	}

	@Override
	public final void run() {

		try {
			String msspid = ConfigUtil.getConfig(context, "CURRENT_MSSP_ID");
			String sealid = bundle.getString("BUNDLE_KEY_IMAGEID");
			ChannelInfo request = new ChannelInfo();
			// The request bean carries the token in its region field and the seal id in its
			// channel field.
			request.setRegion(UserInfoDao.getInstance(context).queryField(msspid, "_TOKEN"));
			request.setVersion("2.0");
			request.setChannel(sealid);
			TicketReply reply = HttpClient.post(context, "m2/getenterprisesealimage", JsonUtil.toJson(request), TicketReply.class);
			if (!reply.getResultCode().equalsIgnoreCase("0")) {
				throw new SdkException(reply.getResultMessage());
			}

			// Success code and message are written only on this path, before the image, so a
			// reader reacting to message 2110 finds both already set.
			DataStore.objectValues.put("ERR_CODE", "0x00000000");
			DataStore.objectValues.put("ERR_MSG", "成功");

			DataStore.objectValues.put("ENTERPRISE_SEAL_IMAGE", reply.getTicket());
			CommonUtil.sendMessage(2110, null, handler);
		} catch (SdkException e) {
			CommonUtil.sendError(e, handler);
		} finally {
			ContextHolder.dismissLoading();
		}

	}

}
