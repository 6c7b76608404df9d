/*
 * Picture-consultation list built on the base pager. It has four tabs, each an
 * MDocContinuedConsultPager whose status set follows its index, and all of them query both
 * ONE2ONEPIC and PLATFORMPIC. Two EventBus handlers turn events meant for this screen into page
 * codes. Reply and completion events update rows in place, and illness-name, count and refusal
 * events go to the pages they affect. Any other event type reloads every page.
 */
package brirolin.ui.activity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brirolin.ui.model.ConsultDetailItem;
import brirolin.ui.pager.MDocContinuedConsultPager;

import modulebase.ui.event.ActivityFinishEvent;
import modulebase.ui.pages.MBaseViewPage;

/**
 * 线上咨询（图文）
 */
public class MDocConsultPagerActivtity extends MDocBaseConsultPagerActivity {

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "线上咨询");
        mOpenPicTxtStateTv.setText("您当前没有开通图文咨询，点击前往设置 >");
    }

    @Override
    protected void initTitles() {
        // Tab order matches the pager's status table: index 0 new, 1 in progress, 2 ended, 3
        // cancelled.
        title = new String[]{"新咨询", "进行中", "已结束", "已取消"};
        //图文咨询与科室咨询
        consultType = "ONE2ONEPIC,PLATFORMPIC";
    }

    @Override
    protected void addPages() {
        for (int i = 0; i < title.length; i++) {
            listPager.add(new MDocContinuedConsultPager(this, i));
        }
        viewPager.setOffscreenPageLimit(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityFinishEvent event) {
        if (!event.isFor(this)) {
            return;
        }
        switch (event.type) {
            case 1://新回复
                for (MBaseViewPage pager : listPager) {
                    pager.onData("8", event.consultId);
                }
                break;
            case 3://咨询完成
                for (MBaseViewPage pager : listPager) {
                    pager.onData("12", event.consultId);
                }
                break;
            default:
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
            case 1://疾病名称
                for (MBaseViewPage pager : listPager) {
                    pager.onData("1", event.consultId, event.docId);
                }
                break;
            case 6://浏览数、点赞数
                for (MBaseViewPage pager : listPager) {
                    pager.onData("6", event.consultId, event.docName, event.content);
                }
                break;
            case 7://回复数
                // Reply counts only change on the in-progress tab, index 1.
                listPager.get(1).onData("7", event.consultId, event.status);
                break;
            case 8://已拒绝
                // A refusal removes the row from the new tab with code 9, then code 0 reloads the
                // cancelled tab from its first page.
                listPager.get(0).onData("9", event.consultId);
                listPager.get(3).onData("0");
                break;
            default://接诊、完成等：状态改变，全部刷新
                doRequest();
                break;
        }
    }
}
