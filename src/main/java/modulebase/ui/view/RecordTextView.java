/*
 * A press-and-hold button that records an AMR audio file from the microphone while it is touched.
 * Touch down starts MediaRecorder and shows the optional popup view. Dragging up by more than the
 * view's height marks the recording as cancelled. Lifting the finger stops the recording and,
 * unless it was cancelled or is shorter than MIN_TIME, passes the file path and duration to the
 * RecordListener; a discarded recording's file is deleted. recorder also acts as the in-progress
 * flag and is null while nothing is recording.
 */
package modulebase.ui.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;

/**
 * 按住说话：按下录音，松开发送，上滑取消
 */
public class RecordTextView extends TextView {

    //录音最短时间（秒）
    private static final double MIN_TIME = 1;
    private View popupView;
    private Activity activity;
    private RecordListener recordListener;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private boolean isCancel;
    private float downY;

    public RecordTextView(Context context) {
        super(context);
        init();
    }

    public RecordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setText("按住 说话");
    }

    /**
     * @param view 录音时显示的提示
     */
    public void setView(View view, Activity activity) {
        this.popupView = view;
        this.activity = activity;
    }

    public void setOnCompleteSoundListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                isCancel = false;
                startRecord();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Recording never started (no permission or a recorder error), so there is nothing
                // to cancel.
                if (recorder == null) return true;
                // Y is view-relative and grows downward, so an upward drag gives a positive
                // difference; e.g. height 100, down at y 40, now at y -70: 40 - (-70) = 110 > 100,
                // so it cancels. Moving back down clears the flag again.
                isCancel = downY - event.getY() > getHeight();
                setText(isCancel ? "松开手指，取消发送" : "松开 结束");
                return true;
            case MotionEvent.ACTION_UP:
                stopRecord(!isCancel);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // The gesture was taken away, for example by a scrolling parent, so the recording
                // is always discarded.
                stopRecord(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startRecord() {
        Context context = getContext();
        // Without the permission, it is requested and this press records nothing; the user has to
        // press again after granting it.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
            }
            return;
        }
        File dir = context.getExternalCacheDir();
        if (dir == null) dir = context.getCacheDir();
        // The timestamp gives each recording its own file name; the external cache is used when
        // available and the app cache otherwise.
        filePath = new File(dir, "record_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            return;
        }
        startTime = System.currentTimeMillis();
        setText("松开 结束");
        if (popupView != null) popupView.setVisibility(VISIBLE);
    }

    private void stopRecord(boolean isSend) {
        setText("按住 说话");
        if (popupView != null) popupView.setVisibility(GONE);
        // The UI is reset first so it is restored even when no recording was started.
        if (recorder == null) return;
        boolean isStopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            isStopped = false;
        }
        recorder.release();
        recorder = null;
        // Elapsed seconds; e.g. 800 ms gives 0.8, which is below MIN_TIME, so the file is deleted
        // and no callback fires.
        double time = (System.currentTimeMillis() - startTime) / 1000.0;
        if (!isSend || !isStopped || time < MIN_TIME) {
            new File(filePath).delete();
            return;
        }
        if (recordListener != null) recordListener.onCompleteSound(filePath, time);
    }

    public interface RecordListener {
        void onCompleteSound(String filePath, double time);
    }
}
