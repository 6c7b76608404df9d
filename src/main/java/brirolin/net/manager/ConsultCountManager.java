/*
 * Counts a doctor's continued-prescription or video consults in two groups, new (statuses 1 and 2)
 * and in progress (status 3). It stores the counts in the latest NewMsg record and posts an
 * ActivityFinishEvent to the matching pager activity. request() sends both counts, and each send
 * builds a fresh request. sendRequest encodes the group and consult type into the result code,
 * which the shared CountCallback decodes. setVideoType holds only until request() has sent both
 * counts, after which the type goes back to continued.
 */
package brirolin.net.manager;

import com.retrofits.net.listener.ResultCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

import brirolin.ui.activity.continued.MDocContinuedConsultPagerActivity;
import brirolin.ui.activity.video.MDocConsultVideoPagerActivity;
import modulebase.db.entity.NewMsg;
import modulebase.db.message.MessageManager;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.ui.event.ActivityFinishEvent;
import retrofit2.Retrofit;

/**
 * 续方（或视频）咨询的新咨询数与进行中数：存入消息表后通知咨询列表页面，
 * 成功发 ActivityFinishEvent -2，失败发 -3
 */
public class ConsultCountManager extends MBaseManager {
    private static final String TYPE_CONTINUED = "CONTINUATION_CONSULT";
    private static final String TYPE_VIDEO = "VIDEO";
    //新咨询（待接诊）
    private static final int WHAT_PENDING = 1;
    //进行中
    private static final int WHAT_ACTIVE = 2;
    /**
     * Failure code. Video results add 10 to all three codes, giving 11, 12 and 13.
     */
    private static final int WHAT_FAILED = 3;

    private static ConsultCountManager instance;
    private ConsultCountReq req;
    /**
     * Read by send; request() sets it back to continued after both sends.
     */
    private String consultType = TYPE_CONTINUED;

    private ConsultCountManager() {
        super(new CountCallback());
    }

    public static ConsultCountManager getInstance() {
        if (instance == null) {
            instance = new ConsultCountManager();
        }
        return instance;
    }

    @Override
    protected void initRequest() {
        req = new ConsultCountReq();
        req.service = "smarthos.consult.count";
        setBaseReq(req);
    }

    //下一次请求查询视频咨询
    public void setVideoType() {
        consultType = TYPE_VIDEO;
    }

    public void loadPending() {
        send("1,2");
    }

    public void loadActive() {
        send("3");
    }

    @Override
    public void request() {
        // Both counts are sent with the current type before the reset, so one setVideoType call
        // covers both.
        loadPending();
        loadActive();
        consultType = TYPE_CONTINUED;
    }

    private void send(String status) {
        // A new request object for each send, so the pending and active calls never share a
        // statusList.
        req = new ConsultCountReq();
        req.service = "smarthos.consult.count";
        req.consultType = consultType;
        // For example, "1,2" becomes the list [1, 2] and "3" becomes [3].
        req.statusList = Arrays.asList(status.split(","));
        super.request();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        //视频咨询的结果码加 10
        int add = TYPE_VIDEO.equals(req.consultType) ? 10 : 0;
        // Worked case: a video call with statusList [3] gives 2 + 10 = 12; a continued call with
        // [1, 2] gives 1 + 0 = 1.
        final int what = (req.statusList.contains("3") ? WHAT_ACTIVE : WHAT_PENDING) + add;
        final int failed = WHAT_FAILED + add;
        ConsultApi api = retrofit.create(ConsultApi.class);
        api.consultCount(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<Integer>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return failed;
            }

            @Override
            public int onSucceedCode(int code) {
                return what;
            }
        });
    }

    static class CountCallback implements ResultCallback {

        @Override
        public void onBack(int what, Object obj, String msg, String other) {
            // Codes 11 to 13 are video and 1 to 3 are continued; what % 10 recovers the base code,
            // e.g. 12 % 10 = 2.
            boolean isVideo = what > 10;
            int code = what % 10;
            ActivityFinishEvent event = new ActivityFinishEvent();
            event.setTargets(isVideo ? MDocConsultVideoPagerActivity.class : MDocContinuedConsultPagerActivity.class);
            if (code == WHAT_PENDING || code == WHAT_ACTIVE) {
                // A null body counts as 0.
                int count = obj == null ? 0 : (Integer) obj;
                NewMsg newMsg = MessageManager.getLatest();
                // For video only the new count is stored; a video active count still saves the
                // record unchanged and posts -2.
                if (isVideo) {
                    if (code == WHAT_PENDING) {
                        newMsg.setVideoConsultUnread(count);
                    }
                } else if (code == WHAT_PENDING) {
                    newMsg.setCountOne(count);
                } else {
                    newMsg.setCountTwo(count);
                }
                MessageManager.save(newMsg);
                event.type = -2;
            } else if (code == WHAT_FAILED) {
                event.type = -3;
            } else {
                // Any other code posts nothing.
                return;
            }
            EventBus.getDefault().post(event);
        }

        @Override
        public void onBackProgress(int msgCode, String key, String url, long fileSize, long downedSize) {
        }
    }

    public static class ConsultCountReq extends MBaseReq {
        public String consultType;
        public List<String> statusList;
    }
}
