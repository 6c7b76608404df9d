/*
 * Runs one add-sign-data job off the UI thread. The constructor reads the current mssp id and
 * shows a loader. run first checks the user's key state with the stored session token. For
 * CLEAR_DATA it then checks the items, requires a local certificate that matches the algorithm and
 * usage, and posts the job. On success the reply is stored as JSON under TEMP_ADD_SIGN_RESULT and
 * message 2118 goes to the handler. An SdkException goes to CommonUtil.sendError, and the finally
 * block dismisses the loader in every path.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import cn.org.bjca.signet.component.core.bean.AddSignDataResponse;
import cn.org.bjca.signet.component.core.bean.EventRequest;
import cn.org.bjca.signet.component.core.bean.ExpiringReply;
import cn.org.bjca.signet.component.core.bean.OrderRequest;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.crypto.Base64Util;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.model.UserProfile;
import cn.org.bjca.signet.component.core.store.DataStore;
import cn.org.bjca.signet.component.core.types.DataMode;

import java.util.List;

/**
 * 添加签章数据任务
 **/
public final class AddSignDataTask implements OfflineCacheConfig, Runnable {

	private Bundle bundle;
	private Context context;
	private Handler handler;
	private String msspid;

	private AddSignDataTask() {
	}

	public AddSignDataTask(Context c, Handler h, Bundle bundle) {
		this.context = c;
		this.handler = h;
		this.bundle = bundle;
		// The id is read once, at construction, so the token and certificate that run uses belong
		// to whichever user was current then.
		this.msspid = ConfigUtil.getConfig(this.context, "CURRENT_MSSP_ID");
		// The loader shown here is closed only by the finally block in run, so each constructed
		// task is expected to be run.
		ContextHolder.showLoading(c);
	}

	@Override
	public final void run() {

		try {
			// The token is read once and sent in both requests.
			String sessiontoken = UserInfoDao.getInstance(context).queryField(msspid, "_TOKEN");
			EventRequest keyStateRequest = new EventRequest();
			keyStateRequest.setEventType(sessiontoken);

			ExpiringReply keyStateReply = HttpClient.post(context, "m2/getuserkeystate", keyStateRequest, ExpiringReply.class);

			// Any result code other than "0" (compared case-insensitively) stops the job with the
			// server's message.
			if (!keyStateReply.getResultCode().equalsIgnoreCase("0")) {
				throw new SdkException(keyStateReply.getResultMessage());
			}

			// A PIN_LOCKED key state stops the job before any data is sent, and the message
			// includes the expire time as formatted by CommonUtil.
			if (keyStateReply.getSessionToken().equalsIgnoreCase("PIN_LOCKED")) {
				throw new SdkException("密钥已冻结,请 " + CommonUtil.formatExpireTime(keyStateReply.getExpireTime()) + "后重试");
			}

			// Only the CLEAR_DATA type checks items, and the data type must be present in the
			// bundle for this comparison.
			if (bundle.getString("BUNDLE_KEY_ADD_SIGN_DATATYPE").equalsIgnoreCase(DataMode.CLEAR_DATA.toString())) {
				List<UserProfile> tempList = (List<UserProfile>) DataStore.objectValues.get("SIGN_DATA_LIST");

				for (UserProfile p : tempList) {
					try {
						Base64Util.decode(p.getCardNumber());
					} catch (Exception e) {
						// The error code and message go into DataStore before the throw, so a
						// reader of DataStore sees the same code the exception carries. The first
						// card number that fails Base64 decoding ends the loop.
						DataStore.objectValues.put("ERR_CODE", "0x12100000");
						DataStore.objectValues.put("ERR_MSG", "参数不明原因异常");
						throw new SdkException("0x12100000", "参数不明原因异常");
					}
				}
			}

			String algo = bundle.getString("BUNDLE_KEY_ADD_SIGN_ALGO");
			String usage = bundle.getString("BUNDLE_KEY_ADD_SIGN_TYPE");
			// The certificate column comes from the algorithm and usage. For example, "SM2withSM3"
			// with "AUTH" gives _SM2_AUTH_CERT. RSA is tested first, any usage other than AUTH
			// selects the SIGN column, and an algorithm naming neither leaves certField empty.
			String certField = "";
			if (algo.contains("RSA")) {
				certField = usage.equalsIgnoreCase("AUTH") ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT";
			} else if (algo.contains("SM2")) {
				certField = usage.equalsIgnoreCase("AUTH") ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT";
			}

			String cert = UserInfoDao.getInstance(context).queryField(msspid, certField);
			// A missing local certificate stops the job before the second network call.
			if (Base64Util.isEmpty(cert)) {
				throw new SdkException("0x8000100D", "本地无证书");
			}

			// The bundle values go into the request as follows: algorithm as order number, data
			// type as order name, memo as remark, and sign type as payer. The item list is read
			// again from DataStore.
			OrderRequest signDataRequest = new OrderRequest();
			signDataRequest.setContent(sessiontoken);
			signDataRequest.setApiVersion("2.0");
			signDataRequest.setOrderNo(bundle.getString("BUNDLE_KEY_ADD_SIGN_ALGO"));
			signDataRequest.setOrderName(bundle.getString("BUNDLE_KEY_ADD_SIGN_DATATYPE"));
			signDataRequest.setRemark(bundle.getString("BUNDLE_KEY_ADD_MEMO"));
			signDataRequest.setItems((List<UserProfile>) DataStore.objectValues.get("SIGN_DATA_LIST"));
			signDataRequest.setPayer(bundle.getString("BUNDLE_KEY_ADD_SIGN_TYPE"));

			AddSignDataResponse signDataReply = HttpClient.post(context, "m2/addsigndatajob", signDataRequest, AddSignDataResponse.class);

			if (!signDataReply.getResultCode().equalsIgnoreCase("0")) {
				throw new SdkException(signDataReply.getResultMessage());
			}

			// The whole reply is kept as JSON so the receiver of message 2118 can read it back.
			DataStore.stringValues.put("TEMP_ADD_SIGN_RESULT", JsonUtil.toJson(signDataReply));

			CommonUtil.sendMessage(2118, null, handler);

		} catch (SdkException e) {

			CommonUtil.sendError(e, handler);

		} finally {

			ContextHolder.dismissLoading();

		}

	}

}
