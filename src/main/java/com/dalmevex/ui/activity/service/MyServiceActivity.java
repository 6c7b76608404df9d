/*
 * Shows the nurse services returned by a ServeListManager request in a list, and opens
 * ServiceIntroductionActivity for the tapped one. onCreate builds the bar and the loading page,
 * attaches a ServiceAdapter, then calls doRequest. Results come back through onBack. A list fills
 * the adapter and turns the loading page into content or an empty notice, and the other handled
 * code shows the failure page.
 */
package com.dalmevex.ui.activity.service;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalmevex.R;
import com.dalmevex.net.manager.service.ServeListManager;
import com.dalmevex.net.res.index.NurseServe;
import com.dalmevex.ui.adapter.service.ServiceAdapter;

import java.util.List;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utils.other.ActivityJumper;

/**
 * 我的服务：开通的护理服务项目，点击查看介绍
 */
public class MyServiceActivity extends MBaseNormalBar implements AdapterView.OnItemClickListener {
    private ServiceAdapter adapter;
    private ServeListManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mnurse_activity_my_service, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的服务");
        ListView listView = (ListView) findViewById(R.id.service_lv);
        adapter = new ServiceAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        // The manager is made once and reused, so a repeated doRequest sends a new request from
        // the same instance.
        if (manager == null) {
            manager = new ServeListManager(this);
        }
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 1070:
                List<NurseServe> list = (List<NurseServe>) obj;
                adapter.setData(list);
                // Emptiness is judged after setData, by the adapter's count, so zero items show
                // the empty image and text. The false argument means tapping the empty page does
                // not reload.
                loadingSucceed(adapter.getCount() == 0, R.drawable.loagding_empty, "暂未开通护理服务，如需开通请联系医助", false);
                break;
            case 1071:
                loadingFailed();
                break;
        }
        // The base class still receives every code, whether handled here or not.
        super.onBack(what, obj, msg, other);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item's id goes to ServiceIntroductionActivity, which reads its service id
        // from the arg0 extra.
        ActivityJumper.startActivity(ServiceIntroductionActivity.class, adapter.getItem(position).id);
    }
}
