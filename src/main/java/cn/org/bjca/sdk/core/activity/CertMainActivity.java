/*
 * Hosts a full-screen portrait WebView that loads an index page and lets that page call native
 * signing code through a JavaScript bridge. onCreate builds the layout, reads the intent extras
 * and the allowed URL prefixes, creates the SignPresenter, configures the WebView and only then
 * loads the index URL, with the CoreState headers when they are non-null. Every resource request
 * is checked against the prefix list, and two known asset paths are served from the APK's assets
 * instead of the network. Results from the presenter or the signing library reach the page through
 * onResult, which runs the page's JavaScript callback on the UI thread.
 */
package cn.org.bjca.sdk.core.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.sdk.core.activity.callback.ResultCallback;
import cn.org.bjca.sdk.core.activity.jsbridge.JsBridge;
import cn.org.bjca.sdk.core.config.AppConfig;
import cn.org.bjca.sdk.core.data.CoreState;
import cn.org.bjca.sdk.core.model.BaseResult;
import cn.org.bjca.sdk.core.sign.SignPresenter;
import cn.org.bjca.sdk.core.util.DialogUtil;
import cn.org.bjca.sdk.core.util.ResourceUtil;
import cn.org.bjca.signet.callback.SignetResult;
import cn.org.bjca.c.api.WirelessFacade;

import com.google.gson.Gson;

import modulebase.net.config.EnvironmentUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通过 WebView 加载页面，并经 JS 接口与原生交互
 */
@SuppressLint("SetJavaScriptEnabled")
public class CertMainActivity extends BaseSignActivity implements ResultCallback {

	/**
	 * Shown in the progress dialog each time a page starts loading.
	 */
	private static final String loadingMsg = "加载中...";
	/**
	 * Created in onCreate before configureWebView, because the JsBridge is given this presenter;
	 * its session is cleared after each create or reset result and again in onDestroy.
	 */
	private SignPresenter<ResultCallback> callbackHelper;

	private WebView webView;
	/**
	 * Page index from the "indexpage" extra, default 0, passed to AppConfig.getIndexUrl.
	 */
	private int indexPage = 0;
	private FrameLayout rootLayout;
	private View errorView;
	/**
	 * Prefixes filled by readIntentArgs and read by isAllowedUrl, so they must exist before the
	 * first load request.
	 */
	private List<String> allowedUrls;
	public boolean loaded = false;
	/**
	 * At most 11 characters after readIntentArgs; null when the extra is absent.
	 */
	private String phoneNum = null;


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is added, so this
		// comes before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		FrameLayout mainLayout = createLayout();
		setContentView(mainLayout);
		// Runs after the layout is set but before configureWebView and loadUrl, so indexPage,
		// phoneNum and the prefix list are ready when the first request is checked.
		readIntentArgs();

		// The activity is both the presenter's context and its ResultCallback, so presenter
		// results come back to onResult, onCreateResult and onResetResult.
		callbackHelper = new SignPresenter<ResultCallback>(this);
		callbackHelper.setCallback(this);

		configureWebView();

