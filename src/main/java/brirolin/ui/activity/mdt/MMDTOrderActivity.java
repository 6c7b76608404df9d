/*
 * Shows the doctor's consultation orders as a paged, pull-to-refresh list, and lets a row open a
 * video room. OrderListTask is pointed at the doctor's own list once, and each load or refresh
 * calls request. The result arrives in onBack, where the first page replaces the adapter data and
 * later pages are appended. videoRoom asks VideoEnterManager for the room, and onBack then
 * launches the call screen. While the activity is registered with EventBus, ConsultTimeItem events
 * change the time or status of a listed order.
 */
package brirolin.ui.activity.mdt;

import android.os.Bundle;
import android.text.TextUtils;

import com.list.library.listener.LoadMoreListener;
import com.list.library.view.refresh.swipe.RefreshList;

import java.util.List;

import brirolin.R;
import brirolin.net.mdt.service.OrderListTask;
import brirolin.net.res.consult.ConsultInfo;
import brirolin.net.res.mdt.MdtConRes;
import brirolin.ui.adapter.mdt.MdtConsultOrderAdapter;
import brirolin.ui.model.ConsultTimeItem;

import modulebase.net.manager.video.VideoEnterManager;
import modulebase.net.res.video.VideoInfo;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.utils.other.ActivityJumper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MMDTOrderActivity extends MBaseNormalBar
{
    private RefreshList lv;
    private MdtConsultOrderAdapter adapter;
    private OrderListTask ordersManager;
    private VideoEnterManager videoEnterManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_view_list_swipe2,true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "会诊订单");
        lv = (RefreshList) findViewById(R.id.lv);
        lv.setOpenRefresh();
        lv.setOnLoadingListener(new LoadMoreListener() {
            @Override
            public void onLoading(boolean isRefresh) {
                if (isRefresh) {
                    // Pull-to-refresh rewinds paging, so the response counts as the first page and
                    // replaces the list.
                    ordersManager.resetPage();
                }
                doRequest();
            }
        });
        adapter = new MdtConsultOrderAdapter(this);
        lv.setAdapter(adapter);
        lv.setBackgroundColor(-657931);
        // The load listener above uses ordersManager, which is assigned here before the first load
        // starts.
        ordersManager = new OrderListTask(this);
        ordersManager.loadMyList();
        doRequest();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void doRequest() {
        // Sends one request per call; the page to fetch comes from ordersManager's own paging
        // state.
        ordersManager.request();
    }

    //进入视频问诊
    public void videoRoom(MdtConRes mtdConRes) {
        if (mtdConRes == null) return;
        // Entering the room needs only the consult id from the row.
        ConsultInfo consultInfo = mtdConRes.consultInfo;
        //进入房间
        if (videoEnterManager == null) {
            videoEnterManager = new VideoEnterManager(this);
        }
        videoEnterManager.setConsultId(consultInfo.id);
        dialogShow();
        videoEnterManager.request();
    }

    @Override
    public void onBack(int what, Object object, String msg, String code) {
        switch (what) {
            case 500:
                List<MdtConRes> mdtList = (List<MdtConRes>) object;
                // isFirstPage chooses between replacing and appending: after a refresh the list is
                // swapped, after a scroll load rows are added.
                if (ordersManager.isFirstPage()) {
                    adapter.setData(mdtList);
                } else {
                    adapter.addData(mdtList);
                }
                // Load-more stays on only while the task reports another page.
                lv.setLoadMore(ordersManager.hasNextPage());
                loadingSucceed();
                break;
            case 501:
                loadingFailed();
                break;
            case 54564://进入视频会诊
                VideoInfo info = (VideoInfo) object;
                if (info == null) break;
                // Opens the call screen with the current doctor's id and the room number from the
                // response; a null response opens nothing.
                ActivityJumper.startActivity(application.resolveClass("RTCActivity"),application.getUserDoc().id, info.room.roomNo);
                break;
            case 69777:
                // A failed entry with no server message gets a default text before the base
                // handler receives msg.
                if (TextUtils.isEmpty(msg)) msg = "进入视频失败";
                break;
        }
        // The dialog and the refresh indicator are cleared for every result, including codes not
        // handled above.
        dialogDismiss();
        lv.onRenovationComplete();
        super.onBack(what, object, msg, code);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultTimeItem event) {
        if (!event.isFor(this)) return;
        // event.title is the key of the order to change; count 1 sets a new time, while counts 2
        // and 3 set the status codes "6" and "-1".
        switch (event.count) {
            case 1:
                adapter.updateConsultTime(event.title, event.createTime);
                break;
            case 2:
                adapter.updateConsultStatus(event.title, "6");
                break;
            case 3:
                adapter.updateConsultStatus(event.title, "-1");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
