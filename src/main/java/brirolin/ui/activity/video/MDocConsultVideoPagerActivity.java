/*
 * Video-consultation list on the base pager, with four status tabs that all query VIDEO. Every
 * refresh also asks ConsultCountManager for video counts. When an event of type -2 arrives, the
 * first tab's badge is set from the stored unread video count. Other events either bump reply
 * counts, remove a refused row or reload all pages.
 */
package brirolin.ui.activity.video;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brirolin.net.manager.ConsultCountManager;
import brirolin.ui.activity.MDocBaseConsultPagerActivity;
import brirolin.ui.model.ConsultDetailItem;
import brirolin.ui.pager.MDocContinuedConsultPager;

import modulebase.db.message.MessageManager;
import modulebase.ui.event.ActivityFinishEvent;
import modulebase.ui.pages.MBaseViewPage;

/**
 * 视频问诊
 */
public class MDocConsultVideoPagerActivity extends MDocBaseConsultPagerActivity {

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "视频问诊");
        mOpenPicTxtStateTv.setText("您当前没有开通视频问诊，点击前往设置 >");
    }

    @Override
    protected void initTitles() {
        title = new String[]{"新问诊", "进行中", "已结束", "已取消"};
        consultType = "VIDEO";
    }

    @Override
    protected void addPages() {
        for (int i = 0; i < title.length; i++) {
            listPager.add(new MDocContinuedConsultPager(this, i));
        }
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void doRequest() {
        // Pages reload first, then the count request is sent.
        super.doRequest();
        ConsultCountManager.getInstance().setVideoType();
        ConsultCountManager.getInstance().request();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityFinishEvent event) {
        if (!event.isFor(this)) {
            return;
        }
        switch (event.type) {
            case -2://数量已更新
                // The badge goes on tab index 0, the new-consultation tab.
                indicator.countRest(0, MessageManager.getLatest().getVideoConsultUnread());
                break;
            // -3 is consumed with no action, so it does not fall through to a reload.
            case -3:
                break;
            case 1://新回复
                for (MBaseViewPage pager : listPager) {
                    pager.onData("8", event.consultId);
                }
                break;
            default://新问诊、拒绝、取消：全部刷新
                doRequest();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultDetailItem event) {
        if (!event.isFor(this)) {
            return;
        }
        switch (event.type) {
            case 8://已拒绝
                // A refusal removes the row from the new tab with code 9, and code 0 reloads the
                // cancelled tab.
                listPager.get(0).onData("9", event.consultId);
                listPager.get(3).onData("0");
                break;
            default://接诊等：状态改变，全部刷新
                doRequest();
                break;
        }
    }
}
