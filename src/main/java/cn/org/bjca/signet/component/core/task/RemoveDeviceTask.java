/*
 * Removes a device from the current user's account. run posts the bundle's device id, in the note
 * field, and the stored token to m2/removeuserdevice. A "0" result writes a success code and
 * message to DataStore and sends message 2110. Any other result sends the server message through
 * sendError, and the loader is dismissed in finally.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.NoteRequest;
import cn.org.bjca.signet.component.core.bean.ResponseBase;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.store.DataStore;

/**
 * 删除设备任务
 **/
public final class RemoveDeviceTask implements Runnable {

	private Bundle bundle;
	private Context context;
	private Handler handler;

	private RemoveDeviceTask() {
	}

	public RemoveDeviceTask(Context c, Handler h, Bundle bundle) {
		this.context = c;
		this.handler = h;
		this.bundle = bundle;
		ContextHolder.showLoading(c);
	}

	@Override
	public final void run() {
		try {
			NoteRequest request = new NoteRequest();
			String msspid = ConfigUtil.getConfig(context, "CURRENT_MSSP_ID");
			String deviceid = bundle.getString("BUNDLE_KEY_DEVICE_ID");
			request.setNote(deviceid);
			// The token belongs to the mssp id that is current when run executes.
			request.setContent(UserInfoDao.getInstance(context).queryField(msspid, "_TOKEN"));
			request.setApiVersion("2.0");
			ResponseBase reply = HttpClient.post(context, "m2/removeuserdevice", JsonUtil.toJson(request), ResponseBase.class);
			if (!reply.getResultCode().equalsIgnoreCase("0")) {
				throw new SdkException(reply.getResultMessage());
			}

			// Success values are stored only after the server returns "0", before the handler is
			// told.
			DataStore.objectValues.put("ERR_CODE", "0x00000000");
			DataStore.objectValues.put("ERR_MSG", "成功");

			CommonUtil.sendMessage(2110, null, handler);
		} catch (SdkException e) {
			CommonUtil.sendError(e, handler);
		} finally {
			ContextHolder.dismissLoading();
		}
	}

}
