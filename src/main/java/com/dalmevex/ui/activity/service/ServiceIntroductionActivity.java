/*
 * Loads one nurse service by the id in the arg0 extra and fills its name, price, duration and
 * introduction. onCreate sets up the bar and a loading page and then requests. onBack writes the
 * fields and hides the loading page on the detail code, or shows the failure page on the other
 * code.
 */
package com.dalmevex.ui.activity.service;

import android.os.Bundle;
import android.widget.TextView;

import com.dalmevex.R;
import com.dalmevex.net.manager.service.ServeDetailsManager;
import com.dalmevex.net.res.index.NurseServe;

import modulebase.ui.action.MBaseNormalBar;

/**
 * 护理服务介绍：arg0 服务项目 id
 */
public class ServiceIntroductionActivity extends MBaseNormalBar {
    private ServeDetailsManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mnurse_activity_service_intro, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "服务介绍");
        doRequest();
    }

    @Override
    protected void doRequest() {
        if (manager == null) {
            manager = new ServeDetailsManager(this);
        }
        // The id is set again before each request, so arg0 from a replaced intent is used by the
        // next request.
        manager.setServeId(getStringExtra("arg0"));
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 1072:
                // Price comes from getServePrice rather than a raw field. Duration is shown in
                // hours, so serveTime 2 gives 服务时长：2小时.
                NurseServe serve = (NurseServe) obj;
                ((TextView) findViewById(R.id.serve_name_tv)).setText(serve.serveName);
                ((TextView) findViewById(R.id.serve_price_tv)).setText("￥" + serve.getServePrice());
                ((TextView) findViewById(R.id.serve_time_tv)).setText("服务时长：" + serve.serveTime + "小时");
                ((TextView) findViewById(R.id.serve_intro_tv)).setText(serve.serveIntro);
                // Called only after the fields are written, so the content appears already filled.
                loadingSucceed();
                break;
            case 1073:
                loadingFailed();
                break;
        }
        super.onBack(what, obj, msg, other);
    }
}
