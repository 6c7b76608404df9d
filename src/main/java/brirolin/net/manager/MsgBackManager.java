/*
 * Withdraws one sent consult reply via smarthos.consult.reply.back. setMsgId copies the given id
 * into the request's replyId field, and that field is what the service receives.
 */
package brirolin.net.manager;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;
import retrofit2.Retrofit;

/**
 * 撤回消息：成功 9023，失败 9024
 */
public class MsgBackManager extends MBaseManager {
    private MsgBackReq req;

    public MsgBackManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new MsgBackReq();
        req.service = "smarthos.consult.reply.back";
        setBaseReq(req);
    }

    public void setMsgId(String msgId) {
        // The id goes into replyId, the only field MsgBackReq adds.
        req.replyId = msgId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ConsultApi api = retrofit.create(ConsultApi.class);
        // No payload type is requested for this call.
        api.msgBack(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 9024;
            }

            @Override
            public int onSucceedCode(int code) {
                return 9023;
            }
        });
    }

    public static class MsgBackReq extends MBaseReq {
        public String replyId;
    }
}
