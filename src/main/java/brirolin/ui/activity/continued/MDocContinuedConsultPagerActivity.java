/*
 * Drives the four-tab list of continuation consults (新续方, 待续方, 已续方, 已取消) on top of the shared
 * consult pager activity. initTitles fills title and consultType, and addPages builds one
 * MDocContinuedConsultPager per title, so addPages relies on title already being set. Two EventBus
 * handlers take only events aimed at this screen. They route integer event types to single tabs,
 * either as onData codes or as reloads, and set tab badges from the counts in
 * MessageManager.getLatest(). doRequest reloads the pending and active counts, and it runs again
 * after events that change them.
 */
package brirolin.ui.activity.continued;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import brirolin.net.manager.ConsultCountManager;
import brirolin.ui.activity.MDocBaseConsultPagerActivity;
import brirolin.ui.model.ConsultDetailItem;
import brirolin.ui.pager.MDocContinuedConsultPager;
import brirolin.ui.win.dialog.PicWarnDialog;

import modulebase.db.consult.NotifyManager;
import modulebase.db.entity.NewMsg;
import modulebase.db.message.MessageManager;
import modulebase.ui.event.ActivityFinishEvent;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.utils.other.ActivityJumper;
import modulebase.common.util.PrefsStore;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 复诊续方
 */
