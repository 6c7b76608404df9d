/*
 * Fetches the reminder list through CrisisValueManager when the page is created, and again
 * whenever an EmptyData event addressed to this page arrives. The adapter reports a tap by item
 * position, and crisisInfo turns that into the item's critical number. onBack fills the list and
 * shows the empty or failed state for the list fetch, and a toast with the message on 2020. The
 * page listens on EventBus from onCreate until onDestroy.
 */
package dranodor.ui.activity.crisis;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import modulebase.util.other.ToastUtil;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.net.manager.MBaseManager;

import dranodor.R;
import dranodor.net.manager.crisis.CrisisInfoManager;
import dranodor.net.manager.crisis.CrisisValueManager;
import dranodor.ui.adapter.crisis.CrisisAdapter;
import dranodor.ui.event.EmptyData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists critical-value reminders. Tapping an item sends a request for its number, and code 2019
 * then marks that item read.
 */
public class CrisisActivity extends MBaseNormalBar implements CrisisAdapter.CrisisAdapterListener {
    private CrisisAdapter crisisAdapter;
    private CrisisInfoManager crisisInfoManager;
    private CrisisValueManager crisisValueManager;

    private SwipeRefreshLayout mSr;
    private RefreshList mLv;

    private String selectCrisNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_doc_crisis);
        initViews();

        setBarColor();
        setBarBack();
        setBarTvText(1, "危急值提醒");
        doRequest();

        // EventBus throws on a second registration of the same subscriber, so the check guards
        // against that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initViews() {
        mLv = (RefreshList) findViewById(R.id.lv);
        mSr = (SwipeRefreshLayout) findViewById(R.id.sr);
        // Pull-to-refresh is switched off; reloads come only from EmptyData events.
        mSr.setEnabled(false);
        crisisAdapter = new CrisisAdapter();
        crisisAdapter.setListener(this);
        mLv.setAdapter(crisisAdapter);
    }


    @Override
    public void setOnLookListener(int criCategory) {
        crisisInfo(criCategory);
    }

    @Override
    protected void doRequest() {
        if (crisisValueManager == null) crisisValueManager = new CrisisValueManager(this);
        crisisValueManager.request();
    }

    private void crisisInfo(int type) {
        if (crisisInfoManager == null) crisisInfoManager = new CrisisInfoManager(this);
        // Holds the number of the latest request only, so the item marked on 2019 is the one
        // tapped last.
        selectCrisNo = crisisAdapter.getItem(type).getCriticalNo();
        crisisInfoManager.setCriticalNo(selectCrisNo);
        crisisInfoManager.request();
    }

    @Override
    public void onBack(int what, Object obj, String message, String tip) {
        switch (what) {
            case MBaseManager.WHAT_DEAL_SUCCEED://返回数据
                List data = (List) obj;
                // The reply is taken as a raw List and handed straight to the adapter.
                crisisAdapter.setData(data);
                // Checks the adapter's data after setData, so an empty reply shows the empty image
                // and text.
                loadingSucceed(crisisAdapter.getData().size() == 0, R.mipmap.loagding_empty, "您暂无危急值信息",true);
                break;
            case MBaseManager.WHAT_DEAL_FAILED:
                loadingFailed();
                break;
            case 2019: {
                crisisAdapter.markRead(selectCrisNo);
                break;
            }
            case 2020:
                ToastUtil.show(message);
                break;
        }
        // Every code, handled or not, still goes to the base handler.
        super.onBack(what, obj, message, tip);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EmptyData account) {
        // Events meant for other pages are ignored, so only a targeted event triggers a reload.
        if (!account.isFor(this)) return;
        doRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
