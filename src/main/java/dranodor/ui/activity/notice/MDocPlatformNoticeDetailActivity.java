/*
 * Shows one InformationNews passed as extra "bean": its title, then one line that joins the view
 * count, the creation date in PATTERN_NOTICE and the source name.
 */
package dranodor.ui.activity.notice;

import android.os.Bundle;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;

import dranodor.R;
import modulebase.net.res.InformationNews;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 通知公告详情（"bean" 为 InformationNews）
 */
public class MDocPlatformNoticeDetailActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_notice_detail);
        setBarColor();
        setBarBack();
        setBarTvText(1, "公告详情");
        // The extra is cast directly, so the caller must put an InformationNews under "bean".
        InformationNews news = (InformationNews) getObjectExtra("bean");
        ((TextView) findViewById(R.id.notice_title_tv)).setText(news.title);
        ((TextView) findViewById(R.id.notice_information_tv)).setText(news.viewCount + "阅读     "
                + DateUtil.formatDate(news.createTime, DateUtil.PATTERN_NOTICE) + "     |     " + news.sourceName);
    }
}
