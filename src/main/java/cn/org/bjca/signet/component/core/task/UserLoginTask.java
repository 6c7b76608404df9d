/*
 * Logs in the current user with APP_ID, device info and CURRENT_MSSP_ID. When REQ_CODE is 1080,
 * the task only reports the server's state. It stores a success code and message and
 * USER_STATE_CODE, then sends message 2110, whatever the result. For other request codes, a
 * non-"0" result throws with the server's code and message. A "0" result saves the returned
 * reference as the new _TOKEN and the alias as _HANDWRITE_IMG, then sends 2117.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.KeyValueRequest;
import cn.org.bjca.signet.component.core.bean.ReferenceReply;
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
 * 用户登录任务
 **/
public final class UserLoginTask implements OfflineCacheConfig, Runnable {

	private Context context;
	private Handler handler;

	private UserLoginTask() {
	}

	public UserLoginTask(Context c, Handler h) {
		this.context = c;
		this.handler = h;
		ContextHolder.showLoading(context);
	}

	@Override
	public final void run() {
		try {

			KeyValueRequest request = new KeyValueRequest();
			request.setName(ConfigUtil.getConfig(context, "APP_ID"));
			request.setContext(CommonUtil.getDeviceInfo(context));
			request.setValue(ConfigUtil.getConfig(context, "CURRENT_MSSP_ID"));

			ReferenceReply reply = HttpClient.post(context, "m2/userlogin", JsonUtil.toJson(request), ReferenceReply.class);

			// REQ_CODE is read after the post. If it is missing or not numeric, parseInt throws
			// NumberFormatException, which this catch does not handle, though finally still runs.
			int reqid = Integer.parseInt(String.valueOf(DataStore.objectValues.get("REQ_CODE")));
			// This branch and the one below mean request 1080 always ends with message 2110.
			// USER_STATE_CODE holds the raw result, for example "0" or the server's error code.
			if (reply.getResultCode().equalsIgnoreCase("0") && reqid == 1080) {
				DataStore.objectValues.put("ERR_CODE", "0x00000000");
				DataStore.objectValues.put("ERR_MSG", "成功");
				DataStore.objectValues.put("USER_STATE_CODE", reply.getResultCode());
				CommonUtil.sendMessage(2110, null, handler);
				return;
			}

			if (!reply.getResultCode().equalsIgnoreCase("0")) {
				if (reqid == 1080) {
					DataStore.objectValues.put("ERR_CODE", "0x00000000");
					DataStore.objectValues.put("ERR_MSG", "成功");
					DataStore.objectValues.put("USER_STATE_CODE", reply.getResultCode());
					CommonUtil.sendMessage(2110, null, handler);
					return;
				}

				// Unlike the other tasks, the server's result code becomes the exception's code.
				throw new SdkException(reply.getResultCode(), reply.getResultMessage());
			}

			String msspid = ConfigUtil.getConfig(context, "CURRENT_MSSP_ID");
			// The new reference replaces the stored token that the other tasks send as their
			// session token.
			UserInfoDao.getInstance(context).updateField(msspid, "_TOKEN", reply.getReference());
			UserInfoDao.getInstance(context).updateField(msspid, "_HANDWRITE_IMG", reply.getAlias());

			CommonUtil.sendMessage(2117, null, handler);

		} catch (SdkException e) {

			CommonUtil.sendError(e, handler);

		} finally {

			ContextHolder.dismissLoading();

		}

	}

}
