/*
 * Shows video rows with a cover image and a formatted duration, and lets callers look up a video
 * by id or by position. The context passed to the constructor is used both to load cover images
 * and to forward row clicks to the hosting VideosActivity.
 */
package dranodor.ui.adapter.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;
import com.library.baseui.utils.string.MoneyUtil;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;

import modulebase.utils.image.ImageLoader;

import dranodor.R;
import dranodor.ui.activity.loading.VideosActivity;
import dranodor.ui.bean.VideoBean;

public class LoadingVideoAdapter extends AbstractRecyclerAdapter<VideoBean, LoadingVideoAdapter.VideoHolder> {

    public LoadingVideoAdapter(Context context) {
        this.context = context;
    }

    class VideoHolder extends com.list.library.adapter.recycler.BaseHolder {

        ImageView coverImage;
        TextView timeText;

        public VideoHolder(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.video_iv);
            timeText = (TextView) itemView.findViewById(R.id.video_time_tv);
        }
    }

    private Context context;

    /**
     * Linear search that returns the first bean whose videoId equals id, or null when none
     * matches; id must be non-null because equals is called on it.
     */
    public VideoBean getVideo(String id) {
        VideoBean bean = null;
        for (int i = 0; i < list.size(); i++) {
            VideoBean lb = list.get(i);
            if (id.equals(lb.videoId)) {
                bean = lb;
                break;
            }
        }
        return bean;
    }

    /**
     * A null or empty list yields a fresh empty VideoBean instead of null; otherwise position must
     * be a valid index.
     */
    public VideoBean getVideoData(int position) {
        if (list == null || list.size() == 0) {
            return new VideoBean();
        }
        return list.get(position);
    }

    @Override
    protected LoadingVideoAdapter.VideoHolder onCreateHolder(ViewGroup parent, int type) {
        View V = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading_video, null);
        return new VideoHolder(V);
    }

    @Override
    protected void onCreateData(LoadingVideoAdapter.VideoHolder holder, int position) {
        VideoBean bean = list.get(position);

        // duration is parsed with a fallback of 0 and divided by 1000 with integer truncation, so
        // "65400" becomes 65 before formatting.
        int time = MoneyUtil.toInt(bean.duration, 0) / 1000;
        holder.timeText.setText(DateUtil.formatDuration(time));
        ImageLoader.loadImage(context, bean.coverUrl, holder.coverImage);
    }

    @Override
    public void onItemViewClick(View view, int position) {
        ((VideosActivity) context).videoSend(position);
    }
}
