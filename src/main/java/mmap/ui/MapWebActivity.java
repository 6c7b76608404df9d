/*
 * Web screen whose bar title and URL both come from intent extras.
 */
package mmap.ui;

import android.os.Bundle;
import android.text.TextUtils;

import mmap.R;
import modulebase.ui.activity.MBaseWebActivity;
import modulebase.ui.view.web.WebViewFly;

/**
 * 地图网页：arg0 网页地址，arg1 标题
 */
public class MapWebActivity extends MBaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_webview);
        setBarColor();
        setBarBack();
        String title = getStringExtra("arg1");
        // An empty or missing title leaves the bar text unchanged.
        if (!TextUtils.isEmpty(title)) {
            setBarTvText(1, title);
        }
        // Registers the layout's web view with the base class, then loads the URL from arg0.
        setWebView((WebViewFly) findViewById(R.id.web_view));
        setLoadingUrl(getStringExtra("arg0"));
    }
}
