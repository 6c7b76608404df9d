/*
 * Declares the Retrofit calls for follow-up chat: message history, sending, recall and the
 * recent-message list.
 */
package mpat.net.manager.chat;

import java.util.Map;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;
import mpat.net.req.ChatReq;
import mpat.net.res.chat.ChatRes;
import mpat.net.res.chat.FollowMessage;
import mpat.net.res.chat.FollowMessageVo;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Every call posts to the same relative path "./", so the operation is told apart only by the
 * request body, whose service field each manager sets.
 */
public interface ChatApi {
    //聊天记录
    @POST("./")
    Call<ChatRes> chatList(@HeaderMap Map<String, String> map, @Body ChatReq req);

    //发送消息
    @POST("./")
    Call<MBaseResultObject<FollowMessage>> chatSend(@HeaderMap Map<String, String> map, @Body ChatReq req);

    //撤回消息
    @POST("./")
    Call<MBaseResult> msgBack(@HeaderMap Map<String, String> map, @Body ChatReq req);

    //最近消息
    @POST("./")
    Call<MBaseResultObject<FollowMessageVo>> followList(@HeaderMap Map<String, String> map, @Body ChatReq req);
}
