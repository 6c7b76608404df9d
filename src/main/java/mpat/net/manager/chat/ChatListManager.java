/*
 * Pages through a follow-up chat history, twenty messages at a time. initRequest builds the
 * request with its service name and page size, setFollowId picks the conversation, and each
 * requestChatList fetches the next page through the paging base class. The page info from each
 * response is stored with setPage, and isFirstLoad and isNoMore read that stored state.
 */
package mpat.net.manager.chat;

import com.retrofits.net.listener.ResultCallback;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBasePageManager;
import mpat.net.req.ChatReq;
import mpat.net.res.chat.ChatRes;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 随访聊天记录，每次取更早的一页：成功 100 返回 ChatRes，失败 101
 */
public class ChatListManager extends MBasePageManager {
    private ChatReq req;

    public ChatListManager(ResultCallback resultCallback) {
        super(resultCallback);
    }

    @Override
    protected void initRequest() {
        req = new ChatReq();
        req.service = "smarthos.follow.message.list.page";
        req.pageSize = 20;
        setBaseReq(req);
    }

    public void setFollowId(String followId) {
        // Writes into the request created in initRequest, so it needs that request to exist and
        // should be called before requestChatList.
        req.followId = followId;
    }

    public void requestChatList() {
        request();
    }

    /**
     * 返回的是第一页
     */
    public boolean isFirstLoad() {
        return isFirstPage();
    }

    /**
     * 没有更早的消息了
     */
    public boolean isNoMore() {
        return !hasNextPage();
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String token) {
        ChatApi api = retrofit.create(ChatApi.class);
        api.chatList(getHeaders(), req).enqueue(new MBaseCallback<ChatRes>(this, req) {
            @Override
            public Object onParseResponse(Response<ChatRes> response) {
                ChatRes res = response.body();
                // Storing the page here keeps isFirstPage and hasNextPage in step with the last
                // successful response.
                setPage(res.page);
                return res;
            }

            @Override
            public int onFailedCode(int resultCode, String resultMsg) {
                return 101;
            }

            @Override
            public int onSucceedCode(int code) {
                return 100;
            }
        });
    }
}
