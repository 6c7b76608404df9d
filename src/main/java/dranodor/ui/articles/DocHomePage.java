/*
 * Drives a doctor's home screen. It shows the signed-in doctor's profile, index statistics from
 * the cache and from the network, a banner, a scrolling notice row and unread badges for each
 * feature, and it routes taps on its tiles to other screens. onViewCreated binds the views and
 * builds the presenter and hint dialog. onInitData first paints from local stores (message store,
 * user profile, prefs cache) and only then subscribes to EventBus. A presenter result arrives in
 * onBack with a code; a success is cached, its counters are pushed into MessageManager and the
 * page is repainted, while bus events later repaint badges, feature icons or the profile.
 */
package dranodor.ui.articles;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.view.util.ActionBarUtils;

import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import modulebase.common.util.PrefsStore;
import modulebase.util.other.ToastUtil;
import modulebase.db.entity.NewMsg;
import modulebase.db.message.MessageManager;
import modulebase.ui.event.PageJumpEvent;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.ui.view.marqueeview.UPMarqueeView;

import dranodor.R;
import dranodor.net.manager.DocIndexPresenter;
import dranodor.net.res.index.UserDocIndexVO;
import dranodor.ui.activity.DocEvaluatesActivity;
import dranodor.ui.activity.MDocQRcodeActivity;
import dranodor.ui.activity.MDocSettingActivity;
import dranodor.ui.activity.article.MDocArticlesActivity;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.helper.MDocHosHelperActivity;
import dranodor.ui.activity.know.KnowsActivity;
import dranodor.ui.activity.notice.MDocNoticeActivity;
import dranodor.ui.activity.notice.MDocPlatformNoticeActivity;
import dranodor.ui.activity.photos.MDocPhotosActivity;
import dranodor.ui.popup.menu.BottomMenu;
import dranodor.ui.event.NoticeData;
import dranodor.ui.view.banner.MDocBannerRl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 首页
 */

public class DocHomePage extends MBaseViewPage implements View.OnClickListener {

    ImageView docHeadIv,qrCodeIv;
    private TextView hosNameText;
    TextView docNameText,docSettingText;
    TextView dataText;
    TextView docScoreText, recoveryRateText;
    TextView followCountText, audioCountText, articleCountText, serviceCountText, consultCountText, albumCountText;
    RelativeLayout noticeLayout;
    UPMarqueeView noticeView;
    private LinearLayout moreLayout;
    LinearLayout articleLayout, albumLayout, consultLayout, lectureLayout, audioLayout;
    MDocBannerRl bannerView;
    SwipeRefreshLayout refreshLayout;
    ImageView hosHelperIv;
    private ImageView moreIcon;
    TextView imageTextText;
    TextView remoteConsultText;
    TextView imageVideoText;
    TextView preImageText;
    TextView myTeamText;
    /**
     * Badge views over the picture, video, team and continuation tiles; onBack(PageJumpEvent)
     * fills them and hides each one whose count is zero.
     */
    TextView unreadImageText, unreadVideoText, unreadTeamText,unreadContinuationText;
    TextView stopNoticeText;
    TextView myCardText;

    /**
     * Built with this page as its callback target; the index it fetches is handled in onBack under
     * code 1024, and a failure under code 1025.
     */
    private DocIndexPresenter docPresenter;
    /**
     * The doctor profile taken from the application by loadDocInfo; it is read again on a
     * PageJumpEvent of type 2 or a NoticeData of type 1.
     */
    private modulebase.net.res.user.Doc doc;

    private HintDialog confirmDialog;
    private BottomMenu newContentMenu;
    /**
     * Set together by applyFunctionStates from the latest NewMsg; in onClick only teamEnabled is
     * consulted, to choose between the team screen and the hint dialog.
     */
    private boolean imageTextEnabled, videoEnabled, teamEnabled;
    /**
     * Set by the first onDataRefresh and not cleared anywhere in this class, so onDataRefresh
     * starts at most one request for each page instance.
     */
    private boolean requested;
    // 弹窗类型：1 图文问诊，2 加号管理，3 视话咨询
    private int dialogType = -1;

