/*
 * Base logic for a consultation chat screen: it loads the consultation details, then resets and
 * requests the reply history, and turns keyboard, gallery, camera and voice input into
 * setReplyMasg calls for subclasses. Results come back through onBack as integer codes, and each
 * code goes to a hook such as setConsultData, businessSucceed, consultReply or uploadingFaile. A
 * long press opens a copy/recall menu, and video entry asks for permissions first. initManager
 * must run before any input or onBack callback, because those paths use its managers with no null
 * checks.
 */
package brirolin.ui.action;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.images.config.entity.ImageItem;
import com.library.baseui.utils.string.MoneyUtil;
import com.list.library.listener.LoadMoreListener;

import org.greenrobot.eventbus.EventBus;

import brirolin.R;
import brirolin.net.manager.ConsultManager;
import brirolin.net.manager.ConsultObtainManager;
import brirolin.net.manager.ConsultReplyHistoryManager;
import brirolin.net.manager.GiveReplyManager;
import brirolin.net.manager.MsgBackManager;
import brirolin.net.manager.ReplyManager;
import brirolin.net.res.consult.ConsultMessage;
import brirolin.net.res.consult.ConsultReplyRes;
import brirolin.net.res.consult.ConsultsRes;
import brirolin.ui.activity.details.MDocVideoConsultDetailsActivity;
import brirolin.ui.activity.video.MDocConsultVideoPagerActivity;
import brirolin.ui.adapter.ConsultReplyAdapter;

import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.LogUtil;
import modulebase.utils.other.PermissionConst;
import modulebase.common.utils.PermissionManager;
import modulebase.util.other.ToastUtil;
import modulebase.util.photo.PhotoManager;
import modulebase.net.manager.upload.UploadingManager;
import modulebase.net.manager.video.VideoEnterManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.video.VideoInfo;
import modulebase.ui.event.ActivityFinishEvent;
import modulebase.ui.popup.menu.MenuPopup;
import modulebase.ui.popup.menu.MessageBackPopup;
import modulebase.ui.view.key.ChatKeyVideoboardLayout;
import modulebase.ui.view.key.ChatKeyboardLayout;

/**
 * 描述：会诊问询-基类
 */

public class ConsultDetailsBaseActivity extends MDocConsultRefuseActivity {
    /**
     * Sends text, picture and audio replies; each details result in onBack sets its consult type.
     */
    private ReplyManager replyManager;
    /**
     * Re-uploads images and audio for messages whose earlier upload was flagged as failed.
     */
    protected UploadingManager uploadingManager;
    /**
     * Created on the first doRequestBusiness call and reused, so each call overwrites the
     * operation code stored in it.
     */
    private ConsultObtainManager obtainManager;
    /**
     * Created in the details callback, not in initManager, so the refresh listener and the 705
     * callback need a details result first.
     */
    private ConsultReplyHistoryManager consultReplyHistoryManager;//历史消息

    private GiveReplyManager giveReplyManager;
    private MsgBackManager msgBackManager;

    /**
     * Overwritten by the details result (500) and by every business result (600).
     */
    public ConsultsRes consultsRes;
    private PhotoManager photoManager;
    public boolean consultType;
    private VideoEnterManager enterVideoManager;
    /**
     * The last video-entry result; its room number is passed to the call screen.
     */
    private VideoInfo videoInfo;
    protected String refuseMsg;

    protected ChatKeyboardLayout chatKeyBoardLayout;
    protected ChatKeyVideoboardLayout chatKeyVideoboardLayout;

    private final int CAMERA_OK = 100;

    /**
     * The details manager; doRequestDetails creates it if initManager has not, and doRequest uses
     * it without a check.
     */
    private ConsultManager manager;

