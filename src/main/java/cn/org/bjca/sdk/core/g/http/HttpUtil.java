/*
 * Sends blocking HTTP or HTTPS requests with HttpURLConnection and wraps the status code and text
 * body in an HttpResponse. get puts parameters in the query string, post sends them as a
 * URL-encoded form body and postJson sends one prepared JSON string. Each applies configureSsl to
 * HTTPS connections, 30-second timeouts and the caller's headers before reading the reply. Errors
 * are logged through HttpLogger; get and post rethrow them, while postJson returns its response.
 */
package cn.org.bjca.sdk.core.g.http;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import cn.org.bjca.sdk.core.util.http.bean.HttpResponse;

/**
 * HTTP request helper class, exposed to other components
 */
public class HttpUtil {

	/**
	 * Send HTTPS GET request synchronized, (NOTE: DO NOT invoke this method in android-main-thread)
	 * @param url URL的HTTP地址
	 * @param queryParams 参数
	 * @return HTTP返回结果
	 */
    public static HttpResponse get(String url, Map<String, String> queryParams,Map<String, String> headers) throws Exception {
		
		// The query string is appended to the URL; only values are URL-encoded, keys are appended
		// as given, and entries with null values are skipped.
		StringBuilder params = new StringBuilder(url);
		StringBuffer responseMessage = new StringBuffer();
		HttpResponse httpResult=new HttpResponse();
		
		if (queryParams != null && !queryParams.isEmpty()) {
			params.append("?");
			for (Map.Entry<String, String> entry : queryParams.entrySet()) {
				if (entry.getValue()!=null){
					params.append(entry.getKey())
					      .append("=")
					      .append(URLEncoder.encode(entry.getValue(), "UTF-8"))
					      .append("&");
				}
			}
			// Drops the trailing '&': for {a="x y", b="1"} the URL becomes url?a=x+y&b=1 in the
			// map's iteration order, and if every value was null this removes the '?' instead.
			params.deleteCharAt(params.length() - 1);
		}
		 
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(params.toString()).openConnection();
			// HTTPS connections get the TLS socket factory and strict hostname check before any
			// request settings; plain HTTP connections pass through unchanged.
			connection=configureSsl(connection);
			connection.setRequestMethod("GET");
			// These limit the connect phase and each read, to 30 000 ms.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);

			// Headers are set as given, including null values, unlike postJson which skips them.
			if (headers!=null && !headers.isEmpty()){
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					connection.setRequestProperty(entry.getKey(),entry.getValue());
				}
			}
			// getResponseCode performs the request and waits for the status line, so timeouts and
			// I/O errors surface here.
			int responseCode = connection.getResponseCode();
			httpResult.setStatusCode(responseCode);
			// Only a 200 reply has its body read; for any other code the response carries just the
			// status code.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStreamReader input = new InputStreamReader(connection.getInputStream(), "UTF-8");
				int nextChar = -1;
				// The body is read one char at a time as UTF-8 and then trimmed, so leading and
				// trailing whitespace and newlines are dropped.
				while ((nextChar = input.read()) != -1) {
					responseMessage.append((char) nextChar);
				}
				input.close();
				httpResult.setBody(responseMessage.toString().trim());
			}
		} catch (MalformedURLException e) {
			HttpLogger.logError(url, e);
			throw e;
		} catch (UnsupportedEncodingException e) {
			HttpLogger.logError(url, e);
			throw e;
		} catch (ProtocolException e) {
			HttpLogger.logError(url, e);
			throw e;
		} catch (SocketTimeoutException e) {
			// SocketTimeoutException is a subclass of IOException, so it has to be caught before
			// the IOException branch or the code would not compile.
			httpResult.setStatusCode(2002);
			HttpLogger.logError(url + "\n" + "SocketTimeoutException", e);
			throw e;
		} catch (IOException e) {
			HttpLogger.logError(url, e);
			throw e;
		} finally {
			// disconnect runs on success and on failure alike.
			if (connection != null) {
				connection.disconnect();
			}
		}
		return httpResult;
	}

	/**
	 * Http request by sending string-content through HTTPS;</br>
	 * (NOTE: DO NOT invoke this method in android-main-thread)
	 * @param url Url名称
	 * @param queryParams HTTP请求参数
	 * @return HTTP返回结果
	 */
	public static HttpResponse post(String url, Map<String, String> queryParams,Map<String, String> headers) throws Exception {
		// Builds the form body the same way as the query string in get, but without a leading '?'.
		StringBuilder params = new StringBuilder();
		StringBuffer responseMessage = new StringBuffer();
		HttpResponse httpResponse=new HttpResponse();


		if (queryParams != null && !queryParams.isEmpty()) {
			for (Map.Entry<String, String> entry : queryParams.entrySet()) {
				if (entry.getValue()!=null){
					params.append(entry.getKey())
							.append("=")
							.append(URLEncoder.encode(entry.getValue(), "UTF-8"))
							.append("&");
				}
			}
			params.deleteCharAt(params.length() - 1);
		}
		
		// Map.toString of the raw, unencoded parameters, used only in error logs.
		String paramsString = queryParams != null ? queryParams.toString() : null;
		HttpURLConnection connection = null;
		OutputStream outputStream = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection=configureSsl(connection);
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			// setDoOutput allows a request body, so the form data written below goes out with the
			// POST.
			connection.setDoOutput(true);
			connection.setDoInput(true);

			if (headers!=null && !headers.isEmpty()){
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					connection.setRequestProperty(entry.getKey(),entry.getValue());
				}
			}

			// The body has to be written and closed before getResponseCode, which sends the
			// request and reads the reply.
			outputStream = connection.getOutputStream();
			outputStream.write(params.toString().getBytes("UTF-8"));
			outputStream.flush();
			outputStream.close();

			int responseCode = connection.getResponseCode();
			httpResponse.setStatusCode(responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStreamReader input = new InputStreamReader(connection.getInputStream(), "UTF-8");
				int nextChar = -1;
				while ((nextChar = input.read()) != -1) {
					responseMessage.append((char) nextChar);
				}
				input.close();
				httpResponse.setStatusCode(responseCode);
				httpResponse.setBody(responseMessage.toString().trim());
			}
		} catch (MalformedURLException e) {
			HttpLogger.logError(url, paramsString, e);
			throw e;
		} catch (UnsupportedEncodingException e) {
			HttpLogger.logError(url, paramsString, e);
			throw e;
		} catch (ProtocolException e) {
			HttpLogger.logError(url, paramsString, e);
			throw e;
		} catch (SocketTimeoutException e) {
			httpResponse.setStatusCode(2002);
			HttpLogger.logError(url + "\n" + "SocketTimeoutException", paramsString, e);
			throw e;
		} catch (IOException e) {
			HttpLogger.logError(url, paramsString, e);
			throw e;
		} finally {
			if (outputStream != null) {
				outputStream.close();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return httpResponse;
	}




	/**
	 * Http request by sending json-content through HTTPS;</br>
	 * errors are logged and the response gathered so far is returned.
	 * (NOTE: DO NOT invoke this method in android-main-thread)
	 * @param url Url名称
	 * @param queryParams HTTP请求参数
	 * @return HTTP返回结果
	 */
    public static HttpResponse postJson(String url, Map<String, String> queryParams,Map<String, String> headers) throws IOException {		
		
		StringBuffer responseMessage = new StringBuffer();
		HttpResponse httpResponse=new HttpResponse();
		
		String jsonMap = null;
		HttpURLConnection connection = null;
		DataOutputStream dataOutputStream = null;

		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection=configureSsl(connection);
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setDoInput(true);
            connection.setUseCaches(false);

			if (headers!=null && !headers.isEmpty()){
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					if (entry.getValue()!=null){
						connection.setRequestProperty(entry.getKey(),entry.getValue());
					}
				}
			}

			// Set after the caller's headers, so it replaces any Content-Type they supplied.
			connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			if (queryParams!=null){
				// Only the entry under the key jsonMap is sent as the body; every other entry is
				// ignored, and without it the body is empty.
				jsonMap = queryParams.get("jsonMap");
			}
			OutputStream outputStream = connection.getOutputStream();
			dataOutputStream = new DataOutputStream(outputStream);
			if (jsonMap!=null){
				dataOutputStream.write(jsonMap.getBytes("UTF-8"));
			}
			dataOutputStream.flush();
			dataOutputStream.close();
			
			int responseCode = connection.getResponseCode();
			httpResponse.setStatusCode(responseCode);
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStreamReader input = new InputStreamReader(connection.getInputStream(), "UTF-8");
				int nextChar = -1;
				while ((nextChar = input.read()) != -1) {
					responseMessage.append((char) nextChar);
				}
				input.close();
				httpResponse.setBody(responseMessage.toString().trim());
			}
		} catch (MalformedURLException e) {
			// Logs jsonMap as the parameter text, which is still null if the failure happened
			// before it was read.
			HttpLogger.logError(url, jsonMap, e);
			throw e;
		} catch (UnsupportedEncodingException e) {
			HttpLogger.logError(url, jsonMap, e);
			throw e;
		} catch (ProtocolException e) {
			HttpLogger.logError(url, jsonMap, e);
			throw e;
		} catch (SocketTimeoutException e) {
			// Because the finally block returns, this 2002 status reaches the caller as the
			// result's status code instead of the exception.
			httpResponse.setStatusCode(2002);
			HttpLogger.logError(url, jsonMap, e);
			throw e;
		} catch (IOException e) {
			HttpLogger.logError(url, jsonMap, e);
			throw e;
		} finally {
			if (dataOutputStream != null) {
				dataOutputStream.close();
			}
			if (connection != null) {
				connection.disconnect();
			}
			// returning here discards any pending exception
			return httpResponse;
		}
	}

	/**
	 * Applies to HTTPS only: installs a socket factory from the TLS context built by
	 * SslContextFactory and the strict hostname verifier from the Apache HTTP classes, which
	 * requires the host to match the certificate's names.
	 */
	private static HttpURLConnection configureSsl(HttpURLConnection connection){
		if (connection instanceof HttpsURLConnection){
			SSLContext sslContext = SslContextFactory.createSslContext();
			SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
			HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
			httpsURLConnection.setSSLSocketFactory(sslSocketFactory);
			httpsURLConnection.setHostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
		}
		return  connection;
	}
}
