/*
 * Bound service that downloads an APK. start binds with the URL and file name as extras, the first
 * onBind starts a DownloadManager, and the client gets the service from LocalBinder to attach a
 * progress listener. Progress is posted to the main thread and dropped while no listener is set.
 */
package modulebase.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.retrofits.downsys.DownloadManager;
import com.retrofits.downsys.DownloadTask;

import java.io.File;

/**
 * 下载服务：下载安装包，进度回调给绑定的页面
 */
public class DownloadServise extends Service {
    private LocalBinder binder = new LocalBinder();
    private Handler handler = new Handler(Looper.getMainLooper());
    private DownloadManager downloadManager;
    private DownloadManager.DownloadProgressListener progressListener;

    /**
     * 绑定服务并开始下载
     *
     * @param url     下载地址
     * @param appName 保存的文件名
     */
    public static void start(Context context, ServiceConnection conn, String url, String appName) {
        Intent intent = new Intent(context, DownloadServise.class);
        intent.putExtra("url", url);
        intent.putExtra("appName", appName);
        // BIND_AUTO_CREATE creates the service if needed; the download itself starts in onBind,
        // not in this call.
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    public static void unbind(Context context, ServiceConnection conn) {
        // A null connection is tolerated, so callers can call unbind without checking first.
        if (conn == null) {
            return;
        }
        context.unbindService(conn);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only the first bind starts a download; later binds reuse the running manager and ignore
        // their URL and name extras. Android also reuses the binder for intents that differ only
        // in extras, so onBind may not run again at all.
        if (downloadManager == null) {
            String url = intent.getStringExtra("url");
            String appName = intent.getStringExtra("appName");
            File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                // getExternalFilesDir returns null when external storage is unavailable, so the
                // file falls back to internal storage.
                dir = getFilesDir();
            }
            DownloadTask task = new DownloadTask();
            task.url = url;
            // The saved file is appName plus ".apk"; for example, "doctor" gives "doctor.apk" in
            // the chosen directory.
            task.savePath = new File(dir, appName + ".apk").getAbsolutePath();
            downloadManager = new DownloadManager(new DownloadProgressCallback());
            downloadManager.start(task);
        }
        return binder;
    }

    public void setProgressListener(DownloadManager.DownloadProgressListener progressListener) {
        // Set this after binding; updates that arrive before it are lost, not queued.
        this.progressListener = progressListener;
    }

    public class LocalBinder extends Binder {
        public DownloadServise getService() {
            return DownloadServise.this;
        }
    }

    class DownloadProgressCallback implements DownloadManager.DownloadProgressListener {

        @Override
        public void onProgress(final DownloadTask task, final float progress, final int state) {
            // Posting to the main looper lets the listener touch views; the final parameters carry
            // the values into the Runnable.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressListener != null) {
                        progressListener.onProgress(task, progress, state);
                    }
                }
            });
        }
    }
}
