/*
 * Provides the shared chat screen: message list with pull-to-load, keyboard panel, photo picking,
 * voice recording, sending, copying and recalling messages. onCreate builds the views and adapter,
 * then calls the init hook, where a subclass is expected to create chatSendManager and
 * uploadingManager, which sedMsg uses. Outgoing messages are added to the adapter at once and
 * keyed by sendId; pictures and audio are uploaded first, and the upload result re-enters sedMsg
 * with the remote URL. Result codes in onBack update, remove or resend messages by that id, and
 * the long-press menu and its actions share the chosen message through fields.
 */
package mpat.ui.activity.chat;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.images.config.entity.ImageItem;
import com.list.library.listener.LoadMoreListener;
import com.list.library.view.refresh.head.RefreshCustomList;

import java.io.File;
import java.util.Date;
import java.util.List;

import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.LogUtil;
import modulebase.util.other.ToastUtil;
import modulebase.util.photo.PhotoManager;
import modulebase.net.manager.upload.UploadingManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.popup.menu.MenuPopup;
import modulebase.ui.popup.menu.MessageBackPopup;
import modulebase.ui.view.key.ChatKeyboardLayout;

import mpat.R;
import mpat.net.manager.chat.ChatSendManager;
import mpat.net.manager.chat.MsgBackManager;
import mpat.net.res.chat.FollowMessage;
import mpat.ui.activity.action.ChatActionBar;
import mpat.ui.activity.language.DocCommonTalkActivity;
import mpat.ui.adapter.chat.ChatAdapter;
import mpat.ui.report.dialog.ReportDialog;

public class ChatBaseActivity extends ChatActionBar {
    protected ChatKeyboardLayout chatKeyLayout;
    protected TextView bottemTagTv;
    protected TextView chatVipTv;
    protected RefreshCustomList chatLv;

    private ReportDialog popupReport;

    protected ChatAdapter adapter;
    protected ChatSendManager chatSendManager;

    private MenuPopup menuPopup;
    MessageBackPopup popupMsgBack;
    private MsgBackManager msgBackManager;

    /**
     * Menu kind of the last long-pressed message: 1 copy and recall, 2 copy only, 3 recall only;
     * read by MenuItemClickListener.
     */
    private int chatMenu;
    /**
     * Message last long-pressed; both copy and recall act on it.
     */
    private FollowMessage chatMsgBack;

    /**
     * Raw screen coordinates of the latest touch-down, used to anchor the long-press menu.
     */
    private Point point = new Point();

    protected UploadingManager uploadingManager;

    protected PhotoManager photoManager;

    protected String patName;
    protected String patPhone;
    protected String patIdcard;
    protected String patIdcardType;
    /**
     * Chooses the article screen type from the keyboard panel: "2" when true, "1" otherwise; never
     * set in this class.
     */
    protected boolean isChatGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passes true for isCanStush.
        setContentView(R.layout.activity_pat_chat,true);
        setBarColor();
        setBarBack();

        chatKeyLayout = (ChatKeyboardLayout) findViewById(R.id.chat_key_board_layout);
        bottemTagTv = (TextView)findViewById(R.id.bottem_tag_tv);
        chatVipTv = (TextView)findViewById(R.id.chat_vip_tv);
        chatLv = (RefreshCustomList)findViewById(R.id.list_lv);
        // Footer spacer 100 pixels high with color 0, which is fully transparent, leaving empty
        // space below the last message.
        TextView textView = new TextView(this);
        textView.setHeight(100);
        textView.setBackgroundColor(0x0000000);
        chatLv.addFooterView(textView);

        photoManager = new PhotoManager(this);
        msgBackManager = new MsgBackManager(this);

        adapter = new ChatAdapter(this, photoManager);
        adapter.setItemLongClickListener(new MessageLongClickListener());
        chatLv.setAdapter(adapter);
        chatLv.setHeadType(2);
        chatLv.setOnLoadingListener(new RefreshListener());

        chatKeyLayout.init(this, findViewById(R.id.chat_popup_in));
        chatKeyLayout.setOnKeyboardListener(new KeyboardListener());

