/*
 * Opens a web page described by the MBaseWeb extra "bean", and its type field picks both the
 * layout flag and the content source. Type 1 loads a URL with the header hidden. Types 2 and 3
 * show an optional title and message above inline HTML. Any other type goes to the setContentOther
 * hook. The header starts hidden and setMsg shows it only when there is text to display.
 */
package modulebase.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.retrofits.util.JsonFormatter;
import modulebase.R;
import modulebase.utils.other.LogUtil;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.web.WebViewFly;

/**
 * 类描述：需求扩展activity
 */
public class MBaseWebFlyActivity extends MBaseWebActivity {
    private int type;
    TextView webMsgTv, webTitleTv;
    private LinearLayout webTitleLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MBaseWeb web = (MBaseWeb) getObjectExtra("bean");
        type = web.type;
        // flyChoose is false for types 1 and 2 and true for everything else, e.g. type 3 gives
        // true.
        boolean flyChoose = (type != 1 && type != 2);
        setContentView(R.layout.mbase_activity_webview, flyChoose);
        setBarColor();
        setBarBack();
        WebViewFly web_view = (WebViewFly) findViewById(R.id.web_view);
        webTitleLl = (LinearLayout) findViewById(R.id.web_title_ll);
        webTitleTv = (TextView) findViewById(R.id.web_title_tv);
        webMsgTv = (TextView) findViewById(R.id.web_msg_tv);
        LogUtil.log("WebBean:", JsonFormatter.format(web));

        if (!TextUtils.isEmpty(web.title)) {
            // The bar title changes only when the bean supplies a non-empty title.
            setBarTvText(1, web.title);
        }
        // setWebView must come before setContent so settings and callbacks are in place before
        // anything loads.
        setWebView(web_view);
        web_view.setWebViewHead(webTitleLl);
        webTitleLl.setVisibility(View.GONE);
        setContent(web);
    }

    private void setContent(MBaseWeb web) {
        switch (type) {
            case 1:
                // Type 1 keeps the header hidden, since it shows no title or message.
                webTitleLl.setVisibility(View.GONE);
                setLoadingUrl(web.url);
                break;
            case 2:
                setMsg(web.webTitle, web.webMsg);
                setLoadingHtmlData(web.htmlCode);
                break;
            case 3:
                setMsg(web.webTitle, web.webMsg);
                setLoadingHtmlData(web.htmlCode);
                break;
            default:
                setContentOther(web);
                break;
        }
    }

    private void setMsg(String webTitle, String webMsg) {
        // Each TextView is hidden when its text is empty, and the container is hidden only when
        // both are. For example, title "A" with an empty message shows the title, hides the
        // message and keeps the container visible.
        int visibility1 = TextUtils.isEmpty(webTitle) ? View.GONE : View.VISIBLE;
        int visibility2 = TextUtils.isEmpty(webMsg) ? View.GONE : View.VISIBLE;
        webTitleTv.setText(webTitle);
        webMsgTv.setText(webMsg);
        webTitleTv.setVisibility(visibility1);
        webMsgTv.setVisibility(visibility2);
        if (visibility1 == View.GONE && visibility2 == View.GONE) {
            webTitleLl.setVisibility(View.GONE);
        } else {
            webTitleLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hook for any type other than 1, 2 and 3. Subclasses override it to load their own content.
     */
    protected void setContentOther(MBaseWeb web) {
    }
}
