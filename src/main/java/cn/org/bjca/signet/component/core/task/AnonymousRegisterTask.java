/*
 * Registers a user anonymously. run builds a request from the bundle's auth code and account id,
 * the configured APP_ID and the device info, then posts it to m2/regwithuseraccount. A "0" reply
 * makes the returned mssp id current in config, stores the app policy, and creates a local user
 * row with the token and mobile. It then sends message 2114. An SdkException goes to sendError,
 * and the constructor's loader is dismissed in finally.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.AnonymousRegisterResponse;
import cn.org.bjca.signet.component.core.bean.ConfigRequest;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.store.DataStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 匿名注册任务
 **/
public final class AnonymousRegisterTask implements OfflineCacheConfig, Runnable {

	private Bundle bundle;
	private Context context;
	private Handler handler;

	private AnonymousRegisterTask() {
	}

	public AnonymousRegisterTask(Context c, Handler h, Bundle bundle) {
		this.context = c;
		this.handler = h;
		this.bundle = bundle;
		ContextHolder.showLoading(c);
	}

	@Override
	public final void run() {
		try {
			ConfigRequest request = new ConfigRequest();
			request.setKey(bundle.getString("BUNDLE_KEY_ANONYMOUS_AUTHCODE"));
			request.setSecret(ConfigUtil.getConfig(context, "APP_ID"));
			request.setApiVersion("2.0");

			// The account id travels in the params map under USER_ACCOUNT.
			Map<String, String> m = new HashMap<String, String>();
			m.put("USER_ACCOUNT", bundle.getString("BUNDLE_KEY_ANONYMOUS_ID"));
			request.setParams(m);
			request.setOptions(CommonUtil.getDeviceInfo(context));

			// Unlike AddSignDataTask, the request is serialized to JSON before posting.
			AnonymousRegisterResponse reply = HttpClient.post(context, "m2/regwithuseraccount", JsonUtil.toJson(request), AnonymousRegisterResponse.class);
			if (!reply.getResultCode().equalsIgnoreCase("0")) {
				throw new SdkException(reply.getResultMessage());
			}
			// Config is updated first, and the other tasks here read CURRENT_MSSP_ID to find the
			// user and their token. CertSyncTask parses APP_POLICY for its policy list.
			ConfigUtil.putString(context, "CURRENT_MSSP_ID", reply.getMsspId());
			ConfigUtil.putString(context, "APP_POLICY", reply.getAppPolicy());

			DataStore.objectValues.put("USER_MSSPID", reply.getMsspId());
			DataStore.objectValues.put("USER_MOBILE", reply.getMobile());

			// The row is inserted before the two field updates. The token saved here is the _TOKEN
			// that the other tasks send.
			UserInfoDao.getInstance(context).insertUser(reply.getMsspId());
			UserInfoDao.getInstance(context).updateField(reply.getMsspId(), "_TOKEN", reply.getToken());
			UserInfoDao.getInstance(context).updateField(reply.getMsspId(), "_USER_PHONE", reply.getMobile());

			CommonUtil.sendMessage(2114, null, handler);

		} catch (SdkException e) {

			CommonUtil.sendError(e, handler);

		} finally {

			ContextHolder.dismissLoading();

		}

	}

}
