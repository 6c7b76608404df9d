/*
 * Registers the device with an activation code after the pre-check returns AUTHCODE_RIGHT. It sets
 * ENTERPRISE or PERSONAL from the code's name and posts the app id, the encoded code and the
 * device info to m2/regwithauthcode. On "0" it writes the user row with phone, name and token,
 * saves the policy and current user id in config, copies id, mobile and name into DataStore, and
 * sends 2114. A non-zero code sets ERR_CODE 0x81200001 with the server message and sends
 * MSG_ERROR. The _TOKEN and CURRENT_MSSP_ID saved here are what ChallengeSignTask reads.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.signet.component.core.bean.LoginRequest;
import cn.org.bjca.signet.component.core.bean.ErrorReply;
import cn.org.bjca.signet.component.core.model.VersionInfo;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.store.DataStore;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.crypto.Base64Util;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;

/**
 * 注册任务，如果预检测成功则进行此注册
 * 
 */
public final class RegisterTask implements OfflineCacheConfig, Runnable {

	/**
	 * Each instance has its own request, which run fills in place before sending it.
	 */
	private LoginRequest request = new LoginRequest();

	private Bundle bundle;

	private Context context;

	/**
	 * This holds the server reply and is assigned only inside run.
	 */
	private ErrorReply response;

	private Handler handler;

	@SuppressWarnings("unused")
	private RegisterTask() {
	}

	/**
	 * 构造器重载<br>
	 * 
	 * @param context
	 *            用户开发应用上下文
	 * @param handler
	 *            用户开发句柄
	 * @param bundle
	 *            用户参数包
	 */
	public RegisterTask(Context context, Handler handler, Bundle bundle) {
		this.context = context;
		this.handler = handler;
		this.bundle = bundle;
		ContextHolder.setContext(context);
	}

	/**
	 * 执行注册<br>
	 * 
	 */
	@Override
	public final void run() {
		// Looper.prepare throws on a thread that already has a Looper, so this must run on a new
		// thread, as PrecheckTask provides.
		Looper.prepare();

		// These steps run before the try block, so exceptions here are not turned into handler
		// messages.
		String activeCode = this.bundle.getString("BUNDLE_KEY_ACTIVE_CODE");
		VersionInfo versionInfo = JsonUtil.fromJson(activeCode, VersionInfo.class);
		// This is the same rule as the pre-check: a null parse result or a non-enterprise name
		// gives PERSONAL.
		if (versionInfo != null && (versionInfo.getName().equalsIgnoreCase("ActiveEnterprise") || versionInfo.getName().equalsIgnoreCase("ActiveEnterpriseOperator"))) {
			this.request.setNonce("ENTERPRISE");
		} else {
			this.request.setNonce("PERSONAL");
		}
		// The app id goes in the request's password field, and the account type goes in its nonce
		// field.
		this.request.setPassword(ConfigUtil.getConfig(this.context, "APP_ID"));
		try {
			// A parsed code is sent as Base64 of its JSON. If parsing gave null, the raw bundle
			// string is sent as it is.
			if (versionInfo != null) {
				this.request.setAccount(Base64Util.encode(JsonUtil.toJson(versionInfo).getBytes("utf-8")));
			} else {
				this.request.setAccount(activeCode);
			}
			this.request.setOptions(CommonUtil.getDeviceInfo(this.context));
			// 发送请求
			this.response = HttpClient.post(this.context, "m2/regwithauthcode", JsonUtil.toJson(this.request), ErrorReply.class);
			if (!this.response.getResultCode().equalsIgnoreCase("0")) {
				DataStore.objectValues.put("ERR_CODE", "0x81200001");
				DataStore.objectValues.put("ERR_MSG", this.response.getResultMessage());
				CommonUtil.sendMessage(CommonUtil.MSG_ERROR, null, this.handler);
			} else {
				// 注册回执保存至本地数据库中
				UserInfoDao.getInstance(this.context).insertUser(this.response.getMsspId());
				UserInfoDao.getInstance(this.context).updateField(this.response.getMsspId(), "_USER_PHONE", this.response.getMobile());
				UserInfoDao.getInstance(this.context).updateField(this.response.getMsspId(), "_USER_NAME", this.response.getUserName());
				UserInfoDao.getInstance(this.context).updateField(this.response.getMsspId(), "_TOKEN", this.response.getToken());

				// 保存配置参数
				ConfigUtil.putString(this.context, "APP_POLICY", this.response.getPolicy());

				// This makes the new user the current one for later tasks that read
				// CURRENT_MSSP_ID.
				ConfigUtil.putString(this.context, "CURRENT_MSSP_ID", this.response.getMsspId());
				DataStore.objectValues.put("USER_MSSPID", this.response.getMsspId());
				DataStore.objectValues.put("USER_MOBILE", this.response.getMobile());
				DataStore.objectValues.put("USER_NAME", this.response.getUserName());
				// 2114 is sent only after all storage steps, so the handler can read the saved
				// values.
				CommonUtil.sendMessage(2114, null, this.handler);
			}
		} catch (Exception ex) {
			// Any exception, including database or config failures, is reported with its message
			// only.
			CommonUtil.sendError(new SdkException(ex.getMessage()), this.handler);
		} finally {
			ContextHolder.clear();
		}
		// quitSafely lets messages already queued be handled, and loop then returns so the thread
		// can end.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}

}