    /**
     * Creates the managers that the input listeners, sending and recall use directly; the obtain,
     * history and video-entry managers are created on first use elsewhere.
     */
    protected void initManager() {
        manager = new ConsultManager(this);

        replyManager = new ReplyManager(this);
        photoManager = new PhotoManager(this);
        uploadingManager = new UploadingManager(this);
        giveReplyManager = new GiveReplyManager(this);
        msgBackManager = new MsgBackManager(this);
    }

    /**
     * Maps chat keyboard events onto the base class: sent text becomes a type 1 reply, a finished
     * recording becomes type 3, function 1 opens the gallery, 2 opens the camera, and any other
     * code goes to onOther.
     */
    class KeyboardListener implements ChatKeyboardLayout.KeyboardLayoutListener {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onSend(String message) {
            setReplyMasg(1, message, 0);
        }

        @Override
        public void onFunTypeClick(int type) {
            switch (type) {
                case 1:
                    // The picked image comes back through onActivityResult, which sends each
                    // existing file as a type 2 reply.
                    photoManager.openGallery(1, null);
                    break;
                case 2:
                    photoManager.openCamera();
                    break;
                default:
                    onOther(type);
            }
        }

        @Override
        public void onKeyboardToggled(boolean isOpen, int keyboardHeight) {
            showKeyboard(isOpen);
        }

        @Override
        public void onRecordFinished(String localityPath, int duration) {
            // An empty path, or a file that no longer exists, drops the recording without notice;
            // otherwise the local path and its duration are sent as a type 3 reply.
            if (TextUtils.isEmpty(localityPath)) return;
            File file = new File(localityPath);
            if (!file.exists()) return;
            setReplyMasg(3, localityPath, duration);
        }
    }

    //视频
    class VideoBoardListener implements ChatKeyVideoboardLayout.OnKeyboardListener {

        @Override
        public void onTextChanged2(CharSequence s, int start, int before, int count) {

        }

        /**
         * Same mapping as KeyboardListener, for the video keyboard layout.
         */
        @Override
        public void onSend(String msg) {
            setReplyMasg(1, msg, 0);
        }

        @Override
        public void onFunTypeClick(int type) {
            switch (type) {
                case 1:
                    photoManager.openGallery(1, null);
                    break;
                case 2:
                    photoManager.openCamera();
                    break;
                default:
                    onOther(type);
            }
        }

        @Override
        public void onKeyboardToggled(boolean isOpen, int keyboardHeight) {
            showKeyboard(isOpen);
        }

        @Override
        public void onRecordFinished(String localityPath, int duration) {
            if (TextUtils.isEmpty(localityPath)) return;
            File file = new File(localityPath);
            if (!file.exists()) return;
            setReplyMasg(3, localityPath, duration);
        }
    }

    /**
     * Binds the text keyboard to the chat_popup_in view and installs KeyboardListener; the layout
     * is kept so subclasses can reach it.
     */
    protected void initkeyBoardLayout(ChatKeyboardLayout chatKeyBoardLayout) {
        this.chatKeyBoardLayout = chatKeyBoardLayout;
        this.chatKeyBoardLayout.init(this, findViewById(R.id.chat_popup_in));
        this.chatKeyBoardLayout.setOnKeyboardListener(new KeyboardListener());
    }

    /**
     * The video variant also passes the consultation id and the MDT flag into the layout's init.
     */
    protected void initkeyVideoBoardLayout(ChatKeyVideoboardLayout chatKeyVideoboardLayout, String consultId, boolean isMDT) {
        this.chatKeyVideoboardLayout = chatKeyVideoboardLayout;
        this.chatKeyVideoboardLayout.init(this, findViewById(R.id.chat_popup_in), consultId, isMDT);
        this.chatKeyVideoboardLayout.setOnKeyboardListener(new VideoBoardListener());
    }

    /**
     * Empty hook; subclasses react here when the soft keyboard opens or closes.
     */
    protected void showKeyboard(boolean show) {

    }

    /**
     * Empty hook for function buttons other than gallery (1) and camera (2).
     */
    protected void onOther(int type) {

    }

