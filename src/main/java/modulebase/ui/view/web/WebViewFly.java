/*
 * Extends WebView and forwards three page events to one WebClientListener: file-chooser requests,
 * messages posted by page script through the "webFly" interface, and long presses on images. The
 * chooser callback is held in filePathCallback between onShowFileChooser and setWebData, which the
 * host calls with the picker's result Intent. If no listener is set, each of these features
 * declines. Separately, an optional header view is hidden once the page scrolls down and shown
 * again only when the page is back at the top.
 */
package modulebase.ui.view.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * WebView：网页选文件、js消息、长按保存图片；网页上滑时收起头部
 */
public class WebViewFly extends WebView {

    private WebClientListener webClientListener;
    /**
     * The pending file-chooser answer. At most one is held, and it is cleared once it has been
     * answered.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private LinearLayout headView;
    //头部是否被滑动收起
    private boolean isHeadHide;

    public WebViewFly(Context context) {
        super(context);
        init();
    }

    public WebViewFly(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewFly(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void init() {
        // Setting a plain WebViewClient keeps link navigation inside this WebView.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new ChromeClient());
        // Page script reaches postMessage as window.webFly.postMessage(...).
        addJavascriptInterface(new JsBridge(), "webFly");
        setOnLongClickListener(new ImageLongClickListener());
    }

    public void setOnWebClient(WebClientListener webClientListener) {
        this.webClientListener = webClientListener;
    }

    /**
     * 网页选文件的结果
     */
    public void setWebData(Intent data) {
        // With no pending request this does nothing, so a repeated call after delivery has no
        // effect.
        if (filePathCallback == null) return;
        // A null Intent or one without a data URI delivers null, which the WebView treats as a
        // cancelled choice.
        Uri uri = data == null ? null : data.getData();
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Cleared so the same callback is never answered twice.
        filePathCallback = null;
    }

    public void setWebViewHead(LinearLayout headView) {
        this.headView = headView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (headView == null) return;
        // t is the new vertical scroll offset. Any offset above 0 hides a visible header once.
        if (t > 0 && headView.getVisibility() == VISIBLE) {
            isHeadHide = true;
            headView.setVisibility(GONE);
        } else if (t == 0 && isHeadHide) {
            isHeadHide = false;
            headView.setVisibility(VISIBLE);
        }
    }

    class ChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                                         FileChooserParams fileChooserParams) {
            // Returning false tells the WebView the chooser request was not taken.
            if (webClientListener == null) return false;
            // Any earlier pending request is answered with null before it is replaced.
            if (filePathCallback != null) filePathCallback.onReceiveValue(null);
            filePathCallback = callback;
            boolean handled = webClientListener.onShowFileChooser(webView, callback, fileChooserParams);
            // If the listener declines, the reference is dropped so setWebData will not answer a
            // callback the listener never took.
            if (!handled) filePathCallback = null;
            return handled;
        }
    }

    class JsBridge {
        @JavascriptInterface
        public void postMessage(final String data) {
            if (webClientListener == null) return;
            // JavascriptInterface methods run off the UI thread, so the message is posted to the
            // view's UI thread before the listener sees it.
            post(new Runnable() {
                @Override
                public void run() {
                    webClientListener.onJsMessage(data);
                }
            });
        }
    }

    class ImageLongClickListener implements OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            HitTestResult result = getHitTestResult();
            if (result == null || webClientListener == null) return false;
            int type = result.getType();
            // Only plain images and images inside links are handled. Any other long press returns
            // false, leaving default handling in place.
            if (type != HitTestResult.IMAGE_TYPE && type != HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                return false;
            }
            // For these hit types, getExtra holds the image's URL.
            webClientListener.saveImage(result.getExtra());
            return true;
        }
    }

    public interface WebClientListener {
        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                  WebChromeClient.FileChooserParams fileChooserParams);

        void onJsMessage(String data);

        void saveImage(String imgUrl);
    }
}
