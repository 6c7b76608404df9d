/*
 * Posts a doctor's reply to a consult via smarthos.consult.reply.add. Consult type and send id are
 * set separately and stay on the manager across replies. send fills the content fields and sends
 * at once, so call setSendId before send to tie the id to that reply.
 */
package brirolin.net.manager;

import com.retrofits.net.listener.ResultCallback;

import brirolin.net.res.consult.ConsultMessage;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Retrofit;

/**
 * 回复咨询：成功 703，失败 704，附加信息为消息的发送id
 */
public class ReplyManager extends MBaseManager {
    private ReplyReq req;

    public ReplyManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ReplyReq();
        req.service = "smarthos.consult.reply.add";
        setBaseReq(req);
    }

    /**
     * Kept on the reused req, so it applies to every later send until changed.
     */
    public void setConsultType(String consultType) {
        req.consultType = consultType;
    }

    /**
     * @param type 回复内容类型：TEXT、PIC、AUDIO、ARTICLE...
     */
    public void send(String consultId, String content, String type, String duration) {
        req.consultId = consultId;
        req.replyContent = content;
        req.replyContentType = type;
        req.duration = duration;
        // Sends at once, so setConsultType and setSendId must already have been called for this
        // reply.
        request();
    }

    public void setSendId(String sendId) {
        other = sendId;
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ConsultApi api = retrofit.create(ConsultApi.class);
        api.reply(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<ConsultMessage>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 704;
            }

            @Override
            public int onSucceedCode(int code) {
                return 703;
            }
        });
    }

    public static class ReplyReq extends MBaseReq {
        public String consultId;
        public String consultType;
        public String replyContent;
        public String replyContentType;
        public String duration;
    }
}
