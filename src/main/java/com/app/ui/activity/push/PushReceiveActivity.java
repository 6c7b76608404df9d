/*
 * Entry activity opened from a push tap: it parses the JSON in the intent's "data" extra into a
 * PushVo and opens the page that PushVo.getRefreshClass picks, with extras chosen by target type.
 * A logged-out user gets the launch flow instead. Unparsable or unmapped messages fall back to
 * MainActivity. A logout message clears the stored user and token and opens login. The activity
 * has no UI and finishes right after handlePush returns in onCreate.
 */
package com.app.ui.activity.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.ui.manager.AppManager;
import com.app.ui.activity.MainActivity;
import com.app.ui.activity.MainApplication;
import com.app.ui.activity.launch.LaunchDefaultActivity;
import com.app.ui.activity.launch.LaunchRecommendActivity;
import com.app.ui.getui.PushTarget;
import com.app.ui.getui.PushVo;
import com.retrofits.utils.ArticleUtils;

import java.io.File;

import maccount.ui.activity.account.MAccountLoginActivity;

import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.LogUtil;
import modulebase.utils.tool.PathUtil;
import modulebase.net.config.EnvironmentUtil;
import modulebase.net.res.user.Doc;

public class PushReceiveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlePush();
        finish();
    }

    private void handlePush() {
        MainApplication app = (MainApplication) getApplication();
        // clearCache runs before the login check, so it runs on every push tap, logged in or not.
        app.clearCache();
        if (!app.isLoggedIn()) {
            // Same choice LaunchActivity makes: recommendation page when the launch image file
            // exists, default page otherwise.
            openLaunchPage();
            return;
        }

        String data = getIntent().getStringExtra("data");
        LogUtil.log("接收信息:" + data);
        PushVo pushVo = ArticleUtils.jsonToObject(
                data, PushVo.class);
        if (pushVo == null) {
            LogUtil.log("转化对象pushVo失败:" + data);
            ActivityJumper.startActivity(MainActivity.class);
            return;
        }


        if (pushVo.isLoginOut()) {
            // Logout is checked before getRefreshClass, so a USER_LOGOUT message never triggers
            // the builders' counter or request side effects; AppManager.clearAll runs after the
            // login page is started.
            app.setUserDoc(null);
            EnvironmentUtil.setToken(null);
            ActivityJumper.startActivity(MAccountLoginActivity.class);
            AppManager.getInstance().clearAll();
            return;
        }
        //构建对象
        PushTarget target = pushVo.getRefreshClass();
        if (target == null) {
            LogUtil.log("消息没有定义:" + data);
            ActivityJumper.startActivity(MainActivity.class);
            return;
        }
        if(target.targetActivity!=null){
            startTargetActivity(target,pushVo);
        }else{
            LogUtil.log("没有指定页面");
            ActivityJumper.startActivity(MainActivity.class);
        }

    }

    private void openLaunchPage() {
        File file = new File(PathUtil.getLaunchImagePath());
        if (file.exists()) {
            ActivityJumper.startActivity(LaunchRecommendActivity.class);
        } else {
            ActivityJumper.startActivity(LaunchDefaultActivity.class);
        }
    }

    /**
     * Builds an explicit intent to target.targetActivity, always flagged push="true", and copies
     * PushVo fields under the keys each target type expects. Because PushTarget.type defaults to
     * 0, which equals CONSULT, targets whose builder never sets type also receive consultId,
     * followId and consultType. consultId is read after getRefreshClass has run, so builders that
     * overwrite it change what is sent.
     */
    public void startTargetActivity(PushTarget target,PushVo pushVo) {
        Intent intent = new Intent(this, target.targetActivity);
        intent.putExtra("push", "true");
        switch (target.type) {
            case PushTarget.CONSULT:
                intent.putExtra("consultId",pushVo.consultId);
                intent.putExtra("followId",pushVo.followId);
                intent.putExtra("consultType",pushVo.consultType);
                break;
            case PushTarget.APPOINTMENT:
                intent.putExtra("serveTitle",pushVo.serveTitle);
                // appointmentId is sent under the key netOrderId.
                intent.putExtra("netOrderId",pushVo.appointmentId);
                intent.putExtra("content",pushVo.alertBody);
                break;
            case PushTarget.RECIPE:
                // The recipe order id travels under the generic key arg0.
                intent.putExtra("arg0",pushVo.recipeOrderId);
                break;
            case PushTarget.CONSULT_CHAT:
                intent.putExtra("consultId",pushVo.consultId);
                // isTeam is sent as the string "true" or "false": true for TEAM_CUSTOMER_REPLY
                // through isTeamHelper, or for TEAM_CUSTOMER_ISSUE checked here.
                intent.putExtra("isTeam",String.valueOf(pushVo.isTeamHelper()||"TEAM_CUSTOMER_ISSUE".equals(pushVo.type)));
                break;
        }
        startActivity(intent);
    }

}
