/*
 * Lists the device's videos from MediaStore, newest first, in a three-column grid, and returns the
 * chosen one to the caller. queryVideos reads id, file path and duration once, in onCreate.
 * videoSend, called with a grid position, puts the path and duration into the result intent with
 * RESULT_OK and then finishes.
 */
package dranodor.ui.activity.loading;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.ui.adapter.article.LoadingVideoAdapter;
import dranodor.ui.bean.VideoBean;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 选择手机里的视频：选中后返回视频的 path 和 duration（毫秒）
 */
public class VideosActivity extends MBaseNormalBar {
    private LoadingVideoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_videos);
        setBarColor();
        setBarBack();
        setBarTvText(1, "选择视频");
        RecyclerView rv = (RecyclerView) findViewById(R.id.view_rv);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new LoadingVideoAdapter(this);
        adapter.setOnItemClickListener(true);
        rv.setAdapter(adapter);
        adapter.setData(queryVideos());
    }

    private List<VideoBean> queryVideos() {
        List<VideoBean> videos = new ArrayList<>();
        // This order fixes the cursor indexes read below: 0 is the id, 1 the path and 2 the
        // duration.
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        // No selection is given, so every video under the external content URI is returned, sorted
        // by DATE_ADDED descending.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor gives an empty list instead of an error.
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            VideoBean bean = new VideoBean();
            bean.videoId = cursor.getString(0);
            bean.path = cursor.getString(1);
            // Duration is read as text, so the "duration" extra is a String.
            bean.duration = cursor.getString(2);
            // The cover is set to the file path; no separate thumbnail is queried.
            bean.coverUrl = bean.path;
            videos.add(bean);
        }
        cursor.close();
        return videos;
    }

    /**
     * 返回选中的视频
     */
    public void videoSend(int position) {
        // position must be a valid index into the adapter's data.
        VideoBean bean = adapter.getVideoData(position);
        Intent intent = new Intent();
        intent.putExtra("path", bean.path);
        intent.putExtra("duration", bean.duration);
        setResult(RESULT_OK, intent);
        finish();
    }
}
