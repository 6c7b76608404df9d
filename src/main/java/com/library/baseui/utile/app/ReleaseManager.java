/*
 * Lazily created holder of page-teardown steps for the shared MediaPlayerManager: release stops
 * playback, which sends code 102 to the current listener, and clear removes that listener.
 */
package com.library.baseui.utile.app;

import com.library.baseui.util.media.MediaPlayerManager;

/**
 * 页面关闭时释放共用的资源：停止音频播放，去掉播放监听
 */
public class ReleaseManager {
    private static ReleaseManager instance;

    public static ReleaseManager getInstance() {
        if (instance == null) {
            instance = new ReleaseManager();
        }
        return instance;
    }

    /**
     * 停止播放
     */
    public void release() {
        MediaPlayerManager.getInstance().stop();
    }

    /**
     * 去掉播放监听（监听持有已关闭的页面）
     */
    public void clear() {
        MediaPlayerManager.getInstance().setOnMediaListener(null);
    }
}
