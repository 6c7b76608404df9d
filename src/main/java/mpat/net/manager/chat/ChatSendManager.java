/*
 * Sends a follow-up chat message to one follow relation, or to several at once. send fills the
 * message fields on the shared request and starts it. The callback maps the server result to 103
 * or 104 and records which message the result belongs to. onBack then puts that sendId in the
 * extra string, so the caller can match the reply to its local message.
 */
package mpat.net.manager.chat;

import com.retrofits.net.listener.ResultCallback;

import java.util.List;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import mpat.net.req.ChatReq;
import mpat.net.res.chat.FollowMessage;
import retrofit2.Retrofit;

/**
 * 发送随访消息：成功 103 返回服务器的消息，失败 104；附加信息为消息的 sendId
 */
public class ChatSendManager extends MBaseManager {
    private ChatReq req;
    //正在回调的消息的 sendId
    private String backSendId;

    public ChatSendManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ChatReq();
        req.service = "smarthos.follow.message.send";
        setBaseReq(req);
    }

    public void setFollowId(String followId) {
        req.followId = followId;
    }

    /**
     * 群发：发给多个随访患者
     */
    public void setFollowIds(List<String> followIds) {
        req.followIds = followIds;
    }

    /**
     * @param duration 语音时长，其它类型为 null
     */
    public void send(String msgType, String msgContent, String sendId, String duration) {
        req.msgType = msgType;
        req.msgContent = msgContent;
        req.sendId = sendId;
        req.duration = duration;
        request();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ChatApi api = retrofit.create(ChatApi.class);
        // Captured now because req is reused. If send runs again before this reply arrives,
        // req.sendId changes, but this callback still reports its own id.
        final String sendId = req.sendId;
        api.chatSend(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<FollowMessage>>(this, req) {
            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                backSendId = sendId;
                return 104;
            }

            @Override
            public int onSucceedCode(int code) {
                backSendId = sendId;
                return 103;
            }
        });
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Whatever other value the base class passes is replaced by backSendId.
        super.onBack(what, obj, msg, backSendId);
    }
}
