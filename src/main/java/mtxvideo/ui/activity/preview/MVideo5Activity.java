package mtxvideo.ui.activity.preview;

/**
 * 视频问诊通话页（Android 5.0 及以上使用）
 */
public class MVideo5Activity extends MVideoActivity {
}