    //获取会诊详情
    protected void doRequestDetails(String brirolinId) {
        if (null == manager) {
            manager = new ConsultManager(this);
        }
        // Stored so the finish events posted for codes 598 and 599 carry this id; doRequest then
        // calls request on the same manager.
        consultId = brirolinId;
        manager.requestDetails(consultId);
        doRequest();
    }

    //获取会诊详情的配置内容
    protected void setConsultData(ConsultsRes consultsRes) {

    }

    //重新加载历史消息记录
    protected void setReplyHistoryMsgRest() {
        // Does nothing until the first details result has created the history manager; reset comes
        // before request, the same order the details callback uses.
        if (null == consultReplyHistoryManager) {
            return;
        }
        consultReplyHistoryManager.reset();
        consultReplyHistoryManager.request();
    }

    /**
     * Empty hook for history pages; a failure arrives with a null list, both flags false and isSuc
     * false.
     */
    protected void setReplyHistoryMasg(List<ConsultReplyRes> msgList, boolean isRefresh, boolean isLastPage, boolean isSuc) {

    }

    //发送会诊回复（1：文字，2：图片，3：语音）
    protected void setReplyMasg(int type, String msg, int time) {

    }

    /**
     * Sets the reply text and the consultation status on giveReplyManager, starts the request,
     * then shows the loading dialog.
     */
    protected void giveReply(String msg, int consultInfoStatus) {
        giveReplyManager.setReply(msg, consultInfoStatus);
        giveReplyManager.request();
        dialogShow();
    }


    //接口请求
    protected void doRequestBusiness(String consultId, int oper, String msg) {
        // Codes 6 and 7 are both refusals; onRefuse picks 7 when consultType is true. An unknown
        // code sends the request last used, after showing the dialog and recording the code.
        if (null == obtainManager) {
            // Agreeing (4) calls receive just like claiming (1); the two differ only in the
            // operation code stored below.
            obtainManager = new ConsultObtainManager(this);
        }
        switch (oper) {
            case 1://领取
                obtainManager.receive(consultId);
                break;

            case 2://完成会诊
                obtainManager.complete(consultId);
                break;

            case 3://取消精华
                obtainManager.end(consultId);
                break;

            case 4://同意咨询
                obtainManager.receive(consultId);
                break;

            case 5://暂停
                obtainManager.pause(consultId);
                break;

            case 6://拒单
                obtainManager.refuse(consultId, msg);
                break;

            case 7://拒单
                obtainManager.refuseWithReason(consultId, msg);
                break;

            case 8://关闭会诊

                obtainManager.close(consultId);
                break;
            default:

                break;
        }

        dialogShow();
        // The code is stored as text, so 5 becomes "5"; the 600 callback converts its add string
        // back with MoneyUtil.toInt, default -1, before calling businessSucceed.
        obtainManager.setOperation(String.valueOf(oper));
        obtainManager.request();
    }

    //接口请求成功后回调(所有操作都可以用此接口回调）

    protected void businessSucceed(int type, ConsultsRes consultsRes) {
    }

    //点击音视频的回调
    protected void onVideo(boolean isMDT, String consultId) {
        // Video entry always goes through the permission request first.
        onNotPermission(isMDT, consultId);
    }


    protected void consultReply(String consultId, ConsultMessage message, boolean isSend) {
    }


    //进入音视频
    private void enterVideo(boolean isMDT, String consultId) {
        // Non-MDT calls open the video screen directly; MDT calls ask the video-entry manager for
        // a room for this consultation and show the dialog.
        if (!isMDT) {
            ActivityJumper.startActivity(application.resolveClass("MVideoActivity"));
        } else {
            if (null == enterVideoManager) {
                enterVideoManager = new VideoEnterManager(this);
            }
            enterVideoManager.setConsultId(consultId);
            enterVideoManager.request();
            dialogShow();
        }
    }

