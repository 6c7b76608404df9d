/*
 * Keeps one FollowRequest, not tied to any page, whose results are written to the local session
 * table. The singleton creates the request lazily and acts as its callback. On code 500 it saves
 * the received summaries, then counts unread messages from the table and publishes the total
 * through MessageManager.
 */
package mpat.net.manager.chat.follow;

import com.retrofits.net.listener.ResultCallback;

import java.util.List;

import modulebase.db.message.MessageManager;
import mpat.db.ChatLastManager;
import mpat.net.request.chat.FollowRequest;
import mpat.net.res.chat.FollowMessageVo;

/**
 * 不依附页面的最近消息请求：结果存入本地，本地保存后通知页面刷新
 */
public class ApiClient implements ResultCallback {
    private static ApiClient instance;
    private FollowRequest chatManager;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public FollowRequest getChatManager() {
        if (chatManager == null) {
            chatManager = new FollowRequest(this);
        }
        return chatManager;
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Any other code, including failures, leaves local data untouched.
        if (what != 500) {
            return;
        }
        ChatLastManager.saveFollowMessages((List<FollowMessageVo>) obj);
        // Runs after the save so the count includes the new summaries.
        MessageManager.setCount(ChatLastManager.countUnread());
    }

    @Override
    public void onBackProgress(int msgCode, String key, String url, long fileSize, long downedSize) {
    }
}
