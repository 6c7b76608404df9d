/*
 * Checks a user's PIN with the server and also stores a copy of the PIN encrypted under an
 * AndroidKeyStore key. run() encrypts the PIN with OtpCipher for transport and has CryptoHelper
 * generate a keystore key. It then encrypts the raw PIN under that AES key and saves the IV and
 * ciphertext in the user's record before posting to "m2/checkpin". A rejected PIN or any exception
 * clears the stored ciphertext and reports an error; success sends message 2022.
 */
package cn.org.bjca.signet.component.core.task;

import static cn.org.bjca.signet.component.core.util.StringUtil.encode;

import android.content.Context;
import android.os.Handler;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import cn.org.bjca.mssp.clientalg.crypto.OtpCipher;
import cn.org.bjca.signet.component.core.bean.BasicReply;
import cn.org.bjca.signet.component.core.bean.MailMessage;
import cn.org.bjca.signet.component.core.callback.OfflineCacheConfig;
import cn.org.bjca.signet.component.core.db.UserInfoDao;
import cn.org.bjca.signet.component.core.error.SdkException;
import cn.org.bjca.signet.component.core.crypto.CommonUtil;
import cn.org.bjca.signet.component.core.crypto.ContextHolder;
import cn.org.bjca.signet.component.core.crypto.CryptoHelper;
import cn.org.bjca.signet.component.core.crypto.HttpClient;
import cn.org.bjca.signet.component.core.crypto.JsonUtil;

public final class PinVerifyTask implements OfflineCacheConfig, Runnable {

	private Context context;

	private Handler handler;

	private String mssp;

	private String pin;

	private PinVerifyTask() {
		super();
	}

	public PinVerifyTask(Context context, Handler handler, String mssp, String pin) {
		this.context = context;
		this.handler = handler;
		this.mssp = mssp;
		this.pin = pin;

		ContextHolder.setContext(context);
	}

	@Override
	public final void run() {
		try {

			String enc = OtpCipher.encryptString(pin);

			// The key must exist in AndroidKeyStore under the alias read below, so generation has
			// to happen first.
			CryptoHelper.generateKeystoreKey(handler);
			KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
			// The AndroidKeyStore instance must be loaded, with a null parameter, before its
			// entries can be read.
			keyStore.load(null);
			SecretKey key = (SecretKey)keyStore.getKey("mytestkey", null);

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			// Initialising for encryption without an IV lets the cipher choose one, so it is read
			// back and saved; decrypting later needs that same IV.
			cipher.init(Cipher.ENCRYPT_MODE, key);

			byte[] iv = cipher.getIV();
			UserInfoDao.getInstance(this.context).updateField(this.mssp, "_FINGER_IV", encode(iv));

			byte[] encryptedPass = this.pin.getBytes();
			byte[] encryptedData = cipher.doFinal(encryptedPass);
			String encryptedHex = encode(encryptedData);
			UserInfoDao.getInstance(this.context).updateField(this.mssp, "_FINGER_ENC_RESULT", encryptedHex);

			MailMessage info = new MailMessage();
			info.setBody(enc);
			info.setSubject(UserInfoDao.getInstance(this.context).queryField(this.mssp, "_TOKEN"));
			// The request sends the transport-encrypted PIN, the stored token and version "1.0"
			// through the bean's body, subject and recipient slots.
			info.setRecipient("1.0");

			String route = "m2/checkpin";
			BasicReply result = HttpClient.post(this.context, route, JsonUtil.toJson(info), BasicReply.class);
			String errCode = result.getResultCode();
			if (!errCode.equalsIgnoreCase("0")) {
				// On rejection the saved ciphertext is blanked so no unverified PIN stays stored;
				// the IV entry is left as it is.
				UserInfoDao.getInstance(this.context).updateField(this.mssp, "_FINGER_ENC_RESULT", "");
				throw new SdkException(result.getResultMessage());
			} else {
				CommonUtil.sendMessage(2022, null, this.handler);
			}
		} catch (Exception e) {
			// The cleanup is wrapped in its own try so that a database failure here does not stop
			// the error from being reported.
			try {
				UserInfoDao.getInstance(this.context).updateField(this.mssp, "_FINGER_ENC_RESULT", "");
			} catch (SdkException ignored) {
			}
			CommonUtil.sendError(new SdkException(e.getMessage()), this.handler);
		} finally {
			ContextHolder.clear();
		}
	}
}
