/*
 * Chat screen variant that sends one message to many follow-up patients. It reads the selected ids
 * and names from the PatOption extra, hands the ids to the send manager, hides the vip view, turns
 * off pull refresh and opens the keyboard straight away.
 */
package mpat.ui.activity.chat;

import modulebase.net.manager.upload.UploadingManager;
import mpat.net.manager.chat.ChatSendManager;
import mpat.ui.bean.PatOption;

/**
 * 群发消息：发给选中的所有随访患者
 */
public class ChatGroupActivity extends ChatBaseActivity {

    @Override
    protected void init() {
        isChatGroup = true;
        PatOption patOption = (PatOption) getObjectExtra("bean");
        chatSendManager = new ChatSendManager(this);
        chatSendManager.setFollowIds(patOption.ids);
        uploadingManager = new UploadingManager(this);
        // The title shows the recipient count; three ids give 群发（3人）.
        setBarTitle("群发（" + patOption.ids.size() + "人）");
        bottemTagTv.setText("发送给：" + patOption.names);
        chatVipTv.setVisibility(android.view.View.GONE);
        chatLv.setRefreshEnabled(false);
        chatKeyLayout.setFunType(0);
        chatKeyLayout.initKeyboard();
        loadingSucceed();
    }

    @Override
    public void onBackPressed() {
        // When closePanel reports that it closed a panel, back only closes the panel and the
        // screen stays open.
        if (chatKeyLayout.closePanel()) {
            return;
        }
        finish();
    }
}
