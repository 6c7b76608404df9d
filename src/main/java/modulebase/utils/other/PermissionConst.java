/*
 * Holds the runtime permission names that are requested together for audio and video.
 */
package modulebase.utils.other;

import android.Manifest;

/**
 * 音视频需要的权限（相机另加）
 */
public class PermissionConst {
    public static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
