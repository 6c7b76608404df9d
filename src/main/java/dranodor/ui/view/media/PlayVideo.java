/*
 * Frame layout that stacks a VideoView under a centred play icon and drives playback from taps. A
 * tap on the icon starts or resumes the video and hides the icon; a tap on the video pauses it and
 * shows the icon again. isStarted records whether a path has been loaded, so a later icon tap
 * resumes instead of reloading. stopPlay and completion both clear it. Each step is reported to an
 * optional OnPlayVideoListener.
 */
package dranodor.ui.view.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import dranodor.R;

/**
 * 视频播放：点击播放按钮先回调 onPlayRequest（参数为 tag），再开始播放；点击视频暂停
 */
public class PlayVideo extends FrameLayout implements View.OnClickListener, MediaPlayer.OnCompletionListener {
    private VideoView videoView;
    private ImageView playIv;
    private String url;
    private OnPlayVideoListener onPlayVideo;
    private boolean isStarted;

    public PlayVideo(Context context) {
        super(context);
        init(context);
    }

    public PlayVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        playIv = new ImageView(context);
        playIv.setImageResource(R.drawable.voice_stop);
        addView(playIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playIv.setOnClickListener(this);
        videoView.setOnClickListener(this);
        videoView.setOnCompletionListener(this);
    }

    public void setUrl(String url) {
        // The same non-null url leaves playback as it is. A different or null url stops playback
        // first, so the next icon tap loads the new address.
        if (url != null && url.equals(this.url)) {
            return;
        }
        stopPlay();
        this.url = url;
    }

    /**
     * This String overload is how the tag should be set, because onClick reads the tag back as a
     * String.
     */
    public void setTag(String tag) {
        super.setTag(tag);
    }

    public void setOnPlayVideo(OnPlayVideoListener onPlayVideo) {
        this.onPlayVideo = onPlayVideo;
    }

    @Override
    public void onClick(View v) {
        if (v == playIv) {
            // onPlayRequest fires on every icon tap, before playback starts, and carries this
            // view's tag. The tag must be a String or null.
            if (onPlayVideo != null) onPlayVideo.onPlayRequest((String) getTag());
            if (isStarted) {
                videoView.start();
                if (onPlayVideo != null) onPlayVideo.onPlayResume(this);
            } else {
                videoView.setVideoPath(url);
                videoView.start();
                isStarted = true;
                if (onPlayVideo != null) onPlayVideo.onPlayStart(this);
            }
            playIv.setVisibility(View.GONE);
            return;
        }
        // A tap on the video while it is not playing does nothing.
        if (videoView.isPlaying()) {
            videoView.pause();
            playIv.setVisibility(View.VISIBLE);
            if (onPlayVideo != null) onPlayVideo.onPlayStop();
        }
    }

    public void stopPlay() {
        if (isStarted) {
            // The loaded video is dropped, so the next icon tap sets the path again instead of
            // resuming.
            videoView.stopPlayback();
            isStarted = false;
        }
        playIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion resets the view to its unloaded state and shows the icon, then reports a
        // stop.
        stopPlay();
        if (onPlayVideo != null) onPlayVideo.onPlayStop();
    }

    public interface OnPlayVideoListener {
        void onPlayRequest(String tag);

        void onPlayStart(PlayVideo video);

        void onPlayResume(PlayVideo video);

        void onPlayStop();
    }
}
