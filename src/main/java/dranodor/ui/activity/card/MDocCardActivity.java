/*
 * Shows a doctor's card screen. It loads the card in two stages. The manager fetches the profile,
 * album and notices; then docChoiceManager fetches the featured consults, knowledge posts and
 * articles, which are merged into the same docCardRes. reqType links the two stages: response tag
 * 1 sets it to 1 and calls doRequest again, and tag 10 sets it to 2 so later onResume calls reload
 * the card. Three tabs are tied to the scroll view. Picking a tab scrolls to the anchor views
 * locationChoiView or locationNoticeView, and manual scrolling picks the tab, with isScrollTab
 * deciding which direction is active. EventBus events patch knowledge counters, avatar, texts and
 * notices in place without a reload.
 */
package dranodor.ui.activity.card;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.util.media.MediaPlayerManager;
import com.library.baseui.utils.string.MoneyUtil;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.user.Doc;
import modulebase.ui.action.MBaseNotBar;
import modulebase.ui.event.EditTextEvent;
import modulebase.ui.view.bar.AppBarLayoutCustom;
import modulebase.ui.view.tab.TabLayoutView;
import modulebase.ui.view.text.EepansionTextView;
import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.GenderUtil;
import modulebase.util.other.ToastUtil;

import dranodor.R;
import dranodor.net.manager.card.DocCardManager;
import dranodor.net.manager.card.DocChoiceManager;
import dranodor.net.manager.consult.PraiseManager;
import dranodor.net.res.article.DocArticleRes;
import dranodor.net.res.card.DocCardRes;
import dranodor.net.res.consult1.ConsultsRes;
import dranodor.net.res.doc.DocNoticeDetails;
import dranodor.net.res.know.DocKnowRes;
import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.ui.bean.PhotoEditBean;
import dranodor.ui.activity.DocEvaluatesActivity;
import dranodor.ui.activity.article.MDocArticlesActivity;
import dranodor.ui.activity.know.KnowsActivity;
import dranodor.ui.activity.photos.MDocPhotoUpdateActivity;
import dranodor.ui.activity.photos.MDocPhotosActivity;
import dranodor.ui.adapter.card.MDocCardArtsAdpter;
import dranodor.ui.adapter.card.MDocCardConsultAdpter;
import dranodor.ui.adapter.know.MDocKnowAdapter;
import dranodor.ui.dialog.share.DocShareDialog;
import dranodor.ui.event.KnowDateData;
import dranodor.ui.event.NoticeData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：医生名片
 */
public class MDocCardActivity extends MBaseNotBar implements MDocCardConsultAdpter.PraiseClickListener {

    /**
     * The single scroll container. Selecting a tab scrolls it, and its scroll position in turn
     * selects tabs.
     */
    private NestedScrollView scrollView;
    /**
     * setData sets this to the first non-empty section in the order consult, knowledge, article.
     * When all three are empty it is null, which hides tab 1 and disables scrolling to it.
     */
    private View locationChoiView;//精选推荐位置，显示隐藏tab
    /**
     * setDataNotices sets this to the stop-notice card when there is one, else the visit-notice
     * card, else null, which hides tab 2.
     */
    private View locationNoticeView;//出诊时间、停诊信息位置
    private TabLayoutView tabLayoutView;

    //---------医生-------
    private ImageView dcoDocIv, docCodeIv;
    /**
     * Three fixed thumbnail slots. setData fills the first min(3, album size) slots and makes the
     * rest INVISIBLE rather than GONE, so the row keeps its layout.
     */
    private ImageView[] photoIv = new ImageView[3];
    private TextView docHosTv, docDeptTv, docTitleTv, docNameTv;
    private TextView docServiceTv, docAttentionTv;
    private TextView docIntroTv, docGoodTv, mdcoTagTv;
    private EepansionTextView docGoodView, docDetailsView, docNoticeTv;
    private TextView docGradeTv, docGradeMoreTv, docIllTimeTv, emptyTv;
    private TextView docNoticeStopTimeTv, docNoticeStopTv, docNoticeTitleTv;
    private TextView docTimeTv;//平均响应时间
    private TextView mdocCardNameTv, mdocPhotoTv;//名片名称
    private TextView mdocArticleAllTv, mdocKnowAllTv, mdocPhotoAllTv;//全部
    private TextView mdocConsultAllTv, consultTitleTv, knowTitleTv, articleTitleTv;

