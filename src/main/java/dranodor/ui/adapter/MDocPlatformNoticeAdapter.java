/*
 * RecyclerView adapter for platform notices. Each row shows the title and one line built from the
 * view count, the formatted creation date and the source name. Tapping a row opens the notice
 * detail screen with that row's item.
 */
package dranodor.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import modulebase.utils.other.ActivityJumper;
import modulebase.net.res.InformationNews;

import dranodor.R;
import dranodor.ui.activity.notice.MDocPlatformNoticeDetailActivity;

/**
 * Description 通知公告
 */
public class MDocPlatformNoticeAdapter extends AbstractRecyclerAdapter<InformationNews, MDocPlatformNoticeAdapter.NoticeHolder> {
    @Override
    protected NoticeHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attach=false applies the parent's layout params, while
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_platform_notice, parent, false);
        return new NoticeHolder(view);
    }

    @Override
    protected void onCreateData(NoticeHolder holder, int position) {
        InformationNews informationNews = list.get(position);
        holder.titleTv.setText(informationNews.title);
        // The view count is joined straight to the date, and the source follows a padded bar.
        // Example: 12, a date D and source S give "12D     |     S".
        holder.informationTv.setText(informationNews.viewCount + "" + DateUtil.formatDate(informationNews.createTime, DateUtil.PATTERN_NOTICE) + "     |     " + informationNews.sourceName);
    }

    @Override
    public void onItemViewClick(View view, int position) {
        // The whole InformationNews object for the tapped position is passed to the detail
        // activity.
        ActivityJumper.startActivity(MDocPlatformNoticeDetailActivity.class, list.get(position));
    }

    class NoticeHolder extends BaseHolder {

        private TextView titleTv; //标题
        private TextView informationTv;//消息阅读数，时间，来源

        public NoticeHolder(View itemView) {
            super(itemView);

            titleTv = (TextView) itemView.findViewById(R.id.notice_title_tv);
            informationTv = (TextView) itemView.findViewById(R.id.notice_information_tv);
        }
    }
}
