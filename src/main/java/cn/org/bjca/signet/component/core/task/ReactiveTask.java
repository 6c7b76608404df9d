/*
 * Sends a reactivation notice to m/reactive. The notice holds the app id, the device info and the
 * current user id from config. There is no handler, the reply is not read, and failures are only
 * printed, so the caller gets no outcome.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.ParamEntry;
import cn.org.bjca.signet.component.core.bean.StatusReply;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.HttpClient;

/**
 * 重激活任务
 * 
 */
public final class ReactiveTask implements Runnable {

	@SuppressWarnings("unused")
	private ReactiveTask() {
		super();
	}

	private Context context;

	/**
	 * 构造器重载<br>
	 * 
	 * @param context
	 *            用户开发应用上下文
	 */
	public ReactiveTask(Context context) {
		this.context = context;
	}

	/**
	 * 发送重激活请求
	 * 
	 */
	@Override
	public final void run() {
		try {

			ParamEntry act = new ParamEntry();
			// 应用标识
			act.setName(ConfigUtil.getConfig(this.context, "APP_ID"));
			act.setContext(CommonUtil.getDeviceInfo(this.context));
			// This is the user id that RegisterTask saves as CURRENT_MSSP_ID.
			act.setValue(ConfigUtil.getConfig(this.context, "CURRENT_MSSP_ID"));

			// 发送请求
			HttpClient.post(this.context, "m/reactive", act, StatusReply.class);
		} catch (Exception ex) {
			// Any failure, including a network error, ends here with a stack trace and no other
			// signal.
			ex.printStackTrace();
		}
	}
}