    private RecyclerView consultRv, knowRv, articleRv;
    private MDocCardConsultAdpter consultAdpter;
    private MDocKnowAdapter knowAdapter;
    private MDocCardArtsAdpter articleAdapter;
    /**
     * Section containers whose visibility follows the counts held in docCardRes.
     */
    private View cardNoticeLl, cardAticleLl, cardKnowLl, cardConsultLl, photosLl;
    private View cardNoticeStopLl, cardPhotoLl;

    /**
     * setDocData copies this from docCardRes.doc. setData and the recommend click read it, so
     * setDocData must have run before either.
     */
    private Doc doc;//医生信息
    /**
     * The latest card response. A tag 10 response overwrites only its list and count fields, so
     * the album, notices and doc from tag 1 stay in place.
     */
    private DocCardRes docCardRes;
    /**
     * Requests the card by the doc id taken from the intent, or by the user's own id.
     */
    private DocCardManager manager;
    /**
     * Gets its doc id from the card response in onBack tag 1, so it can only be requested after
     * the card has arrived.
     */
    private DocChoiceManager docChoiceManager;

    /**
     * Starts at 0, so the first doRequest from onCreate loads the card and the first onResume does
     * nothing.
     */
    private int reqType;//请求类型：0 医生名片，1 精选推荐，2 刷新
    /**
     * True when the intent id equals the logged-in user's id, or when no id was passed at all.
     */
    private boolean isMe;//是否是自己的名片
    /**
     * isRecommend shows the recommend button. isScrollTab is true after a tab tap and is cleared
     * by the next touch, so tab-driven scrolls do not reselect tabs.
     */
    private boolean isRecommend, isScrollTab;
    /**
     * Created on the first share or QR click and reused afterwards.
     */
    private DocShareDialog dialogDocShare;
    /**
     * Created on the first praise click and reused for later praises.
     */
    private PraiseManager praiseManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_card, true);
        emptyTv = (TextView) findViewById(R.id.empty_tv);

        findViewById(R.id.mdoc_card_share_ll).setOnClickListener(this);
        findViewById(R.id.mdoc_card_compile_rl).setOnClickListener(this);
        findViewById(R.id.mdoc_card_back_iv).setOnClickListener(this);
        scrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        // The scroll listener and touch listener work as a pair: touch clears isScrollTab, so only
        // user scrolling drives tab selection.
        scrollView.setOnScrollChangeListener(new ScrollListener());
        scrollView.setOnTouchListener(new TouchListener());
        tabLayoutView = (TabLayoutView) findViewById(R.id.tab_layout_view);
        tabLayoutView.setOnTabOptionListener(new TabOptionListener());

        dcoDocIv = (ImageView) findViewById(R.id.mdco_doc_iv);
        mdcoTagTv = (TextView) findViewById(R.id.mdoc_doc_tag_tv);
        docNameTv = (TextView) findViewById(R.id.mdoc_doc_name_tv);
        docDeptTv = (TextView) findViewById(R.id.mdoc_doc_dept_tv);
        docTitleTv = (TextView) findViewById(R.id.mdoc_doc_title_tv);
        docHosTv = (TextView) findViewById(R.id.mdoc_doc_hos_tv);
        docTimeTv = (TextView) findViewById(R.id.mdoc_doc_time_tv);
        docGradeTv = (TextView) findViewById(R.id.mdoc_doc_grade_tv);

        docGradeMoreTv = (TextView) findViewById(R.id.mdoc_doc_grade_more_tv);
        docGradeMoreTv.setOnClickListener(this);
        docServiceTv = (TextView) findViewById(R.id.mdoc_doc_service_tv);
        docAttentionTv = (TextView) findViewById(R.id.mdoc_doc_attention_tv);
        docGoodView = (EepansionTextView) findViewById(R.id.mdoc_good_view);
        docDetailsView = (EepansionTextView) findViewById(R.id.mdoc_details_view);
        docCodeIv = (ImageView) findViewById(R.id.mdoc_code_iv);
        docCodeIv.setOnClickListener(this);
        mdocCardNameTv = (TextView) findViewById(R.id.mdoc_card_name_tv);
        TextView mdocCardRecommendTv = (TextView) findViewById(R.id.mdoc_card_recommend_tv);
        mdocCardRecommendTv.setOnClickListener(this);
        docIntroTv = (TextView) findViewById(R.id.doc_intro_tv);
        docGoodTv = (TextView) findViewById(R.id.doc_good_tv);
        AppBarLayoutCustom appBarLayout = (AppBarLayoutCustom) findViewById(R.id.bar_layout);
        appBarLayout.setAppBarChangeListener(new AppBarOffsetListener());

        cardNoticeLl = findViewById(R.id.mdoc_notice_card_ll);
        cardNoticeStopLl = findViewById(R.id.mdoc_notice_stop_card_ll);
        cardAticleLl = findViewById(R.id.mdco_article_card_ll);
        cardKnowLl = findViewById(R.id.mdco_know_card_ll);
        cardConsultLl = findViewById(R.id.mdco_consult_card_ll);
        cardPhotoLl = findViewById(R.id.mdoc_photo_card_ll);
        consultRv = (RecyclerView) findViewById(R.id.mdco_card_consult_rv);
        knowRv = (RecyclerView) findViewById(R.id.mdco_card_know_rv);
        articleRv = (RecyclerView) findViewById(R.id.mdco_card_article_rv);
        articleTitleTv = (TextView) findViewById(R.id.mdoc_article_title_tv);
        knowTitleTv = (TextView) findViewById(R.id.mdoc_know_title_tv);
        consultTitleTv = (TextView) findViewById(R.id.doc_consult_title_tv);
        docNoticeTitleTv = (TextView) findViewById(R.id.mdoc_notice_title_tv);
        docIllTimeTv = (TextView) findViewById(R.id.mdoc_ill_time_tv);

        photosLl = findViewById(R.id.mdoc_photos_ll);
        photoIv[0] = (ImageView) findViewById(R.id.mdoc_photo_1_iv);
        photoIv[1] = (ImageView) findViewById(R.id.mdoc_photo_2_iv);
        photoIv[2] = (ImageView) findViewById(R.id.mdoc_photo_3_iv);
        docNoticeStopTimeTv = (TextView) findViewById(R.id.mdoc_notice_stop_time_tv);
        docNoticeStopTv = (TextView) findViewById(R.id.mdoc_notice_stop_tv);
        docNoticeTv = (EepansionTextView) findViewById(R.id.mdoc_notice_tv);
        photoIv[0].setOnClickListener(this);
        photoIv[1].setOnClickListener(this);
        photoIv[2].setOnClickListener(this);

        mdocArticleAllTv = (TextView) findViewById(R.id.mdoc_article_all_tv);
        mdocArticleAllTv.setOnClickListener(this);
        mdocKnowAllTv = (TextView) findViewById(R.id.mdoc_know_all_tv);
        mdocKnowAllTv.setOnClickListener(this);
        mdocPhotoTv = (TextView) findViewById(R.id.mdoc_photo_tv);
        mdocPhotoAllTv = (TextView) findViewById(R.id.mdoc_photo_all_tv);
        mdocPhotoAllTv.setOnClickListener(this);
        mdocConsultAllTv = (TextView) findViewById(R.id.doc_consult_all_tv);
        mdocConsultAllTv.setOnClickListener(this);

        // Each of the three lists gets the same adapter setup: it is bound to its RecyclerView,
        // the item click flag is set, and then it is attached.
        consultAdpter = new MDocCardConsultAdpter(application);
        consultAdpter.setRecyclerView(consultRv);
        consultAdpter.setRecyclerViewType(this, 1);
        consultAdpter.setOnItemClickListener(true);
        consultRv.setAdapter(consultAdpter);
        consultAdpter.setPraiseOnClickListener(this);

        knowAdapter = new MDocKnowAdapter(this);
        knowAdapter.setOnItemClickListener(true);
        knowAdapter.setRecyclerView(knowRv);
        knowAdapter.setRecyclerViewType(this, 1);
        knowRv.setAdapter(knowAdapter);

        articleAdapter = new MDocCardArtsAdpter();
        articleAdapter.setOnItemClickListener(true);
        articleAdapter.setRecyclerView(articleRv);
        articleAdapter.setRecyclerViewType(this, 1);
        articleRv.setAdapter(articleAdapter);

        // Tab indices are fixed at 0 intro, 1 featured, 2 notices. setTabVisible, setTabEnabled,
        // selectTab and onTabSelected all use these numbers.
        String[] tabTitles = new String[]{"简介", "精选", "动态"};
        tabLayoutView.setTabTitle(tabTitles);

        // The logged-in user's id. It is compared with the requested id to decide whether this is
        // the user's own card.
        String userId = application.getUserDoc().id;
        String docId = getStringExtra("arg0");//取出医生id，可能为null，如果是医生自己，传过来的也可能是自己的id
        String isHish = getStringExtra("arg1");//是否是患者与医生聊天页跳来的，推荐医生使用
        isRecommend = !TextUtils.isEmpty(isHish);
        // Example: with docId "A" and userId "A", isMe is true. With docId null or empty, docId
        // becomes userId and isMe is forced true.
        isMe = userId.equals(docId);
        if (TextUtils.isEmpty(docId)) {
            docId = userId;
            isMe = true;
        }
        // The user's own card never shows the recommend button, even when arg1 was passed.
        if (isMe) isRecommend = false;
        mdocCardRecommendTv.setVisibility(isRecommend ? View.VISIBLE : View.GONE);

        manager = new DocCardManager(this);
        manager.setDocId(docId);
        docChoiceManager = new DocChoiceManager(this);
        // reqType is still 0 here, so this call starts the card request rather than the
        // featured-list request.
        doRequest();

        // Registered so the two onBack(event) handlers receive updates; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this);
        // Media playback is reported to the knowledge list. This is why each jump away from the
        // card stops MediaPlayerManager first.
        MediaPlayerManager.getInstance().setOnMediaListener(knowAdapter.getMediaListener());
    }

    /**
     * 跟新知识点赞，阅读数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(KnowDateData event) {
        // Events carry target screens, so events meant for other screens are ignored here.
        if (!event.isFor(getClass().getName()))
            return;
        // pageIndex chooses the counter to update: 0 sets likes from count, 1 sets reads from
        // pageTotal, and -1 sets both. Any other value changes nothing.
        switch (event.pageIndex) {
            case 0:
                knowAdapter.setitemLikes(event.getId(), event.count);
                break;
            case 1:
                knowAdapter.setitemReads(event.getId(), event.pageTotal);
                break;
            case -1:
                knowAdapter.setLikesOrReads(event.getId(), event.count, event.pageTotal);
                break;
        }
    }

    /**
     * 跟新名片数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(NoticeData event) {
        // Only events addressed to this screen class are handled.
        if (!event.isFor(getClass().getName()))
            return;
        // Type 1 reuses the event fields: title holds the avatar URL, summary the skill text and
        // time the resume text. Type 2 carries one notice.
        switch (event.type) {
            case 1:
                // The placeholder avatar depends on docCardRes.doc.docGender, so this branch needs
                // the card to have loaded already.
                ImageLoader.loadImage(this, event.title, GenderUtil.getDefaultAvatar(docCardRes.doc.docGender), dcoDocIv);
                docGoodView.setText(event.summary);
                docDetailsView.setText(event.time);
                break;
            case 2:
                DocNoticeDetails notices = event.notice;
                // noticeType chooses which slot the notice replaces. Either way both notice
                // sections are re-rendered from docCardRes.
                if ("DOC_NOT".equals(notices.noticeType))
                    docCardRes.userDocNotice = notices;
                if ("REST_NOT".equals(notices.noticeType))
                    docCardRes.userDocRestNotice = notices;
                setDataNotices(docCardRes.userDocNotice, docCardRes.userDocRestNotice);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after both stages have finished, for example on returning from the edit
        // screen. The card response then restarts the chain.
        if (reqType == 2)
            doRequest();
    }

    @Override
    protected void doRequest() {
        // reqType is reset to 0 before the featured request. Any later doRequest before tag 10
        // arrives therefore loads the card again instead of repeating this request.
        if (reqType == 1) {//获取精选推荐，请求类型：2 刷新
            reqType = 0;
            docChoiceManager.request();
        } else manager.request();
    }

    /**
     * 设置医生信息
     */
    private void setDocData() {
        // Caches the doc for setData and the click handlers. The name is set both in the header
        // and in the collapsing title whose alpha follows the app bar.
        doc = docCardRes.doc;
        mdocCardNameTv.setText(doc.docName);
        docIntroTv.setText(doc.getIsDocNusText() + "介绍");
        docGoodTv.setText(doc.getIsDocNusText() + "擅长");
        ImageLoader.loadImage(this, doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender), dcoDocIv);
        mdcoTagTv.setVisibility("true".equals(doc.famous) ? View.VISIBLE : View.GONE);
        docTitleTv.setText(doc.docTitle);
        docNameTv.setText(doc.docName);
        docDeptTv.setText(doc.deptName);
        docHosTv.setText(doc.hosName);
        docAttentionTv.setText(doc.getFansNum());
        docServiceTv.setText(doc.getServeNum());
        // The score is parsed with 0 as the fallback. For example "4.8" shows as 4.8, while 0 or
        // unparsable text hides the label with INVISIBLE so the spacing is kept.
        float grade = MoneyUtil.parseAmount(doc.getDocScoure(), 0f);
        docGradeTv.setText(String.valueOf(grade));
        docGradeTv.setVisibility(grade == 0 ? View.INVISIBLE : View.VISIBLE);
        // commentNum "12" shows as 12 plus the reviews suffix. Zero or unparsable input shows the
        // no-reviews text instead.
        int gradeNum = MoneyUtil.toInt(doc.commentNum, 0);
        docGradeMoreTv.setText(gradeNum == 0 ? "暂无评价" : gradeNum + "评价");

        docGoodView.setText(doc.docSkill);//擅长
        docDetailsView.setText(doc.docResume);//介绍
        // The prefix is always set, but the view is hidden when the server sent no average reply
        // time.
        String time = docCardRes.averageReplyTime;//平均响应时间
        docTimeTv.setText("平均响应时间" + time);
        docTimeTv.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
        docTimeTv.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
        docIllTimeTv.setText(doc.outpatientTime);
        // The QR image is also clickable and opens the same share dialog as the share button.
        ImageLoader.loadImage(this, doc.docQrcode, R.drawable.default_image, docCodeIv);
    }

    /**
     * 设置医生信息,除医生基本信息外
     * （共享名片数据获取，点赞不刷新数据）
     */
    private void setData() {
        // Album thumbnails come from the card stage, while the remaining sections use the lists
        // merged in by tag 10.
        List<MDocPhotosRes> photos = docCardRes.userDocAlbums;//相册
        if (docCardRes == null) emptyTv.setVisibility(View.VISIBLE);
        // A null album list is treated as empty, which hides the thumbnail row.
        if (photos == null) photos = new ArrayList<>();
        int size = photos.size();
        photosLl.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        // Example: with 2 photos, slots 0 and 1 load images and slot 2 becomes INVISIBLE. With 5
        // photos, only the first three are shown.
        for (int i = 0; i < 3; i++) {
            if (i >= size)
                photoIv[i].setVisibility(View.INVISIBLE);
            else {
                photoIv[i].setVisibility(View.VISIBLE);
                ImageLoader.loadImage(this, photos.get(i).url, R.drawable.default_image, photoIv[i]);
            }
        }
        // The server count is used for the title and visibility, not the list size. The "all" link
        // appears only at 4 or more, meaning more exist than the three slots show.
        int docAlbumsCount = docCardRes.docAlbumsCount;
        mdocPhotoTv.setText(doc.getIsDocNusText() + "相册" + "  (" + docAlbumsCount + ")");
        mdocPhotoTv.setVisibility(docAlbumsCount == 0 ? View.GONE : View.VISIBLE);
        mdocPhotoAllTv.setVisibility(docAlbumsCount < 4 ? View.GONE : View.VISIBLE);
        cardPhotoLl.setVisibility(docAlbumsCount == 0 ? View.GONE : View.VISIBLE);

        List<ConsultsRes> consults = docCardRes.consultInfoList;//精选咨询推荐
        consultAdpter.setData(consults);
        int consultCount = docCardRes.consultInfoCount;//精选咨询推荐个数
        consultTitleTv.setText("精选推荐" + "  (" + consultCount + ")");
        consultTitleTv.setVisibility(consultCount == 0 ? View.GONE : View.VISIBLE);
        mdocConsultAllTv.setVisibility(consultCount < 4 ? View.GONE : View.VISIBLE);
        cardConsultLl.setVisibility(consultCount == 0 ? View.GONE : View.VISIBLE);
        // The consult section has first claim on the featured-tab anchor. Knowledge and articles
        // only take it while it is still null.
        locationChoiView = consultCount > 0 ? cardConsultLl : null;

        List<DocKnowRes> knows = docCardRes.snsKnowledgeList;//知识点
        knowAdapter.setData(knows);
        int knowCount = docCardRes.snsKnowledgeCount;//知识点个数
        knowTitleTv.setText(doc.getIsDocNusText() + "说" + "  (" + knowCount + ")");
        knowTitleTv.setVisibility(knowCount == 0 ? View.GONE : View.VISIBLE);
        mdocKnowAllTv.setVisibility(knowCount < 4 ? View.GONE : View.VISIBLE);
        cardKnowLl.setVisibility(knowCount == 0 ? View.GONE : View.VISIBLE);
        if (knowCount > 0 && locationChoiView == null) locationChoiView = cardKnowLl;

        List<DocArticleRes> arts = docCardRes.userDocArticleList;//文章
        int artCount = docCardRes.docArticleCount;//文章个数
        articleAdapter.setData(arts);
        articleTitleTv.setText(doc.getIsDocNusText() + "文章" + "  (" + artCount + ")");
        articleTitleTv.setVisibility(artCount == 0 ? View.GONE : View.VISIBLE);
        mdocArticleAllTv.setVisibility(artCount < 4 ? View.GONE : View.VISIBLE);
        cardAticleLl.setVisibility(artCount == 0 ? View.GONE : View.VISIBLE);
        if (artCount > 0 && locationChoiView == null) locationChoiView = cardAticleLl;

        // Tab 1 is hidden when none of the three sections has items.
        tabLayoutView.setTabVisible(1, locationChoiView != null);//精选
    }

    /**
     * 设置出诊时间、停诊信息
     */
    private void setDataNotices(DocNoticeDetails docNotice, DocNoticeDetails docNoticeStop) {
        // Reset on every call, because notice events re-run this method with updated data.
        locationNoticeView = null;
        boolean isStopNotice = docNoticeStop != null;
        if (isStopNotice) {
            // Tab 2 is enabled only when a stop notice exists. Its visibility, set below, depends
            // on either notice being present.
            tabLayoutView.setTabEnabled(2, true);
            String timeStop = docNoticeStop.getTimeValid();
            docNoticeStopTimeTv.setText("停诊时间" + ":   " + timeStop);
            docNoticeStopTv.setText(docNoticeStop.content);
            docNoticeStopTimeTv.setVisibility(View.VISIBLE);
            docNoticeStopTv.setVisibility(View.VISIBLE);
        } else {
            tabLayoutView.setTabEnabled(2, false);
            docNoticeStopTimeTv.setVisibility(View.GONE);
            docNoticeStopTv.setVisibility(View.GONE);
        }
        // The stop notice card takes the tab-2 anchor first. The visit notice card is used only
        // when no stop notice exists.
        locationNoticeView = isStopNotice ? cardNoticeStopLl : null;
        cardNoticeStopLl.setVisibility(!isStopNotice ? View.GONE : View.VISIBLE);

        boolean isNotice = docNotice != null;
        if (isNotice) {
            String content = docNotice.content;
            docNoticeTv.setText(content);
            docNoticeTv.setVisibility(View.VISIBLE);
        } else docNoticeTv.setVisibility(View.GONE);
        if (isNotice && locationNoticeView == null) locationNoticeView = cardNoticeLl;
        cardNoticeLl.setVisibility(!isNotice ? View.GONE : View.VISIBLE);

        // Tab 2 is hidden when neither notice is present.
        tabLayoutView.setTabVisible(2, locationNoticeView != null);//动态
    }

    /**
     * Opens the photo editor with the whole album list and the tapped slot index, 0 to 2, then
     * stops any playing knowledge audio.
     */
    private void onPhotoUpdate(int position) {
        PhotoEditBean photoEdit = new PhotoEditBean();
        photoEdit.photos = docCardRes.userDocAlbums;
        photoEdit.position = position;
        ActivityJumper.startActivity(MDocPhotoUpdateActivity.class, photoEdit, "2");
        MediaPlayerManager.getInstance().stop();
    }

    @Override
    protected void onClick(int resId) {
        if (resId == R.id.mdoc_card_back_iv) {
            finish();
        } else if (resId == R.id.mdoc_card_recommend_tv) {//推荐
            // Recommend posts an EditTextEvent of type 4 that carries this doc to the chat screen.
            // It then starts that screen, resolved by name, and finishes this one.
            EditTextEvent event = new EditTextEvent();
            event.setTargets(new String[]{"BriroLinServiceChatActivity"});
            event.type = 4;
            event.doc = doc;
            EventBus.getDefault().post(event);

            Class<?> clazz = application.resolveClass("BriroLinServiceChatActivity");
            ActivityJumper.startActivity(clazz, "norest", "");
            finish();
        } else if (resId == R.id.mdoc_card_share_ll || resId == R.id.mdoc_code_iv) {
            // Share and QR clicks both refresh the dialog with the current doc before showing it.
            Doc doc = docCardRes.doc;
            if (dialogDocShare == null)
                dialogDocShare = new DocShareDialog(this);
            dialogDocShare.setData(doc);
            dialogDocShare.show();
        } else if (resId == R.id.mdoc_card_compile_rl) {//编辑/自己才可编辑
            // Editing is allowed only on the user's own card; for other cards a toast is shown and
            // nothing else happens.
            if (!isMe) {
                ToastUtil.show("该名片不能编辑");
                return;
            }
            // The edit screen receives the current album list wrapped in a PhotoEditBean.
            List<MDocPhotosRes> photos = docCardRes.userDocAlbums;//相册
            PhotoEditBean photoEdit = new PhotoEditBean();
            photoEdit.photos = photos;
            ActivityJumper.startActivity(MDocCardEditActivity.class, photoEdit);
            MediaPlayerManager.getInstance().stop();
        } else if (resId == R.id.mdoc_photo_all_tv) {
            ActivityJumper.startActivity(MDocPhotosActivity.class);
            MediaPlayerManager.getInstance().stop();
        } else if (resId == R.id.mdoc_photo_1_iv) {
            onPhotoUpdate(0);
        } else if (resId == R.id.mdoc_photo_2_iv) {
            onPhotoUpdate(1);
        } else if (resId == R.id.mdoc_photo_3_iv) {
            onPhotoUpdate(2);
        } else if (resId == R.id.mdoc_article_all_tv) {
            ActivityJumper.startActivity(MDocArticlesActivity.class);//全部文章
            MediaPlayerManager.getInstance().stop();
        } else if (resId == R.id.mdoc_know_all_tv) {
            ActivityJumper.startActivity(KnowsActivity.class);//全部知识点
            MediaPlayerManager.getInstance().stop();
        } else if (resId == R.id.doc_consult_all_tv) {
            // This consult list screen is resolved by name through the application rather than
            // referenced directly.
            Class<?> clazz = application.resolveClass("MDocConsultPagerActivtity");
            ActivityJumper.startActivity(clazz, "DocCard");//全部咨询推荐
            MediaPlayerManager.getInstance().stop();
        } else if (resId == R.id.mdoc_doc_grade_more_tv) {
            ActivityJumper.startActivity(DocEvaluatesActivity.class);
            MediaPlayerManager.getInstance().stop();
        }
    }

    @Override
    public void onBack(int tag, Object object, String message, String typePager) {
        // The tag identifies the response: 1 is the card, 10 the featured lists, 6090 a praise
        // result, and anything else a failure.
        switch (tag) {
            case 1:
                docCardRes = (DocCardRes) object;
                // The doc id for the featured request comes from the response, not from the
                // intent, so it is set even when the intent passed none.
                docChoiceManager.setDocId(docCardRes.doc.id);
                setDocData();//医生信息
                setDataNotices(docCardRes.userDocNotice, docCardRes.userDocRestNotice);//出诊时间，停诊时间
                // Setting reqType to 1 before doRequest routes that call to docChoiceManager,
                // which chains the second stage.
                reqType = 1;
                doRequest();
                break;
            case 10:
                // Only the three lists and their counts are copied, so the album, notices and doc
                // loaded by tag 1 stay in place.
                DocCardRes choiceRes = (DocCardRes) object;
                docCardRes.userDocArticleList = choiceRes.userDocArticleList;
                docCardRes.consultInfoList = choiceRes.consultInfoList;
                docCardRes.snsKnowledgeList = choiceRes.snsKnowledgeList;
                docCardRes.consultInfoCount = choiceRes.consultInfoCount;
                docCardRes.docArticleCount = choiceRes.docArticleCount;
                docCardRes.snsKnowledgeCount = choiceRes.snsKnowledgeCount;
                setData();
                // Loading is reported as successful only after both stages have completed. reqType
                // 2 makes later resumes reload.
                reqType = 2;
                loadingSucceed();
                break;
            case 6090:
                ToastUtil.show("点赞成功");
                // The adapter updates the praised item using typePager, which is then cleared
                // before being passed to super.
                consultAdpter.onUpdate(typePager);
                typePager = "";
                dialogDismiss();
                break;

            default:
                // Any unmatched tag ends both the loading state and any praise dialog that is
                // showing.
                loadingFailed();
                dialogDismiss();
                typePager = "";
                break;
        }
        // The base class receives every response, including the handled ones.
        super.onBack(tag, object, message, typePager);
    }

    @Override
    public void PraiseOnClick(ConsultsRes consult) {
        // The consult id is both set on the manager and passed to praise. The dialog shown here is
        // dismissed in onBack tag 6090 or in the failure branch.
        if (praiseManager == null) praiseManager = new PraiseManager(this);
        praiseManager.setConsultId(consult.getConsultId());
        praiseManager.praise(consult.getConsultId());
        dialogShow();
    }

    /**
     * 计算偏移量，设置透明度
     */
    class AppBarOffsetListener implements AppBarLayoutCustom.AppBarChangeListener {

        @Override
        public void onAppBarChanged(AppBarLayout appBarLayout, int state, int offset, int range) {
            // alpha = |offset| / range. For example, offset -120 with range 240 gives 0.5, and a
            // fully collapsed bar with offset -range gives 1.
            float alpha = Math.abs(offset) * 1.0f / (range);
            mdocCardNameTv.setAlpha(alpha);
        }

    }

    /**
     * tab选中事件处理，移到合适位置停留
     */
    class TabOptionListener implements TabLayoutView.TabOptionListenerBase {

        @Override
        public void onTabSelected(int position) {
            // Set before scrolling so ScrollListener ignores the scroll events that scrollTo
            // produces, which stops the tab from being reselected mid-jump.
            isScrollTab = true;
            switch (position) {
                case 0:
                    scrollView.scrollTo(0, 0);
                    break;
                case 1:
                    // A null anchor means the section is absent and its tab is hidden, so no
                    // scroll happens.
                    if (locationChoiView != null) {
                        int top = locationChoiView.getTop();
                        scrollView.scrollTo(0, top);
                    }
                    break;
                case 2:
                    if (locationNoticeView != null) {
                        int top = locationNoticeView.getTop();
                        scrollView.scrollTo(0, top);
                    }
                    break;
            }
        }

    }

    /**
     * 手动滑动设置false，切换tab设置true
     * 根据当前滑动到的布局，切换tab
     */
    class ScrollListener implements NestedScrollView.OnScrollChangeListener {

        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // While a tab tap is driving the scroll, tabs are not reselected from the scroll
            // position.
            if (isScrollTab) return;
            // Once the scroll reaches the notice anchor's top, tab 2 is selected and the featured
            // check below is skipped.
            if (locationNoticeView != null && scrollY >= locationNoticeView.getTop()) {
                tabLayoutView.selectTab(2, false);
                return;
            }
            // Example: with the anchor top at 800, scrollY 500 selects tab 0 and scrollY 900
            // selects tab 1. Without a featured anchor, the tab is left unchanged.
            if (locationChoiView != null) {
                int top = locationChoiView.getTop();
                if (scrollY < top)
                    tabLayoutView.selectTab(0, false);
                else if (scrollY >= top)
                    tabLayoutView.selectTab(1, false);
            }
        }

    }

    /**
     * 用于设置scrollView手动touch
     */
    class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch hands tab selection back to the scroll position. Returning false lets the
            // scroll view still handle the gesture.
            isScrollTab = false;
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The listener is cleared so the MediaPlayerManager instance no longer reports to this
        // screen's knowledge adapter.
        MediaPlayerManager.getInstance().setOnMediaListener(null);
        super.onDestroy();
    }

}
