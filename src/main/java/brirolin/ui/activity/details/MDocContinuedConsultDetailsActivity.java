/*
 * Shows one consultation to the signed-in doctor: the patient's details, a paged reply history,
 * and the action controls that fit the consult's status. onCreate builds the views and passes the
 * launch intent to onNewIntent, which asks the base class for details. The base class then calls
 * setConsultData, which fills the header and calls setOperationShow to choose the visible controls
 * and the optionType that option() uses. Replies are echoed into the adapter, sent with sendMsg,
 * and confirmed in consultReply. Business results and EventBus events change the local consult
 * state, redraw the controls and post ConsultDetailItem events aimed at
 * MDocContinuedConsultPagerActivity.
 */
package brirolin.ui.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.utils.date.DateUtil;
import com.library.baseui.utils.string.MoneyUtil;
import com.library.baseui.util.text.SpanUtil;
import com.library.baseui.view.util.ActionBarUtils;
import com.list.library.view.refresh.head.RefreshCustomList;
import com.retrofits.utils.ArticleUtils;

import java.util.ArrayList;
import java.util.List;

import brirolin.R;
import brirolin.net.res.Pat;
import brirolin.net.res.consult.ConsultInfo;
import brirolin.net.res.consult.ConsultMessage;
import brirolin.net.res.consult.ConsultReplyRes;
import brirolin.net.res.consult.ConsultsRes;
import brirolin.ui.action.ConsultDetailsBaseActivity;
import brirolin.ui.activity.MDocConsultEditTagActivity;
import brirolin.ui.activity.continued.MDocContinuedConsultPagerActivity;
import brirolin.ui.adapter.ConsultReplyAdapter;
import brirolin.ui.model.ConsultDetailItem;
import brirolin.ui.win.dialog.SetPriceDialog;
import brirolin.ui.win.popup.ChoicenessPopup;
import brirolin.ui.win.popup.ReplyLimitPopup;

