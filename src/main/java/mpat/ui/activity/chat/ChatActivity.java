/*
 * Runs a one-to-one conversation identified by a follow id. Each intent, including the first one
 * through init, resolves the follow id, resets the list manager and requests the first page; the
 * list result then fills the patient details, bar title, VIP state and messages, and later pages
 * are prepended as older history. EventBus events aimed at this activity update the title or VIP
 * badge, reload the list, insert an examine billing card, fill the input box or send an article.
 * The follow id is static, so all instances share it, and onDestroy clears it.
 */
package mpat.ui.activity.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import modulebase.db.consult.NotifyManager;
import modulebase.db.entity.ChatLast;
import modulebase.db.message.MessageManager;
import modulebase.net.manager.upload.UploadingManager;
import modulebase.net.res.user.Doc;
import modulebase.ui.event.EditTextEvent;
import modulebase.ui.event.ReplyEvent;

import mpat.db.ChatLastManager;
import mpat.net.manager.chat.ChatListManager;
import mpat.net.manager.chat.ChatSendManager;
import mpat.net.res.chat.ChatExamine;
import mpat.net.res.chat.ChatOtherRes;
import mpat.net.res.chat.ChatRes;
import mpat.net.res.chat.FollowMessage;
import mpat.net.res.examine.ExamineBillingRes;
import mpat.net.res.pat.FollowDocpat;
import mpat.net.res.pat.Pat;
import mpat.ui.event.ChatEvent;
import mpat.ui.event.FollowEvent;
import mpat.ui.activity.pats.details.PatVipActivity;

