/*
 * Fetches the current user's enterprise seal list. run posts the stored token to
 * m2/getenterpriseseal. On a "0" result it stores a success code and message, then puts the
 * reply's taskId into DataStore as ENTERPRISE_NAME and its tasks as ENTERPRISE_SEAL_LIST, and
 * sends message 2110. An SdkException goes to sendError, and the constructor's loader is dismissed
 * in finally.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.LocaleInfo;
import cn.org.bjca.signet.component.core.bean.TaskReply;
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
 * 获取企业印章信息任务
 **/
public final class EnterpriseSealTask implements OfflineCacheConfig, Runnable {

	private Context context;
	private Handler handler;

	private EnterpriseSealTask() {
	}

	public EnterpriseSealTask(Context c, Handler h) {
		this.context = c;
		this.handler = h;
		ContextHolder.showLoading(context);
	}

	@Override
	public final void run() {

		try {

			String msspid = ConfigUtil.getConfig(context, "CURRENT_MSSP_ID");
			LocaleInfo request = new LocaleInfo();
			// The token travels in the bean's locale field.
			request.setLocale(UserInfoDao.getInstance(context).queryField(msspid, "_TOKEN"));
			request.setVersion("2.0");
			TaskReply reply = HttpClient.post(context, "m2/getenterpriseseal", JsonUtil.toJson(request), TaskReply.class);
			if (!reply.getResultCode().equalsIgnoreCase("0")) {
				throw new SdkException(reply.getResultMessage());
			}

			// These are written only on success, before message 2110 is sent.
			DataStore.objectValues.put("ERR_CODE", "0x00000000");
			DataStore.objectValues.put("ERR_MSG", "成功");

			// The reply's taskId holds the enterprise name and tasks holds the seal list.
			DataStore.objectValues.put("ENTERPRISE_NAME", reply.getTaskId());
			DataStore.objectValues.put("ENTERPRISE_SEAL_LIST", reply.getTasks());

			CommonUtil.sendMessage(2110, null, handler);

		} catch (SdkException e) {

			CommonUtil.sendError(e, handler);

		} finally {

			ContextHolder.dismissLoading();

		}

	}

}