public class MDocContinuedConsultPagerActivity extends MDocBaseConsultPagerActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "复诊续方");
        mOpenPicTxtStateTv.setText("您当前没有开通复诊续方，点击前往设置 >");
    }

    @Override
    public void initTitles() {
        // Both event handlers use tab indices in this order: 0 new, 1 waiting, 2 done, 3
        // cancelled.
        title = new String[]{"新续方", "待续方", "已续方","已取消"};
        consultType="CONTINUATION_CONSULT";
    }

    @Override
    public void addPages() {
        for (int i = 0; i < title.length; i++) {
            // Each pager receives its tab position, so it knows which of the four lists it shows.
            listPager.add(new MDocContinuedConsultPager(this, i));
        }
        // Keeps two pages on each side of the current one alive; from the first tab, pages 0 to 2
        // keep their views and data while swiping.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void initPicWarnDialog() {
        // Any non-empty stored value stops the dialog, so it is shown once until the preference is
        // cleared.
        String isShow = PrefsStore.getString(PrefsStore.PIC_WARN_SHOWN);
        //没弹出过，就弹出，否则不弹
        if (TextUtils.isEmpty(isShow)) {
            if (picWarnDialog == null) {
                picWarnDialog = new PicWarnDialog(this);
            }
            // The dialog is created on first need and reused after that.
            picWarnDialog.showDialog();
            //轻量级存储
            PrefsStore.put(PrefsStore.PIC_WARN_SHOWN, "Done");
        }
    }

    @Override
    public void doRequest() {
        ConsultCountManager.getInstance().loadPending();
        ConsultCountManager.getInstance().loadActive();
        // The consultId extra goes to NotifyManager together with this activity, after both count
        // loads have started.
        NotifyManager.handleNotify(this, getStringExtra("consultId"));
    }

    @Override
    protected void option() {
        ActivityJumper.startActivity(application.resolveClass("MePresPagerActivity"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityFinishEvent event) {
        // Every registered subscriber receives each post, so events meant for other screens are
        // dropped here.
        if (!event.isFor(this)) return;
        switch (event.type) {
            case 0:
                // Type 0 reloads the first tab and resets its badge to the stored first count,
                // then reruns doRequest to refresh the counts.
                MDocContinuedConsultPager pager = (MDocContinuedConsultPager) listPager.get(0);
                pager.doRequestRest();
                NewMsg msg = MessageManager.getLatest();
                indicator.countRest(0, msg.getCountOne());
                doRequest();
                break;
            case 1:
                // Types 1 and 3 forward the event payload to index 1 under codes "8" and "12".
                adapter.pagers.get(1).onData("8", event.data);
                break;
            case 2:
                ((MDocContinuedConsultPager) listPager.get(1)).doRequestRest();
                break;
            case 3:
                adapter.pagers.get(1).onData("12", event.data);
                break;
            case 5:
                // Type 5 bumps the badge of index 2, then sets the badges of indices 1 and 2 from
                // the stored second and third counts.
                indicator.countAdd(2);
                NewMsg msg2 = MessageManager.getLatest();
                indicator.countRest(1, msg2.getCountTwo());
                indicator.countRest(2, msg2.getCountThree());
                break;
            case 6:
                ((MDocContinuedConsultPager) listPager.get(0)).doRequestRest();
                ((MDocContinuedConsultPager) listPager.get(1)).doRequestRest();
                break;
            case -1:
                NewMsg msg4 = MessageManager.getLatest();
                indicator.countRest(0, msg4.getCountOne());
                indicator.countRest(1, msg4.getCountTwo());
                ((MDocContinuedConsultPager) listPager.get(1)).doRequestRest();
                break;
            case -2:
                NewMsg msg5 = MessageManager.getLatest();
                indicator.countRest(0, msg5.getCountOne());
                indicator.countRest(1, msg5.getCountTwo());
                // The screen jumps to index 3 after the counts are shown, but only when it was
                // opened with type "DocCard".
                if (!TextUtils.isEmpty(type) && type.equals("DocCard")) {
                    viewPager.setCurrentItem(3);
                }
                // Marks the screen's load as finished; type -3 below marks it failed instead.
                loadingSucceed();
                break;
            case -3:
                loadingFailed();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultDetailItem event) {
        if (!event.isFor(this)) return;
        switch (event.type) {
            case 1:
                ArrayList<MBaseViewPage> pagers = adapter.pagers;
                // Type 1 is sent to every pager, each getting the consult and doctor ids.
                for (int i = 0; i < pagers.size(); i++) {
                    pagers.get(i).onData("1", event.consultId, event.docId);
                }
                break;
            case 2:
                adapter.pagers.get(3).onData("2");
                // Type 2 updates the cancelled tab and then selects it.
                viewPager.setCurrentItem(3);
                break;
            case 3:
                adapter.pagers.get(3).onData("4");
                break;
            case 4:
                ArrayList<MBaseViewPage> pagers4 = adapter.pagers;
                pagers4.get(0).onData("4");
                pagers4.get(1).onData("4");
                // Type 4 updates tabs 0 and 1, then MessageManager.transferCount adjusts the
                // stored counts.
                MessageManager.transferCount();
                break;
            case 5:
                ArrayList<MBaseViewPage> pagers5 = adapter.pagers;
                pagers5.get(0).onData("5");
                pagers5.get(1).onData("5");
                break;
            case 6:
                adapter.pagers.get(3).onData("6", event.consultId, event.docName, event.content);
                break;
            case 7:
                adapter.pagers.get(1).onData("7", event.consultId, event.status);
                break;
            case 8:
                // Type 8 lowers the stored count before tab 0 handles the consult id under code
                // "9".
                MessageManager.decrementCount();
                adapter.pagers.get(0).onData("9", event.consultId);
                break;
            case 9:
                adapter.pagers.get(0).onData("10", event.consultId);
                // Types 9 and 10 each update one tab and rerun doRequest so the counts follow the
                // change.
                doRequest();
                break;
            case 10:
                adapter.pagers.get(1).onData("11", event.consultId);
                doRequest();
                break;
            case 11:
                MDocContinuedConsultPager pager11 = (MDocContinuedConsultPager) listPager.get(1);
                // The latest counts are read first and the second count is lowered after that. The
                // badge of index 1 is then set from msgT, and the waiting tab reloads.
                NewMsg msgT = MessageManager.getLatest();
                MessageManager.decrementTwo();
                indicator.countRest(1, msgT.getCountTwo());
                pager11.doRequestRest();
                break;
            default:
                break;
        }
    }

}
