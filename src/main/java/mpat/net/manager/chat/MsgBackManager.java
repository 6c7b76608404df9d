/*
 * Recalls a sent follow-up message by its id. setMessageId must be called before send, which
 * starts the request built in initRequest. The callback turns the server result into 9023 on
 * success or 9024 on failure.
 */
package mpat.net.manager.chat;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResult;
import mpat.net.req.ChatReq;
import retrofit2.Retrofit;

/**
 * 撤回消息：成功 9023，失败 9024
 */
public class MsgBackManager extends MBaseManager {
    private ChatReq req;

    public MsgBackManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ChatReq();
        req.service = "smarthos.follow.message.back";
        setBaseReq(req);
    }

    /**
     * The id stays on the reused request until it is changed, so calling send again without a new
     * id recalls the same message.
     */
    public void setMessageId(String messageId) {
        req.messageId = messageId;
    }

    public void send() {
        request();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ChatApi api = retrofit.create(ChatApi.class);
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
}
