/*
 * Displays and drives one video consultation for the doctor: it loads a consult by id, fills a
 * patient header, pages the reply history into a list, and lets the doctor send messages, give
 * patient reply quotas, prescribe, order tests and arrange, start, refuse or cancel the video.
 * onCreate builds the views and then calls onNewIntent, which settles the consult id and calls
 * doRequestDetails; the inherited request code answers through setConsultData,
 * setReplyHistoryMasg, consultReply and businessSucceed. The consult status string, parsed in
 * setOperationShow, decides which controls and texts show, and local status changes re-run that
 * method before a fresh reload. EventBus events from other screens are filtered by isFor and, for
 * finish events, by consult id.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.list.library.view.refresh.head.RefreshCustomList;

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
import brirolin.ui.activity.MDocConsultPagerActivtity;
import brirolin.ui.activity.video.ArrangeTimeActivity;
import brirolin.ui.activity.video.MDocConsultVideoPagerActivity;
import brirolin.ui.adapter.ConsultReplyAdapter;
import brirolin.ui.model.ConsultDetailItem;
import brirolin.ui.model.ConsultItem;
import brirolin.ui.win.dialog.SetPriceDialog;
import brirolin.ui.win.popup.ChoicenessPopup;
import brirolin.ui.win.popup.ReplyLimitPopup;

import modulebase.db.consult.NotifyManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.bean.MedicalRecordBean;
import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.ui.event.ActivityFinishEvent;
import modulebase.ui.event.DialogEvent;
import modulebase.ui.event.EditTextEvent;
import modulebase.ui.event.ExaminationEvent;
import modulebase.ui.event.ReplyEvent;
import modulebase.ui.helper.KeyboardHelper;
import modulebase.ui.view.button.CommonButton;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.ui.view.key.ChatKeyVideoboardLayout;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.ui.popup.BasePopupWindow;
import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import modulebase.utils.other.LogUtil;
import modulebase.util.other.ToastUtil;

import com.library.baseui.utils.string.MoneyUtil;
import com.library.baseui.util.text.SpanUtil;
import com.library.baseui.utils.date.DateUtil;
import com.library.baseui.view.util.ActionBarUtils;
import com.retrofits.utils.ArticleUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述: 在线问诊-视频问诊详情
 */

public class MDocVideoConsultDetailsActivity extends ConsultDetailsBaseActivity implements AbsListView.OnScrollListener, SetPriceDialog.PriceDialogListener, ReplyLimitPopup.ReplyLimitListener, ChatKeyVideoboardLayout.VideoStateListener {

    //头view
    private View consultDetailsView;
    /**
     * Holds the patient's avatar in the header; setpat loads userPat.patAvatar into it with a
     * gender-based default image.
     */
    private ImageView docResponseHeadIv;
    /**
     * Shows the patient name taken from userPat.patName in setpat.
     */
    private TextView docResponseNameIv;
    private TextView consultTextTv;
    private TextView patInfoTv;
    private TextView patIllTv;
    /**
     * Image grid for the consult's pictures; hidden when the response has no image URLs, otherwise
     * filled three per row by setImages.
     */
    private ImagesLayout consultImsgeTv;
    private TextView consultVideoDateTv;
    /**
     * Shows the consult's creation time, formatted as date and time in setConsultData.
     */
    private TextView LastResponseTimeTv;
    /**
     * Shows consult.hopeTime, the patient's wished video time, or an empty text when none was
     * given.
     */
    private TextView vidoeDataTv;
    /**
     * Reply-limit label; initsView hides it and setOperationShow keeps it hidden for status -1 and
     * unknown statuses. A click on it goes through the same gift path as btnReplyCount.
     */
    private TextView picTxtLimitTv;
    /**
     * Reply list; the consult header view becomes a list header only once the last history page is
     * loaded, and a fixed footer keeps the last message off the bottom edge.
     */
    private RefreshCustomList lv;
    private ConsultReplyAdapter adapter;
    // 控制区
    private TextView consultCancelTv, consultFinfishTv;
    /**
     * Hidden in every branch of setOperationShow.
     */
    private TextView consultDeptAnswerTv;
    /**
     * Hidden in every branch of setOperationShow.
     */
    private LinearLayout consultStartLl;
    private TextView consultMeAnswerTv, consultMeRefuseTv;

    /**
     * acceptDoc is the doctor attached to the consult (consultsRes.userDocVo), while doctor is the
     * signed-in doctor from the application. onClick compares their ids before any reply gift, and
     * prescribing checks acceptDoc's prescription right.
     */
    private Doc acceptDoc, doctor;
    /**
     * Set by setConsultData; most handlers dereference it, so they assume the details have loaded.
     */
    private ConsultInfo consult;
    /**
     * Patient record from the details response; setpat reads its fields directly.
     */
    private Pat userPat;
    private String typeStart;


    // 查看详情
    private boolean isConsultDetailShow = false;
    /**
     * Header button whose arrow follows the scroll position: at the top it opens the report
     * screen, elsewhere it scrolls back to the header.
     */
    private TextView checkDetailTv;

    private TextView cnsultTipsNewsTv;
    private CardView cnsultTipsNewsCv;

    /**
     * Input bar with video controls; setFunType(4) selects its mode, and its video buttons call
     * back into onClickVideoState.
     */
    private ChatKeyVideoboardLayout chatKeyBoardLayout;
    /**
     * Reply-count button, filled by showlimitTv from consult.getReplynum().
     */
    private CommonButton btnReplyCount;

