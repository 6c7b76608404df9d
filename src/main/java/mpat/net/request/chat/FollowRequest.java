/*
 * Fetches the recent-message list, one entry per follow-up patient together with that patient's
 * last message. initRequest builds a ChatReq that carries only the service name. sendRequest posts
 * it through ChatApi.followList and returns the body's list of FollowMessageVo. Failures become
 * 501 and successes become 500, whatever the server's code.
 */
package mpat.net.request.chat;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseManager;
import modulebase.net.res.MBaseResultObject;
import mpat.net.manager.chat.ChatApi;
import mpat.net.req.ChatReq;
import mpat.net.res.chat.FollowMessageVo;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 最近消息列表：成功 500 返回 List&lt;FollowMessageVo&gt;，失败 501
 */
public class FollowRequest extends MBaseManager {
    private ChatReq req;

    public FollowRequest(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ChatReq();
        req.service = "smarthos.follow.message.last.list";
        setBaseReq(req);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ChatApi api = retrofit.create(ChatApi.class);
        api.followList(getHeaders(), req).enqueue(new MBaseCallback<MBaseResultObject<FollowMessageVo>>(this, req) {
            @Override
            public Object onParseResponse(Response<MBaseResultObject<FollowMessageVo>> response) {
                // The page field is not read, so no paging state is updated here.
                return response.body().list;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 501;
            }

            @Override
            public int onSucceedCode(int code) {
                return 500;
            }
        });
    }
}
