/*
 * Fetches the unhandled online customer-service consult counts, for a single agent or a team, and
 * broadcasts them over EventBus. One shared instance holds one ServiceReq, and each request method
 * sets its service name on it and sends. The shared CountCallback turns a success (what 2) into an
 * UnreadCountEvent of type 2 aimed at BriroLinServiceOnlineActivity, and it drops failures (what
 * 1).
 */
package brirolin.net.consult;

import com.retrofits.net.listener.ResultCallback;

import org.greenrobot.eventbus.EventBus;

import brirolin.net.req.service.ServiceReq;
import brirolin.net.res.service.ServiceRes;
import brirolin.ui.activity.service.BriroLinServiceOnlineActivity;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import modulebase.ui.event.UnreadCountEvent;
import retrofit2.Retrofit;

/**
 * 在线客服未处理数量：结果以 UnreadCountEvent（type 2）发给客服页面
 */
public class ConsultCountTask extends MBaseManager {
    /**
     * Lazily created by getInstance; every caller shares this object and its req.
     */
    private static ConsultCountTask instance;
    /**
     * Reused by both request methods, so the service name set last is the one that goes out.
     */
    private ServiceReq req;

    private ConsultCountTask() {
        super(new CountCallback());
    }

    public static ConsultCountTask getInstance() {
        if (instance == null) {
            instance = new ConsultCountTask();
        }
        return instance;
    }

    @Override
    protected void initRequest() {
        req = new ServiceReq();
        setBaseReq(req);
    }

    public void requestNoHandleCount() {
        req.service = "smarthos.customer.consult.count";
        request();
    }

    /**
     * Uses the same request object as requestNoHandleCount; only the service name differs, and the
     * result takes the same callback and event path.
     */
    public void requestTeamNoHandleCount() {
        req.service = "smarthos.team.customer.consult.count";
        request();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ServiceConsultApi api = retrofit.create(ServiceConsultApi.class);
        api.consultCount(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<ServiceRes>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                // CountCallback never accepts 1, so a failed count posts no event.
                return 1;
            }

            @Override
            public int onSucceedCode(int code) {
                return 2;
            }
        });
    }

    static class CountCallback implements ResultCallback {

        @Override
        public void onBack(int what, Object obj, String msg, String other) {
            // Only what 2, the success code returned above, produces an event, and only when a
            // body is present.
            if (what != 2 || obj == null) {
                return;
            }
            ServiceRes res = (ServiceRes) obj;
            UnreadCountEvent event = new UnreadCountEvent();
            event.type = 2;
            event.noReplyCount = res.noHandleConsultCount;
            event.replyCount = res.goingConsultMsgCount;
            event.setTargets(BriroLinServiceOnlineActivity.class);
            EventBus.getDefault().post(event);
        }

        @Override
        public void onBackProgress(int msgCode, String key, String url, long fileSize, long downedSize) {
        }
    }
}
