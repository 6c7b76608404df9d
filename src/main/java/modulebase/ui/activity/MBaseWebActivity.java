/*
 * Provides a base activity for WebView pages. A subclass passes its WebViewFly to setWebView,
 * which applies the settings and installs WebViewCallbacks; only then should it call
 * setLoadingUrl, setLoadingHtmlData or the JS helpers. The page's file chooser opens the image
 * gallery, and the picked result returns through onActivityResult to the WebViewFly. Base64 images
 * the page asks to save are decoded and handed to the onBitmap hook.
 */
package modulebase.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import modulebase.utils.image.Base64Codec;
import modulebase.net.config.EnvironmentUtil;
import modulebase.utils.other.LogUtil;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.web.WebViewFly;

/**
 * 类描述：加载网络地址activity
 */
public class MBaseWebActivity extends MBaseNormalBar {
    /**
     * The same code starts the gallery pick and is matched in onActivityResult, so the two uses
     * must stay equal.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 12;
    public String URL = EnvironmentUtil.getServerUrl();
    private WebViewFly webView;
    private String urlTest = "https://www.duba.com";
    private String urlTest1 = "https://html5.news-portal.example/assets/eyewear/?comefrom=app";
    private String urlTest2 = "http://test-wx.clinic-portal.example/demo_test/?versin=1.0.112#/doc/article/5b641ed8e4b07be1883c3797";

    @Override
    public void onBackPressed() {
        // The hardware back key steps back through page history first and leaves the activity only
        // when there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onBackBar() {
        // The toolbar back button closes the activity at once, skipping page history.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped, cleared and destroyed before super.onDestroy. It is skipped when
        // setWebView was never given a view.
        if (webView != null) {
            webView.stopLoading();
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * A null argument is ignored and leaves any earlier view in place. Every other method here
     * that uses webView relies on this having run first.
     */
    protected void setWebView(WebViewFly web) {
        if (web == null) {
            return;
        }
        webView = web;
        setSetting();
        setBarBackClose();
    }

    protected void setSetting() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//也可以是 NARROW_COLUMNS 这两个选择, 总之调用对应案例后,html就会适应手机,
        webSettings.setDefaultTextEncodingName("UTF-8");//设置字符编码
        webSettings.setJavaScriptEnabled(true);//启用JS
        webSettings.setBlockNetworkImage(false); // 允许加载网络图片
        // Mixed-content mode needs API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 以兼容模式加载http与https混合内容
        }
        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(false); //设置音频允许自动播放(无需用户手势)
        }
        webSettings.setDatabaseEnabled(true);//允许数据库
        webSettings.setAppCacheEnabled(true);
        // 8 * 1024 * 1024 = 8388608 bytes for the application cache.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);//缓存
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCachePath(this.getApplication().getCacheDir().getAbsolutePath());
        webSettings.setDomStorageEnabled(true);// 启用 DOM 存储
        // Routes the file chooser, JS messages and image saving to the inner WebViewCallbacks.
        webView.setOnWebClient(new WebViewCallbacks());
    }

    protected void setLoadingUrl(String url) {
        webView.loadUrl(url);
    }

    protected void setLoadingHtmlData(String content) {
        // The style rule is prepended so images in the HTML scale to full width. No base URL is
        // given, so relative links have no origin to resolve against.
        webView.loadDataWithBaseURL(null, "<style>img{border:0;width:100%;}</style>" + content, "text/html", "utf-8", null);
    }

    /**
     * 支持js在安卓4.4以上方法
     */
    protected void onCallJs19() {
        // evaluateJavascript (API 19) returns the script's result asynchronously; it is cast to
        // String and passed to handleResult.
        webView.evaluateJavascript("javascript:callJS()", new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
                handleResult((String) o);
            }

            public void handleResult(String value) {
            }
        });
    }

    /**
     * 低版本调用js
     */
    protected void onCallJs() {
        // A javascript: URL runs the script on older devices but gives no return value.
        webView.loadUrl("javascript:callJS()");
    }

    /**
     * js调用安卓方法
     *
     * @param localObj class
     */
    @SuppressLint("AddJavascriptInterface")
    protected void onJsCallAanroid(Object localObj) {
        // The object's exposed methods become callable from page scripts under the global name
        // "android".
        webView.addJavascriptInterface(localObj, "android");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the photo request is handled. The result Intent is passed on as is, and it can be
        // null when the pick is cancelled.
        switch (requestCode) {
            case REQUEST_CODE_PICK_PHOTO:
                webView.setWebData(data);
                break;
        }
    }

    protected void onBitmap(Bitmap bitmap) {
    }

    class WebViewCallbacks implements WebViewFly.WebClientListener {
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // The chooser parameters are ignored and only external images are offered. Returning
            // true tells the WebView the request was handled here.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI); // 调用android的图库
            startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
            return true;
        }

        @Override
        public void onJsMessage(String data) {

        }

        @Override
        public void saveImage(String imgUrl) {
            LogUtil.log("保存的图片", imgUrl);
            // Only the JPEG and PNG data-URL prefixes are stripped, e.g.
            // "data:image/png;base64,<payload>" becomes "<payload>". Other prefixes stay in the
            // string given to the decoder.
            String url = imgUrl.replace("data:image/jpeg;base64,", "").replace("data:image/png;base64,", "");
            LogUtil.log("保存的图片", url);
            Bitmap bitmap = Base64Codec.base64ToBitmap(url);
            onBitmap(bitmap);
        }
    }
}