        // Runs last so the subclass hook can use every view, the adapter and the managers created
        // above.
        init();

    }

    protected void init() {

    }

    protected void setSelectLast() {
        // Selects the position equal to the item count, one past the last message, which scrolls
        // to the end.
        int sel = adapter.getCount();
        chatLv.setSelection(sel);
    }

    protected void sendArticle(String articleUrl) {
        FollowMessage followMessage = adapter.createMessage("ARTICLE", articleUrl, 0);
        adapter.addMessage(followMessage);
        sedMsg(followMessage);
    }

    /**
     * Stamps the send time, then dispatches by type. ARTICLE, TEXT and already uploaded PIC or
     * AUDIO messages go to chatSendManager with sendId as the handler id; audio also passes its
     * duration as a string. A PIC or AUDIO message with is7NError set is uploaded first from
     * localityPath, and result 800 calls this method again with the URL. Any other type is
     * ignored.
     */
    public void sedMsg(FollowMessage message) {
        message.createTime = new Date(System.currentTimeMillis());
        String msgType = message.getMsgType();

        if ("ARTICLE".equals(msgType)) {
            chatSendManager.send(msgType, message.msgContent, message.sendId, null);
            return;
        }

        if ("TEXT".equals(msgType)) {
            chatSendManager.send(msgType, message.msgContent, message.sendId, null);
            return;
        }
        if ("PIC".equals(msgType) && message.is7NError) {
            File file = new File(message.localityPath);
            uploadingManager.setFile(file);
            uploadingManager.startUpload();
            uploadingManager.setSendId(message.sendId);
            return;
        }
        if ("PIC".equals(msgType)) {
            chatSendManager.send(msgType, message.msgContent, message.sendId, null);
            return;
        }
        if ("AUDIO".equals(msgType) && message.is7NError) {
            File file = new File(message.localityPath);
            uploadingManager.setFile(file);
            uploadingManager.startAudioUpload();
            uploadingManager.setSendId(message.sendId);
            return;
        }
        if ("AUDIO".equals(msgType)) {
            chatSendManager.send(msgType, message.msgContent, message.sendId, String.valueOf(message.duration));
            return ;

        }
    }

    @Override
    public void onBack(int what, Object t, String msg, String handlerId) {
        switch (what) {
            // Send success: the adapter marks the message with this sendId as status 0 and stores
            // the server id.
            case 103:
                FollowMessage followMessage = (FollowMessage) t;
                adapter.updateStatus(handlerId, followMessage.id, 0);
                break;
            // Send failure: status 2 with an empty server id; the message stays in the list.
            case 104:
                adapter.updateStatus(handlerId, "", 2);
                break;
            // Reloads the list; ChatActivity resets its manager before this runs.
            case 9023:
                doRequest();
                break;
            case 9024:
                dialogDismiss();
                break;
            // Upload success: the message found by sendId takes the remote URL and loses
            // is7NError, so the sedMsg call below takes the plain send branch.
            case 800:
                AttaRes ar = (AttaRes) t;
                FollowMessage message = adapter.findMessage(handlerId);
                // The message may no longer be in the adapter; a toast reports failure and the
                // method returns without calling super.
                if (message == null) {
                    ToastUtil.show("上传失败");
                    return;
                }

                message.msgContent = ar.getUrl();
                message.is7NError = false;

                adapter.notifyDataSetChanged();
                sedMsg(message);
                break;
            // Upload failure removes the pending message from the list.
            case 801:
                adapter.removeMessage(handlerId);
                break;
        }
        // The handler id is blanked before passing the result further up.
        super.onBack(what, t, msg, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<ImageItem> imageItems = photoManager.getSelectedImages(requestCode, resultCode ,data);
        // A null or empty selection ends here with nothing sent.
        if (imageItems == null || imageItems.size() == 0) {
            return;
        }
        for (int i = 0; i < imageItems.size(); i++) {
            String path = imageItems.get(i).path;
            File file = new File(path);
            // Missing files are logged and skipped; the other images are still sent.
            if (!file.exists()) {
                LogUtil.log("照片不存在", path + "");
                continue;
            }
            FollowMessage message = adapter.createMessage("PIC", path, 0);
            adapter.addMessage(message);
            // Marked for upload so sedMsg uploads the file before sending.
            message.is7NError = true;
            sedMsg(message);
        }
        // One scroll after the loop covers all added images.
        setSelectLast();
    }

    class RefreshListener implements LoadMoreListener {
        @Override
        public void onLoading(boolean isReLoad) {
            // Both pull-to-refresh and reload call doRequest; isReLoad is ignored.
            doRequest();
        }
    }

    class KeyboardListener implements ChatKeyboardLayout.KeyboardLayoutListener {
        @Override
        public void onFunTypeClick(int item) {
            // Panel items: 1 gallery, 2 camera, 3 article picker, 4 common phrases, 5 report form;
            // any other value goes to onOther.
            switch (item) {
                case 1:
                    photoManager.openGallery(1, null);
                    break;
                case 2:
                    photoManager.openCamera();
                    break;
                case 3:
                    String docType =  isChatGroup ? "2" : "1";
                    ActivityJumper.startActivity( application.resolveClass("MDocArticlesOptionActivity"), new String[]{docType});
                    break;
                case 4:
                    ActivityJumper.startActivity(DocCommonTalkActivity.class);
                    break;
                case 5:
                    // Passes patient name, phone, id card and card type in that order, from fields
                    // a subclass fills.
                    ActivityJumper.startActivity(application.resolveClass("ReportActivity"), new String[]{patName, patPhone, patIdcard, patIdcardType});
                    break;
                default:
                    onOther(item);
                    break;
            }
        }

        @Override
        public void onSend(String text) {
            if (TextUtils.isEmpty(text)) {
                ToastUtil.show("发送信息不能为空");
                return;
            }
            FollowMessage followMessage = adapter.createMessage("TEXT", text, 0);
            adapter.addMessage(followMessage);
            setSelectLast();
            sedMsg(followMessage);
        }

        @Override
        public void onKeyboardToggled(boolean shown, int height) {
            // Scrolls to the end only when the keyboard opens.
            if (!shown) {
                return;
            }
            setSelectLast();
        }

        @Override
        public void onRecordFinished(String path, int duration) {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            FollowMessage followMessage = adapter.createMessage("AUDIO", path, duration);
            adapter.addMessage(followMessage);
            uploadingManager.setFile(file);
            uploadingManager.startAudioUpload();
            uploadingManager.setSendId(followMessage.sendId);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }
    /**
     * Hook for panel items not handled above.
     */
    protected void onOther(int item) {

    }

    public class MessageLongClickListener implements ChatAdapter.ItemLongClickListener{
        @Override
        public void onItemLongClick(View view, int chatMenu, FollowMessage chatMsgBack) {
            // The popup is created once and reused.
            if (menuPopup == null) {
                menuPopup = new MenuPopup(activity);
            }
            ChatBaseActivity.this.chatMenu = chatMenu;
            ChatBaseActivity.this.chatMsgBack = chatMsgBack;
            // Any other menu value keeps the items from the previous long-press.
            switch (ChatBaseActivity.this.chatMenu) {
                case 1:
                    menuPopup.setItems(new String[]{"复制","撤回"});
                    break;
                case 2:
                    menuPopup.setItems(new String[]{"复制"});
                    break;
                case 3:
                    menuPopup.setItems(new String[]{"撤回"});
                    break;
            }

            menuPopup.setOnItemClickListener(new MenuItemClickListener());
            // Anchored at the last touch-down point captured in dispatchTouchEvent.
            menuPopup.setAnchorPoint(point);
        }
    }

    class MenuItemClickListener implements MenuPopup.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            // Positions map per menu kind: in kind 1, position 0 copies and 1 recalls; kinds 2 and
            // 3 have a single item, so any position runs it.
            if (chatMenu == 1) {
                if (position == 0) {
                    // Trimmed before copying; blank text copies nothing.
                    copyText(chatMsgBack.msgContent.trim());
                    return;
                }
                if (position == 1) {
                    msgBackPopup();
                    return;
                }
                return;
            }
            if (chatMenu == 2) {
                copyText(chatMsgBack.msgContent.trim());
                return;
            }
            if (chatMenu == 3) {
                msgBackPopup();
                return;
            }
        }
    }

    private void msgBackPopup() {
        // Created once with its confirm callback; later calls only show it again.
        if (popupMsgBack == null) {
            popupMsgBack = new MessageBackPopup(activity);
            popupMsgBack.setCallback(new MsgBackConfirmListener());
        }
        popupMsgBack.showInActivity(Gravity.BOTTOM);
    }

    class MsgBackConfirmListener implements MessageBackPopup.OnBackClickListener {
        @Override
        public void onBackClick() {
            msgBackRequest();
        }
    }

    private void msgBackRequest() {
        // Recalls the last long-pressed message; the progress dialog shown here is dismissed in
        // onBack on code 9024 or, in ChatActivity, when a list page arrives.
        msgBackManager.setMessageId(chatMsgBack.id);
        msgBackManager.send();
        dialogShow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only touch-down updates the point; every event is still passed on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            point.x = (int) event.getRawX();
            point.y = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skips release when no adapter exists.
        if (adapter == null) {
            return;
        }
        adapter.release();
    }

    private void copyText(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Writes plain text to the system clipboard and confirms with a toast.
        ClipboardManager m = (ClipboardManager) activity.getSystemService(CLIPBOARD_SERVICE);
        m.setText(content);
        ToastUtil.show("已经复制到剪贴板");
    }

}
