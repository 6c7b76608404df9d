/*
 * Downloads one URL to a file on a new thread for each start call and reports through one
 * listener, on that thread, as a progress value with a state code. Bytes are copied in 8 KB
 * chunks. Percentages are sent only when the server gives a length and the value has changed.
 */
package com.retrofits.downsys;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：在子线程下载到任务的保存路径，进度（0~100）回调给监听
 * 状态：1 下载中，2 完成，3 失败
 */
public class DownloadManager {
    private DownloadProgressListener listener;

    public DownloadManager(DownloadProgressListener listener) {
        this.listener = listener;
    }

    public void start(final DownloadTask task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        }).start();
    }

    private void download(DownloadTask task) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(task.url).openConnection();
            // getContentLength gives -1 when the length is unknown. In that case no intermediate
            // progress is sent and only the final 100 arrives.
            long total = conn.getContentLength();
            File file = new File(task.savePath);
            file.getParentFile().mkdirs();
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastProgress = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (total > 0) {
                    // Example: 5000 of 20000 bytes gives 25. A value of 100 is held back here, so
                    // the only 100 comes with state 2 after the streams close.
                    int progress = (int) (done * 100 / total);
                    if (progress != lastProgress && progress < 100) {
                        lastProgress = progress;
                        listener.onProgress(task, progress, 1);
                    }
                }
            }
            out.close();
            in.close();
            listener.onProgress(task, 100, 2);
        } catch (Exception e) {
            // Any exception, whether from the URL, the connection or a write, reports 0 with state
            // 3. A partly written file is left where it is.
            listener.onProgress(task, 0, 3);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public interface DownloadProgressListener {
        void onProgress(DownloadTask task, float progress, int state);
    }
}
