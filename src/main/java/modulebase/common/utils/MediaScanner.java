/*
 * Feeds file paths to the system media scanner over one connection, reporting each file and then
 * the whole batch. scan stores the paths and connects, or submits them at once if already
 * connected. Every path is queued on connect, and onScanCompleted counts results, disconnecting
 * and calling onScanFinish after the last one.
 */
package modulebase.common.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * 刷新相册：把文件交给系统媒体库扫描
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    //扫描结果：1 成功，0 失败
    public static final int SCAN_SUCCEED = 1;
    public static final int SCAN_FAILED = 0;

    private MediaScannerConnection connection;
    private MediaScanCallback callback;
    private String[] paths;
    /**
     * Number of results received for the current batch; scan resets it.
     */
    private int scanned;

    public MediaScanner(Context context) {
        connection = new MediaScannerConnection(context.getApplicationContext(), this);
    }

    public void setCallback(MediaScanCallback callback) {
        this.callback = callback;
    }

    public void scan(String... paths) {
        this.paths = paths;
        scanned = 0;
        // If already connected, the paths are submitted directly, because no new connect callback
        // will arrive.
        if (connection.isConnected()) {
            onMediaScannerConnected();
            return;
        }
        connection.connect();
    }

    public void stop() {
        if (connection.isConnected()) {
            connection.disconnect();
        }
    }

    @Override
    public void onMediaScannerConnected() {
        for (String path : paths) {
            // A null MIME type lets the scanner infer the type from the file.
            connection.scanFile(path, null);
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        scanned++;
        if (callback != null) {
            // A null uri marks that file as failed and any non-null uri as succeeded.
            callback.onScanCompleted(path, uri, uri == null ? SCAN_FAILED : SCAN_SUCCEED);
        }
        // For example, with three paths the first two results return here and the third
        // disconnects and finishes. With no paths, no result arrives, so onScanFinish is never
        // called.
        if (scanned < paths.length) {
            return;
        }
        stop();
        if (callback != null) {
            callback.onScanFinish();
        }
    }

    public interface MediaScanCallback {
        void onScanCompleted(String path, Uri uri, int type);

        void onScanFinish();
    }
}
