/*
 * Two-tab screen ("待回答" and "已回答") of online service consultations, with one BriroLinServicePager
 * per tab. arg0 equal to "2" switches both the pagers and the count requests to team mode.
 * pageRefresh runs on every resume and on matching ActivityFinishEvents: it requests the
 * unanswered count and resets every pager. UnreadCountEvent type 2 writes the counts into the tab
 * badges. The activity is registered on EventBus from onCreate until onDestroy.
 */
package brirolin.ui.activity.service;

import android.os.Bundle;
import android.view.View;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import brirolin.R;
import brirolin.net.consult.ConsultCountTask;
import brirolin.ui.pager.service.BriroLinServicePager;
import brirolin.ui.view.tab.TabConsult;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.event.ActivityFinishEvent;
import modulebase.ui.event.UnreadCountEvent;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.utils.other.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 在线服务总界面
 */
public class BriroLinServiceOnlineActivity extends MBaseNormalBar{

    public ViewPagerNotSlide viewPager;
    public TabConsult indicator;
    public MBasePageAdapter adapter;

    /**
     * The title count sets the page count, and each index is passed to its pager.
     */
    private String[] title = {"待回答","已回答"};
    private boolean isTeam;

    private String typeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_pager_activtity);
        setBarColor();
        setBarTvText(1,"在线客服");
        setBarBack();
        findViewById(R.id.open_pic_txt_state_tv).setVisibility(View.GONE);

        typeService= getStringExtra("arg0");
        // Any arg0 other than "2", including a missing one, means non-team mode.
        isTeam="2".equals(typeService);

        indicator= (TabConsult) this.findViewById(R.id.view_pager_indicator);
        viewPager= (ViewPagerNotSlide) this.findViewById(R.id.view_pager);
        adapter=new MBasePageAdapter(getViews());
        viewPager.setAdapter(adapter);
        indicator.setupWithViewPager(viewPager);//和ViewPager数据绑定
        indicator.setTabTxt(title);
        indicator.setTabConsult();

        EventBus.getDefault().register(this);
    }

    /**
     * 设置页面
     */
    private ArrayList<MBaseViewPage> getViews() {
        ArrayList<MBaseViewPage> pager = new ArrayList<>();
        for (int i = 0; i <title.length; i++) {
            pager.add(new BriroLinServicePager(this,i,isTeam));
        }
        return pager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume reloads the lists and counts after returning from a chat.
        pageRefresh();
    }

    private void pageRefresh() {
        if(isTeam){
            ConsultCountTask.getInstance().requestTeamNoHandleCount();
        }else {
            ConsultCountTask.getInstance().requestNoHandleCount();
        }
        // Guards calls made before onCreate has built the adapter.
        if(adapter == null) return;
        ArrayList<MBaseViewPage> pagers=adapter.pagers;
        for (int i=0;i<pagers.size();i++){
            // The cast holds because getViews only adds BriroLinServicePager pages.
            BriroLinServicePager pager= (BriroLinServicePager) pagers.get(i);
            pager.resetRequest();
        }
    }

    /**
     * 记录数刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(UnreadCountEvent updateEvent) {
        if(!updateEvent.isFor(this))
            return;
        // Only type 2 updates the badges: tab 0 gets noReplyCount and tab 1 gets replyCount.
        if(updateEvent.type == 2){
            //未读消息
            LogUtil.log("红点刷新"+updateEvent.noReplyCount);
            indicator.countRest(0,updateEvent.noReplyCount);
            indicator.countRest(1,updateEvent.replyCount);
        }
    }

    /**
     * 刷新页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityFinishEvent event) {
        if (!event.isFor(this))
            return;

        switch (event.type){
            case 4:
                // Type 4 refreshes only when the event's team flag matches this screen's; type 7
                // refreshes unconditionally.
                if (event.isTeam && !isTeam) {
                    return;
                }
                if (!event.isTeam && isTeam) {
                    return;
                }
                pageRefresh();
                break;
            case 7:
                pageRefresh();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
