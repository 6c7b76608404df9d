/*
 * Customer-service chat screen for one consultation. onCreate builds the task objects and then
 * routes the launch intent through onNewIntent, which resolves the conversation id and team flag,
 * passes them to every task, and starts a chain that loads the details (reqType 1) and then the
 * message list (reqType 2). Each network result comes back through onBack(int, ...) and is
 * dispatched by code. Outgoing messages are added to the adapter first; pictures and audio are
 * uploaded before the reply is sent; send and upload results then update the matching message by
 * tag. EventBus handlers inject doctor and MDT cards and trigger reloads between the registration
 * in onCreate and the unregistration in onDestroy.
 */
package brirolin.ui.activity.service;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.images.config.entity.ImageItem;
import com.list.library.listener.LoadMoreListener;
import com.list.library.view.refresh.head.RefreshCustomList;
import com.retrofits.utils.ArticleUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import brirolin.R;
import brirolin.net.consult.ConsultDetailsTask;
import brirolin.net.consult.ConsultMessageListTask;
import brirolin.net.consult.ConsultPicCompleteTask;
import brirolin.net.consult.CustomerPicReplyTask;
import brirolin.net.res.consult.ConsultMessage;
import brirolin.net.res.consult.ConsultsRes;
import brirolin.net.res.service.ConsultMessageDTO;
import brirolin.ui.activity.mdt.MMDTRecActivity;
import brirolin.ui.adapter.service.ConsultMessageAdapter;

