/*
 * Shows one consultation from the doctor's side: a header card with the patient's details and
 * images sits above a paged list of replies, and an action area below changes with the
 * consultation status and with which doctor accepted it. Loaded details arrive in setConsultData,
 * which fills the header, posts refresh items to MDocConsultPagerActivtity over EventBus and calls
 * setOperationShow to choose the visible controls. Reply pages arrive in setReplyHistoryMasg.
 * Outgoing messages are added to the adapter first, then handed to sendMsg, and are later marked
 * sent or failed by consultReply and uploadingFaile. Clicks, popups, dialogs and EventBus events
 * lead to doRequestBusiness or doRequestDetails, whose results come back through businessSucceed
 * and setConsultData.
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

import com.library.baseui.utils.string.MoneyUtil;
import com.library.baseui.util.text.SpanUtil;
import com.library.baseui.utils.date.DateUtil;
import com.library.baseui.view.util.ActionBarUtils;
import com.list.library.view.refresh.head.RefreshCustomList;
import com.retrofits.utils.ArticleUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import brirolin.R;
import brirolin.net.res.Pat;
import brirolin.net.res.consult.ConsultInfo;
import brirolin.net.res.consult.ConsultMessage;
import brirolin.net.res.consult.ConsultReplyRes;
import brirolin.net.res.consult.ConsultsRes;
import brirolin.ui.action.ConsultDetailsBaseActivity;
import brirolin.ui.activity.MDocConsultEditTagActivity;
import brirolin.ui.activity.MDocConsultPagerActivtity;
import brirolin.ui.adapter.ConsultReplyAdapter;
import brirolin.ui.model.ConsultDetailItem;
import brirolin.ui.win.dialog.SetPriceDialog;
import brirolin.ui.win.popup.ChoicenessPopup;
import brirolin.ui.win.popup.ReplyLimitPopup;

import modulebase.db.consult.NotifyManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.bean.MedicalRecordBean;
import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.ui.event.ActivityFinishEvent;
import modulebase.ui.event.DialogEvent;
import modulebase.ui.event.EditTextEvent;
import modulebase.ui.event.ExaminationEvent;
import modulebase.ui.event.ReplyEvent;
import modulebase.ui.helper.KeyboardHelper;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.ui.view.key.ChatKeyboardLayout;
import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import modulebase.utils.other.LogUtil;
import modulebase.util.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also receives scroll callbacks from its own list to switch the header arrow, and gets
 * reply-limit choices from the popup and typed numbers from the price dialog; both kinds of input
 * end in giveReply.
 */
public class MDocConsultDetailsActivity extends ConsultDetailsBaseActivity implements AbsListView.OnScrollListener, SetPriceDialog.PriceDialogListener, ReplyLimitPopup.ReplyLimitListener {
    /**
     * Tells onClick whether the header card counts as on screen: when false a tap scrolls up to
     * it, and when true the tap opens the report lookup instead. Set true by setConsultData and by
     * onScroll at the top; set false by onScroll elsewhere and after a page with more than one
     * reply.
     */
    private boolean isConsultDetailShow = false;
    private View consultDetailsView;
    private TextView patInfoTv;
    private TextView patIllTv;//患者大致疾病
    private TextView checkDetailTv;//咨询的详细信息展示检查报告
    private CardView cnsultTipsNewsCv; //还剩几个小时咨询结束
    private TextView cnsultTipsNewsTv;
    private TextView picTxtLimitTv; //图文惦记限制
    private LinearLayout consultStartLl; //开始图文线下选中状态
    private TextView consultDeptAnswerTv, consultMeAnswerTv; //开始咨询  我来回答
    private TextView consultMeRefuseTv; //拒绝咨询
    private TextView consultCancelTv; //删除
    private TextView consultFinfishTv; //提示语
    private ChatKeyboardLayout chatKeyBoardLayout; //聊天布局
    private ChoicenessPopup choicenessPopup;
    /**
     * setOperationShow sets this to 1, 2 or 3 in the branches that show the chat input, and the
     * refuse button sets it to 4. option() treats only 4 specially. The branches that hide the
     * chat input leave the previous value in place.
     */
    private int optionType;

    private RefreshCustomList lv;
    private ConsultReplyAdapter adapter;
    /**
     * The signed-in doctor, read from the application in initsView. Its id is compared with
     * acceptDoc's id to decide who may act on the consultation.
     */
    private Doc doc;
    /**
     * Taken from userDocVo in each details response and passed to setOperationShow. A null value
     * skips the answered-by-another-doctor branch.
     */
    private Doc acceptDoc;//咨询的接诊医生
    private ConsultInfo consult;
    private TextView consultTextTv; //咨询信息文本描述
    private ImagesLayout consultImsgeTv; //咨询信息图片
    private ImageView docResponseHeadIv;
    private TextView docResponseNameIv;
    private TextView LastResponseTimeTv;

    private HintDialog dialogHint;
    /**
     * Records which content onDialogHint last loaded into the shared HintDialog, so onDialogBack
     * can tell apart confirmations from the two dialogs. It stays -1 until a dialog has been
     * shown.
     */
    private int dialogTypes = -1;
    private ReplyLimitPopup replyLimitPopWin;
    private SetPriceDialog setPriceDialog;