    /**
     * consultTimeFormat is the formatted video time shown for status 3; followDocpatId links
     * doctor and patient and goes to the adapter and to test orders; consultId is the consult this
     * screen shows.
     */
    private String consultTimeFormat, followDocpatId, consultId;
    /**
     * Result of consult.isConsultDoc(); with status 1 or 2 it makes setConsultData notify the
     * consult list.
     */
    private boolean isConsultDoc;

    /**
     * From consultsRes.isVideoConsult(); for status 3 it chooses between the not-yet-due text and
     * the arranged text, and it is passed to initkeyVideoBoardLayout and onVideo.
     */
    private boolean isVideoConsult;
    /**
     * Created once by setChoicenessPopup and reused; option() shows it unless the current
     * operation is a refusal.
     */
    private ChoicenessPopup choicenessPopup;
    // 回复限制
    private ReplyLimitPopup replyLimitPopWin;
    /**
     * Created on first use in onreplySelect for a custom gift count; its entered text comes back
     * through onInputText.
     */
    private SetPriceDialog setPriceDialog;
    private BasePopupWindow popupReport;

    /**
     * 当前操作类型
     */
    private int optionType;

    /**
     * 提示框类型  -1 无 1 结束咨询 2 未填写诊疗记录要先填写
     */
    private int dialogTypes = -1;
    /**
     * Reused hint dialog; dialogTypes records which prompt it shows so onDialogBack can act on the
     * right one.
     */
    private HintDialog dialogHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and the adapter must exist before onNewIntent runs, since that method may clear
        // the adapter. consultId is taken from arg0 first so onNewIntent can tell whether a
        // different consult arrived; initChatVideo runs last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_video_details_layout,true);
        // Registered before any request starts so events posted while details load are delivered;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        setBarBack();
        initsView();
        initManager();
        setBarTvText(1, "");
        consultId = getStringExtra("arg0");
        onNewIntent(getIntent());

