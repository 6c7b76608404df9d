/*
 * Asks the server for a challenge signature for the current user and leaves the result in
 * DataStore. run reads the current user id from config, looks up that user's stored _TOKEN and
 * posts it as the message subject to m2/reqchallengesign. On result code "0" the serialized
 * response goes to DataStore under TEMP_ADD_SIGN_RESULT and message 2118 goes to the handler. Any
 * other code becomes an SdkException that is reported through the handler. The constructor puts
 * the context into ContextHolder, and run clears it on every exit.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.SimpleMessage;
import cn.org.bjca.signet.component.core.bean.AddSignDataResponse;
import cn.org.bjca.signet.component.core.model.DeviceListResult;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.store.DataStore;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;

/**
 * 
 * 挑战签名请求任务
 * <p>
 * <strong>请求结果暂存于DataStore</strong>
 * </p>
 */
public final class ChallengeSignTask implements OfflineCacheConfig, Runnable {

	/**
	 * The handler and context are set only by the two-argument constructor; this one leaves both
	 * null.
	 */
	@SuppressWarnings("unused")
	private ChallengeSignTask() {
		super();
	}

	private Context context;

	private Handler handler;

	/**
	 * 构造器重载
	 * 
	 * @param context
	 *            用户开发应用上下文
	 * @param handler
	 *            用户开发句柄
	 */
	public ChallengeSignTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// ContextHolder receives the context here, at construction, not in run; the finally block
		// in run clears it.
		ContextHolder.setContext(context);
	}

	/**
	 * 发送挑战签名请求
	 * 
	 */
	@Override
	public final void run() {

		try {
			// 当前用户标识
			String mspId = ConfigUtil.getConfig(this.context, "CURRENT_MSSP_ID");
			DeviceListResult policy = JsonUtil.fromJson(ConfigUtil.getConfig(this.context, "APP_POLICY"), DeviceListResult.class);
			SimpleMessage msg = new SimpleMessage();
			// The token comes from the user row under the current id, which RegisterTask fills on
			// a successful registration.
			String token = UserInfoDao.getInstance(this.context).queryField(mspId, "_TOKEN");
			msg.setSubject(token);

			// 发送请求
			AddSignDataResponse regResponse = HttpClient.post(this.context, "m2/reqchallengesign", JsonUtil.toJson(msg), AddSignDataResponse.class);
			// The response is stored before 2118 is sent, so a receiver of 2118 can already read
			// TEMP_ADD_SIGN_RESULT.
			if (regResponse.getResultCode().equalsIgnoreCase("0")) {
				DataStore.stringValues.put("TEMP_ADD_SIGN_RESULT", JsonUtil.toJson(regResponse));
			} else {
				// Throwing here skips the 2118 message; the catch below passes the server message
				// to the handler as an error.
				throw new SdkException(regResponse.getResultMessage());
			}
			CommonUtil.sendMessage(2118, null, this.handler);
		} catch (SdkException ex) {
			// Only SdkException is caught; other runtime exceptions leave run after the finally
			// block.
			CommonUtil.sendError(ex, this.handler);
		} finally {
			ContextHolder.clear();
		}
	}

}