    public DocHomePage(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        setContentView(R.layout.mdoc_page_home);

        hosNameText = (TextView) findViewById(R.id.home_hos_name_tv);
        docHeadIv = (ImageView) findViewById(R.id.home_doc_head_iv);
        docNameText = (TextView) findViewById(R.id.home_doc_name_tv);
        docScoreText = (TextView) findViewById(R.id.home_doc_score_tv);
        hosHelperIv= (ImageView) findViewById(R.id.home_hos_helper_iv);
        docSettingText= (TextView) findViewById(R.id.home_doc_setting_tv);
        recoveryRateText = (TextView) findViewById(R.id.home_doc_recovery_rate_tv);
        followCountText = (TextView) findViewById(R.id.home_doc_follow_number_tv);
        audioCountText = (TextView) findViewById(R.id.home_doc_audio_number_tv);
        articleCountText = (TextView) findViewById(R.id.home_doc_article_number_tv);
        serviceCountText = (TextView) findViewById(R.id.home_doc_service_number_tv);
        consultCountText = (TextView) findViewById(R.id.home_doc_consult_num_tv);
        albumCountText = (TextView) findViewById(R.id.home_doc_album_num_tv);

        noticeLayout = (RelativeLayout) findViewById(R.id.home_notice_rl);
        noticeView = (UPMarqueeView) findViewById(R.id.home_hos_notice_uv);

        moreLayout= (LinearLayout) findViewById(R.id.home_me_work_more_ll);
        moreIcon=(ImageView)findViewById(R.id.home_me_more_iv);
        ImageLoader.loadImage(application, R.drawable.home_me_more_bot,moreIcon);
        // The extra work section starts collapsed, matching the downward arrow loaded just above;
        // tapping the icon toggles the section and the arrow together.
        moreLayout.setVisibility(View.GONE);
        moreIcon.setOnClickListener(this);

        imageTextText = (TextView) findViewById(R.id.home_image_text_tv);
        unreadImageText = (TextView) findViewById(R.id.unread_image_tv);
        unreadVideoText = (TextView) findViewById(R.id.unread_video_image_tv);
        preImageText = (TextView) findViewById(R.id.pre_image_tv);
        unreadContinuationText = (TextView) findViewById(R.id.unread_continuation_image_tv);

        imageVideoText = (TextView) findViewById(R.id.home_image_video_tv);
        remoteConsultText = (TextView) findViewById(R.id.home_remote_consultation_tv);
        myTeamText = (TextView) findViewById(R.id.home_my_team_tv);
        unreadTeamText = (TextView) findViewById(R.id.unread_my_team_tv);

        stopNoticeText = (TextView) findViewById(R.id.home_stop_notice_tv);
        myCardText = (TextView) findViewById(R.id.home_my_card_tv);

        qrCodeIv = (ImageView)findViewById(R.id.home_my_qrCode_iv);
        articleLayout = (LinearLayout) findViewById(R.id.home_me_article_ll);
        albumLayout = (LinearLayout) findViewById(R.id.home_me_album_ll);
        consultLayout = (LinearLayout) findViewById(R.id.home_me_consult_ll);
        lectureLayout = (LinearLayout) findViewById(R.id.home_me_lecture_ll);
        audioLayout = (LinearLayout) findViewById(R.id.home_me_audio_ll);

        docNameText = (TextView) findViewById(R.id.home_doc_name_tv);
        dataText = (TextView) findViewById(R.id.home_data_tv);
        findViewById(R.id.home_mdt_tv).setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr);
        // The refresh spinner takes the shared theme colour, but the layout is disabled just
        // below, so the swipe gesture does not start a refresh on this page as set up here.
        refreshLayout.setColorSchemeColors(context.getResources().getColor(R.color.mbaseHomophony1));
        refreshLayout.setOnRefreshListener(new MBaseViewPage.RefreshListener());
        refreshLayout.setEnabled(false);
        bannerView = (MDocBannerRl) findViewById(R.id.home_banner);
        findViewById(R.id.home_doc_score_tv).setOnClickListener(this);
        findViewById(R.id.clinic_ll).setOnClickListener(this);
        // The clinic entry gets a listener but is hidden, so its branch in onClick can only run if
        // the view is made visible again.
        findViewById(R.id.clinic_ll).setVisibility(View.GONE);
        findViewById(R.id.home_me_new_content_tv).setOnClickListener(this);
        findViewById(R.id.home_my_crisis_value_tv).setOnClickListener(this);
        findViewById(R.id.home_prescription_tv).setOnClickListener(this);
        findViewById(R.id.home_continuation_tv).setOnClickListener(this);