        initChatVideo();
    }

    /**
     * Shows the video date row and the reply-count button and sets the inherited consultType flag;
     * setOperationShow hides both again for status -1.
     */
    private void initChatVideo() {
        findViewById(R.id.consult_video_date_ll).setVisibility(View.VISIBLE);
        btnReplyCount.setVisibility(View.VISIBLE);
        consultType = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles first launch and reuse alike; the extras are read after refreshIntent(intent).
        // An arg0 of "norest" skips the reload.
        super.onNewIntent(intent);
        refreshIntent(intent);
        String intentConsultId = getStringExtra("consultId");
        String type = getStringExtra("arg0");
        typeStart = getStringExtra("arg1");//扩展参数

        if ("norest".equals(type)) {
            return;
        }
        // A non-empty consultId extra that differs from the current one switches consults: titles
        // are blanked and old replies dropped so nothing from the previous consult stays visible.
        // Example: showing "A", an intent with "B" clears the list and requests "B"; an intent
        // with "A" or none just reloads "A".
        if (!TextUtils.isEmpty(intentConsultId) && !intentConsultId.equals(consultId)) {
            consultId = intentConsultId;
            setBarTvText(1, "");
            setBarTvText(2, "");
            adapter.setData(new ArrayList<ConsultReplyRes>());
        }

        LogUtil.log("------", consultId + "");
        // Publishes the shown consult id on the application object before requesting its details.
        application.currentConsultId = consultId;
        doRequestDetails(consultId);
    }


    //初始化详情基本信息
    private void initHeadView() {

        // Inflated once and not attached here; setReplyHistoryMasg adds it as a list header when
        // the last history page arrives. The illness row click opens the illness tag editor in
        // onClick.
        consultDetailsView = LayoutInflater.from(this).inflate(R.layout.brirolin_item_consult_video_details_head_layout, null);
        consultDetailsView.findViewById(R.id.pat_ill_ll).setOnClickListener(this);
        patIllTv = (TextView) consultDetailsView.findViewById(R.id.pat_ill_tv);
        vidoeDataTv = (TextView) consultDetailsView.findViewById(R.id.vidoe_data_tv);
        consultTextTv = (TextView) consultDetailsView.findViewById(R.id.consult_text_tv);
        consultImsgeTv = (ImagesLayout) consultDetailsView.findViewById(R.id.consult_imsge_tv);
        docResponseHeadIv = (ImageView) consultDetailsView.findViewById(R.id.doc_response_head_iv);
        docResponseNameIv = (TextView) consultDetailsView.findViewById(R.id.doc_response_name_iv);
        LastResponseTimeTv = (TextView) consultDetailsView.findViewById(R.id.consult_time_tv);
    }

    /**
     * Runs once from onCreate before any data arrives: binds views, wires clicks and the list,
     * builds the header and hands the signed-in doctor to the adapter.
     */
    public void initsView() {
        patInfoTv = (TextView) findViewById(R.id.pat_name_tv);
        checkDetailTv = (TextView) findViewById(R.id.check_detail_tv);

        cnsultTipsNewsCv = (CardView) findViewById(R.id.cnsult_tips_news_cv);
        cnsultTipsNewsTv = (TextView) findViewById(R.id.cnsult_tips_news_tv);

        consultVideoDateTv = (TextView) findViewById(R.id.consult_video_date_tv);
        picTxtLimitTv = (TextView) findViewById(R.id.pic_txt_limit_tv);
        picTxtLimitTv.setVisibility(View.GONE);

        consultStartLl = (LinearLayout) findViewById(R.id.consult_start_ll);
        consultDeptAnswerTv = (TextView) findViewById(R.id.consult_dept_answer_tv);
        consultMeRefuseTv = (TextView) findViewById(R.id.consult_me_refuse_tv);
        consultMeAnswerTv = (TextView) findViewById(R.id.consult_me_answer_tv);
        consultCancelTv = (TextView) findViewById(R.id.consult_cancel_tv);

        consultFinfishTv = (TextView) findViewById(R.id.consult_finfish_tv);
        chatKeyBoardLayout = (ChatKeyVideoboardLayout) findViewById(R.id.chat_key_board_layout);
        // Mode 4 of the input bar; its video buttons report back through onClickVideoState once
        // setConsultData registers the listener.
        chatKeyBoardLayout.setFunType(4);
        btnReplyCount = (CommonButton) findViewById(R.id.commBtnReplyCount);

        consultMeRefuseTv.setOnClickListener(this);
        consultMeAnswerTv.setOnClickListener(this);
        checkDetailTv.setOnClickListener(this);
        consultDeptAnswerTv.setOnClickListener(this);

        lv = (RefreshCustomList) findViewById(R.id.lv);
        adapter = new ConsultReplyAdapter(this);
        lv.setAdapter(adapter);
        lv.setHeadType(2);
        // Pulling the list loads older reply pages through ReplyHistoryRefreshListener; results
        // land in setReplyHistoryMasg.
        lv.setOnLoadingListener(new ReplyHistoryRefreshListener());
        lv.setOnScrollListener(this);
        // Touching the list closes the input panel; returning false lets the list still scroll and
        // take clicks.
        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chatKeyBoardLayout.hideInput();
                return false;
            }
        });


        adapter.setListener(new ConsultMenuListener());

        //列表底部空白占位
        TextView layout = new TextView(this);
        // setHeight is in pixels; the transparent 100-pixel footer keeps the last message clear of
        // the bottom edge.
        layout.setHeight(100);
        layout.setBackgroundColor(0);
        lv.addFooterView(layout);

        //初始化详情
        initHeadView();

        // The adapter receives the signed-in doctor, and setReplyMasg stamps it on locally added
        // replies.
        doctor = application.getUserDoc();
        adapter.setDoctor(doctor);
    }

    @Override
    protected void setConsultData(ConsultsRes consultsRes) {
        // Called with each details response: it fills the header first and then derives the
        // control state from the status.
        consultTimeFormat = consultsRes.consultTimeFormat;
        followDocpatId = consultsRes.getFollowDocpatId();
        adapter.setConsultId(followDocpatId);
        userPat = consultsRes.userPat;
        // The list starts at the top with the header in view, so the detail button shows the right
        // arrow; onScroll updates both as the list moves.
        isConsultDetailShow = true;
        ActionBarUtils.setTextDrawable(this, checkDetailTv, R.drawable.arrows_right, "", 2);
        this.consult = consultsRes.consultInfo;
        // Attaches the response's compat record to the consult object that the rest of the screen
        // reads.
        consult.compatRecord = consultsRes.getCompatRecord();
        //问诊情况描述
        consultTextTv.setText(consult.consultContent);
        patInfoTv.setText(consult.consulterName + "    " + GenderUtil.getGenderText(consult.consulterGender) + "    " + consult.getConsulterAge() + "");
        patIllTv.setText(consult.getIllnessName() + "");

        if (TextUtils.isEmpty(consult.hopeTime)) {
            vidoeDataTv.setText("");
        } else {
            vidoeDataTv.setText(consult.hopeTime);
        }

        //显示的图片
        ArrayList<String> imageUrls = consultsRes.getImageUrls();
        if (imageUrls == null || imageUrls.size() == 0) {
            consultImsgeTv.setVisibility(View.GONE);
        } else {
            consultImsgeTv.setImages(this, imageUrls, 3, true);
            consultImsgeTv.setVisibility(View.VISIBLE);
        }
        this.acceptDoc = consultsRes.userDocVo;
        LastResponseTimeTv.setText(DateUtil.formatDate(consultsRes.consultInfo.createTime, DateUtil.FORMAT_DATE_TIME));

        isConsultDoc = consult.isConsultDoc();
        String consultStatus = consult.consultStatus;
        isVideoConsult = consultsRes.isVideoConsult();

        chatKeyBoardLayout.setOnClickVideoStateListener(this);
        // Unparseable status text becomes -2, which matches no branch here and falls to the
        // hide-all branch in setOperationShow.
        int consultStatusVa = MoneyUtil.toInt(consultStatus, -2);// 当前状态

        // A pending consult (1 or 2) owned by this doctor, or any accepted one (3), posts an
        // update to the consult list: type 10 for status 3, otherwise 9. Example: status "3" gives
        // type 10 even when isConsultDoc is false.
        if ((isConsultDoc && (consultStatusVa == 1 || consultStatusVa == 2)) || consultStatusVa == 3) {
            ConsultDetailItem consultDetailItem = new ConsultDetailItem();
            consultDetailItem.setTargets(new Class[]{MDocConsultPagerActivtity.class});
            consultDetailItem.type = consultStatusVa == 3 ? 10 : 9;
            consultDetailItem.consultId = consult.id;
            EventBus.getDefault().post(consultDetailItem);
        }

        setOperationShow();
        setpat();

        // A non-empty arg1 extra is forwarded as an ActivityFinishEvent type to the video consult
        // list; Integer.parseInt throws on non-numeric text, so callers must pass digits only.
        if (!TextUtils.isEmpty(getStringExtra("arg1"))) {
            ActivityFinishEvent event = new ActivityFinishEvent();
            event.consultId = consultId;
            event.type = Integer.parseInt(getStringExtra("arg1"));
            event.targetClass = MDocConsultVideoPagerActivity.class;
            EventBus.getDefault().post(event);
        }
    }
    /**
     * Fills the header with the patient's avatar and name from userPat; the gender picks the
     * fallback avatar.
     */
    private void setpat() {// 显示患者信息

        ImageLoader.loadImage(this, userPat.patAvatar, GenderUtil.getDefaultAvatar(userPat.patGender), docResponseHeadIv);
        String doctorName = userPat.patName;

        docResponseNameIv.setText(doctorName);

        docResponseHeadIv.setVisibility(View.VISIBLE);
        docResponseNameIv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setReplyHistoryMasg(List<ConsultReplyRes> results, boolean isRefresh, boolean isLastPage, boolean isRequestSucceed) {
        // Stops the pull indicator before checking success so a failed request does not leave it
        // spinning.
        lv.onRenovationComplete();
        if (!isRequestSucceed) {
            return;
        }

        // A refresh replaces the list, removes the header and clears notifications for this
        // consult; a later page is prepended at index 0 as older messages.
        if (isRefresh) {
            adapter.setData(results);
            lv.removeHeaderView(consultDetailsView);
            NotifyManager.handleNotify(this, consultId);
        } else {
            adapter.addMessages(0, results);
        }

        //设置是否可以再次刷新
        lv.setRefreshEnabled(!isLastPage);
        // Refresh stays enabled until the last page; only then is the header added on top, so it
        // sits once above the oldest message. Removing it on refresh keeps a reload from stacking
        // a second copy.
        if (isLastPage) {
            lv.addHeaderView(consultDetailsView);
        }

        // More than one result means the header is no longer at the top of the view.
        if (results.size() > 1) {
            isConsultDetailShow = false;
        }

        // Moves to position results.size(), the row just past the newly added block; e.g. 20 older
        // replies prepended gives position 20.
        lv.postSetSelection(results.size());
    }


    @Override
    protected void showKeyboard(boolean show) {
        // When the input opens, the list jumps to the newest message so it is not hidden by the
        // keyboard.
        if (show) {
            setLastShow();
        }
    }

    private void setLastShow() {
        // Position adapter.getCount() + 1 lies past the last reply, which moves the list to its
        // end where the footer sits.
        lv.setSelection(adapter.getCount() + 1);
    }

    /**
     * Renders the remaining patient reply count on tvT. show false or a negative count hides it.
     * Zero makes it and btnReplyCount clickable so the doctor can give more replies, with the
     * "patient can't reply" label; a positive count shows the number, e.g. 3 shows "3". The
     * listener is cleared first, so a positive count leaves the label inert.
     */
    private void showlimitTv(TextView tvT, boolean show, Integer replynumV, int i) {
        if (!show) {
            tvT.setVisibility(View.GONE);
            tvT.setVisibility(View.GONE);
            return;
        }
        Spanned infoTv = null;
        tvT.setOnClickListener(null);
        tvT.setVisibility(View.VISIBLE);

        if (replynumV < 0) {
            tvT.setVisibility(View.GONE);
            return;
        }

        if (replynumV == 0) {
            tvT.setOnClickListener(this);
            // 无剩余回复次数
            infoTv = SpanUtil.getColorSpanned(new String[]{"", ""}, new String[]{"患者无法回复 | ", ""});
            btnReplyCount.setOnClickListener(this);
        }

        if (replynumV > 0) {

            if (i == 1) {
                infoTv = SpanUtil.getColorSpanned(new String[]{"", "", ""}, new String[]{"", replynumV + "", ""});
            }
        }

        if (replynumV > 0) {
            if (i != 1) {
                infoTv = SpanUtil.getColorSpanned(new String[]{"", "", ""}, new String[]{"", replynumV + "", ""});
            }
        }
        tvT.setText(infoTv);
    }

    private void setOperationShow() {
        // Maps the parsed status (-2 when unparseable) to the screen. The first chain sets the
        // date text and input mode: 2 shows the deadline for arranging a time, 3 the arranged
        // time, and -1, 4 and 6 the completion date with mode "4". The second chain sets
        // visibility.
        String consultStatus = consult.consultStatus;
        int consultStatusVa = MoneyUtil.toInt(consultStatus, -2);// 当前状态
        // The choiceness popup is enabled only for ended consults, status 4 or 6.
        setChoicenessPopup(consultStatusVa == 4 || consultStatusVa == 6, null);
        if (consultStatusVa == 2) {
            ChatKeyVideoboardLayout chatKeyVideoboardLayout = (ChatKeyVideoboardLayout) findViewById(R.id.chat_key_board_layout);
            consultVideoDateTv.setText(SpanUtil.getColorSpanned(
                    new String[]{"", "", ""},
                    new String[]{"", consult.getConsultVideoEndTime(true) + "安排视频时间", ",系统将自动取消申请并为患者退款"}));

            initkeyVideoBoardLayout(chatKeyVideoboardLayout, consultStatus, isVideoConsult);

        } else if (consultStatusVa == 3) {

            ChatKeyVideoboardLayout chatKeyVideoboardLayout = (ChatKeyVideoboardLayout) findViewById(R.id.chat_key_board_layout);
            // Status 3 with a future video time and no video yet: the date text shows the time and
            // becomes clickable, and onClick opens ArrangeTimeActivity. Otherwise the
            // arranged-time text shows and the input switches to mode "5".
            if (consult.consultTime.getTime() > System.currentTimeMillis() && !isVideoConsult) {
                // 视频时间未到
                consultVideoDateTv.setText(SpanUtil.getColorSpanned(
                        new String[]{"", "", "", ""},
                        new String[]{"", consultTimeFormat, "", ""}));

                consultVideoDateTv.setOnClickListener(this);
                initkeyVideoBoardLayout(chatKeyVideoboardLayout, consultStatus, isVideoConsult);
            } else {
                consultVideoDateTv.setText(SpanUtil.getColorSpanned(
                        new String[]{"", "", ""},
                        new String[]{"您已安排视频在", consultTimeFormat, ""}));

                initkeyVideoBoardLayout(chatKeyVideoboardLayout, "5", isVideoConsult);
            }
            setOptionMore();

        } else if (consultStatusVa == -1 || consultStatusVa == 4 || consultStatusVa == 6) {
            consultVideoDateTv.setText(SpanUtil.getColorSpanned(
                    new String[]{"", "", ""},
                    new String[]{"视频时间已于：", DateUtil.formatDate(consult.completeTime, DateUtil.FORMAT_SHORT), ""}));
            initkeyVideoBoardLayout((ChatKeyVideoboardLayout) findViewById(R.id.chat_key_board_layout), "4", isVideoConsult);
            setOptionMore();
        }

        // Status -1 leaves only the cancelled label and hides the date row and reply button that
        // initChatVideo showed.
        if (consultStatusVa == -1) {

            setBarTvText(2, "");
            cnsultTipsNewsCv.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLl.setVisibility(View.GONE);

            chatKeyBoardLayout.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.GONE);
            consultDeptAnswerTv.setVisibility(View.GONE);
            consultCancelTv.setVisibility(View.VISIBLE);
            findViewById(R.id.consult_video_date_ll).setVisibility(View.GONE);
            btnReplyCount.setVisibility(View.GONE);

        } else if (consultStatusVa == 2 || consultStatusVa == 3 || consultStatusVa == 4 || consultStatusVa == 6) {
            cnsultTipsNewsCv.setVisibility(View.GONE);
            consultStartLl.setVisibility(View.GONE);

            consultCancelTv.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.GONE);
            consultDeptAnswerTv.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.VISIBLE);

            // Active and ended consults show the input bar and the remaining reply count.
            showlimitTv(btnReplyCount, true, consult.getReplynum(), 2);
            // optionType 1 makes option() show the choiceness popup instead of refusing.
            optionType = 1;

        } else {
            // Any other status, including unparseable -2, hides every control.
            cnsultTipsNewsCv.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLl.setVisibility(View.GONE);
            consultCancelTv.setVisibility(View.GONE);

            chatKeyBoardLayout.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.GONE);

            consultDeptAnswerTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setReplyMasg(int type, String text, int textOfAudio) {
        // Adds the message to the list before sending so it appears at once; consultReply later
        // updates it by sendId. Types 2 and 3 start with is7NError set, which uploadingFaile
        // clears after storing the attachment URL; type 4 carries article JSON and passes 0 as
        // audio length. Unknown types do nothing.
        ConsultMessage msg;
        switch (type) {
            case 1:  // 文本
                msg = adapter.createMessage("TEXT", text, textOfAudio);
                break;
            case 2:
                msg = adapter.createMessage("", text, textOfAudio);
                msg.is7NError = true;
                break;
            case 3:  // 录音
                msg = adapter.createMessage("AUDIO", text, textOfAudio);
                msg.is7NError = true;
                break;
            case 4:  // 文章
                msg = adapter.createMessage("ARTICLE", text, 0);
                break;
            default:
                msg = null;
                break;
        }

        if (msg == null) {
            return;
        }

        ConsultReplyRes replyRes = new ConsultReplyRes();
        replyRes.consultMessage = msg;
        replyRes.userDocVo = doctor;
        adapter.addReply(replyRes);

        // 发送
        sendMsg(msg, consultId);

        setLastShow();
    }

    @Override
    protected void consultReply(String sendId, ConsultMessage consultMessage, boolean isSucceed) {
        // Status 0 marks the message sent and 2 marks it failed; on success the local sendId is
        // swapped for the server message id when one is returned.
        int replyStatus = 0;
        if (!isSucceed) {
            replyStatus = 2;
        }
        adapter.updateMessage(sendId, consultMessage != null ? consultMessage.id : sendId, replyStatus);

        // While the list holds only the doctor's own messages, the details are reloaded.
        if (adapter.isOnlyDocMessage()) {
            doRequestDetails(consultId);
        }

        if (!isSucceed) {
            return;
        }

        // 处理回复数
        int replyNum = consult.getReplyCount() + 1;
        consult.replyCount = replyNum;
        ConsultDetailItem consultDetailItem = new ConsultDetailItem();
        consultDetailItem.setTargets(new Class[]{MDocConsultPagerActivtity.class});
        consultDetailItem.type = 7;
        consultDetailItem.consultId = consult.id;
        consultDetailItem.status = String.valueOf(replyNum);
        EventBus.getDefault().post(consultDetailItem);
    }

    @Override
    protected void uploadingFaile(AttaRes attaRes, String sendId, boolean isMedical) {
        // For non-medical uploads the message is only marked failed.
        if (!isMedical) {
            adapter.markSendFailed(sendId);
            return;
        }

        // For medical uploads the message found by sendId takes the returned URL as content, drops
        // its is7NError flag and is sent; a missing message only shows a toast.
        ConsultMessage consultMessage = adapter.findBySendId(sendId);
        if (consultMessage == null) {
            ToastUtil.show("");
            return;
        }

        consultMessage.replyContent = attaRes.getUrl();
        consultMessage.is7NError = false;
        adapter.notifyDataSetChanged();

        // 发送
        sendMsg(consultMessage, consultId);
    }

    @Override
    protected void businessSucceed(int which, ConsultsRes consultsRes) {
        // Applies a finished action locally first (status set, controls redrawn), then reloads
        // details and notifies the video list. Only cases 1 and 4 read consultsRes, so the others
        // accept null, as the ActivityFinishEvent handler passes.
        switch (which) {
            case 1:
                // Accepted: status "3", then the new followDocpatId goes to the adapter and the
                // list receives event 5.
                consult.consultStatus = "3";
                setOperationShow();
                doRequestDetails(consultId);
                followDocpatId = consultsRes.getFollowDocpatId();
                adapter.setConsultId(followDocpatId);

                ConsultDetailItem consultDetailItem = new ConsultDetailItem();
                consultDetailItem.targetClass = MDocConsultVideoPagerActivity.class;
                consultDetailItem.type = 5;
                EventBus.getDefault().post(consultDetailItem);
                break;
            case 2:
            case 8:
                // Cases 2 and 8 end the consult as "4"; 8 comes from the end-consult prompt in
                // onDialogBack.
                consult.consultStatus = "4";
                setOperationShow();
                doRequestDetails(consultId);
                break;
            case 4:
                // Like case 1, but the list receives event 4.
                followDocpatId = consultsRes.getFollowDocpatId();
                adapter.setConsultId(followDocpatId);

                consult.consultStatus = "3";
                setOperationShow();
                doRequestDetails(consultId);

                consultDetailItem = new ConsultDetailItem();
                consultDetailItem.targetClass = MDocConsultVideoPagerActivity.class;
                consultDetailItem.type = 4;
                EventBus.getDefault().post(consultDetailItem);
                break;
            case 6:
            case 7:
                // Cancelled or refused: a non-empty refuseMsg resets the reply history, the list
                // gets event 8 and the status becomes "-1".
                if (!TextUtils.isEmpty(refuseMsg)) {
                    setReplyHistoryMsgRest();
                }

                consultDetailItem = new ConsultDetailItem();
                consultDetailItem.setTargets(new Class[]{MDocConsultVideoPagerActivity.class});
                consultDetailItem.type = 8;
                consultDetailItem.consultId = consult.id;
                EventBus.getDefault().post(consultDetailItem);

                consult.consultStatus = "-1";
                setOperationShow();
                ToastUtil.show("");
                break;
        }
    }

    @Override
    protected void onOther(int type) {
        // Dispatches input-bar extras by type; most targets are resolved by name through
        // application.resolveClass.
        switch (type) {
            //文章搜索
            case 3:
                ActivityJumper.startActivity(application.resolveClass("MDocArticlesOptionActivity"), new String[]{"3"});
                break;
            case 4:  // 快捷回复
                ActivityJumper.startActivity(application.resolveClass("DocCommonTalkActivity"));
                break;
            case 5:  // 报告
                showCheckPopu();
                break;
            case 7:
                ActivityJumper.startActivity(application.resolveClass("MyServiceActivity"), new String[]{consultId});
                break;
            case 8:  // 开方
                // Prescribing checks in order: consult ended (4 or 6), the consult's doctor lacks
                // prescribing rights, no medical record yet (hint dialog 2). Only then is a
                // PreSubmitBean filled from the consult and the inherited consultsRes, and
                // DrugTypeActivity opens.
                if ("4".equals(consult.consultStatus) || "6".equals(consult.consultStatus)) {
                    ToastUtil.show("本次咨询已结束，无法再次为患者开处方");
                } else if (!acceptDoc.isDocRecipeAuth()) {
                    ToastUtil.show("对不起，您没有开方权限");
                } else if (!consult.openMedicalFlag) {
                    onDialogHint(2);
                } else {
                    //开方
                    PreSubmitBean submitBean = new PreSubmitBean();
                    submitBean.consultContent = consult.consultContent;
                    submitBean.illnessName = consult.getIllnessName();
                    submitBean.imageUrls = consultsRes.getImageUrls();
                    submitBean.userDocVo = consultsRes.userDocVo;

                    submitBean.patId = consult.patId;
                    submitBean.compatId = consult.compatId;
                    submitBean.compatName = consult.consulterName;
                    submitBean.compatGender = consult.consulterGender;
                    submitBean.compatAge = consult.consulterAge;
                    submitBean.compatMobile = consult.consulterMobile;
                    submitBean.compatAddress = consult.areaName;

                    submitBean.bizId = consultId;
                    submitBean.bizType = consult.preType();
                    ActivityJumper.startActivity(application.resolveClass("DrugTypeActivity"), submitBean, new String[0]);
                }
                break;
            case 9:  // 检验
                // Posted sticky before the next screen starts, so a subscriber that registers
                // later can still receive it.
                ExaminationEvent event = new ExaminationEvent();
                event.setTargets(new String[]{"ExaminationDataActivity"});
                event.type = 0;
                event.consultType = consult.consultType;
                event.idCard = consult.consulterIdcard;
                event.patName = consult.consulterName;
                event.patMobile = consult.consulterMobile;
                event.docpatId = followDocpatId;
                event.consultId = consult.id;
                event.patId = consult.patId;
                event.source = "CONSULT_INFO";
                EventBus.getDefault().postSticky(event);
                ActivityJumper.startActivity(application.resolveClass("ExaminationTypeActivity"), new String[]{"1"});
                break;
            case 10:  // 电子病历

                // Reuses the popup path with type 1: record editor when none exists yet, record
                // details otherwise.
                onPopupBack(-1, 1, "");
                break;
        }
    }

    public void showCheckPopu() {
        // Reports are looked up by patient ID card, so without one a toast shows instead.
        if (TextUtils.isEmpty(consult.consulterIdcard)) {
            ToastUtil.show("该患者没有要查的报告单");
        } else {
            ActivityJumper.startActivity(application.resolveClass("ReportActivity"),
                    new String[]{consult.consulterName, consult.consulterMobile, consult.consulterIdcard, consult.getHisCardType()});
        }
    }

    @Override
    protected void option() {
        // Does nothing before details load. optionType 4, set by the refuse button, refuses the
        // consult; any other value shows the choiceness popup when it exists.
        if (consult == null) {
            return;
        }
        if (optionType != 4) {
            LogUtil.log("", (choicenessPopup == null));
            if (choicenessPopup != null) {
                choicenessPopup.showInActivity(Gravity.BOTTOM);
            }
        } else {
            refuseConsult(consultId);
        }
    }

    private void setChoicenessPopup(boolean showChoice, Boolean isChoice) {
        // Created on first call and reused; later calls only update its state.
        if (choicenessPopup == null) {
            choicenessPopup = new ChoicenessPopup(this);
            choicenessPopup.setListener(this);
        }
        choicenessPopup.setState(showChoice, isChoice);
    }

    @Override
    public void onClick(View v) {
        // Ids are checked in separate blocks after the base handler, so each click runs only the
        // branches for its own view.
        super.onClick(v);
        if (v.getId() == R.id.consult_video_date_tv) {
            ActivityJumper.startActivity(ArrangeTimeActivity.class, new String[]{consultId, String.valueOf(consult.consultTime)});
        }
        if (v.getId() == R.id.consult_me_refuse_tv) {
            optionType = 4;
            option();
        } else if (v.getId() == R.id.check_detail_tv) {// 详情
            // When scrolled away from the header, jump back to it; when already at the top, open
            // reports. onScroll keeps isConsultDetailShow in step with the position.
            if (!isConsultDetailShow) {
                lv.setSelection(0);
                isConsultDetailShow = true;
            } else {
                showCheckPopu();
            }
        }
        if (v.getId() == R.id.pic_txt_limit_tv || v.getId() == R.id.commBtnReplyCount) {
            // 检查当前医生
            if (acceptDoc == null || !doctor.id.equals(acceptDoc.id)) {
                ToastUtil.show("非负责医生无法赠送");
                return;
            }
            chatKeyBoardLayout.hideInput();

            if (replyLimitPopWin == null) {
                replyLimitPopWin = new ReplyLimitPopup(this);
                replyLimitPopWin.setListener(this);
            }
            replyLimitPopWin.showInActivity(Gravity.BOTTOM);
        }
        if (v.getId() == R.id.pat_ill_ll) {
            ActivityJumper.startActivity(MDocConsultEditTagActivity.class, new String[]{"1", consultId, consult.getIllnessName()});
        }
    }

    @Override
    public void onreplySelect(int checkId) {

        // Maps the reply-limit popup choice to a gift: ids 0, 1 and 2 give 1, 3 and 5 replies; the
        // write row sets the price dialog to type 3 for a custom count.
        if (checkId == R.id.write_ll) {
            if (setPriceDialog == null) {
                setPriceDialog = new SetPriceDialog(this, R.style.TextDialog);
                setPriceDialog.setListener(this);
            }
            setPriceDialog.setDialogTexts("患者在咨询时最多能回复", "", "");
            setPriceDialog.setDialogType(3);
        }

        if (checkId == 0) {
            //赠送1次
            giveReply(consultId, 1);
        }
        if (checkId == 1) {
            //赠送3次
            giveReply(consultId, 3);
        }
        if (checkId == 2) {
            //赠送5次
            giveReply(consultId, 5);
        }
    }

    //次数编辑
    @Override
    public void onInputText(String s, int type) {
        // The typed count is converted with MoneyUtil.toInt and given to the patient as extra
        // replies.
        giveReply(consultId, MoneyUtil.toInt(s));
    }

    @Override
    public void afterPriceChanged(Editable s, int type) {

    }

    @Override
    public void onCancel(int requestCode) {

    }

    private void onDialogHint(int type) {
        if (dialogHint == null) {
            dialogHint = new HintDialog(this);
            dialogHint.setOnDialogBackListener(this);
        }

        // Stores the prompt type before showing so onDialogBack knows what the answer refers to: 1
        // asks to end the consult, 2 asks for a medical record before prescribing.
        dialogTypes = type;
        switch (dialogTypes) {
            case 1:// 1 结束咨询
                dialogHint.setTitleMsg("", "若您的问题已经解决，可以结束咨询");
                dialogHint.setBtnsText("", "");
                dialogHint.setGravity(Gravity.CENTER);
                dialogHint.setButtonColors(0xff999999, 0xffe94746);
                break;
            case 2:// 2 未填写诊疗记录要先填写
                Spanned hint = SpanUtil.buildSpannedWithStyles(new String[]{"您还未为该患者书写本次在线咨询诊疗记录，请先完成诊疗记录再开处方"}, new String[]{""},
                        new String[]{""});
                dialogHint.setTitleText("");
                dialogHint.setMessage(hint);
                dialogHint.setBtnsText("", "");
                dialogHint.setGravity(Gravity.CENTER);
                dialogHint.setButtonColors(0xff999999, 0xff0893ff);
                break;
        }
        dialogHint.show();
    }

    @Override
    public void onDialogBack(int requestCode, int type, String... msg) {
        // Only answer type 2 acts. For prompt 1 it requests business action 8, which
        // businessSucceed turns into status "4".
        if (dialogTypes == 1) {
            if (type == 2) {
                doRequestBusiness(consultId, 8, "");
            }
        }

        // For prompt 2 it closes the keyboard and opens the record editor prefilled from the
        // consult, with the consult time as illness time.
        if (dialogTypes == 2) {
            if (type == 2) {
                KeyboardHelper.hideKeyboard(this);
                MedicalRecordBean record = new MedicalRecordBean();
                record.conId = consultId;
                record.patName = consult.consulterName;
                record.patSex = consult.consulterGender;
                record.patAge = String.valueOf(consult.consulterAge);
                record.patPhone = consult.consulterMobile;
                record.illTime = consult.consultTime;
                ActivityJumper.startActivity(application.resolveClass("MedicalRecordEditActivity"), record, new String[0]);
            }
        }
    }

    @Override
    public void onPopupBack(int requestCode, int type, Object obj) {
        // Type 1 with no record yet sets dialogTypes to 2 and calls onDialogBack directly, so the
        // editor opens without the hint; with a record, the details screen opens. Type 2 asks
        // whether to end the consult.
        if (type == 1) {
            if (!consult.openMedicalFlag) {
                dialogTypes = 2;
                onDialogBack(-1, 2, "");
            } else {
                ActivityJumper.startActivity(application.resolveClass("MedicalRecordDetailsActivity"), new String[]{consultId});
            }

        } else if (type == 2) {

            onDialogHint(1);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DialogEvent event) {
        if (!event.isFor(this)) {
            return;
        }
        // A type 1 dialog result shows the loading dialog and reloads details.
        if (event.type == 1) {
            dialogShow();
            doRequestDetails(consultId);
        }
    }

    /**
     * 描述 : 发送文章返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ReplyEvent event) {
        if (!event.isFor(this)) {
            return;
        }
        // Type 3 carries an article; it is turned into JSON and sent through setReplyMasg as type
        // 4.
        if (event.type == 3) {
            setReplyMasg(4, ArticleUtils.toJson(event.article), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultDetailItem res) {
        if (!res.isFor(this)) {
            return;
        }
        // Updates from the editors: type 1 stores the new illness name carried in res.docId, type
        // 2 marks the consult as chosen and redraws the controls.
        switch (res.type) {
            case 1: // 病情编辑返回
                consult.setIllnessName(res.docId);
                patIllTv.setText(consult.getIllnessName() + "");
                break;
            case 2: // 选精编辑返回
                consult.isChoice = true;
                setOperationShow();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityFinishEvent event) {
        if (!event.isFor(this)) {
            return;
        }
        // 非当前问诊的事件不处理
        if (!consultId.equals(event.consultId)) {
            return;
        }
        switch (event.type) {
            case 3:
                // Type 3 ends the consult through businessSucceed(2, null), which does not read
                // the response.
                businessSucceed(2, null);
                break;
            case 6:
                // Type 6 adds a MEDICAL message with the diagnosis as JSON to the list only,
                // without sendMsg, and sets openMedicalFlag so prescribing no longer asks for a
                // record.
                ConsultMessage sendMsg = adapter.createMessage("MEDICAL", "", 0);
                sendMsg.replyContent = "{\"diagnosis\":\"" + event.diagnosis + "\"}";
                sendMsg.consultId = consultId;
                sendMsg.sendType = 0;

                ConsultReplyRes replyRes = new ConsultReplyRes();
                replyRes.consultMessage = sendMsg;
                replyRes.userDocVo = doctor;
                adapter.addReply(replyRes);

                setLastShow();
                consult.openMedicalFlag = true;// 已录入电子病历
                break;
            case 1:
                doRequestDetails(consultId);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EditTextEvent event) {
        if (!event.isFor(this)) {
            return;
        }
        // Empty text leaves the input unchanged; other text replaces it.
        if (TextUtils.isEmpty(event.text)) {
            return;
        }
        chatKeyBoardLayout.setEditText(event.text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultItem consultItem) {
        if (!consultItem.isFor(this)) {
            return;
        }
        // Shows the loading dialog and reloads this consult's details.
        dialogShow();
        doRequestDetails(consultId);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes the input panel when the screen leaves the foreground.
        chatKeyBoardLayout.hideInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears consultId and unregisters so no more events reach this screen after destroy.
        consultId = "";
        EventBus.getDefault().unregister(this);
    }



    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // isTop is true while the first row is visible; the flag and the checkDetailTv arrow
        // follow it, so onClick knows whether to scroll up or open reports.
        boolean isTop = firstVisibleItem == 0;

        if (!isTop) {
            isConsultDetailShow = false;
            ActionBarUtils.setTextDrawable(this, checkDetailTv, R.drawable.arrow_top, "", 2);

        } else {
            isConsultDetailShow = true;
            ActionBarUtils.setTextDrawable(this, checkDetailTv, R.drawable.arrows_right, "", 2);
        }
    }

    /**
     * 视频操作
     */
    @Override
    public void onClickVideoState(View v) {
        // Video buttons depend on the status text. The state button refuses a pending consult
        // ("2") or cancels an accepted one ("3", reason 1); the enter button arranges a time for
        // "2" and starts the video for "3" or "4". Other statuses do nothing.
        int consultStatusVa;
        if (v.getId() == R.id.chat_video_state_iv) {
            consultStatusVa = -1;
            switch (consult.consultStatus) {
                case "2":
                    consultStatusVa = 0;
                    break;
                case "3":
                    consultStatusVa = 1;
                    break;
            }

            switch (consultStatusVa) {
                case 0:
                    refuseConsult(consultId);
                    break;
                case 1:
                    cancelConsult(consultId, 1);
                    break;
            }
        } else if (v.getId() == R.id.chat_enter_video_iv) {
            consultStatusVa = -1;
            switch (consult.consultStatus) {
                case "2":
                    consultStatusVa = 0;
                    break;
                case "3":
                    consultStatusVa = 1;
                    break;
                case "4":
                    consultStatusVa = 2;
                    break;
            }
            switch (consultStatusVa) {
                case 0:
                    ActivityJumper.startActivity(ArrangeTimeActivity.class, new String[]{consultId, String.valueOf(consult.consultTime)});
                    break;
                case 1:
                case 2:
                    onVideo(isVideoConsult, consultId);
                    break;
            }
        }
    }
}
