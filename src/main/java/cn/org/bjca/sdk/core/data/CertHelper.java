/*
 * Static helpers that build a SignetClient from the stored appId and the configured app key, and
 * read a user's RSA signing certificate through it. getSignCertForUser uses the msspId saved in
 * PrefsStore, and fetchSignCert returns null when the id is empty or the lookup throws a
 * RuntimeException.
 */
package cn.org.bjca.sdk.core.data;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.config.AppConfig;
import cn.org.bjca.sdk.core.util.CrashLogger;
import cn.org.bjca.signet.callback.SignetClient;
import cn.org.bjca.signet.component.core.types.CertType;

public class CertHelper {

	/**
	 * 创建 Signet Store
	 */
	public static SignetClient createSignetClient(Context context) {
		// Read from PrefsStore, so PrefsStore.initialize must run first; before that this is an
		// empty string.
		String appId = PrefsStore.getString("appId");
		String appKey = AppConfig.getInstance(context.getApplicationContext()).getAppKey();
		return SignetClient.getInstance(context.getApplicationContext(), appId, appKey);
	}

	public static String getSignCertForUser(Context context) {
		String msspId = PrefsStore.getString("msspId");
		return fetchSignCert(context, msspId);
	}

	public static String fetchSignCert(Context context, String msspId) {
		String signCert = null;
		if (!TextUtils.isEmpty(msspId)) {
			SignetClient client = createSignetClient(context);
			try {
				// Requests every certificate type and picks the RSA signing entry; a
				// RuntimeException is logged and the method returns null.
				signCert = client.getUserCert(context, msspId, CertType.ALL_CERT).get(CertType.RSA_SIGN_CERT);
			} catch (RuntimeException e) {
				CrashLogger.logWithMessage("获取证书失败", e);
			}
		}
		return signCert;
	}

}
