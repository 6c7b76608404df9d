/*
 * Shows the usage instructions in the web base screen. When the base class calls setContentOther,
 * this class sets the title and sends a usage-info details request. Result type 800 then loads the
 * returned page or HTML.
 */
package maccount.ui.activity.help;

import android.os.Bundle;

import maccount.net.manager.help.HelpDetailsManager;
import maccount.net.res.help.HelpDetailsRes;

import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;

/**
 * 描述：使用说明
 */
public class HelpUseInformActivity extends MBaseWebFlyActivity {

    private HelpDetailsManager managerDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentOther(MBaseWeb web) {
        setBarTvText(1, "使用说明");
        // The manager is created here rather than in onCreate, so doRequest, which uses it, must
        // not run before setContentOther has been called.
        managerDetails = new HelpDetailsManager(this);
        managerDetails.requestUseInfo();
        doRequest();
    }

    @Override
    protected void doRequest() {
        managerDetails.request();
    }

    @Override
    public void onBack(int type, Object object, String code, String failMsg) {
        switch (type) {
            case 800:
                HelpDetailsRes res = (HelpDetailsRes) object;
                // newsType exactly "URL" loads sourceUrl as an address, otherwise content as HTML.
                if ("URL".equals(res.newsType)) {
                    setLoadingUrl(res.sourceUrl);
                } else {
                    setLoadingHtmlData(res.content);
                }
                loadingSucceed();
                break;
            // Any result type other than 800 marks the page as failed to load.
            default:
                loadingFailed();
                break;
        }
        super.onBack(type, object, code, failMsg);
    }
}