        hosHelperIv.setOnClickListener(this);
        docSettingText.setOnClickListener(this);
        consultLayout.setOnClickListener(this);
        noticeView.setOnClickListener(this);
        audioLayout.setOnClickListener(this);
        imageTextText.setOnClickListener(this);
        imageVideoText.setOnClickListener(this);
        remoteConsultText.setOnClickListener(this);
        dataText.setOnClickListener(this);
        myTeamText.setOnClickListener(this);
        stopNoticeText.setOnClickListener(this);
        myCardText.setOnClickListener(this);
        qrCodeIv.setOnClickListener(this);
        articleLayout.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
        lectureLayout.setOnClickListener(this);
        imageTextText.setOnClickListener(this);

        docPresenter = new DocIndexPresenter(this);
        // One hint dialog is shared by the picture, video and team tiles; each tap rewrites its
        // message and sets dialogType before showing it.
        confirmDialog = new HintDialog(context);
    }

    @Override
    public void onInitData() {
        // The order paints badges and feature icons, then the profile, then the cached index, all
        // from local data, so the page has content before any request. The direct onBack call
        // inside postInitEvent works even though the page is not yet registered.
        postInitEvent();
        loadDocInfo();
        showIndexData(null);
        // Registration comes last, so bus events only start arriving after the first paint;
        // onDestory removes it again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDataRefresh() {
        if (requested)
            return;
        requested = true;
        doRequest();
    }

    @Override
    public void doRequest() {
        // This has no guard of its own; only onDataRefresh checks the requested flag before
        // reaching the presenter.
        docPresenter.request();
    }

    public void loadDocInfo() {
        doc = application.getUserDoc();
        // The doctor's gender picks the default avatar that ImageLoader is given for docHeadIv
        // along with the docAvatar address.
        ImageLoader.loadImage(context, doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender), docHeadIv);
        docNameText.setText(doc.docName);
        hosNameText.setText(doc.hosName);
    }

    private void showIndexData(UserDocIndexVO index) {
        // A null argument means paint from the index that PrefsStore holds under DOC_INDEX, which
        // onBack writes after each successful fetch. If there is no cache either, the method
        // returns before loadingSucceed, so the loading state is left unchanged.
        if (index == null) {
            index = (UserDocIndexVO) PrefsStore.getData(PrefsStore.DOC_INDEX);
        }
        if (index == null)
            return;

        loadingSucceed();

        docScoreText.setText(index.getDocScore());
        // The Chinese prefix labels the 48-hour reply rate; the value from getConsultResponseRate
        // is appended as returned.
        recoveryRateText.setText("48小时回复率：" + index.getConsultResponseRate());
        followCountText.setText(index.followCount + "");
        // Each counter is shown as its raw number; note that the audio tile shows
        // knowledgeReadCount.
        audioCountText.setText(index.knowledgeReadCount + "");
        articleCountText.setText(index.articleReadCount + "");
        serviceCountText.setText(index.serveCount + "");
        albumCountText.setText(index.albumReadCount + "");
        consultCountText.setText(index.consultReadCount + "");
        bannerView.setContent(application);
        bannerView.setData(index.sysAdSettings);
        // The banner is hidden when setData leaves it with no items; for example, an empty
        // sysAdSettings list gives getSize() 0 and the banner becomes GONE.
        bannerView.setVisibility(bannerView.getSize() == 0 ? View.GONE : View.VISIBLE);

        // Notices are shown only for a list that is non-null and non-empty; otherwise the whole
        // notice row is removed from the layout.
        if (index.informationNewsList != null && index.informationNewsList.size() != 0) {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeView.setData(index.informationNewsList);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch matches one clickable view id. Most start an activity, either by its class
        // or by a name that the application resolves to a class.
        if (v.getId() == R.id.home_me_new_content_tv) {
            if (newContentMenu == null) {
                // The bottom menu is built on the first tap and reused afterwards; the cast
                // requires the page's context to be an Activity.
                newContentMenu = new BottomMenu((Activity) context);
            }
            newContentMenu.showLocation(Gravity.BOTTOM);
        } else if (v.getId() == R.id.home_hos_helper_iv) {
            ActivityJumper.startActivity(MDocHosHelperActivity.class);
        } else if (v.getId() == R.id.home_doc_setting_tv){
            ActivityJumper.startActivity(MDocSettingActivity.class);
        }else if (v.getId() == R.id.home_doc_score_tv){
            ActivityJumper.startActivity(DocEvaluatesActivity.class);
        }else if (v.getId() == R.id.clinic_ll){
            ActivityJumper.startActivity(application.resolveClass("ClinicMainActivity"));
        }else if (v.getId() == R.id.home_me_more_iv){
            // The toggle works both ways: a visible section becomes GONE and gets the downward
            // icon, and a hidden section becomes VISIBLE and gets the upward icon.
            boolean isVisible = moreLayout.getVisibility() == View.VISIBLE;
            moreLayout.setVisibility(isVisible? View.GONE : View.VISIBLE);
            ImageLoader.loadImage(application,isVisible? R.drawable.home_me_more_bot:R.drawable.home_me_more_top,moreIcon);
        }else if (v.getId() == R.id.home_hos_notice_uv) {
            ActivityJumper.startActivity(MDocPlatformNoticeActivity.class);

        } else if (v.getId() == R.id.home_data_tv) {
            ActivityJumper.startActivity(application.resolveClass("MivoLiaWebActivity"), new String[]{"1"});

        } else if (v.getId() == R.id.home_mdt_tv) {
            ActivityJumper.startActivity(application.resolveClass("MMDTTeamOrdersActivity"));

        } else if (v.getId() == R.id.home_image_text_tv) {
            // The open state is read live from MessageManager rather than from the
            // imageTextEnabled field. When the service is closed, dialogType 1 records which
            // screen onDialogBack should open.
            if (!MessageManager.getLatest().isPicConsultOpen()) {
                if (confirmDialog == null)
                    confirmDialog = new HintDialog(context);
                dialogType = 1;
                confirmDialog.setBtnsText("", "");
                confirmDialog.setMessage("您当前没有开通图文问诊。\n是否前往开通？");
                confirmDialog.setGravity(Gravity.CENTER);
                // The button colours are ARGB values: grey for the first button and blue for the
                // second.
                confirmDialog.setButtonColors(0xFF999999, 0xFF0893FF);
                confirmDialog.setOnDialogBackListener(this);
                confirmDialog.show();
            } else {
                ActivityJumper.startActivity(application.resolveClass("MDocConsultPagerActivtity"));
            }
        } else if (v.getId() == R.id.home_image_video_tv) {
            // Same flow as the picture tile, with dialogType 3 marking the video screen.
            if (!MessageManager.getLatest().isVideoConsultOpen()) {
                if (confirmDialog == null)
                    confirmDialog = new HintDialog(context);
                dialogType = 3;
                confirmDialog.setBtnsText("", "");
                confirmDialog.setMessage("您当前没有开通视话咨询。\n是否前往开通？");
                confirmDialog.setGravity(Gravity.CENTER);
                confirmDialog.setButtonColors(0xFF999999, 0xFF0893FF);
                confirmDialog.setOnDialogBackListener(this);
                confirmDialog.show();
            } else {
                ActivityJumper.startActivity(application.resolveClass("MDocConsultVideoPagerActivity"));
            }
        } else if (v.getId() == R.id.home_remote_consultation_tv) {
            ToastUtil.show("");

        }else if (v.getId() == R.id.home_my_crisis_value_tv) {
            ActivityJumper.startActivity(application.resolveClass("CrisisActivity"));

        } else if (v.getId() == R.id.home_my_team_tv) {
            // Unlike the two consult tiles, this branch checks the teamEnabled field, so it
            // follows the state from the last applyFunctionStates call rather than the store's
            // current value.
            if (!teamEnabled) {
                if (confirmDialog == null)
                    confirmDialog = new HintDialog(context);
                dialogType = 2;
                confirmDialog.setBtnsText("", "");
                confirmDialog.setMessage("您当前没有开通加号管理。\n是否前往开通？");
                confirmDialog.setGravity(Gravity.CENTER);
                confirmDialog.setButtonColors(0xFF999999, 0xFF0893FF);
                confirmDialog.setOnDialogBackListener(this);
                confirmDialog.show();
            } else {
                ActivityJumper.startActivity(application.resolveClass("PlusManagerActivity"));
            }
        } else if (v.getId() == R.id.home_stop_notice_tv) {
            ActivityJumper.startActivity(MDocNoticeActivity.class);

        } else if (v.getId() == R.id.home_my_card_tv) {
            ActivityJumper.startActivity(MDocCardActivity.class);
        }else if (v.getId() == R.id.home_prescription_tv){
            ActivityJumper.startActivity(application.resolveClass("MePresPagerActivity"));

        }else if (v.getId() == R.id.home_my_qrCode_iv){
            ActivityJumper.startActivity(MDocQRcodeActivity.class);
        } else if (v.getId() == R.id.home_me_article_ll) {
            ActivityJumper.startActivity(MDocArticlesActivity.class);

        } else if (v.getId() == R.id.home_me_album_ll) {
            ActivityJumper.startActivity(MDocPhotosActivity.class);

        } else if (v.getId() == R.id.home_me_audio_ll) {
            ActivityJumper.startActivity(KnowsActivity.class);

        } else if (v.getId() == R.id.home_me_consult_ll) {
            // Opens the same consult screen as an open picture tile, but passes the extra DocCard
            // argument.
            ActivityJumper.startActivity(application.resolveClass("MDocConsultPagerActivtity"), new String[]{"DocCard"});
        } else if (v.getId() == R.id.home_continuation_tv) {
            ActivityJumper.startActivity(application.resolveClass("ContinuedPresPagerActivity"));
        }
    }

    @Override
    public void onBack(int what, Object object, String msg, String extraInfo) {
        // The spinner is stopped for every result code before the code is dispatched.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        switch (what) {
            case 1024:
                // Code 1024 carries a fresh UserDocIndexVO. It is cached first, so a later
                // showIndexData(null) finds it. Its unread counters, converted to strings, and its
                // four feature statuses then go into MessageManager before the page is repainted.
                UserDocIndexVO index = (UserDocIndexVO) object;
                PrefsStore.saveData(index, PrefsStore.DOC_INDEX);
                MessageManager.saveMessage("" + index.countPicConsultUnread, "" + index.noReadOutpatientMessage,
                        "" + index.countMessage, "" + index.countVideoConsultUnread,
                        "" + index.countWaitServe, "" + index.countContinuationConsultUnread,
                        "" + index.noHandleRecipeCount, "" + index.prescriptionUnread,
                        index.picConsultStatus, index.videoConsultStatus, index.appointmentOutpatientStatus,
                        index.continuationConsultStatus);
                showIndexData(index);
                break;
            case 1025:
                // Code 1025 marks the load as failed; the views keep whatever they showed before.
                loadingFailed();
                break;
        }
        // The base class still receives every result after the local handling.
        super.onBack(what, object, msg, extraInfo);
    }

    @Override
    public void onDialogBack(int what, int result, String... params) {
        // Result 2 opens settings whatever dialogType is. Result 1 opens the screen for the tile
        // that raised the dialog; for example, dialogType 3 with result 1 opens
        // MDocConsultVideoPagerActivity. Any other result does nothing.
        if (result == 2) {
            ActivityJumper.startActivity(MDocSettingActivity.class);
            return;
        }
        if (dialogType == 1 && result == 1) {
            ActivityJumper.startActivity(application.resolveClass("MDocConsultPagerActivtity"));
        }
        if (dialogType == 3 && result == 1) {
            ActivityJumper.startActivity(application.resolveClass("MDocConsultVideoPagerActivity"));
        }
        if (dialogType == 2 && result == 1) {
            ActivityJumper.startActivity(application.resolveClass("PlusManagerActivity"));
        }
        if (dialogType == 4 && result == 1) {
            ActivityJumper.startActivity(application.resolveClass("MDocContinuedConsultPagerActivity"));
        }
    }


    private void applyFunctionStates(NewMsg newMsg) {
        // Each feature's open state is stored and also picks the icon for its tile; for example, a
        // closed picture consult gets home_function_image_text_false. ActionBarUtils applies the
        // drawable with empty text and position 1.
        imageTextEnabled = newMsg.isPicConsultOpen();
        int imageTextIcon = imageTextEnabled ? R.drawable.home_function_image_text_true : R.drawable.home_function_image_text_false;
        ActionBarUtils.setTextDrawable(context, imageTextText, imageTextIcon, "", 1);
        videoEnabled = newMsg.isVideoConsultOpen();
        int videoIcon = videoEnabled ? R.drawable.home_function_image_video_text_true : R.drawable.home_function_image_video_text_false;
        ActionBarUtils.setTextDrawable(context, imageVideoText, videoIcon, "", 1);
        teamEnabled = newMsg.isPlusOpen();
        int teamIcon = teamEnabled ? R.drawable.home_function_me_team_ture : R.drawable.home_function_me_team_false;
        ActionBarUtils.setTextDrawable(context, myTeamText, teamIcon, "", 1);
    }

    private void postInitEvent() {
        // Type 0 with this class as its target makes onBack(PageJumpEvent) repaint all badges and
        // feature icons. The call is made directly rather than posted, so it runs synchronously
        // inside onInitData.
        PageJumpEvent event = new PageJumpEvent();
        event.type = 0;
        event.targetClass = DocHomePage.class;
        onBack(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PageJumpEvent event) {

        // Events addressed to other pages are ignored.
        if (!event.isFor(getClass().getName()))
            return;
        // Type 0 refreshes every badge and the feature icons, type 1 only the feature icons, and
        // type 2 reloads the profile; any other type does nothing.
        if (event.type == 0) {
            NewMsg newMsg = MessageManager.getLatest();
            unreadImageText.setText("" + newMsg.getPicConsultUnread());
            // A count of zero hides the badge with INVISIBLE, which keeps its layout space so
            // neighbouring views do not shift. For example, 3 unread shows "3", and 0 hides the
            // badge.
            unreadImageText.setVisibility((newMsg.getPicConsultUnread() > 0) ? View.VISIBLE : View.INVISIBLE);

            unreadTeamText.setText("" + newMsg.getTeamUnread());
            unreadTeamText.setVisibility((newMsg.getTeamUnread() > 0) ? View.VISIBLE : View.INVISIBLE);

            unreadVideoText.setText("" + newMsg.getVideoConsultUnread());
            unreadVideoText.setVisibility((newMsg.getVideoConsultUnread() > 0) ? View.VISIBLE : View.INVISIBLE);

            // The continuation badge takes its number from getCountOne.
            unreadContinuationText.setText("" + newMsg.getCountOne());
            unreadContinuationText.setVisibility((newMsg.getCountOne() > 0) ? View.VISIBLE : View.INVISIBLE);

            preImageText.setText("" + newMsg.getPrescriptionUnread());
            preImageText.setVisibility((newMsg.getPrescriptionUnread() > 0) ? View.VISIBLE : View.INVISIBLE);

            applyFunctionStates(newMsg);
        } else if (event.type == 1) {
            NewMsg newMsg = MessageManager.getLatest();
            applyFunctionStates(newMsg);
        } else if (event.type == 2) {
            loadDocInfo();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(NoticeData data) {
        // Notice events use the same addressee filter; only type 1 acts, and it reloads the
        // profile.
        if (!data.isFor(getClass().getName()))
            return;
        if (data.type == 1) {
            loadDocInfo();
        }
    }


    @Override
    public void onDestory() {
        super.onDestory();
        // Undoes the registration from onInitData, so no further bus events reach this page after
        // destruction.
        EventBus.getDefault().unregister(this);
    }
}
