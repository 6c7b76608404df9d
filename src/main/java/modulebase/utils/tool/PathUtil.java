/*
 * Builds the absolute path of the launch image inside the app's internal files directory. No file
 * or folder is created.
 */
package modulebase.utils.tool;

import java.io.File;

import modulebase.ui.activity.App;

/**
 * 文件路径
 */
public class PathUtil {

    /**
     * 推广图（启动页）
     */
    public static String getLaunchImagePath() {
        return new File(App.appContext.getFilesDir(), "launch/launch_image").getAbsolutePath();
    }
}
