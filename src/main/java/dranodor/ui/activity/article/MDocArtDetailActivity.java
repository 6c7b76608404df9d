/*
 * Shows one article: onCreate passes the id from extra "arg0" to ArticleDetailManager and requests
 * it, and onBack fills in the title, the date and a vertical list of content blocks built by
 * itemView. Audio blocks get a VoiceListener and video blocks a VideoListener, and both drive the
 * shared MediaPlayerManager. The fields voice and video record which block is playing. Before a
 * voice or video starts, the shared player and the recorded video are both stopped, so two blocks
 * do not play together.
 */
package dranodor.ui.activity.article;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.util.media.MediaPlayerManager;
import com.library.baseui.utils.date.DateUtil;

import dranodor.R;
import dranodor.net.manager.article.ArticleDetailManager;
import dranodor.net.res.article.DocArticleContentApp;
import dranodor.net.res.article.DocArticleDetail;
import dranodor.ui.view.media.PlayVideo;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.utils.image.ImageLoader;
import modulebase.net.manager.MBaseManager;

/**
 * 文章详情（arg0 为文章 id）：文字、图片、语音、视频块，图片、语音、视频用服务器地址；
 * 同一时间只播放一个语音或视频
 */
public class MDocArtDetailActivity extends MBaseNormalBar {
    private ArticleDetailManager manager;
    //正在播放的语音块、视频
    private VoiceListener voice;
    /**
     * Set by VideoListener when a video starts or resumes, and cleared by stopVideo or onPlayStop.
     */
    private PlayVideo video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_art_detail, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "文章详情");
        manager = new ArticleDetailManager(this);
        manager.setArticleId(getStringExtra("arg0"));
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case MBaseManager.WHAT_DEAL_SUCCEED:
                DocArticleDetail detail = (DocArticleDetail) obj;
                ((TextView) findViewById(R.id.title_tv)).setText(detail.docArticle.title);
                ((TextView) findViewById(R.id.info_tv)).setText(DateUtil.formatDate(detail.docArticle.createTime));
                LinearLayout contentLl = (LinearLayout) findViewById(R.id.content_ll);
                // Drops the blocks from an earlier response, so a repeated request does not append
                // a second copy.
                contentLl.removeAllViews();
                // A null contents list leaves the body empty but still ends in loadingSucceed.
                if (detail.contents != null) {
                    for (DocArticleContentApp item : detail.contents) {
                        contentLl.addView(itemView(contentLl, item));
                    }
                }
                loadingSucceed();
                break;
            case MBaseManager.WHAT_DEAL_FAILED:
                loadingFailed();
                break;
        }
        // The base onBack runs after both branches and for any other code, which this switch
        // ignores.
        super.onBack(what, obj, msg, other);
    }

    /**
     * Inflates one item layout per block and makes visible only the part that matches contentType;
     * for image, audio and video, content holds the media address. An unrecognized type returns
     * the view with no part made visible and no data set.
     */
    private View itemView(LinearLayout parent, DocArticleContentApp item) {
        View view = LayoutInflater.from(this).inflate(R.layout.mdoc_item_art_detail, parent, false);
        if ("TEXT".equals(item.contentType)) {
            TextView textTv = (TextView) view.findViewById(R.id.content_tv);
            textTv.setVisibility(View.VISIBLE);
            textTv.setText(item.content);
        } else if ("IMAGE".equals(item.contentType)) {
            ImageView imageIv = (ImageView) view.findViewById(R.id.article_image_iv);
            imageIv.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, item.content, R.drawable.default_image, imageIv);
        } else if ("AUDIO".equals(item.contentType)) {
            view.findViewById(R.id.article_voice_rl).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.article_voice_tv)).setText(item.title);
            ((TextView) view.findViewById(R.id.article_voice_time_tv)).setText(DateUtil.formatDuration(item.voiceLength));
            // Each audio block gets its own listener holding its address, so taps on different
            // blocks can be told apart through the voice field.
            view.findViewById(R.id.article_voice_iv).setOnClickListener(new VoiceListener(item.content));
        } else if ("VIDEO".equals(item.contentType)) {
            PlayVideo videoView = (PlayVideo) view.findViewById(R.id.play_video);
            videoView.setVisibility(View.VISIBLE);
            videoView.setUrl(item.content);
            // A new VideoListener per block; all of them write to the same video field.
            videoView.setOnPlayVideo(new VideoListener());
        }
        return view;
    }

    /**
     * Stops the recorded video and forgets it; does nothing when no video is recorded.
     */
    private void stopVideo() {
        if (video != null) {
            video.stopPlay();
            video = null;
        }
    }

    /**
     * 语音块：点击播放，再点击停止
     */
    class VoiceListener implements View.OnClickListener, MediaPlayerManager.OnMediaListener {
        private String url;
        private ImageView playIv;

        VoiceListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            // Read before anything is stopped, so a tap on the block already playing stops both
            // players and then returns without restarting.
            boolean isPlaying = voice == this;
            // Audio and video are stopped before any new start, so starting one block ends the
            // other.
            MediaPlayerManager.getInstance().stop();
            stopVideo();
            if (isPlaying) {
                return;
            }
            playIv = (ImageView) v;
            voice = this;
            // The listener is set on the shared player before play, so state changes update this
            // block's icon.
            MediaPlayerManager.getInstance().setOnMediaListener(this);
            MediaPlayerManager.getInstance().play(url, null);
        }

        @Override
        public void onStateChanged(MediaPlayer mediaPlayer, int state, String path) {
            // States 100 and 104 show the start icon, and any other state shows the stop icon.
            playIv.setImageResource(state == 100 || state == 104 ? R.drawable.voice_start : R.drawable.voice_stop);
            // States 102 and 103 clear voice, so the next tap on this block starts it again
            // instead of being taken as a stop.
            if (state == 102 || state == 103) {
                voice = null;
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        }

        @Override
        public void onError(MediaPlayer mediaPlayer, int what, int extra) {
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer, int duration, int position) {
        }
    }

    /**
     * Keeps the video field pointing at the running PlayVideo: a play request first stops audio
     * and any earlier video, start and resume record the view, and stop clears it.
     */
    class VideoListener implements PlayVideo.OnPlayVideoListener {
        @Override
        public void onPlayRequest(String tag) {
            MediaPlayerManager.getInstance().stop();
            stopVideo();
        }

        @Override
        public void onPlayStart(PlayVideo video) {
            MDocArtDetailActivity.this.video = video;
        }

        @Override
        public void onPlayResume(PlayVideo video) {
            MDocArtDetailActivity.this.video = video;
        }

        @Override
        public void onPlayStop() {
            video = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The player is a shared singleton, so it is stopped here to keep audio from running after
        // the screen is gone.
        MediaPlayerManager.getInstance().stop();
        super.onDestroy();
    }
}