import modulebase.db.consult.NotifyManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.ui.event.ActivityFinishEvent;
import modulebase.ui.event.DialogEvent;
import modulebase.ui.event.EditTextEvent;
import modulebase.ui.event.ReplyEvent;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.ui.view.key.ChatKeyboardLayout;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.ui.popup.BasePopupWindow;
import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import modulebase.utils.other.LogUtil;
import modulebase.util.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MDocContinuedConsultDetailsActivity extends ConsultDetailsBaseActivity implements AbsListView.OnScrollListener,
        SetPriceDialog.PriceDialogListener, ReplyLimitPopup.ReplyLimitListener {

    /**
     * Shows the number of replies left to the patient. It is clickable only when that count is
     * zero, and the click opens the reply-limit popup for the responsible doctor.
     */
    private TextView picTxtLimitTv;
    private TextView checkDetailTv;//查看详情
    private LinearLayout consultStartLl;
    private TextView consultDeptAnswerTv;
    private TextView consultFinfishTv;
    private TextView consultCancelTv;
    private TextView consultMeAnswerTv;
    private TextView consultMeRefuseTv;
    private ChatKeyboardLayout chatKeyBoardLayout;//文本框
    private CardView cnsultTipsNewsCv;
    private TextView cnsultTipsNewsTv;
    /**
     * Signed-in doctor, read from the application in initsView. It is compared with acceptDoc to
     * decide who may gift replies, and it becomes the sender of locally echoed replies.
     */
    private Doc doc;
    private HintDialog dialogHint;
    /**
     * Doctor attached to the consult response (userDocVo). It is null-checked before gifting
     * replies, but the prescription path in onOther dereferences it directly.
     */
    private Doc acceptDoc;
    /**
     * Records which confirmation the shared HintDialog is showing, so onDialogBack knows what to
     * do. It starts at -1, option() sets it to 1, and onDialogBack acts on 1 and 5.
     */
    private int dialogTypes = -1;

    //list
    private RefreshCustomList lv;
    private ConsultReplyAdapter adapter;

    private SetPriceDialog setPriceDialog;
    private ReplyLimitPopup replyLimitPopWin;
    /**
     * Assigned in setConsultData, and most handlers dereference it, so they rely on details having
     * loaded first.
     */
    private ConsultInfo consult;
    private String consultId;
    /**
     * List header holding the consult text, images and patient. It is attached only once the
     * oldest history page has loaded, so it sits above the first message.
     */
    private View consultDetailsView;
    private TextView patInfoTv;
    private TextView patIllTv;
    private TextView consultTextTv;
    private ImagesLayout consultImsgeTv;
    private ImageView docResponseHeadIv;
    private TextView docResponseNameIv;
    private TextView LastResponseTimeTv;
    /**
     * True while the list is scrolled to the top. A tap on checkDetailTv then opens reports;
     * otherwise the tap scrolls back to the top.
     */
    private boolean isConsultDetailShow = false;
    private boolean isConsultDoc;
    /**
     * Chooses the action taken by option(). setOperationShow sets 1, 2 or 3, and the refuse button
     * sets 4.
     */
    private int optionType;
    private ChoicenessPopup choicenessPopup;
    private Pat userPat;
    private BasePopupWindow popupReport;
    private String followDocpatId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and event registration come before initsView and the first load, so that
        // views exist and events can be received when results arrive.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_details_layout, true);
        EventBus.getDefault().register(this);
        setBarBack();
        initsView();
        initManager();
        // Seeds consultId from "arg0" so that onNewIntent can detect when a different "consultId"
        // extra is passed.
        consultId = getStringExtra("arg0");
        // The first launch goes through the same path as later intents, so both share the id
        // switching and the details request.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Called before any extras are read, which is why the getStringExtra calls below come
        // after it.
        refreshIntent(intent);
        String cmsId = getStringExtra("consultId");
        // An "arg0" of "norest" skips the reload entirely, leaving the current consult and list as
        // they are.
        if ("norest".equals(getStringExtra("arg0"))) {
            return;
        }
        // When a different consult arrives, the title texts and reply list are cleared so the
        // previous consult's messages are not shown while the new one loads.
        if (!TextUtils.isEmpty(cmsId) && !cmsId.equals(consultId)) {
            consultId = cmsId;
            setBarTvText(1, "");
            setBarTvText(2, "");
            adapter.setData(new ArrayList<ConsultReplyRes>());
        }
        LogUtil.log("------", "" + consultId);
        // Publishes the open consult's id on the application object for code outside this screen.
        application.currentConsultId = consultId;
        doRequestDetails(consultId);
    }

    private void initHeadView() {
        // Inflated without a parent, so it is only a detached view. setReplyHistoryMasg adds it to
        // and removes it from the list as pages load.
        consultDetailsView = LayoutInflater.from(this).inflate(R.layout.brirolin_item_consult_details_head_layout, null);
        // A tap on the illness row reaches onClick, which opens the tag editor in mode "1".
        consultDetailsView.findViewById(R.id.pat_ill_ll).setOnClickListener(this);
        patIllTv = (TextView) consultDetailsView.findViewById(R.id.pat_ill_tv);
        consultTextTv = (TextView) consultDetailsView.findViewById(R.id.consult_text_tv);
        consultImsgeTv = (ImagesLayout) consultDetailsView.findViewById(R.id.consult_imsge_tv);
        docResponseHeadIv = (ImageView) consultDetailsView.findViewById(R.id.doc_response_head_iv);
        docResponseNameIv = (TextView) consultDetailsView.findViewById(R.id.doc_response_name_iv);
        LastResponseTimeTv = (TextView) consultDetailsView.findViewById(R.id.consult_time_tv);
    }

    public void initsView() {
        patInfoTv = (TextView) findViewById(R.id.pat_name_tv);
        checkDetailTv = (TextView) findViewById(R.id.check_detail_tv);
        checkDetailTv.setVisibility(View.INVISIBLE);
        cnsultTipsNewsCv = (CardView) findViewById(R.id.cnsult_tips_news_cv);
        cnsultTipsNewsTv = (TextView) findViewById(R.id.cnsult_tips_news_tv);
        picTxtLimitTv = (TextView) findViewById(R.id.pic_txt_limit_tv);

        consultStartLl = (LinearLayout) findViewById(R.id.consult_start_ll);
        consultDeptAnswerTv = (TextView) findViewById(R.id.consult_dept_answer_tv);
        consultMeRefuseTv = (TextView) findViewById(R.id.consult_me_refuse_tv);
        consultMeAnswerTv = (TextView) findViewById(R.id.consult_me_answer_tv);
        // Text is cleared at start-up; the visible buttons are chosen later by setOperationShow.
        consultMeAnswerTv.setText("");
        consultCancelTv = (TextView) findViewById(R.id.consult_cancel_tv);
        consultFinfishTv = (TextView) findViewById(R.id.consult_finfish_tv);
        chatKeyBoardLayout = (ChatKeyboardLayout) findViewById(R.id.chat_key_board_layout);
        chatKeyBoardLayout.setFunType(3);
        findViewById(R.id.consult_video_date_ll).setVisibility(View.GONE);
        initkeyBoardLayout(chatKeyBoardLayout);
        // All these buttons share this activity's onClick, which tells them apart by view id.
        consultMeRefuseTv.setOnClickListener(this);
        consultMeAnswerTv.setOnClickListener(this);
        checkDetailTv.setOnClickListener(this);
        consultDeptAnswerTv.setOnClickListener(this);

        lv = (RefreshCustomList) findViewById(R.id.lv);
        adapter = new ConsultReplyAdapter(this);
        lv.setAdapter(adapter);
        lv.setHeadType(2);
        // Pulling the list loads older history pages, which setReplyHistoryMasg inserts at the
        // top.
        lv.setOnLoadingListener(new ReplyHistoryRefreshListener());
        lv.setOnScrollListener(this);
        adapter.setListener(new ConsultMenuListener());
        // A transparent footer of 100 pixels leaves blank space below the last reply, so it is not
        // flush with the input area.
        TextView tv = new TextView(this);
        tv.setHeight(100);
        tv.setBackgroundColor(0);
        lv.addFooterView(tv);
        initHeadView();

        // Must run after the adapter exists, because the adapter is given the doctor immediately.
        doc = application.getUserDoc();
        adapter.setDoctor(doc);
    }

    @Override
    protected void setConsultData(ConsultsRes res) {
        // The follow id from the response, not the consult id, is what the adapter is given.
        followDocpatId = res.getFollowDocpatId();
        adapter.setConsultId(followDocpatId);
        userPat = res.userPat;
        isConsultDetailShow = true;
        ActionBarUtils.setTextDrawable(this, checkDetailTv, R.mipmap.arrows_right, "", 2);
        consult = res.consultInfo;
        // Copied onto consult so later code can read it from the consult alone.
        consult.compatRecord = res.getCompatRecord();
        consultTextTv.setText(consult.consultContent);
        patInfoTv.setText("" + consult.consulterName + "    " + GenderUtil.getGenderText(consult.consulterGender) + "    "
                + consult.getConsulterAge() + "");
        patIllTv.setText("" + consult.getIllnessName());
        ArrayList<String> imageUrls = res.getImageUrls();
        // A null or empty list hides the image grid. Otherwise images are shown three per row, for
        // example five URLs give two rows.
        if (imageUrls == null || imageUrls.size() == 0) {
            consultImsgeTv.setVisibility(View.GONE);
        } else {
            consultImsgeTv.setImages(this, imageUrls, 3, true);
            consultImsgeTv.setVisibility(View.VISIBLE);
        }
        acceptDoc = res.userDocVo;
        LastResponseTimeTv.setText(DateUtil.formatDate(res.consultInfo.createTime, DateUtil.TIME_FORMAT));

        // A featured consult tells the pager its read and praise counts, carried in the item's
        // docName and content fields.
        if (consult.isChoice()) {
            ConsultDetailItem item = new ConsultDetailItem();
            item.setTargets(MDocContinuedConsultPagerActivity.class);
            item.type = 6;
            item.consultId = consult.id;
            item.docName = consult.readCount;
            item.content = consult.praiseCount;
            EventBus.getDefault().post(item);
        }

        isConsultDoc = consult.isConsultDoc();
        // The status string is parsed with a fallback of -2, so an unparseable status matches none
        // of the branches below or in setOperationShow.
        int status = MoneyUtil.toInt(consult.consultStatus, -2);
        // Status 3 posts type 10. Status 1 or 2 posts type 9, but only for the consult's own
        // doctor; for example status 2 with isConsultDoc false posts nothing.
        if ((isConsultDoc && (status == 1 || status == 2))
                || status == 3) {
            ConsultDetailItem item = new ConsultDetailItem();
            item.setTargets(MDocContinuedConsultPagerActivity.class);
            item.type = status == 3 ? 10 : 9;
            item.consultId = consult.id;
            EventBus.getDefault().post(item);
        }

        // Must come after consult, isConsultDoc and acceptDoc are set, because setOperationShow
        // reads all three.
        setOperationShow(acceptDoc);
        // Relies on the response carrying userPat, since setpat dereferences it without a check.
        setpat();
    }

    /**
     * Shows the patient in the header's responder row, using the avatar for the patient's gender
     * when no image is given.
     */
    private void setpat() {
        ImageLoader.loadImage(this, userPat.patAvatar, GenderUtil.getDefaultAvatar(userPat.patGender), docResponseHeadIv);
        docResponseNameIv.setText(userPat.patName);
        docResponseHeadIv.setVisibility(View.VISIBLE);
        docResponseNameIv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setReplyHistoryMasg(List<ConsultReplyRes> messages, boolean fresh, boolean lastPage, boolean isSuccess) {
        // Ends the refresh indicator before the success check, so a failed load does not leave the
        // spinner running.
        lv.onRenovationComplete();
        if (!isSuccess) {
            return;
        }
        // A fresh load replaces the list and detaches the header, so the header can be added again
        // without appearing twice. Reaching this point also clears this consult's notifications.
        if (fresh) {
            adapter.setData(messages);
            lv.removeHeaderView(consultDetailsView);
            NotifyManager.handleNotify(this, consultId);
        } else {
            // Older pages are prepended at index 0, keeping chronological order with the oldest
            // message first.
            adapter.addMessages(0, messages);
        }

        // Pull-to-refresh stays on only while older pages remain. On the last page the consult
        // header is placed above the oldest message.
        lv.setRefreshEnabled(!lastPage);
        if (lastPage) {
            lv.addHeaderView(consultDetailsView);
        }
        // With more than one message the header is no longer treated as visible.
        if (messages.size() > 1) {
            isConsultDetailShow = false;
        }
        // Selects the position equal to the number of messages just loaded. For example, after 10
        // older messages are prepended, position 10 is selected, which is the boundary with what
        // was already shown.
        lv.postSetSelection(messages.size());
    }

    @Override
    protected void showKeyboard(boolean isShow) {
        // Only opening the keyboard scrolls; closing it leaves the list where it is.
        if (isShow) {
            setLastShow();
        }
    }

    /**
     * Aims past the last reply (adapter count plus one), so the newest message and the footer are
     * in view.
     */
    private void setLastShow() {
        lv.setSelection(adapter.getCount() + 1);
    }

    /**
     * Hides the label when isShow is false or replynum is negative. Zero makes it a clickable
     * "cannot reply" notice, and a positive count shows the number. replynum is unboxed here, so
     * it must not be null.
     */
    private void showlimitTv(boolean isShow, Integer replynum, int type) {
        if (!isShow) {
            picTxtLimitTv.setVisibility(View.GONE);
            return;
        }
        // The listener is cleared first so that only the zero case leaves the label clickable.
        picTxtLimitTv.setOnClickListener(null);
        picTxtLimitTv.setVisibility(View.VISIBLE);

        if (replynum < 0) {
            picTxtLimitTv.setVisibility(View.GONE);
            return;
        }

        Spanned span = null;

        if (replynum == 0) {
            picTxtLimitTv.setOnClickListener(this);

            span = SpanUtil.getColorSpanned(
                    new String[]{"", ""},
                    new String[]{"患者无法回复 | ", ""});

        }
        // Type 1 is passed for the pending states and type 2 for accepted or closed ones. For
        // example, replynum 3 with type 2 takes the next branch and shows "3" as the middle span.
        if (replynum > 0 && type == 1) {
            span = SpanUtil.getColorSpanned(
                    new String[]{"", "", ""},
                    new String[]{"", replynum + "", ""});
        }
        if (replynum > 0 && type != 1) {

            span = SpanUtil.getColorSpanned(
                    new String[]{"", "", ""},
                    new String[]{"", replynum + "", ""});
        }

        picTxtLimitTv.setText(span);
    }

    /**
     * An ordered cascade in which the first matching condition wins. Each branch sets every
     * control's visibility itself, so moving from one status to another leaves no stale buttons.
     * The parameter doc is the doctor holding the consult, while this.doc is the signed-in doctor.
     */
    private void setOperationShow(Doc doc) {
        int status = MoneyUtil.toInt(consult.consultStatus, -2);
        // Status -1, which businessSucceed sets after a refusal, shows only the cancelled label
        // and offers no input.
        if (status == -1) {
            cnsultTipsNewsCv.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLl.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.GONE);
            consultDeptAnswerTv.setVisibility(View.GONE);
            consultCancelTv.setVisibility(View.VISIBLE);
            setBarTvText(1, "");
            return;
        }

        // A pending consult (status 1 or 2) that is not the consult's own doctor's gets the
        // department-answer button and an end-time notice.
        if (!isConsultDoc && (status == 1 || status == 2)) {
            cnsultTipsNewsCv.setVisibility(View.VISIBLE);
            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLl.setVisibility(View.GONE);
            consultCancelTv.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.GONE);
            consultDeptAnswerTv.setVisibility(View.VISIBLE);
            cnsultTipsNewsTv.setText(consult.getConsultEndTime(true));
            showlimitTv(true, consult.getReplynum(), 1);
            setBarTvText(1, "");
            setBarTvText(2, "");
            return;
        }
        // A pending consult belonging to this doctor shows the refuse and answer buttons in
        // consultStartLl.
        if (isConsultDoc && (status == 1 || status == 2)) {

            cnsultTipsNewsCv.setVisibility(View.VISIBLE);
            cnsultTipsNewsTv.setText(consult.getConsultEndTime(false));

            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLl.setVisibility(View.VISIBLE);
            consultCancelTv.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.GONE);
            consultDeptAnswerTv.setVisibility(View.GONE);
            setBarTvText(1, "");
            setBarTvText(2, "");
            showlimitTv(true, consult.getReplynum(), 1);
            return;
        }
        // Runs only for statuses other than -1, 1 and 2. When another doctor holds the consult,
        // only a read-only notice is shown. Callers that pass this.doc never match this branch.
        if (!(doc == null) && !doc.id.equals(this.doc.id)) {

            cnsultTipsNewsCv.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLl.setVisibility(View.GONE);
            consultCancelTv.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.VISIBLE);
            consultDeptAnswerTv.setVisibility(View.GONE);
            consultFinfishTv.setText("该咨询已被其他医生回答");
            setBarTvText(1, "");
            setBarTvText(2, "");
            return;
        }
        // Accepted (status 3): input is open, the reply count is shown, and option() will offer
        // the end-consult dialog.
        if (status == 3) {

            cnsultTipsNewsCv.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.VISIBLE);
            consultStartLl.setVisibility(View.GONE);
            consultCancelTv.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.GONE);
            consultDeptAnswerTv.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.VISIBLE);
            setBarTvText(1, "");
            setBarTvText(2, "");
            showlimitTv(true, consult.getReplynum(), 2);
            optionType = 1;
            return;
        }

        // Status 4 or 6 keeps input open and points option() at the tag editor.
        if (status == 4 || status == 6) {
            cnsultTipsNewsCv.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLl.setVisibility(View.GONE);
            consultCancelTv.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.GONE);
            consultDeptAnswerTv.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.VISIBLE);
            chatKeyBoardLayout.setChatEtHint("");
            showlimitTv(true, consult.getReplynum(), 2);
            setNormalConsultBar("");
            setBarTvText(2, "");
            optionType = 2;
            return;
        }

        // A featured consult shows its read and praise counts in the title, and option() opens the
        // featured popup.
        if (consult.isChoice()) {
            cnsultTipsNewsCv.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLl.setVisibility(View.GONE);
            consultCancelTv.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.GONE);
            consultDeptAnswerTv.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.VISIBLE);
            chatKeyBoardLayout.setChatEtHint("");
            showlimitTv(true, consult.getReplynum(), 2);
            setOptionMore();

            setTitles(consult.getReadCount() + "", consult.getPraiseCount());
            optionType = 3;
            return;
        }

        // The fallback hides every control and leaves optionType at its previous value.
        cnsultTipsNewsCv.setVisibility(View.GONE);
        picTxtLimitTv.setVisibility(View.GONE);
        consultStartLl.setVisibility(View.GONE);
        consultCancelTv.setVisibility(View.GONE);
        chatKeyBoardLayout.setVisibility(View.GONE);
        consultFinfishTv.setVisibility(View.GONE);
        consultDeptAnswerTv.setVisibility(View.GONE);

    }

    @Override
    protected void setReplyMasg(int type, String content, int replytime) {
        ConsultMessage masg = null;
        switch (type) {
            case 1:
                masg = adapter.createMessage("TEXT", content, replytime);
                break;
            case 2:
                masg = adapter.createMessage("", content, replytime);
                masg.is7NError = true;
                break;
            case 3:
                masg = adapter.createMessage("AUDIO", content, replytime);
                masg.is7NError = true;
                break;
            case 4:
                masg = adapter.createMessage("ARTICLE", content, 0);
                break;
        }
        if (masg == null) {
            return;
        }
        ConsultReplyRes msg = new ConsultReplyRes();
        msg.consultMessage = masg;
        // The signed-in doctor is set as the sender so the adapter draws the echoed reply as the
        // doctor's own.
        msg.userDocVo = doc;
        adapter.addReply(msg);
        sendMsg(masg, consultId);
        setLastShow();
    }

    @Override
    protected void consultReply(String sendId, ConsultMessage ret, boolean isSuc) {
        // Adapter status is 0 on success and 2 on failure. The server's id replaces the temporary
        // sendId when a message comes back; otherwise sendId is kept.
        int status = isSuc ? 0 : 2;
        adapter.updateMessage(sendId, ret != null ? ret.id : sendId, status);
        // When the list holds only the doctor's own messages, the details are reloaded.
        if (adapter.isOnlyDocMessage()) {
            doRequestDetails(consultId);
        }
        if (!isSuc) {
            return;
        }
        // The reply count is updated locally and posted to the pager as a string, so a count of 4
        // is sent as "5".
        int replyCount = consult.getReplyCount() + 1;
        consult.replyCount = replyCount;

        ConsultDetailItem item = new ConsultDetailItem();
        item.setTargets(MDocContinuedConsultPagerActivity.class);
        item.type = 7;
        item.consultId = consult.id;
        item.status = String.valueOf(replyCount);
        EventBus.getDefault().post(item);
    }

    @Override
    protected void uploadingFaile(AttaRes imageID, String sendId, boolean isSuc) {
        if (!isSuc) {
            adapter.markSendFailed(sendId);
            return;
        }
        ConsultMessage msg = adapter.findBySendId(sendId);
        // The message can be missing from the adapter, for example if the list was replaced
        // meanwhile; then a toast is shown and nothing is sent.
        if (msg == null) {
            ToastUtil.show("");
            return;
        }
        msg.replyContent = imageID.getUrl();
        msg.is7NError = false;
        adapter.notifyDataSetChanged();
        sendMsg(msg, consultId);
    }

    @Override
    protected void businessSucceed(int type, ConsultsRes consultsRes) {

        switch (type) {
            case 1:
                // Type 1 comes from the department-answer button and moves the consult to accepted
                // ("3").
                consult.consultStatus = "3";
                doRequestDetails(consultId);

                followDocpatId = consultsRes.getFollowDocpatId();
                adapter.setConsultId(followDocpatId);

                ConsultDetailItem item = new ConsultDetailItem();
                item.targetClass = MDocContinuedConsultPagerActivity.class;
                item.type = 5;
                EventBus.getDefault().post(item);

                break;
            case 2:
                consult.consultStatus = "4";
                doRequestDetails(consultId);

                ConsultDetailItem item2 = new ConsultDetailItem();
                item2.setTargets(MDocContinuedConsultPagerActivity.class);
                item2.type = 11;
                EventBus.getDefault().post(item2);

                break;
            case 3:
                // Type 3 comes from the featured popup and clears the featured flag. The redraw
                // passes this.doc, so the other-doctor branch cannot fire.
                consult.isChoice = false;
                setOperationShow(doc);

                ConsultDetailItem item3 = new ConsultDetailItem();
                item3.targetClass = MDocContinuedConsultPagerActivity.class;
                item3.type = 3;
                EventBus.getDefault().post(item3);
                break;
            case 4:
                // Type 4 is the consult's own doctor accepting it, and it also takes the new
                // follow id.
                followDocpatId = consultsRes.getFollowDocpatId();
                adapter.setConsultId(followDocpatId);
                consult.consultStatus = "3";
                doRequestDetails(consultId);

                ConsultDetailItem item4 = new ConsultDetailItem();
                item4.setTargets(MDocContinuedConsultPagerActivity.class);
                item4.type = 4;
                EventBus.getDefault().post(item4);
                break;
            case 6:
                // After a refusal, the history is reset only when a refusal message is present.
                // The status then becomes "-1", so setOperationShow shows the cancelled state.
                if (!TextUtils.isEmpty(refuseMsg)) {
                    setReplyHistoryMsgRest();
                }

                ConsultDetailItem item6 = new ConsultDetailItem();
                item6.setTargets(MDocContinuedConsultPagerActivity.class);
                item6.type = 8;
                item6.consultId = consult.id;
                EventBus.getDefault().post(item6);

                consult.consultStatus = "-1";
                setOperationShow(acceptDoc);
                ToastUtil.show("");
                break;
        }
    }

    @Override
    protected void onOther(int type) {
        switch (type) {
            case 3:
                ActivityJumper.startActivity(application.resolveClass("MDocArticlesOptionActivity"), new String[]{"3"});
                break;
            case 4:
                ActivityJumper.startActivity(application.resolveClass("DocCommonTalkActivity"));
                break;
            case 5:
                showCheckPopu();
                break;
            case 7:
                ActivityJumper.startActivity(application.resolveClass("MyServiceActivity"), consultId);
                break;
            case 8:
                // Prescribing is blocked for ended consults (status "4" or "6") and for a doctor
                // without prescription rights. acceptDoc must be non-null at this point.
                if ("4".equals(consult.consultStatus)
                        || "6".equals(consult.consultStatus)) {
                    ToastUtil.show("本次咨询已结束，无法再次为患者开处方");
                    return;
                }
                if (!acceptDoc.isDocRecipeAuth()) {
                    ToastUtil.show("对不起，您没有开方权限");
                    return;
                }
                // Builds the prescription form from the consult and the response held by the base
                // class, using this consult's id as bizId.
                PreSubmitBean bean = new PreSubmitBean();
                bean.consultContent = consult.consultContent;
                bean.illnessName = consult.getIllnessName();
                bean.imageUrls = consultsRes.getImageUrls();
                bean.userDocVo = consultsRes.userDocVo;
                bean.patId = consult.patId;
                bean.compatId = consult.compatId;
                bean.compatName = consult.consulterName;
                bean.compatGender = consult.consulterGender;
                bean.compatAge = consult.consulterAge;
                bean.compatMobile = consult.consulterMobile;
                bean.compatAddress = consult.areaName;
                bean.bizId = consultId;
                ActivityJumper.startActivity(application.resolveClass("DrugTypeActivity"), bean);
                break;
        }
    }

    public void showCheckPopu() {
        // Reports are looked up by ID card, so without one only a toast is shown.
        if (TextUtils.isEmpty(consult.consulterIdcard)) {
            ToastUtil.show("该患者没有要查的报告单");
            return;
        }
        ActivityJumper.startActivity(application.resolveClass("ReportActivity")
                , consult.consulterName, consult.consulterMobile, consult.consulterIdcard, consult.getHisCardType());
    }

    @Override
    protected void option() {
        // The dialog is created once and reused. dialogTypes records what its confirm button
        // should do.
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
        }
        switch (optionType) {
            case 1:
                dialogHint.setTitleMsg("", "若您的续方已经完成，可以点击结束");
                dialogHint.setBtnsText("", "");
                // Gravity 17 is Gravity.CENTER. The two colours are opaque ARGB values for the
                // left and right buttons.
                dialogHint.setGravity(17);
                dialogHint.setButtonColors(0xff999999, 0xffe94746);
                dialogHint.setOnDialogBackListener(this);
                dialogHint.show();
                dialogTypes = 1;
                break;
            case 2:
                ActivityJumper.startActivity(MDocConsultEditTagActivity.class, "3", consultId, consult.getIllnessName());
                break;
            case 3:
                if (choicenessPopup == null) {
                    choicenessPopup = new ChoicenessPopup(this);
                    choicenessPopup.setListener(this);
                }
                choicenessPopup.showInActivity(Gravity.BOTTOM);
                break;
            case 4:
                // Reached through the refuse button, which sets optionType to 4. It stays 4 until
                // setOperationShow assigns another value.
                refuseConsult(consultId);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The id checks are separate ifs, not else-ifs, but each id matches at most one of them.
        int id = v.getId();
        if (id == R.id.consult_me_refuse_tv) {
            optionType = 4;
            option();
        }
        if (id == R.id.consult_me_answer_tv) {
            // The answer button acts only for the consult's own doctor, sending business type 4.
            // Other doctors' taps do nothing here.
            if (isConsultDoc) {
                doRequestBusiness(consultId, 4, "");
                return;
            }
        }
        if (id == R.id.consult_dept_answer_tv) {
            doRequestBusiness(consultId, 1, "");
        }
        if (id == R.id.check_detail_tv) {
            // Toggles between scrolling to the top, where the consult header sits, and opening
            // reports once already at the top.
            if (!isConsultDetailShow) {
                lv.setSelection(0);
                isConsultDetailShow = true;
            } else {
                showCheckPopu();
            }

        }
        if (id == R.id.pic_txt_limit_tv) {
            // Only the responsible doctor may gift replies. A null acceptDoc is rejected before
            // its id is read.
            if (acceptDoc == null || !doc.id.equals(acceptDoc.id)) {
                ToastUtil.show("非负责医生无法赠送");
                return;
            }
            // The keyboard is hidden first so the popup is not covered.
            chatKeyBoardLayout.hideKeyboard();
            if (replyLimitPopWin == null) {
                replyLimitPopWin = new ReplyLimitPopup(this);
                replyLimitPopWin.setListener((ReplyLimitPopup.ReplyLimitListener) this);
            }
            replyLimitPopWin.showInActivity(Gravity.BOTTOM);
        }
        if (id == R.id.pat_ill_ll) {
            ActivityJumper.startActivity(MDocConsultEditTagActivity.class, "1", consultId, consult.getIllnessName());
        }
    }

    @Override
    public void onDialogBack(int dialogType, int option, String... texts) {
        // Acts only for option 2. A dialogTypes of 1 ends the consult through business type 2.
        if (option == 2) {
            if (dialogTypes == 1) {
                doRequestBusiness(consultId, 2, "");
            }

            if (dialogTypes == 5) {
                ActivityJumper.startActivity(application.resolveClass("MDocSettingActivity"));
            }

        }
    }

    @Override
    public void onreplySelect(int from) {
        // The custom entry opens the number dialog in type 3. Its result arrives in onInputText.
        if (from == R.id.write_ll) {
            if (setPriceDialog == null) {
                setPriceDialog = new SetPriceDialog(this, R.style.TextDialog);
                setPriceDialog.setListener(this);
            }
            setPriceDialog.setDialogTexts("患者在咨询时最多能回复", "", "");
            setPriceDialog.setDialogType(3);
        }
        // The preset choices 0, 1 and 2 grant 1, 3 and 5 replies.
        if (from == 0) {
            giveReply(consultId, 1);
        }
        if (from == 1) {
            giveReply(consultId, 3);
        }
        if (from == 2) {
            giveReply(consultId, 5);
        }

    }

    @Override
    public void onInputText(String num, int requestId) {
        // The typed text is parsed to an int and sent as the number of replies to grant.
        giveReply(consultId, MoneyUtil.toInt(num));
    }

    @Override
    public void onPopupBack(int code, int position, Object obj) {
        // Any result from the featured popup runs business type 3, whatever the code or position.
        doRequestBusiness(consultId, 3, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DialogEvent event) {
        // Each handler first checks the event's target, so events meant for other screens are
        // ignored.
        if (!event.isFor(this)) {
            return;
        }
        if (event.type == 1) {
            // After dialog event type 1, the details are reloaded.
            dialogShow();
            doRequestDetails(consultId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ReplyEvent event) {
        if (!event.isFor(this)) {
            return;
        }
        if (event.type == 3) {
            // A chosen article is serialized to JSON and sent through the same path as typed
            // replies, as type 4.
            setReplyMasg(4, ArticleUtils.toJson(event.article), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultDetailItem item) {
        if (!item.isFor(this)) {
            return;
        }
        switch (item.type) {
            case 1:
                // Type 1 carries the edited illness name in the item's docId field.
                consult.setIllnessName(item.docId);
                patIllTv.setText("" + consult.getIllnessName());
                break;
            case 2:
                // Type 2 marks the consult as featured and redraws, so option() opens the featured
                // popup.
                consult.isChoice = true;
                setOperationShow(doc);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityFinishEvent event) {
        if (!event.isFor(this)) {
            return;
        }
        // Ignores finish events for other consults. Type 1 reloads the details; type 3 is handled
        // like a successful end.
        if (!consultId.equals(event.consultId)) {
            return;
        }
        switch (event.type) {
            case 1:
                doRequestDetails(consultId);
                break;
            case 3:
                businessSucceed(2, null);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EditTextEvent event) {
        if (!event.isFor(this)) {
            return;
        }
        // Empty text is ignored, so the input is not cleared by accident.
        if (TextUtils.isEmpty(event.text)) {
            return;
        }
        chatKeyBoardLayout.setEditText(event.text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        consultId = "";
        // Balances the registration made in onCreate, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Updates the flag and the arrow icon on every scroll. Away from the top, checkDetailTv
     * scrolls back up; at the top, it opens reports.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //列表不在顶部时，点击查看详情回到顶部
        if (0 != firstVisibleItem) {
            isConsultDetailShow = false;
            ActionBarUtils.setTextDrawable(this, checkDetailTv, R.mipmap.arrow_top, "", 2);
        } else {
            isConsultDetailShow = true;
            ActionBarUtils.setTextDrawable(this, checkDetailTv, R.mipmap.arrows_right, "", 2);
        }
    }


    /**
     * Required by SetPriceDialog.PriceDialogListener; the result is taken in onInputText instead.
     */
    @Override
    public void afterPriceChanged(Editable editable, int from) {

    }

    @Override
    public void onCancel(int from) {

    }

}
