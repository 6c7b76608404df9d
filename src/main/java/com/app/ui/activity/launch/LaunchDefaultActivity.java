/*
 * Launch screen that shows the default layout and then hands off to routeAfterLaunch from the base
 * class.
 */
package com.app.ui.activity.launch;

import android.os.Bundle;

import com.app.R;

/***
 * 启动的默认页面
 */
public class LaunchDefaultActivity extends LaunchBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_default);
        routeAfterLaunch();
    }
}
