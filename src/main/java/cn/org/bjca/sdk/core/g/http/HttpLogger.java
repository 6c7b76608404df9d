package cn.org.bjca.sdk.core.g.http;

import cn.org.bjca.sdk.core.util.CrashLogger;

/**
 * <h1>HttpLogger</h1></br>
 * The helper class for logger method invoked in http request.
 * 
 */
public class HttpLogger {

	private static final String TAG = "c";

	/**
	 * Log error message with url-exception.
	 * 
	 * @param url
	 *            the request url-String
	 * @param errMsg
	 *            the error that occurred
	 */
	public static void logError(String url, String paramsString, Throwable errMsg) {
		String logContent = "url = " + url + "\nparams = " + paramsString;
		logError(logContent, errMsg);
	}

	/**
	 * Log error with message.
	 * 
	 * @param msg
	 *            user defined text messages
	 * @param errMsg
	 *            {@code Throwable} info.
	 */
	public static void logError(String msg, Throwable errMsg) {
		// Every HTTP error is logged through CrashLogger with its throwable attached.
		CrashLogger.logWithMessage(msg, errMsg);
	}
}
