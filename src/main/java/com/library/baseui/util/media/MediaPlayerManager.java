/*
 * Plays one audio source at a time through one lazily created shared instance and reports states
 * to one listener as integer codes. play releases any current player, builds a new MediaPlayer and
 * prepares it asynchronously. onPrepared starts playback and begins a main-thread loop that sends
 * code 104 every second while playing. pause, resume, stop and seekTo act on the current player.
 * Completion and error both end by releasing it, so player, prepared and path are the state every
 * call reads.
 */
package com.library.baseui.util.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

/**
 * 音频播放：同一时间只播放一个，状态回调给监听
 * 状态：100 播放中，101 暂停，102 停止（含播放完成），103 出错，104 播放进度（每秒一次）
 */
public class MediaPlayerManager implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener {

    private static MediaPlayerManager instance;
    private MediaPlayer player;
    private OnMediaListener listener;
    private String path;
    /**
     * Set in onPrepared and cleared in release; resume checks it so start is never called before
     * asynchronous preparation has finished.
     */
    private boolean prepared;
    /**
     * Bound to the main looper, so progress ticks run on the UI thread whatever thread calls play.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 1000 ms only while the player is playing, so it ends by itself once
     * playback stops; pause and release also remove any pending post.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player == null || !player.isPlaying()) {
                return;
            }
            onState(104);
            handler.postDelayed(this, 1000);
        }
    };

    public static MediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    public void setOnMediaListener(OnMediaListener listener) {
        this.listener = listener;
    }

    /**
     * 播放，本地文件存在时播放本地文件，否则播放网络地址；正在播放的直接换掉，不回调停止
     */
    public void play(String url, String localPath) {
        // Drops the previous player without sending code 102, so the listener learns of the switch
        // only from the new source's states.
        release();
        // The local file wins only when the path is non-empty and the file exists; a deleted
        // cached file falls back to the url.
        path = (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) ? localPath : url;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        try {
            player.setDataSource(path);
            // Returns at once; playback and code 100 come later from onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            // On a setDataSource or prepareAsync failure the half-built player is released first,
            // so the 103 callback receives a null player.
            release();
            onState(103);
        }
    }

    public void pause() {
        if (player == null || !player.isPlaying()) {
            return;
        }
        player.pause();
        handler.removeCallbacks(progressTask);
        onState(101);
    }

    public void resume() {
        if (player == null || !prepared || player.isPlaying()) {
            return;
        }
        player.start();
        onState(100);
        // Restarts the progress loop that pause removed.
        handler.post(progressTask);
    }

    public void stop() {
        if (player == null) {
            return;
        }
        // Kept because release nulls player, so the 102 callback still gets the stopped instance,
        // though it is already released.
        MediaPlayer old = player;
        release();
        if (listener != null) {
            listener.onStateChanged(old, 102, path);
        }
    }

    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.reset();
            player.release();
            player = null;
            prepared = false;
        }
    }

    private void onState(int state) {
        if (listener != null) {
            listener.onStateChanged(player, state, path);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        onState(100);
        handler.post(progressTask);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            // Duration and position are read here, before stop releases the player.
            listener.onCompletion(mp, mp.getDuration(), mp.getCurrentPosition());
        }
        stop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onError(mp, what, extra);
        }
        release();
        if (listener != null) {
            // Passes mp because release has already cleared player.
            listener.onStateChanged(mp, 103, path);
        }
        // Returning true marks the error handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (listener != null) {
            listener.onBufferingUpdate(mp, percent);
        }
    }

    public interface OnMediaListener {
        void onBufferingUpdate(MediaPlayer mediaPlayer, int percent);

        /**
         * @param state 100 播放中，101 暂停，102 停止，103 出错，104 播放进度
         */
        void onStateChanged(MediaPlayer mediaPlayer, int state, String path);

        void onError(MediaPlayer mediaPlayer, int what, int extra);

        /**
         * 播放完成，之后会回调状态 102
         */
        void onCompletion(MediaPlayer mediaPlayer, int duration, int position);
    }
}
