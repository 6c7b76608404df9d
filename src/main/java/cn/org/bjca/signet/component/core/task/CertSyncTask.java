/*
 * Activates the current user's keys and stores their certificates. The input JSON key/value gives
 * the provider (key) and the PIN (value). run sends m2/useractive with the session token, the
 * encrypted PIN and auth data built from each COORDINATION policy in APP_POLICY. It then decrypts
 * the reply's properties with the same policies and posts them to m2/reqcert. Each returned
 * certificate is saved into the matching user column. A 0x80001012 result instead hands the reply
 * to UiErrorTask on the UI thread and returns. Every exception becomes an SdkException message for
 * the handler.
 */
package cn.org.bjca.signet.component.core.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.mssp.clientalg.crypto.OtpCipher;
import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.bean.ExtendedRequest;
import cn.org.bjca.signet.component.core.bean.HeaderReply;
import cn.org.bjca.signet.component.core.bean.ParamBundle;
import cn.org.bjca.signet.component.core.bean.PropertyReply;
import cn.org.bjca.signet.component.core.crypto.Base64Util;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ConfigUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.CryptoHelper;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.model.AuthConfig;
import cn.org.bjca.signet.component.core.model.DeviceListResult;
import cn.org.bjca.signet.component.core.model.KeyValue;
import cn.org.bjca.signet.component.core.store.DataStore;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Certificate 同步任务
 **/
public final class CertSyncTask implements OfflineCacheConfig, Runnable {

	private String json;
	/**
	 * These two fields are package-private so that UiErrorTask can read them.
	 */
	Context context;
	Handler handler;

	private CertSyncTask() {
	}

	public CertSyncTask(Context context, Handler handler, String object) {
		this.context = context;
		this.handler = handler;
		this.json = object;
		ContextHolder.showLoading(context);
	}

