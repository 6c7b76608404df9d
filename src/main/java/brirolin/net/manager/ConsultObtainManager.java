/*
 * Runs doctor actions on a consult through ConsultApi.consultOperate: receive, complete, reject,
 * pause, refuse, close, feature or unfeature it, rename its illness, or set a video time. Each
 * action method only picks the service name and fills its own fields on the shared ObtainReq, and
 * the caller sends it with request(). On success the value from setOperation comes back as extra
 * info.
 */
package brirolin.net.manager;

import com.retrofits.net.listener.ResultCallback;

import brirolin.net.res.consult.ConsultsRes;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Retrofit;

/**
 * 咨询操作：成功 600（附加信息为操作码），失败 601
 */
public class ConsultObtainManager extends MBaseManager {
    private ObtainReq req;

    public ConsultObtainManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ObtainReq();
        setBaseReq(req);
    }

    /**
     * req is reused between actions, so the optional fields are cleared first; otherwise a refuse
     * reason or illness name from an earlier call would go out with the next action.
     */
    private void setReq(String service, String consultId) {
        req.service = service;
        req.consultId = consultId;
        req.refuseReason = null;
        req.illnessName = null;
        req.choiceTag = null;
        req.consultTime = null;
    }

    //接诊
    public void receive(String consultId) {
        setReq("smarthos.consult.info.receive", consultId);
    }

    //完成
    public void complete(String consultId) {
        setReq("smarthos.consult.info.complete", consultId);
    }

    //取消精华
    public void end(String consultId) {
        setReq("smarthos.consult.info.choice.cancel", consultId);
    }

    //不符合条件
    public void reject(String consultId) {
        setReq("smarthos.consult.info.reject", consultId);
    }

    //暂停
    public void pause(String consultId) {
        setReq("smarthos.consult.info.pause", consultId);
    }

    //拒绝
    public void refuse(String consultId, String reason) {
        setReq("smarthos.consult.info.refuse", consultId);
        // Set after setReq, which would otherwise wipe it.
        req.refuseReason = reason;
    }

    //拒绝（填写原因）
    public void refuseWithReason(String consultId, String reason) {
        setReq("smarthos.consult.info.refuse.reason", consultId);
        req.refuseReason = reason;
    }

    //关闭
    public void close(String consultId) {
        setReq("smarthos.consult.info.close", consultId);
    }

    //修改疾病名称
    public void updateIllness(String consultId, String illnessName) {
        setReq("smarthos.consult.illness.update", consultId);
        req.illnessName = illnessName;
    }

    //设为精华
    public void choice(String consultId, String choiceTag) {
        setReq("smarthos.consult.info.choice", consultId);
        req.choiceTag = choiceTag;
    }

    //安排视频时间
    public void arrangeTime(String consultId, long consultTime) {
        setReq("smarthos.consult.video.time.update", consultId);
        // Boxed into the Long field; setReq sets it back to null for the other actions.
        req.consultTime = consultTime;
    }

    //操作码，成功时作为附加信息返回
    public void setOperation(String operation) {
        // Stored in other rather than in req, so setReq doesn't clear it; it stays until replaced.
        other = operation;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ConsultApi api = retrofit.create(ConsultApi.class);
        api.consultOperate(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<ConsultsRes>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 601;
            }

            @Override
            public int onSucceedCode(int code) {
                return 600;
            }
        });
    }

    public static class ObtainReq extends MBaseReq {
        public String consultId;
        public String refuseReason;
        public String illnessName;
        public String choiceTag;
        /**
         * Long rather than long, so it can be null when no time is being set.
         */
        public Long consultTime;
    }
}
