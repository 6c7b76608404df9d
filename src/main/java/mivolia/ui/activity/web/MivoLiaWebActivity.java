/*
 * Hosts a web page inside the shared base web screen, choosing the address from the "arg0" extra
 * and closing the screen when the page itself fails to load. onCreate sets the layout and bar
 * first, and then initViews runs. initViews hands the WebViewFly to the base class, builds the
 * address and loads it. Only after that does it set a client on the view that watches for load
 * errors.
 */
package mivolia.ui.activity.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mivolia.R;
import modulebase.net.config.EnvironmentUtil;
import modulebase.ui.activity.MBaseWebActivity;
import modulebase.ui.view.web.WebViewFly;

public class MivoLiaWebActivity extends MBaseWebActivity {
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_web);
        setBarBack();
        setBarColor();
        initViews();
    }

    private void initViews() {
        WebViewFly webViewFly = (WebViewFly) findViewById(R.id.web_view);
        setWebView(webViewFly);
        // With "1" the title is blanked and the bar hidden. The token goes in the query ahead of
        // "#", so the page route and its hosId and hosName parameters follow in the fragment.
        if (TextUtils.equals("1", getStringExtra("arg0")))
        {
            setBarTvText(1, "");
            barViewGone();
            url = URL + "bzb/h5.html?token=" + EnvironmentUtil.getToken() + "#/business/index?hosId=089801&hosName=示例诊所";
        }
        // With "2" the bar stays visible, and the token is placed after the route inside the
        // fragment rather than in the query.
        if (TextUtils.equals("2", getStringExtra("arg0"))) {
            setBarTvText(1, "");
            url = URL + "pcmooc/h5.html#/home?token=" + EnvironmentUtil.getToken();
        }
        setLoadingUrl(url);
        // Close the page when the page itself fails to load
        webViewFly.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                // Only a failure of the main document closes the screen; a failing image or script
                // inside the page leaves it open.
                if (webResourceRequest.isForMainFrame()) finish();
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
        });
    }
}
