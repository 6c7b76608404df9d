package cn.org.bjca.sdk.core.g.http;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;

import cn.org.bjca.sdk.core.util.CrashLogger;

/**
 * Factory which creates a {@code TLS} {@code SSLContext} with the
 * default key and trust managers.
 * 
 */
public class SslContextFactory {

	/**
	 * Create {@code SSLContext}
	 * 
	 * @return null if any exception occurs.
	 */
	public static SSLContext createSslContext() {
		SSLContext sSLContext = null;
		try {
			sSLContext = SSLContext.getInstance("TLS");
			// Null managers select the platform's default key and trust managers. Server
			// certificates are therefore checked against the system trust store.
			sSLContext.init(null, null, new SecureRandom());
		} catch (Exception e) {
			CrashLogger.logWithMessage("SSLContext ", e);
		}
		return sSLContext;
	}
}
