/*
 * Picks the splash screen at startup: if a file exists at PathUtil's launch-image path, the
 * recommendation page opens, otherwise the default launch page, and this activity finishes itself.
 */
package com.app.ui.activity.launch;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;

import modulebase.utils.other.ActivityJumper;
import modulebase.utils.tool.PathUtil;

/***
 * APP启动页引导
 */
public class LaunchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (new File(PathUtil.getLaunchImagePath()).exists()) {
            ActivityJumper.startActivity(LaunchRecommendActivity.class);
        } else {
            ActivityJumper.startActivity(LaunchDefaultActivity.class);
        }
        finish();
    }
}