    //进入音视频进行权限判断
    private void onNotPermission(final boolean isMDT, final String consultId) {
        // Asks for the camera plus the first two entries of PermissionConst.PERMISSIONS, under
        // request code 903.
        String[] permission = {Manifest.permission.CAMERA, PermissionConst.PERMISSIONS[0], PermissionConst.PERMISSIONS[1]};
        PermissionManager.getInstance().requestPermissions(activity, new PermissionManager.OnPermissionListener() {
            @Override
            public void onPermissionsChecked(boolean allowAutoShow) {
            }

            @Override
            public void onPermissionResult(int type, int requestCode) {
                // Result 0 continues into the video; 3 (denied with do-not-ask-again) shows a
                // dialog telling the user to grant the permission by hand; any other result does
                // nothing.
                if (type == 0) {//允许
                    enterVideo(isMDT, consultId);
                } else if (type == 3) {//拒绝且不再显示
                    String msg = "您需要手动去授权，无此权限，无法进行下一步操作";
                    PermissionManager.getInstance().showPermissionDialog(1, activity, msg);
                }
            }
        }, 903, permission);
    }

    //拒单
    @Override
    protected void onRefuse(String reason, String consultId) {
        // The reason is kept in refuseMsg before the request goes out, so subclasses can read it
        // later.
        refuseMsg = reason;
        if (consultType) {
            doRequestBusiness(consultId, 7, reason);
        } else
            doRequestBusiness(consultId, 6, reason);
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int type, Object data, String error, String add) {
        switch (type) {
            case 500:

                // Stores the details result, lets the subclass set up the screen and syncs the
                // reply type; consultInfo must be non-null here or this line throws.
                consultsRes = (ConsultsRes) data;
                setConsultData(consultsRes);
                replyManager.setConsultType(consultsRes.consultInfo.consultType);

                // Created on the first details result and reused; each new details result resets
                // it to the returned consult id and requests history again.
                if (null == consultReplyHistoryManager) {
                    consultReplyHistoryManager = new ConsultReplyHistoryManager(this);
                }
                consultReplyHistoryManager.setConsultId(consultsRes.getConsultId());
                consultReplyHistoryManager.reset();
                consultReplyHistoryManager.request();

                break;

            case 501:
                loadingFailed();
                break;

            case 600:
                consultsRes = (ConsultsRes) data;
                // The operation code arrives in add as text, for example "6", and becomes 6 for
                // businessSucceed.
                businessSucceed(MoneyUtil.toInt(add, -1), consultsRes);
                dialogDismiss();
                break;

            case 601:
                dialogDismiss();
                break;

            // Simply runs the details request again.
            case 54454:
                doRequest();
                break;
            //进入视频通话
            case 54564:
                videoInfo = (VideoInfo) data;
                // A null result breaks out without dismissing the dialog; otherwise the call
                // screen opens with the user's doctor id and the room number.
                if (null == videoInfo) break;
                dialogDismiss();
                ActivityJumper.startActivity(application.resolveClass("RTCActivity"), new String[]{application.getUserDoc().id, videoInfo.room.roomNo});
                break;
            // Both 598 and 599 post finish events tagged with consultId to the video pager and the
            // video consult details screens. 598 sends pager type 6 first and dismisses the dialog
            // between the two posts; 599 dismisses first and sends pager type 7 last.
            case 598:
                ActivityFinishEvent event = new ActivityFinishEvent();
                event.type = 6;
                event.consultId = consultId;
                event.setTargets(MDocConsultVideoPagerActivity.class);
                EventBus.getDefault().post(event);
                dialogDismiss();
                ActivityFinishEvent finishEvent1 = new ActivityFinishEvent();
                finishEvent1.type = 1;
                finishEvent1.consultId = consultId;
                finishEvent1.setTargets(MDocVideoConsultDetailsActivity.class);
                EventBus.getDefault().post(finishEvent1);
                break;
            case 599:
                dialogDismiss();
                ActivityFinishEvent finishEvent = new ActivityFinishEvent();
                finishEvent.type = 1;
                finishEvent.consultId = consultId;
                finishEvent.setTargets(MDocVideoConsultDetailsActivity.class);
                EventBus.getDefault().post(finishEvent);

                ActivityFinishEvent finishEvent2 = new ActivityFinishEvent();
                finishEvent2.type = 7;
                finishEvent2.consultId = consultId;
                finishEvent2.setTargets(MDocConsultVideoPagerActivity.class);
                EventBus.getDefault().post(finishEvent2);
                break;
            //会诊聊天

            case 703:
                // The add string is passed as the consultId argument; 704 passes a null message
                // with isSend false.
                consultReply(add, (ConsultMessage) data, true);
                break;
            case 704:
                consultReply(add, null, false);
                break;

            case 705:
                // The refresh and last-page flags are read from the history manager, which must
                // exist by this point.
                setReplyHistoryMasg((List<ConsultReplyRes>) data, consultReplyHistoryManager.isRefresh(), consultReplyHistoryManager.isLastPage(), true);
                loadingSucceed();
                break;

            case 706:
                loadingFailed();
                setReplyHistoryMasg(null, false, false, false);
                break;

            //上传图片
            case 800:
                // 800 passes the attachment with the file path from add and success true; 801
                // passes only the path.
                uploadingFaile((AttaRes) data, add, true);
                break;
            case 801:
                uploadingFaile(null, add, false);
                break;

            case 9023:

                // Code 9023 reloads history through consultMessageBack; 9024 only dismisses the
                // dialog.
                consultMessageBack();
                break;

            case 9024:

                dialogDismiss();
                break;
            case 98772://礼物：失败
                ToastUtil.show("赠送失败");
                break;

        }

        // Every code, including those handled above, reaches the superclass, but always with an
        // empty add.
        super.onBack(type, data, error, "");
    }

