/*
 * Promotional launch page that shows the image at the launch-image path, decoded with
 * Base64Codec.decodeBitmap, then starts the inherited routeAfterLaunch timer, which navigates
 * after one second.
 */
package com.app.ui.activity.launch;

import android.os.Bundle;
import android.widget.ImageView;

import com.app.R;

import modulebase.utils.image.Base64Codec;
import modulebase.utils.tool.PathUtil;

/***
 * 启动的推广页面
 */
public class LaunchRecommendActivity extends LaunchBaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_recommen);

        ImageView imageView = (ImageView) this.findViewById(R.id.iv);
        imageView.setImageBitmap(Base64Codec.decodeBitmap(PathUtil.getLaunchImagePath()));

        routeAfterLaunch();

    }
}