import modulebase.db.consult.NotifyManager;
import modulebase.net.manager.upload.UploadingManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.mdt.TeamServiceRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.ui.event.ActivityFinishEvent;
import modulebase.ui.event.EditTextEvent;
import modulebase.ui.view.key.ChatKeyboardLayout;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import modulebase.utils.other.LogUtil;
import modulebase.util.other.ToastUtil;
import modulebase.util.photo.PhotoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BriroLinServiceChatActivity extends MBaseNormalBar {

    /**
     * Logged-in user's Doc; it is set as consulter info on replyManager and attached to every
     * locally created message.
     */
    private Doc doc;

    /**
     * Created lazily by the first picture or audio upload in onSendMsgReq.
     */
    private UploadingManager uploadingManager;//文件上传
    private ChatKeyboardLayout chatKeyBoardLayout;
    private ConsultMessageListTask chatManager;//聊天记录
    private ConsultMessageAdapter adapter;

    /**
     * Null until the first onNewIntent; a later intent carrying a different id replaces it and
     * resets the list.
     */
    private String consultId;//会话id
    private RefreshCustomList listLv;
    private TextView serviceHeadInfoTv;//患者资料
    private TextView serviceFootInfoTv;
    private ConsultDetailsTask mServiceConsultDetailManager;
    private ConsultPicCompleteTask mServiceConsultCompleteManager;
    private CustomerPicReplyTask replyManager;
    private HintDialog dialogHint;

    private PhotoManager photoManager;
    /**
     * This and the two MDT ids below are set by onBack(EditTextEvent) right before onChatPrepare
     * reads them for card messages.
     */
    private String recDocId;//转诊医生
    private String mdtServiceId;//mdt会诊项目
    private String mdtTeamId;//mdt团队Id

    /**
     * 1 makes doRequest load the details, 2 makes it load the messages; the first details result
     * switches it from 1 to 2.
     */
    private int reqType;
    private boolean isTeam;

    /**
     * True while the status is "暂无客服回答"; the bar option button then claims the conversation
     * instead of offering to close it.
     */
    boolean isMeReply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirolin_activity_hos_helper, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "");
        doc = application.getUserDoc();
        initCurrView();

        photoManager = new PhotoManager(this);
        chatManager = new ConsultMessageListTask(this);
        replyManager = new CustomerPicReplyTask(this);
        replyManager.setConsulterInfo(doc);
        mServiceConsultDetailManager = new ConsultDetailsTask(this);
        mServiceConsultCompleteManager = new ConsultPicCompleteTask(this);

        // Called only after all tasks exist, because onNewIntent configures them and fires the
        // first request.
        onNewIntent(this.getIntent());
        EventBus.getDefault().register(this);
    }

    private void initCurrView() {
        serviceHeadInfoTv = (TextView) findViewById(R.id.service_head_info_tv);
        serviceFootInfoTv = (TextView) findViewById(R.id.service_foot_info_tv);

        chatKeyBoardLayout = (ChatKeyboardLayout) findViewById(R.id.chat_key_board_layout);
        chatKeyBoardLayout.init(this, findViewById(R.id.chat_popup_in));
        chatKeyBoardLayout.setOnKeyboardListener(new ChatKeyboardListener());

        listLv = (RefreshCustomList) findViewById(R.id.list_lv);
        adapter = new ConsultMessageAdapter(this);
        adapter.setItemActionListener(new ChatItemListener());
        listLv.setAdapter(adapter);
        listLv.setLoadMore(false);//默认无更多
        listLv.setOnLoadingListener(new ListLoadingListener());
        listLv.setHeadType(2);//下拉加载
        //底部留白view
        TextView mTextView = new TextView(this);
        mTextView.setHeight(100);
        mTextView.setBackgroundColor(Color.TRANSPARENT);
        listLv.addFooterView(mTextView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        refreshIntent(intent);

        // arg0 carries the conversation id; the value "norest" leaves the current conversation and
        // tasks unchanged.
        String mdtTeamIid = getStringExtra("arg0");
        if ("norest".equals(mdtTeamIid))
            return;


        String getIsTeam = getStringExtra("arg1");
        String getConsultId = getStringExtra("consultId");
        // Team flag comes from arg1, but a push launch (push="true") takes it from the isTeam
        // extra instead.
        isTeam = "true".equals(getIsTeam);//团队咨询标记
        //推送通知标记
        if ("true".equals(getStringExtra("push"))) {
            isTeam = "true".equals(getStringExtra("isTeam"));
        }
        // arg0 wins over the consultId extra. For example, arg0 empty and consultId "c1" resolve
        // to "c1".
        if (TextUtils.isEmpty(mdtTeamIid))
            mdtTeamIid = getConsultId;
        // On the first call the field is still empty, so it takes the incoming id and no reset
        // happens.
        if (TextUtils.isEmpty(consultId))
            consultId = mdtTeamIid;
        // A different id on a later intent switches the conversation and calls loadingRest before
        // the reload below.
        if (!consultId.equals(mdtTeamIid)) {
            consultId = mdtTeamIid;
            loadingRest();
        }

        // The keyboard function panel type depends on the team flag: 6 for team, 5 otherwise.
        if (isTeam) {
            chatKeyBoardLayout.setFunType(6);
        } else {
            chatKeyBoardLayout.setFunType(5);
        }
        mServiceConsultCompleteManager.setConsultId(consultId);
        mServiceConsultCompleteManager.setTeamCustomerFlag(isTeam);
        replyManager.setTeamCustomerFlag(isTeam);
        mServiceConsultDetailManager.setConsultId(consultId);
        chatManager.setConsultId(consultId);
        chatManager.setTeamCustomerFlag(isTeam);
        // Paging restarts, so the first message result after a switch replaces the adapter data
        // instead of prepending to it.
        chatManager.resetPage();
        // Starts the details-then-messages chain that continues in onBack under code 90015.
        reqType=1;
        doRequest();
    }

    @Override
    protected void doRequest() {
        switch (reqType) {
            case 1:
                mServiceConsultDetailManager.request();
                break;
            case 2:
                chatManager.request();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When closePanel returns true, the open keyboard panel absorbs the back press and the
        // activity stays open.
        if (chatKeyBoardLayout.closePanel())
            return;

        super.onBackPressed();
    }

    @Override
    protected void option() {
        // First tap in "我来回答" mode shows the keyboard and turns the button into "结束对话" (blank for
        // team chats); isMeReply is cleared, so the next tap opens the end dialog.
        if(isMeReply){
            isMeReply = false;
            chatKeyBoardLayout.setVisibility(View.VISIBLE);
            if(isTeam){
                setBarTvText(2,"");
            }else {
                setBarTvText(2,"结束对话");
            }
            return;
        }
        closeConsult();
    }

    /**
     * 结束咨询提示框
     */
    private void closeConsult() {
        // The dialog is built once and reused for later taps.
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
            dialogHint.setTxt("提示", "您确定要结束本次对话吗?", "稍后结束", "确定结束");
            dialogHint.setGravity(Gravity.CENTER);
            dialogHint.setOnDialogBackListener(this);
        }
        dialogHint.show();
    }

    @Override
    public void onDialogBack(int dialogType, int result, String... effectTag) {
        super.onDialogBack(dialogType, result, effectTag);
        // Result 2 is the confirm button; completion success (90017) then reloads the details,
        // which refresh the bar and footer state.
        if (result == 2) {//结束咨询确定
            dialogShow();
            mServiceConsultCompleteManager.request();
        }
    }

    @Override
    public void onBack(int code, Object result, String desc, String tag) {
        switch (code) {
            // After updating the header and clearing notifications, the first details result
            // (reqType 1) chains to the message list and defers loadingSucceed. Later reloads,
            // such as the one after 90017, finish immediately.
            case 90015://咨询详情
                setConsultInfo((ConsultsRes) result);
                NotifyManager.handleNotify(this, consultId);//清除消息通知
                if (reqType == 1) {
                    reqType = 2;
                    doRequest();
                    break;
                }
                loadingSucceed();
                break;
            case 90016:
                loadingFailed();
                break;
            case 90017:
                mServiceConsultDetailManager.request();
                dialogShow();
                break;
            case 20://聊天记录
                List<ConsultMessageDTO> consultMessages = (List<ConsultMessageDTO>) result;
                // A null list is treated as empty, so the adapter is still reset and the end check
                // still runs.
                if (consultMessages == null)
                    consultMessages = new ArrayList<>();
                // The first page replaces the data and scrolls to the bottom; later pages from
                // pull-down are inserted at position 0, above the current items.
                if (chatManager.isFirstPage()) {
                    // replyManager gets the conversation id only once the first page has loaded.
                    replyManager.setConsultId(consultId);
                    adapter.setData(consultMessages);
                    listLv.setSelection(adapter.getCount());
                } else {
                    adapter.insertMessages(0, consultMessages);
                }
                boolean isEnd = chatManager.isLastPage();
                // Pull-to-load is disabled once the task reports the last page.
                listLv.setRefreshEnabled(!isEnd);
                loadingSucceed();
                break;
            case 21:
                loadingFailed();
                break;
            case 22://发送成功
                ConsultMessage sendMessage = (ConsultMessage) result;
                // The consultId in the server response replaces the one on replyManager; tag
                // identifies the local message to mark as sent.
                replyManager.setConsultId(sendMessage.consultId);
                onChatReplyState(sendMessage.replyContent, tag, true);
                break;
            case 23:
                onChatReplyState(null, tag, false);
                if (!TextUtils.isEmpty(desc))
                    ToastUtil.show(desc);
                break;
            case 800:
                onUploadingImage((AttaRes) result, tag, true);
                break;
            case 801:
                onUploadingImage(null, tag, false);
                break;
        }
        // Runs after every code: it closes the progress dialog, stops the refresh animation, and
        // passes an empty tag to the base class.
        dialogDismiss();
        listLv.onRenovationComplete();
        super.onBack(code, result, desc, "");
    }

    private void setConsultInfo(ConsultsRes consultsInfo) {
        setBarTvText(1, consultsInfo.consultInfo.consulterName);
        String gender = GenderUtil.getGenderText(consultsInfo.consultInfo.consulterGender);
        serviceHeadInfoTv.setText("患者资料:  " + consultsInfo.consultInfo.consulterName +
                "  " + gender + "  " + consultsInfo.consultInfo.getAge());

        //处理服务底部
        if ("已结束".equals(consultsInfo.consultStatusDescription)) {
            setBarTvText(2, "");
            chatKeyBoardLayout.setVisibility(View.GONE);
            serviceFootInfoTv.setVisibility(View.VISIBLE);
        }else if("暂无客服回答".equals(consultsInfo.consultStatusDescription)){
            isMeReply=true;
            setBarTvText(2, Color.rgb(0x36, 0x92, 0xf9), "我来回答");
            chatKeyBoardLayout.setVisibility(View.GONE);
            serviceFootInfoTv.setVisibility(View.GONE);
        }else {
            isMeReply = false;
            if(isTeam){
                setBarTvText(2, Color.rgb(0x36, 0x92, 0xf9), "");
            }else {
                setBarTvText(2, Color.rgb(0x36, 0x92, 0xf9), "结束对话");
            }
            chatKeyBoardLayout.setVisibility(View.VISIBLE);
            serviceFootInfoTv.setVisibility(View.GONE);
        }
    }

    class ListLoadingListener implements LoadMoreListener {
        @Override
        public void onLoading(boolean isPull) {//加载更多
            // Each pull requests the next page of history, using the paging state kept in
            // chatManager.
            chatManager.request();
        }
    }

    class ChatKeyboardListener implements ChatKeyboardLayout.KeyboardLayoutListener {
        @Override
        public void onKeyboardToggled(boolean isOpen, int keyboardHeight) {
            if (isOpen) {
                // Scrolls past the last item so the newest message stays visible above the opened
                // keyboard.
                listLv.setSelection(adapter.getCount() + 1);
            }
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int count, int after) {

        }

        @Override
        public void onSend(String text) {
            onChatPrepare(1, text, 0);
        }

        @Override
        public void onRecordFinished(String filePath, int duration) {
            // Recordings with an empty path or a missing file are dropped without a message.
            if (TextUtils.isEmpty(filePath))
                return;
            if (!new File(filePath).exists())
                return;
            // Type 3 creates an audio message that carries the recorded duration.
            onChatPrepare(3, filePath, duration);
        }

        @Override
        public void onFunTypeClick(int actionType) {
            switch (actionType) {
                case 1:
                    photoManager.openGallery(1, null);
                    break;
                case 2:
                    photoManager.openCamera();//拍照
                    break;
                case 11://选择医生推荐
                    // The picked doctor is handled by onBack(EditTextEvent) under type 4.
                    ActivityJumper.startActivity(application.resolveClass("MDocSearchPickActivity"));
                    break;
                case 12://MDT会诊
                    ActivityJumper.startActivity(MMDTRecActivity.class);
                    break;
            }
        }

    }

    class ChatItemListener implements ConsultMessageAdapter.OnItemActionListener {
        @Override
        public void onImagesClick(ArrayList<String> list) {
            photoManager.previewImages(list, 0);
        }

        @Override
        public void onResendClick(ConsultMessage msgBean) {
            // Resending goes back through onSendMsgReq, so a message still flagged is7NError
            // retries its upload rather than sending a reply.
            onSendMsgReq(msgBean);
        }

    }

    /**
     * 请求初步处理
     */
    public void onSendMsgReq(ConsultMessage message) {
        // PIC or AUDIO messages flagged is7NError are uploaded first; onUploadingImage clears the
        // flag and calls back here to send the reply. Every other message is sent directly, with
        // sendId identifying it.
        String type = message.replyContentType;
        if ("PIC".equals(type) && message.is7NError) {
            //待上传的图片
            if (uploadingManager == null)
                uploadingManager = new UploadingManager(this);
            File file = new File(message.localityPath);
            uploadingManager.setFile(file);
            uploadingManager.setSendId(message.sendId);
            uploadingManager.startUpload();
            return;
        }
        if ("AUDIO".equals(type) && message.is7NError) {
            //待上传的音频
            if (uploadingManager == null)
                uploadingManager = new UploadingManager(this);
            File file = new File(message.localityPath);
            uploadingManager.setFile(file);
            uploadingManager.setSendId(message.sendId);
            uploadingManager.startAudioUpload();
            return;
        }

        replyManager.setReplyContent(message.replyContent, type, message.duration, message.teamId);
        replyManager.sendReply(message.sendId);
    }

    /**
     * 发送聊天信息notify
     */
    private void onChatPrepare(int msgType, String msgParam, int voiceTime) {
        // msgType 1 is text, 2 picture, 3 audio, 5 doctor card, 6 team service; any other value
        // leaves the message null and nothing is shown or sent.
        ConsultMessage consultMessage = null;
        //处理数据
        switch (msgType) {
            case 1:
                consultMessage = adapter.createMessage("TEXT", msgParam, voiceTime);
                break;
            case 2:
                consultMessage = adapter.createMessage("PIC", msgParam, voiceTime);
                // The flag marks a pending upload, which routes the message to UploadingManager in
                // onSendMsgReq.
                consultMessage.is7NError = true;//待上传
                break;
            case 3:
                consultMessage = adapter.createMessage("AUDIO", msgParam, voiceTime);
                consultMessage.is7NError = true;//待上传
                break;
            case 5://医生卡片
                consultMessage = adapter.createMessage("DOC_CARD", msgParam, 0);
                // For cards, the adapter gets the JSON as msgParam, but replyContent is
                // overwritten with just the id that is sent.
                consultMessage.replyContent = recDocId;//医生id
                break;
            case 6:
                consultMessage = adapter.createMessage("TEAM_SERVE", msgParam, 0);
                consultMessage.replyContent = mdtServiceId;//服务id
                consultMessage.teamId = mdtTeamId;//团队id
                break;
        }
        if (consultMessage == null)
            return;

        //显示消息
        consultMessage.createTime = new Date(System.currentTimeMillis());
        ConsultMessageDTO messageDTO = new ConsultMessageDTO();
        messageDTO.consultMessage = consultMessage;
        messageDTO.userDocVo = doc;
        // The message is added before sending, so later send or upload results can find it by tag
        // and update its state.
        adapter.addMessage(messageDTO);
        onSendMsgReq(consultMessage);

        //定位到底部
        listLv.setSelection(adapter.getCount() + 1);
    }

    /**
     * 上传图片信息
     */
    private void onUploadingImage(AttaRes attaInfo, String tag, boolean isSuccess) {
        // On upload failure the message keeps is7NError true, so a resend retries the upload.
        if (!isSuccess){
            adapter.markSendFailed(tag);
            return;
        }

        ConsultMessage consultMessage = adapter.findMessage(tag);
        // If no message in the adapter matches the tag, nothing is sent and only a toast is shown.
        if (consultMessage == null) {
            ToastUtil.show("上传失败");
            return;
        }

        // The uploaded URL replaces the local path as content; clearing the flag makes the next
        // onSendMsgReq send a reply instead of uploading again.
        consultMessage.replyContent = attaInfo.getUrl();
        consultMessage.is7NError = false;
        adapter.notifyDataSetChanged();//更新UI
        onSendMsgReq(consultMessage);
    }

    /**
     * 发送消息状态
     */
    private void onChatReplyState(String message, String tag, boolean isSuccess) {
        int position;
        if (isSuccess) {
            // Send state code passed to the adapter: 0 for sent, 2 for failed.
            position = 0;//发送成功
        } else {
            position = 2;//发送失败
        }
        adapter.updateSendState(tag, position, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<ImageItem> imageItems = photoManager.getSelectedImages(requestCode, resultCode, data);
        // PhotoManager returns null or an empty list when nothing was selected for this request.
        if (imageItems == null || imageItems.size() == 0)
            return;

        for (int i = 0; i < imageItems.size(); i++) {
            String picPath = imageItems.get(i).path;
            File mFile = new File(picPath);
            // Files that no longer exist are logged and skipped; each remaining picture becomes
            // its own message and upload.
            if (!mFile.exists()) {
                LogUtil.log("照片不存在", "" + picPath);
                continue;
            }
            onChatPrepare(2, picPath, 0);//发送图片信息
        }
    }

    /**
     * 聊天转诊医生
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EditTextEvent event) {
        if (!event.isFor(this))
            return;

        Doc recDoc;
        TeamServiceRes mdtService;
        switch (event.type) {
            case 4://推荐医生
                recDoc = event.doc;
                // Only the card fields (id, avatar, name, title, department, hospital) are copied
                // into a fresh Doc, so the JSON carries just those.
                Doc doc = new Doc();
                doc.id = recDoc.id;
                recDocId = recDoc.id;
                doc.docAvatar = recDoc.docAvatar;
                doc.docName = recDoc.docName;
                doc.docTitle = recDoc.docTitle;
                doc.deptName = recDoc.deptName;
                doc.hosName = recDoc.hosName;
                String docJson = ArticleUtils.toJson(doc);
                onChatPrepare(5, docJson, 0);
                break;
            case 5://mdt服务
                mdtService = event.teamService;
                // The team and service ids are stored before onChatPrepare, which reads them for
                // the type 6 card.
                mdtTeamId = mdtService.teamId;
                mdtServiceId = mdtService.id;
                String serviceJson = ArticleUtils.toJson(mdtService);
                onChatPrepare(6, serviceJson, 0);
                break;
        }
    }

    /**
     * 刷新聊天记录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityFinishEvent event) {
        if (!event.isFor(this))
            return;
        switch (event.type) {
            case 4:
                // The event's team flag must match this screen's; a match reloads history from the
                // first page.
                if (event.isTeam && !isTeam) {
                    return;
                }
                if (!event.isTeam && isTeam) {
                    return;
                }
                chatManager.resetPage();
                chatManager.request();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
