/*
 * Pre-checks an activation request with the server and starts the next step. It builds a
 * SecureEnvelope from the app id and device info. REQ_CODE in DataStore then adds either the
 * activation code (1003, 1005) or identity fields (1012). The envelope is posted to m2/precheck.
 * On result "0" the returned token picks the path: AUTHCODE_RIGHT starts a RegisterTask thread,
 * NO_USER sends 2025, and any other token starts an ActiveDeviceTask thread. Each started thread
 * is stored in SignetCoreApiActivity.workerThread. Errors reach the handler either as an
 * SdkException or as ERR_CODE and ERR_MSG in DataStore followed by MSG_ERROR.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.bean.SecureEnvelope;
import cn.org.bjca.signet.component.core.bean.TokenReply;
import cn.org.bjca.signet.component.core.model.SessionForm;
import cn.org.bjca.signet.component.core.model.VersionInfo;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.store.DataStore;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.crypto.Base64Util;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;

/**
 * 预检测任务，用于检测激活码信息
 * 
 */
public final class PrecheckTask implements OfflineCacheConfig, Runnable {

	/**
	 * This is the caller's parameter bundle. It is read here and handed unchanged to whichever
	 * follow-on task starts.
	 */
	private Bundle bundle;

	private Context context;

	private Handler handler;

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
	public PrecheckTask(Context context, Handler handler, Bundle bundle) {
		this.context = context;
		this.handler = handler;
		this.bundle = bundle;
		ContextHolder.setContext(context);
	}

	/**
	 * 执行预检测<br>
	 * 
	 */
	@Override
	public final void run() {
		// Looper.prepare throws if the thread already has a Looper, so run must execute on a fresh
		// worker thread.
		Looper.prepare();
		try {
			SecureEnvelope param = new SecureEnvelope();
			param.setAccountNo(ConfigUtil.getConfig(this.context, "APP_ID"));
			param.setOptions(CommonUtil.getDeviceInfo(this.context));
			// 添加信息
			int reqCode = Integer.parseInt(String.valueOf(DataStore.objectValues.get("REQ_CODE")));
			// For request codes other than 1003, 1005 and 1012, the envelope carries only the
			// account number and options.
			if (reqCode == 1003 || reqCode == 1005) {
				VersionInfo versionInfo = JsonUtil.fromJson(this.bundle.getString("BUNDLE_KEY_ACTIVE_CODE"), VersionInfo.class);
				String activeType = null;
				// A null parse result, or any name other than the two enterprise names (case
				// ignored), gives PERSONAL.
				if (versionInfo != null && (versionInfo.getName().equalsIgnoreCase("ActiveEnterprise") || versionInfo.getName().equalsIgnoreCase("ActiveEnterpriseOperator"))) {
					activeType = "ENTERPRISE";
				} else {
					activeType = "PERSONAL";
				}
				param.setCertificate(activeType);

				// Example: the parsed code is re-serialized to JSON, encoded as UTF-8 bytes, then
				// Base64. A null code yields an empty digest.
				String value = versionInfo == null ? "" : Base64Util.encode(JsonUtil.toJson(versionInfo).getBytes("utf-8"));
				param.setDigest(value);
			} else if (reqCode == 1012) {
				SessionForm sessionForm = new SessionForm();
				sessionForm.setUserId(this.bundle.getString("BUNDLE_KEY_IDCARD_POSPIC_FIELD"));
				sessionForm.setUserName(this.bundle.getString("BUNDLE_KEY_USER_NAME"));
				sessionForm.setCardNumber(this.bundle.getString("BUNDLE_KEY_USER_CARDNUMBER"));
				sessionForm.setCardType(this.bundle.getString("BUNDLE_KEY_CARD_TYPE"));
				sessionForm.setOrgName(this.bundle.getString("BUNDLE_KEY_IDCARD_NEGPIC_FIELD"));
				param.setInfo(sessionForm);
				// The 1012 path always sends PERSONAL and carries identity data in the info form
				// instead of a digest.
				String activeType = "PERSONAL";
				param.setCertificate(activeType);
			}

			// 发送请求
			TokenReply response = HttpClient.post(this.context, "m2/precheck", JsonUtil.toJson(param), TokenReply.class);

			// Both the result code and the token are compared case-insensitively.
			if (response.getResultCode().equalsIgnoreCase("0")) {

				if (response.getToken().equalsIgnoreCase("AUTHCODE_RIGHT")) {
					// 转入凭证向信签服务注册
					Thread taskThread = new Thread(new RegisterTask(this.context, this.handler, this.bundle));
					// The thread is published in the static field before it is started; this
					// thread then carries on to the Looper shutdown.
					SignetCoreApiActivity.workerThread = taskThread;
					taskThread.start();
				} else if (response.getToken().equalsIgnoreCase("NO_USER")) {
					CommonUtil.sendMessage(2025, null, this.handler);
				} else {
					Thread taskThread = new Thread(new ActiveDeviceTask(this.context, this.handler, this.bundle));
					SignetCoreApiActivity.workerThread = taskThread;
					taskThread.start();
				}
			} else if (response.getResultCode().equalsIgnoreCase("0x80001009")) {
				// Only 0x80001009 keeps the server's own code. Every other non-zero code is
				// reported under the fixed code 0x81100002 with the server message.
				throw new SdkException(response.getResultCode(), response.getResultMessage());
			} else {
				DataStore.objectValues.put("ERR_CODE", "0x81100002");
				DataStore.objectValues.put("ERR_MSG", response.getResultMessage());
				CommonUtil.sendMessage(CommonUtil.MSG_ERROR, null, this.handler);
			}
		} catch (SdkException ex) {
			CommonUtil.sendError(ex, this.handler);
		} catch (Exception ex) {
			// Other failures, such as parse or encoding exceptions, are wrapped with their message
			// only.
			CommonUtil.sendError(new SdkException(ex.getMessage()), this.handler);
		} finally {
			ContextHolder.clear();
		}
		// This handles messages already queued, then lets the thread end; it is reached on every path.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