    private String typeStart;
    /**
     * Taken from the details response or a business result and handed to the adapter as its
     * consult id. It is also sent as docpatId in the examination event.
     */
    private String followDocpatId;
    private Pat userPat;
    /**
     * Starts as extra arg0, is replaced when a pushed consultId differs from it, and is cleared in
     * onDestroy. ActivityFinishEvent handling compares against it.
     */
    private String consultId;
    private boolean isConsultDoc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_details_layout, true);
        // Registered before any request is made, so events posted while the first details load are
        // not missed.
        EventBus.getDefault().register(this);
        setBarBack();// 设置单一返回按钮
        // Views and the adapter must exist before onNewIntent runs, because that path may clear
        // the adapter and triggers a request that fills these views.
        initsView();
        initManager();
        consultId = getStringExtra("arg0");
        // A first launch uses the same loading path as a later re-delivered intent.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs before the extras below are read, so any change refreshIntent makes to the current
        // intent is what they read.
        refreshIntent(intent);
        //消息推送过来的数据
        String id = getStringExtra("consultId");
        String ids = getStringExtra("arg0");
        typeStart = getStringExtra("arg1");
        // When arg0 is "norest", handling stops here: the current consultation stays on screen and
        // nothing is requested.
        if ("norest".equals(ids)) {
            return;
        }
        // A pushed id for a different consultation replaces the current one. The bar titles and
        // the reply list are cleared first so the old replies do not show while the new details
        // load. A missing id, or the same id, keeps the list as it is.
        if (!TextUtils.isEmpty(id) && !id.equals(consultId)) {
            consultId = id;
            setBarTvText(1, "");
            setBarTvText(2, "");
            adapter.setData(new ArrayList<>());
        }
        LogUtil.log("------", "" + consultId);
        // Stores the shown consultation on the application object, then asks for its details.
        application.currentConsultId = consultId;
        doRequestDetails(consultId);
        String push = getStringExtra("push");
        // Only a push-started intent passes the pushed id to NotifyManager.handleNotify. This
        // happens after the request, so loading is not delayed by it.
        if (!TextUtils.isEmpty(push)) {//推送过来的通知
            NotifyManager.handleNotify(this, id);
            return;
        }
    }

    public void initsView() {
        patInfoTv = (TextView) findViewById(R.id.pat_name_tv);
        checkDetailTv = (TextView) findViewById(R.id.check_detail_tv);
        cnsultTipsNewsCv = (CardView) findViewById(R.id.cnsult_tips_news_cv);
        cnsultTipsNewsTv = (TextView) findViewById(R.id.cnsult_tips_news_tv);
        picTxtLimitTv = (TextView) findViewById(R.id.pic_txt_limit_tv);
        consultStartLl = (LinearLayout) findViewById(R.id.consult_start_ll);
        consultDeptAnswerTv = (TextView) findViewById(R.id.consult_dept_answer_tv);
        consultMeRefuseTv = (TextView) findViewById(R.id.consult_me_refuse_tv);
        consultMeAnswerTv = (TextView) findViewById(R.id.consult_me_answer_tv);
        consultCancelTv = (TextView) findViewById(R.id.consult_cancel_tv);
        consultFinfishTv = (TextView) findViewById(R.id.consult_finfish_tv);
        chatKeyBoardLayout = (ChatKeyboardLayout) findViewById(R.id.chat_key_board_layout);
        chatKeyBoardLayout.setFunType(2);
        findViewById(R.id.consult_video_date_ll).setVisibility(View.GONE);
        initkeyBoardLayout(chatKeyBoardLayout);
        consultMeRefuseTv.setOnClickListener(this);
        consultMeAnswerTv.setOnClickListener(this);
        checkDetailTv.setOnClickListener(this);
        consultDeptAnswerTv.setOnClickListener(this);
        lv = (RefreshCustomList) findViewById(R.id.lv);
        adapter = new ConsultReplyAdapter(this);
        lv.setAdapter(adapter);
        lv.setHeadType(2);
        // Pull-to-refresh loading is handled by ReplyHistoryRefreshListener, and
        // setReplyHistoryMasg turns refresh off once the last page arrives.
        lv.setOnLoadingListener(new ReplyHistoryRefreshListener());
        lv.setOnScrollListener(this);
        adapter.setListener(new ConsultMenuListener());
        // 列表底部留白
        TextView view = new TextView(this);
        view.setHeight(100);
        view.setBackgroundColor(0);
        lv.addFooterView(view);
        // The header view is inflated here but not attached. setReplyHistoryMasg adds it only
        // after the last history page, so it always sits above the oldest reply.
        initHeadView();
        doc = application.getUserDoc();
        adapter.setDoctor(doc);
    }

    private void initHeadView() {
        // Inflated with no parent because the list adds it later as a header view.
        consultDetailsView = LayoutInflater.from(this).inflate(R.layout.brirolin_item_consult_details_head_layout, null);
        // Tapping the illness row goes to onClick, which opens the tag editor for the illness
        // name.
        consultDetailsView.findViewById(R.id.pat_ill_ll).setOnClickListener(this);
        patIllTv = (TextView) consultDetailsView.findViewById(R.id.pat_ill_tv);
        consultTextTv = (TextView) consultDetailsView.findViewById(R.id.consult_text_tv);
        consultImsgeTv = (ImagesLayout) consultDetailsView.findViewById(R.id.consult_imsge_tv);
        docResponseHeadIv = (ImageView) consultDetailsView.findViewById(R.id.doc_response_head_iv);
        docResponseNameIv = (TextView) consultDetailsView.findViewById(R.id.doc_response_name_iv);
        LastResponseTimeTv = (TextView) consultDetailsView.findViewById(R.id.consult_time_tv);

    }

    @Override
    protected void setConsultData(ConsultsRes consultsRes) {
        // The follow id from each new response replaces the one the adapter holds.
        followDocpatId=consultsRes.getFollowDocpatId();
        adapter.setConsultId(followDocpatId);
        userPat = consultsRes.userPat;
        // A fresh load counts as showing the header, and the arrow is reset to the right-pointing
        // icon to match.
        isConsultDetailShow = true;
        ActionBarUtils.setTextDrawable(this, checkDetailTv, R.mipmap.arrows_right, "", 2);
        consult = consultsRes.consultInfo;
        consult.compatRecord=consultsRes.getCompatRecord();
        consultTextTv.setText(consult.consultContent);
        // Shows name, gender text and age joined by four spaces.
        patInfoTv.setText("" + consult.consulterName + "    " + GenderUtil.getGenderText(consult.consulterGender) + "    " + consult.getConsulterAge() + "");
        patIllTv.setText("" + consult.getIllnessName());//病情
        ArrayList<String> imgs = consultsRes.getImageUrls();
        // The image grid is hidden when the list is null or empty; otherwise it gets the URLs and
        // is made visible.
        if (imgs == null || imgs.size() == 0) {
            consultImsgeTv.setVisibility(View.GONE);
        } else {
            consultImsgeTv.setImages(this, imgs, 3, true);
            consultImsgeTv.setVisibility(View.VISIBLE);
        }
        acceptDoc = consultsRes.userDocVo;
        LastResponseTimeTv.setText(DateUtil.formatDate(consultsRes.consultInfo.createTime, DateUtil.DATE_TIME_FORMAT));
        // For a choice consultation, posts a type 6 item that carries the read count in docName
        // and the praise count in content.
        if(consult.isChoice()){//用于个人中心刷新数据
            ConsultDetailItem item = new ConsultDetailItem();
            item.setTargets(new Class[]{MDocConsultPagerActivtity.class});
            item.type = 6;
            item.consultId = consult.id;
            item.docName = consult.readCount;
            item.content = consult.praiseCount;
            EventBus.getDefault().post(item);
        }
        isConsultDoc = consult.isConsultDoc();
        // The status string is parsed with -2 as the fallback. No branch below or in
        // setOperationShow tests -2, so an unparsable status falls through to the later checks.
        int status = MoneyUtil.toInt(consult.consultStatus, -2);
        // Posts type 9 only to the consult doctor while the status is 1 or 2, and type 10 only to
        // others when it is 2. For example, status 1 seen by a non-consult doctor posts nothing.
        if(isConsultDoc&&(status == 1||status == 2)){
            ConsultDetailItem item = new ConsultDetailItem();
            item.setTargets(new Class[]{MDocConsultPagerActivtity.class});
            item.type = 9;
            item.consultId = consult.id;
            EventBus.getDefault().post(item);
        }
        if(!isConsultDoc&&status == 2){
            ConsultDetailItem item = new ConsultDetailItem();
            item.setTargets(new Class[]{MDocConsultPagerActivtity.class});
            item.type = 10;
            item.consultId = consult.id;
            EventBus.getDefault().post(item);
        }

        // Passes the accepting doctor, not the signed-in one, so setOperationShow can detect a
        // consultation answered by someone else.
        setOperationShow(acceptDoc);
        setpat();
    }
    private void setpat(){
        // Falls back to the gender's default avatar when the patient image cannot be used.
        ImageLoader.loadImage(this, userPat.patAvatar, GenderUtil.getDefaultAvatar(userPat.patGender), docResponseHeadIv);
        docResponseNameIv.setText(userPat.patName);
        docResponseHeadIv.setVisibility(View.VISIBLE);
        docResponseNameIv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setReplyHistoryMasg(List<ConsultReplyRes> replies, boolean isLoadOperation, boolean isLastPage,boolean isSucceed) {
        // Stops the refresh indicator before the success check, so a failed load does not leave it
        // spinning.
        lv.onRenovationComplete();
        if (!isSucceed) {
            return;
        }
        // A load operation replaces the whole list and detaches the header, then clears
        // notifications for this consultation. An older page is instead inserted at position 0,
        // ahead of the replies already shown.
        if (isLoadOperation) {
            adapter.setData(replies);
            lv.removeHeaderView(consultDetailsView);
            NotifyManager.handleNotify(this, consultId);
        } else {
            adapter.addMessages(0, replies);
        }
        // Refresh stays enabled until the last page. Only then is the header re-added on top, and
        // the earlier removal keeps it from being attached twice.
        lv.setRefreshEnabled(!isLastPage);
        if (isLastPage)
            lv.addHeaderView(consultDetailsView);
        if (replies.size() > 1) {
            isConsultDetailShow = false;
        }
        // Selecting position replies.size() keeps the view at the boundary of the new page. For
        // example, after 20 older replies are prepended, it lands where the previously first reply
        // now sits, instead of jumping to the top.
        lv.postSetSelection(replies.size());
    }


    @Override
    protected void showKeyboard(boolean isShow) {
        if (isShow) {
            setLastShow();
        }
    }

    private void setLastShow() {
        // Requests a position one past the adapter's count so the list scrolls to its end, where
        // the footer is.
        lv.setSelection(adapter.getCount() + 1);
    }

    private void showlimitTv(boolean isShow, Integer replynum, int flag) {
        if (!isShow) {
            picTxtLimitTv.setVisibility(View.GONE);
            return;
        }
        // The click listener is cleared first, so only a zero count leaves the label tappable.
        picTxtLimitTv.setOnClickListener(null);
        picTxtLimitTv.setVisibility(View.VISIBLE);
        // A negative count hides the label even though show was requested.
        if (replynum < 0) {
            picTxtLimitTv.setVisibility(View.GONE);
            return;
        }
        Spanned spanned = null;
        // At zero the label becomes tappable. onClick then opens the reply-limit popup for the
        // accepting doctor.
        if (replynum == 0) {
            picTxtLimitTv.setOnClickListener(this);
            spanned = SpanUtil.getColorSpanned(new String[]{"", ""}, new String[]{"患者无法回复 | ", ""});
        }
        // A positive count becomes the middle part of a three-part span. For example, 3 produces
        // the middle text "3".
        if (replynum > 0 && flag == 1) {
            spanned = SpanUtil.getColorSpanned(new String[]{"", "", ""}, new String[]{"", replynum + "", ""});
        }
        if (replynum > 0 && flag != 1) {
            spanned = SpanUtil.getColorSpanned(new String[]{"", "", ""}, new String[]{"", replynum + "", ""});
        }
        picTxtLimitTv.setText(spanned);
    }

    /**
     * The branches are checked in order and the first match wins. Each one sets the visibility of
     * the tips card, limit label, start layout, cancel and answer buttons, keyboard and finish
     * text. For example, status "3" with the signed-in doctor as acceptor reaches the chat branch
     * with optionType 1, but the same status with another accepting doctor stops at the earlier
     * finished-text branch.
     */
    private void setOperationShow(Doc doc) {
        String title = consult.consultType();
        int status = MoneyUtil.toInt(consult.consultStatus, -2);
        boolean isStartConsult = status == 4 || status == 6;//开始图文线下 隐藏部分内容
        // The popup state is updated before the branches, so it is refreshed even for status -1,
        // which returns early.
        setChoicenessPopup(isStartConsult, consult.isChoice());
        // Status -1 hides every action and shows only the cancel view.
        if (status == -1) {
            cnsultTipsNewsCv.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLl.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.GONE);
            consultDeptAnswerTv.setVisibility(View.GONE);
            consultCancelTv.setVisibility(View.VISIBLE);
            setBarTvText(1, title);
            return;
        } else if (!isConsultDoc && (status == 1 || status == 2)) {
            cnsultTipsNewsCv.setVisibility(View.VISIBLE);
            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLl.setVisibility(View.GONE);
            consultCancelTv.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.GONE);
            consultDeptAnswerTv.setVisibility(View.VISIBLE);
            cnsultTipsNewsTv.setText(consult.getConsultEndTime(true));
            showlimitTv(true, consult.getReplynum(), 1);
            setBarTvText(1, title);
            setBarTvText(2, "");
        } else if (isConsultDoc && (status == 1 || status == 2)) {
            cnsultTipsNewsCv.setVisibility(View.VISIBLE);
            cnsultTipsNewsTv.setText(consult.getConsultEndTime(false));
            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLl.setVisibility(View.VISIBLE);
            consultCancelTv.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.GONE);
            consultDeptAnswerTv.setVisibility(View.GONE);
            setBarTvText(1, title);
            setBarTvText(2, "");
            showlimitTv(true, consult.getReplynum(), 1);
        } else if (doc!=null&&!doc.id.equals(this.doc.id)) {
            cnsultTipsNewsCv.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLl.setVisibility(View.GONE);
            consultCancelTv.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.VISIBLE);
            consultDeptAnswerTv.setVisibility(View.GONE);
            consultFinfishTv.setText("该咨询已被其他医生回答");
            setBarTvText(1, title);
            setBarTvText(2, "");
        } else if (status == 3) {//进行中
            cnsultTipsNewsCv.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.VISIBLE);
            consultStartLl.setVisibility(View.GONE);
            consultCancelTv.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.GONE);
            consultDeptAnswerTv.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.VISIBLE);
            setBarTvText(1, title);
            setOptionMore();
            showlimitTv(true, consult.getReplynum(), 2);
            optionType = 1;
        } else if (!consult.isChoice() && isStartConsult) {
            cnsultTipsNewsCv.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLl.setVisibility(View.GONE);
            consultCancelTv.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.GONE);
            consultDeptAnswerTv.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.VISIBLE);
            chatKeyBoardLayout.setChatEtHint("");
            showlimitTv(true, consult.getReplynum(), 2);
            setBarTvText(1, title);
            setOptionMore();
            optionType = 2;
        } else if (consult.isChoice()) {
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
            // Choice consultations show read and praise counts in place of the plain bar title.
            setTitles(consult.getReadCount() + "", consult.getPraiseCount());
            optionType = 3;//精华帖
        } else {
            // Any other case hides all controls and leaves the bar titles and optionType as they
            // were.
            cnsultTipsNewsCv.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLl.setVisibility(View.GONE);
            consultCancelTv.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.GONE);
            consultDeptAnswerTv.setVisibility(View.GONE);
        }

    }

    public void showCheckPopu() {
        // Without an ID card number there is nothing to look up, so a toast is shown and no screen
        // opens.
        if (TextUtils.isEmpty(consult.consulterIdcard)) {
            ToastUtil.show("该患者没有要查的报告单");
            return;
        }
        // Passes name, mobile, ID card and HIS card type in that order.
        ActivityJumper.startActivity(application.resolveClass("ReportActivity"), new String[]{consult.consulterName,consult.consulterMobile, consult.consulterIdcard, consult.getHisCardType()});
    }

    @Override
    protected void setReplyMasg(int is7NError, String content, int timeLong) {
        ConsultMessage consultMessage = null;
        // Code 1 sends text; 2 and 3 create messages flagged is7NError; 4 sends an article with
        // zero length. Any other code leaves the message null and returns before anything is
        // added.
        switch (is7NError) {
            case 1:
                consultMessage = adapter.createMessage("TEXT", content, timeLong);
                break;
            case 2:
                consultMessage = adapter.createMessage("", content, timeLong);
                consultMessage.is7NError = true;
                break;
            case 3:
                consultMessage = adapter.createMessage("AUDIO", content, timeLong);
                consultMessage.is7NError = true;
                break;
            case 4:
                consultMessage = adapter.createMessage("ARTICLE", content, 0);
                break;
        }
        if (consultMessage == null)
            return;
        // The local time is stamped so the bubble can be shown before the server answers.
        consultMessage.createTime = new Date(System.currentTimeMillis());
        ConsultReplyRes res = new ConsultReplyRes();
        res.consultMessage = consultMessage;
        // Signed with the current doctor, added to the list, then sent, so the message appears at
        // once. Flagged messages are the ones uploadingFaile later clears once a URL arrives.
        res.userDocVo = doc;
        adapter.addReply(res);
        sendMsg(consultMessage, consultId);
        setLastShow();
    }

    @Override
    protected void option() {//选择事件
        // Ignored until details have loaded.
        if (consult == null)
            return;
        // Only the refuse path, optionType 4, sends a request; every other value opens the
        // choiceness popup.
        if (optionType == 4) {//拒绝咨询
            refuseConsult(consultId);
            return;
        }
        if (choicenessPopup != null)
            choicenessPopup.showInActivity(Gravity.BOTTOM);
    }

    /**
     * 页面的开始咨询是否展示更多
     *
     * @param isGone    开始咨询false =true
     * @param isASelect 加精华相关文字描述
     */
    private void setChoicenessPopup(boolean isGone, boolean isASelect) {
        // Created once and reused, with this activity as its listener; each call only updates its
        // state.
        if (choicenessPopup == null) {
            choicenessPopup = new ChoicenessPopup(this);
            choicenessPopup.setListener(this);
        }
        choicenessPopup.setState(isGone, isASelect);
    }

    @Override
    protected void consultReply(String uid, ConsultMessage consultMessage, boolean isSucceed) {
        // The adapter gets status 0 on success and 2 on failure, keyed by the local uid.
        int status = isSucceed ? 0 : 2;
        String id = uid;
        // When the server returns a message, its id replaces the local uid in the adapter.
        if (consultMessage != null)
            id = consultMessage.id;
        adapter.updateMessage(uid, id, status);
        // When the adapter reports only doctor messages, the details are fetched again, and this
        // happens whether or not the send succeeded.
        if (adapter.isOnlyDocMessage()) {
            doRequestDetails(consultId);
        }

        if (!isSucceed)
            return;
        // The reply count is incremented locally and posted as a string. For example, 4 becomes 5
        // and is sent as "5" in a type 7 item.
        int replyCount = consult.getReplyCount() + 1;
        consult.replyCount = replyCount;
        //去刷新二级页面数据
        ConsultDetailItem item = new ConsultDetailItem();
        item.setTargets(new Class[]{MDocConsultPagerActivtity.class});
        item.type = 7;
        item.consultId = consult.id;
        item.status = String.valueOf(replyCount);
        EventBus.getDefault().post(item);
    }

    @Override
    protected void uploadingFaile(AttaRes attaRes, String uid, boolean isSucceed) {
        // A failed upload only marks the message as failed; nothing is sent.
        if (!isSucceed) {
            adapter.markSendFailed(uid);
            return;
        }
        // The message is found by its send id. If it is missing, a toast is shown and nothing is
        // sent.
        ConsultMessage message = adapter.findBySendId(uid);
        if (message == null) {
            ToastUtil.show("");
            return;
        }
        // The uploaded URL becomes the content and the error flag is cleared before the list
        // refreshes and the message is sent.
        message.replyContent = attaRes.getUrl();
        message.is7NError = false;
        adapter.notifyDataSetChanged();
        sendMsg(message, consultId);
    }

    @Override
    protected void businessSucceed(int operationStatus, ConsultsRes respose) {
        // The operation codes match the doRequestBusiness calls made here: 1 from the department
        // answer button, 4 from the answer button, 2 from the end dialog and from
        // ActivityFinishEvent type 3, and 3 from popup action 4.
        switch (operationStatus) {
            //开始会话
            case 1:
                // The status is set to "3" before the reload, so the screen keeps a status until
                // the new details arrive.
                consult.consultStatus = "3";//进行中
                doRequestDetails(consultId);
                followDocpatId = respose.getFollowDocpatId();
                adapter.setConsultId(followDocpatId);
                //去刷新二级页面数据
                ConsultDetailItem item1 = new ConsultDetailItem();
                item1.targetClass = MDocConsultPagerActivtity.class;
                item1.type = 5;
                EventBus.getDefault().post(item1);
                break;
            case 2:
                // Case 2 never reads respose, which is why ActivityFinishEvent handling can pass
                // null.
                consult.consultStatus = "4";
                doRequestDetails(consultId);
                break;
            case 4://同意咨询
                followDocpatId = respose.getFollowDocpatId();
                adapter.setConsultId(followDocpatId);
                consult.consultStatus = "3";//同意咨询进行中
                doRequestDetails(consultId);
                //去刷新二级页面数据
                ConsultDetailItem item4 = new ConsultDetailItem();
                item4.targetClass = MDocConsultPagerActivtity.class;
                item4.type = 4;
                EventBus.getDefault().post(item4);
                break;
            case 3:
                // Removing the choice mark redraws the screen from the local state without
                // reloading.
                consult.isChoice = false;
                setOperationShow(doc);
                //去刷新二级页面数据
                ConsultDetailItem item3 = new ConsultDetailItem();
                item3.targetClass = MDocConsultPagerActivtity.class;
                item3.type = 3;
                EventBus.getDefault().post(item3);
                break;
            case 6:
                // The refuse text, when present, is added to the history before the status
                // changes.
                if (!TextUtils.isEmpty(refuseMsg)) {
                    setReplyHistoryMsgRest();
                }
                //去刷新二级页面数据
                ConsultDetailItem item6 = new ConsultDetailItem();
                item6.setTargets(new Class[]{MDocConsultPagerActivtity.class});
                item6.type = 8;
                item6.consultId = consult.id;
                EventBus.getDefault().post(item6);
                // Status -1 is set before the redraw, so setOperationShow takes its first branch
                // and shows only the cancel view.
                consult.consultStatus = "-1";
                setOperationShow(acceptDoc);
                ToastUtil.show("");
                break;
        }
    }

    @Override
    protected void onOther(int type) {
        switch (type) {
            case 7:
                ActivityJumper.startActivity(application.resolveClass("MyServiceActivity"),new String[]{consultId});
                break;
            case 3:
                ActivityJumper.startActivity(application.resolveClass("MDocArticlesOptionActivity"),new String[]{"3"});
                break;
            case 4:
                ActivityJumper.startActivity(application.resolveClass("DocCommonTalkActivity"));
                break;
            case 5:
                showCheckPopu();
                break;
            case 8://开处方
                // Checked in order: an ended status of 4 or 6, then the accepting doctor's
                // prescribing right, then whether a medical record exists. The first failure shows
                // a message or dialog and stops.
                if("4".equals(consult.consultStatus)||"6".equals(consult.consultStatus)){
                    ToastUtil.show("本次咨询已结束，无法再次为患者开处方");
                    return;
                }
                if (!acceptDoc.isDocRecipeAuth()) {
                    ToastUtil.show("对不起，您没有开方权限");
                    return;
                }
                if (!consult.openMedicalFlag) {
                    onDialogHint(2);
                    return;
                }
                // The bean copies the patient and consultation fields the drug screen needs, with
                // this consultation as the business id.
                PreSubmitBean preSubmitBean = new PreSubmitBean();
                preSubmitBean.consultContent = consult.consultContent;
                preSubmitBean.illnessName = consult.getIllnessName();
                preSubmitBean.imageUrls = consultsRes.getImageUrls();
                preSubmitBean.userDocVo = consultsRes.userDocVo;
                preSubmitBean.patId = consult.patId;
                preSubmitBean.compatId = consult.compatId;
                preSubmitBean.compatName = consult.consulterName;
                preSubmitBean.compatGender = consult.consulterGender;
                preSubmitBean.compatAge = consult.consulterAge;
                preSubmitBean.compatMobile = consult.consulterMobile;
                preSubmitBean.compatAddress = consult.areaName;
                preSubmitBean.bizId = consultId;
                preSubmitBean.bizType = consult.preType();
                ActivityJumper.startActivity(application.resolveClass("DrugTypeActivity"), preSubmitBean, new String[0]);
                break;
            case 9:
                // Posted as a sticky event before the target screen starts, so that screen can
                // receive it when it registers with EventBus.
                ExaminationEvent event=new ExaminationEvent();
                event.setTargets(new String[]{"ExaminationDataActivity"});
                event.type=0;
                event.idCard=consult.consulterIdcard;
                event.patName=consult.consulterName;
                event.patMobile=consult.consulterMobile;
                event.docpatId=followDocpatId;
                event.consultId=consult.id;
                event.patId=consult.patId;
                event.source="CONSULT_INFO";
                EventBus.getDefault().postSticky(event);
                ActivityJumper.startActivity(application.resolveClass("ExaminationTypeActivity"),new String[]{"1"});
                break;
            case 10:
                // Treated the same as popup action 1: the medical record editor or the record
                // details.
                onPopupBack(-1, 1, "");
                break;
        }
    }
    //  回复方式选择
    @Override
    public void onreplySelect(int item) {
        // The write option prepares the price dialog for a custom limit. The typed value comes
        // back through onInputText.
        if (item == R.id.write_ll) {
            if (setPriceDialog == null) {
                setPriceDialog = new SetPriceDialog(this, R.style.TextDialog);
                setPriceDialog.setListener(this);
            }
            setPriceDialog.setDialogTexts("患者在咨询时最多能回复", "", "");
            setPriceDialog.setDialogType(3);
        }
        // Preset items 0, 1 and 2 give 1, 3 and 5 replies.
        if (item == 0) {
            giveReply(consultId, 1);
        }
        if (item == 1) {
            giveReply(consultId, 3);
        }
        if (item == 2) {
            giveReply(consultId, 5);
        }
    }

    @Override
    public void afterPriceChanged(Editable editable, int id) {

    }

    @Override
    public void onInputText(String text, int flag) {
        // The typed text is parsed to a number. For example, "7" gives the patient 7 replies.
        giveReply(consultId, MoneyUtil.toInt(text));

    }

    @Override
    public void onCancel(int flag) {

    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // The base class handles its own views first, and the checks below then run for this
        // screen's views.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.consult_me_refuse_tv) {
            // optionType 4 makes option() call refuseConsult. There is no return, but none of the
            // later checks match this id.
            optionType = 4;
            option();
        }
        // The answer button acts only for the consult doctor; a tap from any other doctor falls
        // through without a request.
        if (id == R.id.consult_me_answer_tv&&isConsultDoc) {
            doRequestBusiness(consultId, 4, "");
            return;
        }
        if (id == R.id.consult_dept_answer_tv) {
            doRequestBusiness(consultId, 1, "");
            return;
        }
        if (id == R.id.check_detail_tv) {
            // The first tap scrolls up to the header; a tap while it is shown opens the report
            // lookup.
            if (!isConsultDetailShow) {
                lv.setSelection(0);
                isConsultDetailShow = true;
            } else {
                showCheckPopu();
            }

            return;
        }
        if (id == R.id.pic_txt_limit_tv) {

            // Only the accepting doctor may grant replies. A null acceptor is rejected as well.
            if(acceptDoc == null || !doc.id.equals(acceptDoc.id)){
                ToastUtil.show("非负责医生无法赠送");
                return;
            }
            // The keyboard is hidden before the popup so it does not cover it.
            chatKeyBoardLayout.hideKeyboard();
            if (replyLimitPopWin == null) {
                replyLimitPopWin = new ReplyLimitPopup(this);
                replyLimitPopWin.setListener(this);
            }
            replyLimitPopWin.showInActivity(Gravity.BOTTOM);
            return;
        }
        if (id == R.id.pat_ill_ll) {//编辑病情
            ActivityJumper.startActivity(MDocConsultEditTagActivity.class, new String[]{"1",consultId, consult.getIllnessName()});
            return;
        }
    }

    //  弹框设置值  给患者选择的返回结果
    private void onDialogHint(int tpye) {
        // One dialog is reused. dialogTypes is set before show so onDialogBack knows which content
        // was confirmed. Any other type shows the dialog with its previous content.
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
            dialogHint.setOnDialogBackListener(this);
        }
        dialogTypes = tpye;
        switch (dialogTypes) {
            case 1:
                dialogHint.setTitleMsg("", "若您的续方已经完成，可以点击结束");
                dialogHint.setBtnsText("", "");
                dialogHint.setGravity(Gravity.CENTER);
                dialogHint.setButtonColors(0xff999999, 0xffe94746);
                break;
            case 2:
                Spanned spanned1 = SpanUtil.buildSpannedWithStyles(new String[]{"您还未为该患者书写本次在线咨询门诊病历，请先完成门诊病历再开处方"}, new String[]{""}, new String[]{""});
                dialogHint.setTitleText("");
                dialogHint.setMessage(spanned1);
                dialogHint.setBtnsText("", "");
                dialogHint.setGravity(Gravity.CENTER);
                dialogHint.setButtonColors(0xff999999, 0xff0893ff);
                break;


        }

        dialogHint.show();
    }

    @Override
    public void onDialogBack(int requestCode, int flag, String... data) {
        // Confirming the end dialog sends operation 2.
        if (dialogTypes == 1 && flag == 2) {
            doRequestBusiness(consultId, 2, "");
            return;
        }
        // Confirming the no-record dialog hides the keyboard and opens the medical record editor
        // filled from the consultation. The age is converted to a string.
        if (dialogTypes == 2 && flag == 2) {
            KeyboardHelper.hideKeyboard(this);
            MedicalRecordBean medicalRecordBean = new MedicalRecordBean();
            medicalRecordBean.conId = consultId;
            medicalRecordBean.patName = consult.consulterName;
            medicalRecordBean.patSex = consult.consulterGender;
            medicalRecordBean.patAge = String.valueOf(consult.consulterAge);
            medicalRecordBean.patPhone = consult.consulterMobile;
            medicalRecordBean.illTime = consult.consultTime;
            ActivityJumper.startActivity(application.resolveClass("MedicalRecordEditActivity"), medicalRecordBean, new String[0]);
            return;
        }
    }

    @Override
    public void onPopupBack(int requestCode, int action, Object data) {
        switch (action) {
            case 1:
                // Without a record this skips the dialog: it sets the type to 2 and confirms it
                // directly, which opens the editor.
                if (!consult.openMedicalFlag) {
                    dialogTypes = 2;
                    onDialogBack(-1, 2, "");
                    break;
                }
                ActivityJumper.startActivity(application.resolveClass("MedicalRecordDetailsActivity"), new String[]{consultId});
                break;
            case 2://完成
                onDialogHint(1);
                break;
            case 3:
                // The tag editor opens with "3" here and with "1" from the illness row.
                ActivityJumper.startActivity(MDocConsultEditTagActivity.class, new String[]{"3",consultId, consult.getIllnessName()});
                break;
            case 4:
                doRequestBusiness(consultId, 3, "");
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DialogEvent event) {
        if (!event.isFor(this))
            return;
        // Type 1 shows the progress dialog and reloads the details.
        if (event.type == 1) {
            dialogShow();
            doRequestDetails(consultId);
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ReplyEvent event) {
        if (!event.isFor(this))
            return;
        // A chosen article is sent as JSON through message code 4.
        if (event.type == 3) {
            setReplyMasg(4, ArticleUtils.toJson(event.article), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultDetailItem event) {
        if (!event.isFor(this))
            return;
        switch (event.type) {
            case 1://标签
                // The new illness name arrives in the docId field and is shown at once.
                consult.setIllnessName(event.docId);
                patIllTv.setText("" + consult.getIllnessName());
                break;
            case 2://设置加精
                consult.isChoice = true;
                setOperationShow(doc);
                break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EditTextEvent event) {
        if (!event.isFor(this))
            return;
        // Empty text is ignored so the draft in the input is not wiped.
        if (TextUtils.isEmpty(event.text))
            return;
        chatKeyBoardLayout.setEditText(event.text);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityFinishEvent event) {
        if (!event.isFor(this))
            return;
        // Events for other consultations are dropped.
        if (!consultId.equals(event.consultId))
            return;
        switch (event.type) {
            case 3:
                // Type 3 is handled as a finished operation 2, which sets status 4 and reloads.
                businessSucceed(2, null);
                break;
            case 1:
                doRequestDetails(consultId);
                break;
            case 6: {
                // The medical record is shown only as a local message carrying the diagnosis JSON
                // and is not passed to sendMsg. Setting openMedicalFlag lets the next prescription
                // attempt pass the record check.
                ConsultMessage consultMessage = adapter.createMessage("MEDICAL", "", 0);
                consultMessage.replyContent = "{\"diagnosis\":\"" + event.diagnosis + "\"}";
                consultMessage.consultId = consultId;
                consultMessage.sendType = 0;
                ConsultReplyRes res = new ConsultReplyRes();
                res.consultMessage = consultMessage;
                res.userDocVo = doc;
                adapter.addReply(res);
                setLastShow();
                consult.openMedicalFlag=true;
            }
            break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // consultId is cleared before unregistering.
        consultId = "";
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the first visible position 0 counts as the header being on screen. Every scroll
        // callback resets the arrow and the flag to match.
        boolean isShow = firstVisibleItem == 0;
        if (!isShow) {
            isConsultDetailShow = false;
            ActionBarUtils.setTextDrawable(this, checkDetailTv, R.mipmap.arrow_top, "", 2);
        } else {
            isConsultDetailShow = true;
            ActionBarUtils.setTextDrawable(this, checkDetailTv, R.mipmap.arrows_right, "", 2);
        }

    }
}