    protected void uploadingFaile(AttaRes attaRes, String filepath, boolean is7NOk) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each returned path whose file still exists is sent as a type 2 reply; missing files are
        // logged and skipped, and a null or empty selection returns early.
        List<ImageItem> selectImages = photoManager.getSelectedImages(requestCode, resultCode, data);
        if (null == selectImages || selectImages.size() == 0) return;
        for (int s = 0; s < selectImages.size(); s++) {
            String path = selectImages.get(s).path;
            File file = new File(path);
            if (!file.exists()) {
                LogUtil.log("照片不存在", "" + path);
                continue;
            }
            setReplyMasg(2, path, 0);

        }
    }

    //发送消息，上传失败的图片或语音先重新上传
    public void sendMsg(ConsultMessage message, String consultId) {
        // On resend, a PIC or AUDIO message flagged is7NError is uploaded again from its local
        // path instead of being sent; anything else goes straight to replyManager with its
        // content, type and duration. The message's sendId is handed to whichever manager does the
        // work.
        String type = message.replyContentType;
        if ("PIC".equals(type) && message.is7NError) {
            File file = new File(message.localityPath);
            uploadingManager.setFile(file);
            uploadingManager.startUpload();
            uploadingManager.setSendId(message.sendId);
        } else if ("AUDIO".equals(type) && message.is7NError) {
            File file = new File(message.localityPath);
            uploadingManager.setFile(file);
            uploadingManager.startAudioUpload();
            uploadingManager.setSendId(message.sendId);
        } else {
            replyManager.send(consultId, message.replyContent, type, message.duration);
            replyManager.setSendId(message.sendId);
        }
    }

    /**
     * Raw screen position of the last finger-down, kept so the long-press menu can be anchored
     * there.
     */
    private Point point = new Point();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN updates the point; every event is still passed on unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            point.x = (int) ev.getRawX();
            point.y = (int) ev.getRawY();

        }
        return super.dispatchTouchEvent(ev);
    }

    public class ReplyHistoryRefreshListener implements LoadMoreListener {

        @Override
        public void onLoading(boolean isClear) {
            // Requests the next history page without a reset, whatever isClear is.
            consultReplyHistoryManager.request();
        }
    }

    //消息长按监听
    public class ConsultMenuListener implements ConsultReplyAdapter.MessageActionListener {

        @Override
        public void onImagesClick(ArrayList<String> imagePathArray) {
            photoManager.previewImages(imagePathArray, 0);
        }

        @Override
        public void onMessageLongPress(View view, int type, ConsultMessage message) {
            // The popup is built once. The type and the message are stored for
            // ConsultMenuClickListener: 1 offers copy and recall, 2 copy only, 3 recall only, and
            // any other type keeps the previous items.
            if (null == consultMenuPopup) {
                consultMenuPopup = new MenuPopup(activity);
            }
            consultMenu = type;
            consultMsgBack = message;

            switch (consultMenu) {
                case 1:

                    consultMenuPopup.setItems(new String[]{"复制", "撤回"});
                    break;

                case 2:

                    consultMenuPopup.setItems(new String[]{"复制"});
                    break;

                case 3:

                    consultMenuPopup.setItems(new String[]{"撤回"});
                    break;

            }
            consultMenuPopup.setOnItemClickListener(new ConsultMenuClickListener());

            // Uses the position recorded by dispatchTouchEvent on the last finger-down.
            consultMenuPopup.setAnchorPoint(point);
        }

        @Override
        public void onResendMessage(ConsultMessage message) {
            // Retries through sendMsg with this screen's consultId.
            sendMsg(message, consultId);
        }
    }

    /**
     * State shared between the long-press listener and the click handler; consultMsgBack is the
     * message that copy or recall acts on.
     */
    private MenuPopup consultMenuPopup;
    private int consultMenu;
    private ConsultMessage consultMsgBack;
    private MessageBackPopup popupMsgBack;

    private void msgBackPopup() {
        // Built once with MsgBackListener attached, then shown from the bottom on each call.
        if (null == popupMsgBack) {
            popupMsgBack = new MessageBackPopup(activity);
            popupMsgBack.setCallback(new MsgBackListener());
        }
        popupMsgBack.showInActivity(Gravity.BOTTOM);
    }

    class MsgBackListener implements MessageBackPopup.OnBackClickListener {

        @Override
        public void onBackClick() {
            msgBackRequest();
        }
    }

    //消息撤回请求
    private void msgBackRequest() {
        // Recalls the message stored by the last long press, using its id, and shows the dialog.
        msgBackManager.setMsgId(consultMsgBack.id);
        msgBackManager.request();
        dialogShow();
    }

    protected void consultMessageBack() {

        // After a recall the whole history is reloaded rather than one row being removed.
        setReplyHistoryMsgRest();
    }


    class ConsultMenuClickListener implements MenuPopup.OnItemClickListener {

        @Override
        public void onItemClick(View view, int pos) {
            // Positions depend on the menu type: in type 1, position 0 copies and 1 recalls; types
            // 2 and 3 have a single item, so any click copies or recalls.
            if (consultMenu == 1) {

                if (pos == 0) {
                    // Copies the trimmed text; replyContent must be non-null here.
                    copyText(consultMsgBack.replyContent.trim());
                } else if (pos == 1) {
                    //撤回
                    msgBackPopup();
                }

            } else if (consultMenu == 2) {
                copyText(consultMsgBack.replyContent.trim());

            } else if (consultMenu == 3) {
                //撤回
                msgBackPopup();
            }
        }
    }

    //复制到剪贴板
    private void copyText(String msg) {
        // Blank text is not copied and shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(msg);
            ToastUtil.show("已经复制到剪贴板");
        }
    }
}
