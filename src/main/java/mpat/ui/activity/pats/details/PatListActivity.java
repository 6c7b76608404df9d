/*
 * Shows a patient list screen whose whole content is the view of an OnlinePatPager, under a bar
 * with a back button and a title.
 */
package mpat.ui.activity.pats.details;

import android.os.Bundle;

import modulebase.ui.action.MBaseNormalBar;

import mpat.ui.page.home.online.OnlinePatPager;

public class PatListActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new OnlinePatPager(this).getView());
        setBarBack();
        setBarColor();
        setBarTvText(1, "患者列表");
    }
}
