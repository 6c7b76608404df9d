/*
 * Sends a customer-service reply into a consult, for a single agent or a team. The setters fill
 * one HelperChatReplyReq that is kept across calls, so any field not set again keeps its earlier
 * value. sendReply stores the caller's send id in other and then sends.
 */
package brirolin.net.consult;

import com.retrofits.net.listener.ResultCallback;

import brirolin.net.req.service.HelperChatReplyReq;
import brirolin.net.res.consult.ConsultMessage;
import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.user.Doc;
import retrofit2.Retrofit;

/**
 * 在线客服回复：成功 22，失败 23，附加信息为消息的发送id
 */
public class CustomerPicReplyTask extends MBaseManager {
    private HelperChatReplyReq req;

    public CustomerPicReplyTask(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new HelperChatReplyReq();
        setTeamCustomerFlag(false);
        setBaseReq(req);
    }

    //回复人信息
    public void setConsulterInfo(Doc doc) {
        // A null doc leaves the earlier consulter name and mobile in place.
        if (doc == null) {
            return;
        }
        req.consulterName = doc.docName;
        req.consulterMobile = doc.docMobile;
    }

    public void setTeamCustomerFlag(boolean isTeam) {
        // initRequest calls this with false; call it again with true for the team service.
        req.service = isTeam ? "smarthos.team.customer.consult.reply" : "smarthos.customer.consult.reply";
    }

    public void setConsultId(String consultId) {
        req.consultId = consultId;
    }

    /**
     * Fills the content fields only; nothing is sent until sendReply.
     */
    public void setReplyContent(String content, String type, String duration, String teamId) {
        req.replyContent = content;
        req.replyContentType = type;
        req.duration = duration;
        req.teamId = teamId;
    }

    public void sendReply(String sendId) {
        // Set before request() so that this send id goes out with this call.
        other = sendId;
        request();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ServiceConsultApi api = retrofit.create(ServiceConsultApi.class);
        api.reply(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<ConsultMessage>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 23;
            }

            @Override
            public int onSucceedCode(int code) {
                return 22;
            }
        });
    }
}
