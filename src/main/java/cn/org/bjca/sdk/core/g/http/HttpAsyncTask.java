/*
 * Runs one HTTP call off the main thread. The constructor stores the request type, URL,
 * parameters, callback and the headers from CoreState. doInBackground calls request, which picks
 * the HttpUtil method, and onPostExecute passes the HttpResponse to dispatchResult on the main
 * thread.
 */
package cn.org.bjca.sdk.core.g.http;

import android.os.AsyncTask;

import java.util.Map;

import cn.org.bjca.sdk.core.data.CoreState;
import cn.org.bjca.sdk.core.util.CrashLogger;
import cn.org.bjca.sdk.core.util.http.bean.HttpResponse;

/**
 * <h1>HttpAsyncTask</h1></br>
 * Runs a GET, form POST or JSON POST request through {@code HttpUtil}
 * in the background and reports the result to a {@code HttpCallback}.
 * 
 */
public class HttpAsyncTask extends AsyncTask {

	private HttpCallback listener = null;
	private String url = null;
	private Map<String, String> params = null;
	/**
	 * Selects the HttpUtil method in request; values other than 0, 2 and 3 send nothing and leave
	 * the fresh HttpResponse unchanged.
	 */
	private int requestType = 0;
	private Map<String, String> commonParams;
	@Override
	protected Object doInBackground(Object[] objects) {
		return request();
	}

	@Override
	protected void onPostExecute(Object result) {
		dispatchResult((HttpResponse)result);
	}

	public HttpAsyncTask(int requestType, String url, Map<String,String>params, HttpCallback callback) {
		this.listener = callback;
		this.url = url;
		this.params = params;
		this.requestType = requestType;
		this.commonParams = CoreState.getHeaders();
	}

	protected HttpResponse request (Void... voids){

		HttpResponse result=new HttpResponse();
		try{

			// 0: GET, 2: form POST, 3: JSON POST
			switch (requestType){
				case 0:
					result = HttpUtil.get(url,params,commonParams);
					break;
				case 2:
					result = HttpUtil.post(url,params,commonParams);
					break;
				case 3:
					result = HttpUtil.postJson(url,params,commonParams);
					break;
			}
		} catch (Exception e) {
			// Exceptions are only logged, so if HttpUtil throws, the callback receives the fresh
			// HttpResponse.
			CrashLogger.logWithMessage("HttpAsyncTask doInBackground", e);
		}
		return result;
	}

	protected void dispatchResult (HttpResponse result) {
		if (null != listener) {
			// Only status 200 counts as success; every other code goes to onFailure.
			if (result.getStatusCode() == 200) {
				listener.onSuccess(result);
			} else {
				listener.onFailure(result);
			}
		}
	}

}
