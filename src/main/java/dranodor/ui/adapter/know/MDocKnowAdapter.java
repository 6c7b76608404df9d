/*
 * Lists voice items with a title, like and read counts and a play icon, and plays a tapped item
 * through the shared MediaPlayerManager. Two fields track playback: indexPlay is the row asked to
 * play, and isPlay is set from the player's state callbacks. A row shows the playing icon only
 * when both agree. Tapping the row in indexPlay again stops playback, and tapping another row
 * plays that item's url.
 */
package dranodor.ui.adapter.know;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.util.media.MediaPlayerManager;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import dranodor.R;
import dranodor.net.res.know.DocKnowRes;

/**
 * 医生说（语音）：点击播放，再点停止
 */
public class MDocKnowAdapter extends AbstractRecyclerAdapter<DocKnowRes, MDocKnowAdapter.KnowHolder> {
    private Context context;
    //正在播放的条目
    private int indexPlay = -1;
    /**
     * Set only from MediaListener callbacks, never when a tap starts playback.
     */
    private boolean isPlay;
    /**
     * Exposed through getMediaListener, so the host can use this same listener instance.
     */
    private MediaPlayerManager.OnMediaListener mediaListener = new MediaListener();

    public MDocKnowAdapter(Context context) {
        this.context = context;
    }

    public MediaPlayerManager.OnMediaListener getMediaListener() {
        return mediaListener;
    }

    public void setitemLikes(String id, int likes) {
        setLikesOrReads(id, likes, -1);
    }

    public void setitemReads(String id, int reads) {
        setLikesOrReads(id, -1, reads);
    }

    /**
     * 更新点赞数、阅读数，-1 的不改
     */
    public void setLikesOrReads(String id, int likes, int reads) {
        // Any negative value is skipped, not only -1. For example, setitemLikes(id, 7) sets
        // likeCount to 7 and leaves readCount alone.
        for (DocKnowRes know : list) {
            if (!know.id.equals(id)) continue;
            if (likes >= 0) know.likeCount = likes;
            if (reads >= 0) know.readCount = reads;
        }
        notifyDataSetChanged();
    }

    @Override
    protected KnowHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new KnowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_know, parent, false));
    }

    @Override
    protected void onCreateData(KnowHolder holder, int position) {
        DocKnowRes know = list.get(position);
        holder.titleTv.setText(know.title);
        holder.countTv.setText("点赞 " + know.likeCount + "   阅读 " + know.readCount);
        // A freshly tapped row keeps the stopped icon until a state callback sets isPlay.
        holder.playIv.setImageResource(isPlay && indexPlay == position ? R.drawable.voice_start : R.drawable.voice_stop);
    }

    @Override
    public void onItemViewClick(View view, int position) {
        // Registered again on every tap, so this adapter's listener is the one set on the shared
        // player before stop or play is called.
        MediaPlayerManager.getInstance().setOnMediaListener(mediaListener);
        if (position == indexPlay) {
            MediaPlayerManager.getInstance().stop();
            indexPlay = -1;
            return;
        }
        // A different row simply takes over indexPlay before play is called with its url.
        indexPlay = position;
        MediaPlayerManager.getInstance().play(list.get(position).url, null);
    }

    class KnowHolder extends BaseHolder {
        TextView titleTv, countTv;
        ImageView playIv;

        KnowHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            countTv = (TextView) itemView.findViewById(R.id.count_tv);
            playIv = (ImageView) itemView.findViewById(R.id.play_iv);
        }
    }

    class MediaListener implements MediaPlayerManager.OnMediaListener {
        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        }

        @Override
        public void onStateChanged(MediaPlayer mediaPlayer, int state, String path) {
            // State 104 changes nothing. State 100 sets isPlay and any other state clears it, and
            // 102 or 103 also clear the playing row.
            if (state == 104) return;
            isPlay = state == 100;
            if (state == 102 || state == 103) indexPlay = -1;
            notifyDataSetChanged();
        }

        @Override
        public void onError(MediaPlayer mediaPlayer, int what, int extra) {
            // Any error resets both fields, so no row keeps the playing icon.
            isPlay = false;
            indexPlay = -1;
            notifyDataSetChanged();
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer, int duration, int position) {
        }
    }
}