import com.retrofits.utils.ArticleUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends ChatBaseActivity {
    /**
     * Id of the conversation on screen; written on every new intent and compared by the
     * FollowEvent handler to ignore other conversations.
     */
    public static String followId;
    private ChatListManager chatListManager;
    private Pat userPat;
    private FollowDocpat follow;

    @Override
    protected void init() {
        // The managers are created before onNewIntent runs below, because it configures and uses
        // them.
        chatListManager = new ChatListManager(this);
        chatSendManager = new ChatSendManager(this);
        uploadingManager = new UploadingManager(this);

        chatKeyLayout.setFunType(0);
        chatKeyLayout.initKeyboard();

        // Registered here and unregistered in onDestroy; the four @Subscribe handlers get events
        // only in between.
        EventBus.getDefault().register(this);

        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);

        // A normal launch takes the id from "arg0". A push launch takes "followId" and, when it
        // names a different conversation, first clears the list and bar so the old chat is not
        // shown under the new id.
        if (TextUtils.isEmpty(getStringExtra("push"))) {
            followId = getStringExtra("arg0");
        }else {
            String id = getStringExtra("followId");
            if (!TextUtils.isEmpty(id) && !id.equals(followId)) {
                onDataRest();
            }
            // Assigned even when the pushed id is empty, replacing the previous one.
            followId = id;
        }

        loadingRest();
        // Reset before the new id is set, so the next request starts from the first page of this
        // conversation.
        chatListManager.reset();
        chatListManager.setFollowId(followId);
        chatSendManager.setFollowId(followId);
        doRequest();
    }

    private void onDataRest() {
        adapter.addAll(new ArrayList<>());
        setRestView();
    }

    @Override
    protected void doRequest() {
        chatListManager.requestChatList();
    }

    @Override
    public void onBackPressed() {
        // An open keyboard panel takes the first back press and nothing else happens.
        if (chatKeyLayout.closePanel()) {
            return;
        }

        // Saves the current messages, patient and follow record through ChatLastManager before
        // leaving.
        ChatLastManager.saveFollowDocpat(adapter.getFollowMessages(), userPat, follow);
        // When this is the only activity in its task, the main activity, resolved by name, is
        // started before finishing so the task still has a screen.
        if (isTaskRoot()) {
            ActivityJumper.startActivity(application.resolveClass("MainActivity"));
            finish();
            return;
        }
        finish();
    }

    @Override
    protected void option() {
        // Reachable only after setPat has run, since setBarOption, which shows the option button,
        // is called only there; before that userPat is null.
        ActivityJumper.startActivity(PatVipActivity.class,follow, userPat.patName);
    }

    /**
     * Copies patient identity fields into the base class for the report form and keeps the patient
     * and follow record used by back, option and the event handlers.
     */
    private void setPat(ChatOtherRes other) {
        patIdcard = other.getIdcard();
        patPhone = other.getPhone();
        patIdcardType = other.userPatPrivate.getHisCardType();
        patName = other.userPat.patName;
        userPat = other.userPat;
        follow = other.followDocpat;
        Doc doc = application.getUserDoc();
        adapter.setUserAvatars(
                userPat.patAvatar,
                GenderUtil.getGenderText(userPat.patGender),
                doc.docAvatar,
                GenderUtil.getGenderText(doc.docGender));
        adapter.setFollowId(followId);

        // A VIP follow hides the VIP prompt and shows the bar tag; otherwise the prompt shows and
        // the tag hides.
        boolean vip = follow.getVipStatus();
        chatVipTv.setVisibility(vip ? View.GONE : View.VISIBLE);
        setBarTitle(other.getName());
        setBarOption();
        setBarTag(vip);
    }

    @Override
    public void onBack(int what, Object t, String msg, String handlerId) {
        switch (what) {
            case 100:
                // Page result from the list manager.
                ChatRes chatRes = (ChatRes) t;
                List<FollowMessage>list = chatRes.list;

                int unRead = 0;
                // Only the first page clears notifications and the stored unread count and sets
                // patient data; later pages are older history inserted at index 0.
                if (chatListManager.isFirstLoad()) {
                    NotifyManager.handleNotify(this, followId);
                    unRead = ChatLastManager.clearUnreadCount(followId);
                    setPat(chatRes.obj);
                    adapter.addAll(list);
                }else {
                    adapter.addAll(0, list);
                }

                // The cleared unread count is subtracted from the global message count; e.g. 3
                // unread gives addCount(-3).
                if (unRead > 0) {
                    MessageManager.addCount(-unRead);
                }

                // Pull-to-refresh stays on only while the manager reports more history.
                if (chatListManager.isNoMore()) {
                    chatLv.setRefreshEnabled(false);
                }else {
                    chatLv.setRefreshEnabled(true);
                }
                handlerId = "";
                // Selecting index list.size() keeps the view on the message that was first before
                // an older page was prepended; e.g. after 20 older messages are inserted at 0 it
                // lands on index 20.
                chatLv.postSetSelection(list.size());
                dialogDismiss();
                loadingSucceed();
                break;
            case 101:
                loadingFailed();
                handlerId = "";
                break;
            // This code also reaches ChatBaseActivity.onBack, which calls doRequest after this
            // reset.
            case 9023:
                //撤回后从第一页重新加载
                chatListManager.reset();
                break;
        }
        // Ends the refresh animation for every result code, including ones not handled here.
        chatLv.onRenovationComplete();
        // ChatBaseActivity handles the send, upload and recall codes.
        super.onBack(what, t, msg, handlerId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ChatEvent event) {
        // Events carry a target; those aimed at other activities are ignored.
        if (!event.isFor(this)) {
            return;
        }
        switch (event.type) {
            case 1:
                // Type 1 re-reads the remark from the stored chat record and falls back to the
                // patient name when it is empty.
                String patNewName = ChatLastManager.findChatLast(follow.id).getPatRemark();
                follow.setPatDisplayname(patNewName);
                setBarTitle(TextUtils.isEmpty(patNewName) ? userPat.patName : patNewName);
                break;
            case 2:
                // Type 2 copies the stored VIP status into the follow record and updates prompt
                // and tag the same way setPat does.
                ChatLast last = ChatLastManager.findChatLast(follow.id);
                follow.setVipStatus(last.getVipStatus());
                boolean open = follow.getVipStatus();
                chatVipTv.setVisibility(open ? View.GONE : View.VISIBLE);
                setBarTag(open);
                break;
            case 4:
                // Show the issued examine billing as a doctor message
                ExamineBillingRes exLenderBilling = event.billing;
                FollowMessage message = new FollowMessage();
                message.msgSenderType = "DOC";
                message.createTime = new Date();
                message.msgType = exLenderBilling.type;
                ChatExamine chatExamine = new ChatExamine();
                chatExamine.id = exLenderBilling.id;
                chatExamine.type = exLenderBilling.type;
                chatExamine.inspectionItemName = exLenderBilling.inspectionItemName;
                chatExamine.inspectionTypeName = exLenderBilling.inspectionTypeName;
                message.setChatExamine(chatExamine);

                // Appended at the end, then the list scrolls there so the new card is visible.
                adapter.addMessage(message);

                setSelectLast();
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FollowEvent event) {
        if (!event.isFor(this)) {
            return;
        }
        // Reloads only for the conversation on screen; type 1 restarts from the first page.
        if (!event.followId.equals(followId)) {
            return;
        }
        if (event.type == 1) {
            chatListManager.reset();
            doRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EditTextEvent event) {
        if (!event.isFor(this)) {
            return;
        }
        // Empty text leaves the input unchanged.
        if (TextUtils.isEmpty(event.text)) {
            return;
        }
        chatKeyLayout.setEditText(event.text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ReplyEvent event) {
        if (!event.isFor(this)) {
            return;
        }

        if (event.type == 1) {
            // Type 1 turns the article id into a URL and sends it as an ARTICLE message.
            sendArticle(ArticleUtils.getArticleUrl(event.articleId));
        }
    }

    @Override
    protected void onDestroy() {
        // The static id is cleared so it no longer names a closed conversation.
        followId = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
