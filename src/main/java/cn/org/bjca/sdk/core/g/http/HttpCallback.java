package cn.org.bjca.sdk.core.g.http;

import cn.org.bjca.sdk.core.util.http.bean.HttpResponse;

/**
 * Http response callback.
 */
public interface HttpCallback {

	/**
	 * Http request success.
	 * 
	 * @param response the http response
	 */
	public void onSuccess(HttpResponse response);
	
	/**
	 * Http request failure, some error were occurred.
	 * 
	 * @param response the http response
	 */
	public void onFailure(HttpResponse response);


}
