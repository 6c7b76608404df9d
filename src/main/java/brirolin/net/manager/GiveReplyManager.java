/*
 * Grants a patient extra replies on a consult through smarthos.consult.reply.give. setReply fills
 * the consult id and count on the request built in initRequest before it is sent.
 */
package brirolin.net.manager;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;
import retrofit2.Retrofit;

/**
 * 赠送患者回复次数：成功 98771，失败 98772
 */
public class GiveReplyManager extends MBaseManager {
    private GiveReplyReq req;

    public GiveReplyManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new GiveReplyReq();
        req.service = "smarthos.consult.reply.give";
        setBaseReq(req);
    }

    /**
     * No range is enforced here; the int goes into replyCount as passed.
     */
    public void setReply(String consultId, int count) {
        req.consultId = consultId;
        req.replyCount = count;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ConsultApi api = retrofit.create(ConsultApi.class);
        api.giveReply(getHeaders(), req).enqueue(new MBaseCallback<MBaseResult>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 98772;
            }

            @Override
            public int onSucceedCode(int code) {
                return 98771;
            }
        });
    }

    public static class GiveReplyReq extends MBaseReq {
        public String consultId;
        /**
         * Stays 0 until setReply runs.
         */
        public int replyCount;
    }
}