	@Override
	public final void run() {
		try {
			KeyValue kv = JsonUtil.fromJson(json, KeyValue.class);
			String pin = kv.getValue();
			String provider = kv.getKey();
			String msspid = ConfigUtil.getConfig(context, "CURRENT_MSSP_ID");
			String sessiontoken = UserInfoDao.getInstance(context).queryField(msspid, "_TOKEN");

			// An empty PIN is sent as an empty string and is not encrypted.
			String encryptyPin = "";
			if (!Base64Util.isEmpty(pin)) {
				encryptyPin = OtpCipher.encryptString(pin);
			}

			ParamBundle activeRequest = new ParamBundle();
			activeRequest.setNote(sessiontoken);
			activeRequest.setTag(encryptyPin);

			HashMap<String, String> params = new HashMap<String, String>();
			DeviceListResult pr = JsonUtil.fromJson(ConfigUtil.getConfig(context, "APP_POLICY"), DeviceListResult.class);
			List<AuthConfig> policys = pr.getItems();
			// Only COORDINATION policies add entries, and buildAuthData writes each policy's data
			// into the one shared params map.
			for (AuthConfig policy : policys) {
				if (policy.getType().equalsIgnoreCase("COORDINATION")) {
					CryptoHelper.buildAuthData(context, provider, pin, msspid, params, policy);
				}
			}
			activeRequest.setParams(params);

			PropertyReply activeReply = HttpClient.post(context, "m2/useractive", JsonUtil.toJson(activeRequest), PropertyReply.class);

			// This code skips the error path. The loader is dismissed here, the message is shown
			// from the UI thread, and the return still passes through finally. context must be a
			// SignetCoreApiActivity for this cast.
			if (activeReply.getResultCode().equalsIgnoreCase("0x80001012")) {
				ContextHolder.dismissLoading();
				((SignetCoreApiActivity) context).runOnUiThread(new UiErrorTask(this, activeReply));
				return;
			} else if (!activeReply.getResultCode().equalsIgnoreCase("0")) {
				throw new SdkException(activeReply.getResultMessage());
			}

			// The same COORDINATION policies decrypt the properties into decryptParams, which
			// become the certificate request's extensions.
			HashMap<String, String> decryptParams = new HashMap<String, String>();
			for (AuthConfig ps : policys) {
				if (ps.getType().equalsIgnoreCase("COORDINATION")) {
					CryptoHelper.decryptAuthData(context, msspid, pin, activeReply.getProperties(), ps, decryptParams);
				}
			}

			// request cert
			ExtendedRequest certRequest = new ExtendedRequest();
			certRequest.setApiVersion("2.0");
			// The token is read again from the database here; sessiontoken is not reused.
			certRequest.setContent(UserInfoDao.getInstance(context).queryField(msspid, "_TOKEN"));
			certRequest.setExtensions(decryptParams);

			HeaderReply certReply = HttpClient.post(context, "m2/reqcert", JsonUtil.toJson(certRequest), HeaderReply.class);
			if (!certReply.getResultCode().equalsIgnoreCase("0")) {
				throw new SdkException(certReply.getResultMessage());
			}

			// Certificates are looked up in this map by each policy's key.
			Map<String, String> certificateMap = certReply.getHeaders();

			boolean isFirst = false;
			for (AuthConfig ps : policys) {
				if (!ps.getType().equalsIgnoreCase("COORDINATION")) {
					continue;
				}

				String certField;
				// An "RSA" algorithm (case-insensitive) uses the RSA columns, and any other
				// algorithm uses the SM2 columns. A usage of SIGN picks the sign column and
				// anything else the auth column, so "rsa" with "auth" gives _RSA_AUTH_CERT.
				if (ps.getAlgorithm().equalsIgnoreCase("RSA")) {
					certField = ps.getUsage().equalsIgnoreCase("SIGN") ? "_RSA_SIGN_CERT" : "_RSA_AUTH_CERT";
				} else {
					certField = ps.getUsage().equalsIgnoreCase("SIGN") ? "_SM2_SIGN_CERT" : "_SM2_AUTH_CERT";
				}

				// For mssp ids starting with ENA_, only the first COORDINATION certificate is
				// parsed for a user name. isFirst stops later policies from parsing again.
				if (msspid.startsWith("ENA_") && !isFirst) {
					isFirst = true;
					HashMap<String, String> map = new HashMap<String, String>();
					CertificateFactory fact = CertificateFactory.getInstance("X.509");

					X509Certificate cer = (X509Certificate) fact.generateCertificate(new ByteArrayInputStream(Base64Util.decode(certificateMap.get(ps.getKey()))));
					String DN = cer.getSubjectDN().getName();
					// The DN is split on commas, then on '='. For example, "CN=Demo, O=Org" maps
					// CN to Demo and " O" (with its space) to Org. A part without '=' maps to "",
					// and only the text between the first two '=' is kept.
					String[] MAP = DN.split(",");
					for (int j = 0; j < MAP.length; j++) {
						String[] entry = MAP[j].split("=");
						if (entry.length == 1) {
							map.put(entry[0], "");
						} else {
							map.put(entry[0], entry[1]);
						}
					}

					// HashMap.get returns null when the DN has no CN part, so _USER_NAME is set to
					// null then.
					UserInfoDao.getInstance(context).updateField(msspid, "_USER_NAME", map.get("CN"));
				}

				UserInfoDao.getInstance(context).updateField(msspid, certField, certificateMap.get(ps.getKey()));
			}

			// A missing or non-numeric REQ_CODE makes parseInt throw, and the catch below turns
			// that into an error message.
			int reqid = Integer.parseInt(String.valueOf(DataStore.objectValues.get("REQ_CODE")));
			// Only these request codes leave the plain PIN in DataStore as USER_PIN.
			if (reqid == 1002 || reqid == 1008 || reqid == 1001 || reqid == 1009 || reqid == 1078 || reqid == 1079 || reqid == 1031) {
				DataStore.objectValues.put("USER_PIN", pin);
			}

			CommonUtil.sendMessage(2116, null, handler);
		} catch (Exception e) {
			// Catching Exception also covers certificate parsing and number errors. The new
			// SdkException carries only the message text.
			CommonUtil.sendError(new SdkException(e.getMessage()), handler);
		} finally {
			ContextHolder.dismissLoading();
		}
	}

}