		String indexUrl = AppConfig.getInstance(this).getIndexUrl(indexPage, phoneNum);
		// The CoreState field starts as an empty map, so this is null only if CoreState.setHeaders
		// was given null.
		HashMap<String, String> headers = CoreState.getHeaders();
		if (null != headers)
			webView.loadUrl(indexUrl, headers);
		else
			webView.loadUrl(indexUrl); // 加载index页面
	}

	private void readIntentArgs() {
		WirelessFacade.init(this);
		Intent intent = getIntent();
		indexPage = intent.getIntExtra("indexpage", 0); // 获取页码
		phoneNum = intent.getStringExtra("phoneNum");
		// Longer values are cut to their first 11 characters, for example a 15-digit string keeps
		// digits 1 to 11; empty or short values stay as they are.
		if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() > 11) {
			phoneNum = phoneNum.substring(0, 11);
		}
		// 允许加载的地址前缀
		allowedUrls = new ArrayList<String>();
		allowedUrls.add("https://192.168.126.13/");
		allowedUrls.add("https://192.168.126.197/");
		allowedUrls.add("https://dev.esign.example/");
		allowedUrls.add("https://test.esign-portal.example/");
		allowedUrls.add("https://www.esign-portal.example/");
		allowedUrls.add("data:image/");
		// Appended last; matching is by prefix only, so any URL that starts with this server
		// address is allowed.
		allowedUrls.add(EnvironmentUtil.getServerUrl()); // 服务器地址设置
	}

	private FrameLayout createLayout() {
		rootLayout = new FrameLayout(this);
		// Opaque light grey behind the WebView and the error view.
		rootLayout.setBackgroundColor(0xFFF5F5F5);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		webView = new WebView(this);
		LinearLayout.LayoutParams wvLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		rootLayout.addView(webView, wvLp);

		return rootLayout;
	}

	/**
	 * Reloads the current page; the error view's reload button calls this, and onPageStarted then
	 * hides the error view again.
	 */
	public void startPermissionActivity() {
		if (webView != null) {
			webView.reload();
		}
	}


	/**
	 * Blocks local file access and caching, exposes the bridge, and installs a client that filters
	 * requests, drives the progress dialog and swaps in the error view on failure.
	 */
	@SuppressLint("JavascriptInterface")
	public void configureWebView() {
		if (webView == null) return;
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setAllowFileAccess(false);
		// The file-URL access settings exist only from API 16.
		if (Build.VERSION.SDK_INT >= 16) {
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}
		webSettings.setAppCacheEnabled(false);
		webSettings.setSavePassword(false);
		webSettings.setSupportZoom(false);

		//js bridge
		JsBridge jsBridge = new JsBridge(this, callbackHelper);
		// Page scripts reach the bridge as the global object named "android".
		webView.addJavascriptInterface(jsBridge, "android");

		webView.setFocusableInTouchMode(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			// Older-API hook: a URL outside the prefix list gets an empty response with no MIME
			// type or stream, so nothing is loaded for it; an allowed URL naming the jQuery file
			// or the native theme CSS is served from assets; any other allowed URL, or an asset
			// that fails to open, falls through to the normal network load.
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// 不在白名单的地址不加载内容
				boolean allow = isAllowedUrl(url);
				if (!allow) return new WebResourceResponse(null,null,null);
				try {
					if (url.contains("jquery-1.11.0.js")) {
						return new WebResourceResponse("application/x-javascript","utf-8",getBaseContext().getAssets().open("MsspClient/ywx/jquery-1.11.0.js"));
					} else if (url.contains("css/nativeTheme.css")) {
						return new WebResourceResponse("text/css","utf-8",getBaseContext().getAssets().open("ywxTheme/nativeTheme.css"));
					}
				} catch (IOException e) { e.printStackTrace(); }
				return super.shouldInterceptRequest(view, url);
			}
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				// On Lollipop and above the same allow-list and asset rules are applied to the
				// request's URL; below Lollipop the default handling is used.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
					boolean allow = isAllowedUrl(request.getUrl().toString());
					if (!allow) {
						return new WebResourceResponse(null,null,null);
					} else {
						String url = request.getUrl().toString();
						try{
							if (url.contains("jquery-1.11.0.js")){
								return new WebResourceResponse("application/x-javascript","utf-8",getBaseContext().getAssets().open("MsspClient/ywx/jquery-1.11.0.js"));
							}else if (url.contains("css/nativeTheme.css")){
								return new WebResourceResponse("text/css","utf-8",getBaseContext().getAssets().open("ywxTheme/nativeTheme.css"));
							}
						}catch (IOException e){
							e.printStackTrace();
						}

						return super.shouldInterceptRequest(view, request);
					}
				}else{
					return super.shouldInterceptRequest(view, request);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Clears the previous page, shows the WebView and hides any error view left from
				// an earlier failure before the dialog opens.
				webView.clearView();
				webView.setVisibility(View.VISIBLE);
				if (errorView != null) {
					errorView.setVisibility(View.GONE);
				}
				super.onPageStarted(view, url, favicon);
				DialogUtil.showProgressDialog(CertMainActivity.this, loadingMsg);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				DialogUtil.dismissProgressDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Hides the WebView and adds the error page on top; each failure inflates and adds
				// a new error view.
				webView.setVisibility(View.GONE);
				showErrorView();
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load, which leaves the page unloaded.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load every navigation itself; which resources
				// actually load is decided by shouldInterceptRequest.
				return false;
			}
		});
		// Removes these names from the WebView's JavaScript interfaces so page scripts can't reach
		// objects registered under them.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");

	}

	/**
	 * Returns true on the first prefix that the URL starts with; for example a
	 * "data:image/png;base64,..." URL matches the "data:image/" entry.
	 */
	private boolean isAllowedUrl(String url){
		boolean allow = false;
		for (int i = 0; i < allowedUrls.size(); i++) {
			if (url.startsWith(allowedUrls.get(i))) {
				allow = true; break;
			}
		}
		return allow;
	}

	private void showErrorView() {
		// The parent is the rootLayout FrameLayout built in createLayout.
		FrameLayout view = (FrameLayout) webView.getParent();
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Layout and view ids are looked up by resource name through ResourceUtil.
		int layoutId = ResourceUtil.getLayoutId(this, "mo_ywqmodule_webview_error");
		errorView = inflater.inflate(layoutId, null);
		errorView.setBackgroundColor(0xF5F5F5);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		int buttonId = ResourceUtil.getViewId(this, "mo_ywqmodule_btn_reload");
		Button reLoadButton = (Button) errorView.findViewById(buttonId);
		TextView backButton = (TextView) errorView.findViewById(ResourceUtil.getViewId(this, "mo_ywqmodule_tv_error_back"));
		reLoadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startPermissionActivity();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Added after the WebView, so it is drawn over it and fills the layout.
		view.addView(errorView, params);
	}

	@Override
	public void onResult(BaseResult result) {
		// Serializes the result with Gson and builds a "javascript:callback(<json>)" URL; loading
		// it runs the page's callback function with the result object.
		Gson gson = new Gson();
		final String json = gson.toJson(result);
		final String js = "javascript:callback(" + json + ")";
		// WebView calls must run on the UI thread, and the null check covers results that arrive
		// after onDestroy has released the view.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.loadUrl(js);
				}
			}
		});
	}

	@Override
	public void onCreateResult(SignetResult signResult) {
		// Clears the session first; a null result then does nothing, code "0000" finishes signing
		// through the presenter, and any other code except "E0006" is sent to the page with "[x]"
		// appended to its message.
		if (callbackHelper != null) callbackHelper.clearSession();
		if (signResult == null) return;
		if (callbackHelper != null) {
			if(signResult.getCode().equals("0000")){
				callbackHelper.completeSign(signResult);
			}else{
				if(!TextUtils.equals(signResult.getCode(), "E0006")){
					BaseResult baseResult = new BaseResult();
					baseResult.setStatus(signResult.getCode());
					baseResult.setMessage(signResult.getMessage() + "[x]");
					onResult(baseResult);
				}
			}
		}
	}
	@Override
	public void onResetResult(SignetResult signResult){
		if (callbackHelper != null) callbackHelper.clearSession();
		if (signResult == null) return;
		if (callbackHelper != null) {
			if(signResult.getCode().equals("0000")){
				callbackHelper.completeSign(signResult);
			}else{
				if(!TextUtils.equals(signResult.getCode(), "E0006")){
					BaseResult baseResult = new BaseResult();
					baseResult.setStatus(signResult.getCode());
					baseResult.setMessage(signResult.getMessage() + "[x]");
					onResult(baseResult);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 不在首页时，返回键用于网页后退
		if (webView != null && keyCode == KeyEvent.KEYCODE_BACK) {
			// When the current URL is null or starts with the home URL, the key gets default
			// handling; otherwise the WebView goes back one page and the key is consumed.
			String indexUrl = AppConfig.getInstance(this).getHomeUrl();
			String url = webView.getUrl();
			if (url == null || url.startsWith(indexUrl)) {
				return super.onKeyDown(keyCode, event);
			} else {
				webView.goBack();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The presenter session is cleared and the dialog dismissed, then the WebView is detached
		// from the layout before destroy and the field set to null so late onResult calls skip it.
		if (callbackHelper != null) callbackHelper.clearSession();
		DialogUtil.dismissProgressDialog();
		rootLayout.removeView(webView);
		webView.destroy();
		webView = null;
		callbackHelper.reset();
	}

}
