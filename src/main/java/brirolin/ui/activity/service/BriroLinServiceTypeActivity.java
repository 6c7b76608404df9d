/*
 * Two-option menu that opens BriroLinServiceOnlineActivity with argument "1" for single online
 * service or "2" for team service.
 */
package brirolin.ui.activity.service;

import android.os.Bundle;

import brirolin.R;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utils.other.ActivityJumper;

/**
 * 在线服务：选择在线客服或团队客服
 */
public class BriroLinServiceTypeActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirolin_activity_service_type);
        setBarColor();
        setBarTvText(1, "在线服务");
        findViewById(R.id.service_single_tv).setOnClickListener(this);
        findViewById(R.id.service_team_tv).setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.service_single_tv) {
            // The one-element array is passed on as the target's first argument.
            ActivityJumper.startActivity(BriroLinServiceOnlineActivity.class, new String[]{"1"});
        } else if (id == R.id.service_team_tv) {
            ActivityJumper.startActivity(BriroLinServiceOnlineActivity.class, new String[]{"2"});
        }
    }
}
