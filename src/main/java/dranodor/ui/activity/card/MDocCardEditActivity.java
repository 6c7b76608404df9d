/*
 * Lets the signed-in doctor edit their card: avatar, skills, introduction and clinic hours, plus a
 * three-slot preview of the album. onCreate fills the editors from the application's user Doc and
 * shows the photos from the "bean" extra. A chosen camera or gallery image reaches getImage, which
 * uploads it through UploadingManager. option sends the texts and headUrl through
 * DocUpdateManager. onBack handles every manager reply, and on a successful save it writes the
 * values back to the user Doc, posts refresh events and closes; returning from the album pages
 * reloads the photos once through DocCardManager.
 */
package dranodor.ui.activity.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import modulebase.utils.image.ImageLoader;
import modulebase.utils.other.ActivityJumper;
import modulebase.utils.other.LogUtil;
import modulebase.util.other.ToastUtil;
import modulebase.net.manager.upload.UploadingManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.event.PageJumpEvent;
import modulebase.ui.activity.MBaserPhotoOptionActivity;
import modulebase.ui.view.edit.MaxEditextLayout;
import modulebase.ui.view.images.ImageLoadingView;
import modulebase.net.manager.MBaseManager;

import dranodor.R;
import dranodor.net.manager.card.DocCardManager;
import dranodor.net.manager.doc.DocUpdateManager;
import dranodor.net.res.card.DocCardRes;
import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.ui.bean.PhotoEditBean;
import dranodor.ui.activity.MDocSettingActivity;
import dranodor.ui.activity.article.MDocArticlesActivity;
import dranodor.ui.activity.know.KnowsActivity;
import dranodor.ui.activity.notice.MDocNoticeActivity;
import dranodor.ui.activity.photos.MDocPhotoUpdateActivity;
import dranodor.ui.activity.photos.MDocPhotosActivity;
import dranodor.ui.articles.DocHomePage;
import dranodor.ui.event.NoticeData;

import com.images.config.entity.ImageItem;

import org.greenrobot.eventbus.EventBus;

/**
 * 名片编辑
 */
public class MDocCardEditActivity extends MBaserPhotoOptionActivity {
    /**
     * Shows the avatar and tracks a running upload; option refuses to save while isUploading is
     * true.
     */
    ImageLoadingView docHeadIv;
    MaxEditextLayout docSkilledLayout;//擅长
    MaxEditextLayout docIntroduceLayout;//介绍
    private MaxEditextLayout docIllLayout;//门诊

    private Doc doc;

    /**
     * Set before opening an album page and consumed by onResume, so the photos are fetched once
     * per visit rather than on every resume.
     */
    private boolean isReq;
    /**
     * Starts as the saved avatar URL and is replaced only by a successful upload (case 800), so a
     * save after a failed or skipped upload resends the old avatar.
     */
    private String headUrl;
    //上传头像
    private UploadingManager uploadingManager;
    /**
     * Created lazily on the first save and reused for later attempts.
     */
    private DocUpdateManager patUpdateManager;
    private DocCardManager manager;
    private TextView docIntroTv, docGoodTv, docPhotoTv;

    private View photosLl, photoEmptyLl;
    /**
     * Fixed three preview slots; photos holds the full list, which is passed whole to the photo
     * update page.
     */
    private ImageView[] photoIv = new ImageView[3];
    private List<MDocPhotosRes> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_card_edit);
        setBarTvText(1, "编辑名片");
        setBarTvText(2, "保存");
        setBarBack();
        setBarColor();

        docHeadIv = (ImageLoadingView) findViewById(R.id.doc_head_iv);
        docSkilledLayout = (MaxEditextLayout) findViewById(R.id.doc_skilled_layout);
        docIntroduceLayout = (MaxEditextLayout) findViewById(R.id.doc_introduce_layout);
        docIllLayout = (MaxEditextLayout) findViewById(R.id.doc_ill_layout);
        photosLl = findViewById(R.id.mdoc_photos_ll);
        photoEmptyLl = findViewById(R.id.mdoc_photo_empty_ll);

        photoIv[0] = (ImageView) findViewById(R.id.mdoc_photo_1_iv);
        photoIv[1] = (ImageView) findViewById(R.id.mdoc_photo_2_iv);
        photoIv[2] = (ImageView) findViewById(R.id.mdoc_photo_3_iv);
        photoIv[0].setOnClickListener(this);
        photoIv[1].setOnClickListener(this);
        photoIv[2].setOnClickListener(this);

        findViewById(R.id.doc_head_rl).setOnClickListener(this);
        findViewById(R.id.doc_setting_tv).setOnClickListener(this);
        findViewById(R.id.doc_consult_tv).setOnClickListener(this);
        findViewById(R.id.doc_article_tv).setOnClickListener(this);
        findViewById(R.id.doc_notice_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_photo_all_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_photo_loading_tv).setOnClickListener(this);
        findViewById(R.id.doc_know_tv).setOnClickListener(this);

        docIntroTv = (TextView) findViewById(R.id.doc_intro_tv);
        docGoodTv = (TextView) findViewById(R.id.doc_good_tv);
        docPhotoTv = (TextView) findViewById(R.id.doc_photo_tv);

        // Every editor and label below is seeded from this application-held Doc, so it must be set
        // before this page opens.
        doc = application.getUserDoc();
        docIntroTv.setText(doc.getIsDocNusText() + "介绍");
        docGoodTv.setText(doc.getIsDocNusText() + "擅长");
        docPhotoTv.setText(doc.getIsDocNusText() +"相册");

        //擅长
        docSkilledLayout.setMaxLength(100);
        // Fixes each editor at seven lines so the three boxes keep the same height whatever their
        // content.
        docSkilledLayout.setLines(7, 7);
        docSkilledLayout.setEditTextSize(15);
        docSkilledLayout.setText(doc.docSkill);
        docSkilledLayout.updateCount();

        //介绍
        docIntroduceLayout.setMaxLength(500);
        docIntroduceLayout.setLines(7, 7);
        docIntroduceLayout.setEditTextSize(15);
        docIntroduceLayout.setText(doc.docResume);
        docIntroduceLayout.updateCount();
        //门诊
        docIllLayout.setMaxLength(200);
        docIllLayout.setLines(7, 7);
        // The ten-character minimum in this hint is enforced in option, not by the editor.
        docIllLayout.setHintText("可编辑门诊时间，最少10个字");
        docIllLayout.setEditTextSize(15);
        docIllLayout.setText(doc.outpatientTime);
        docIllLayout.updateCount();

        docHeadIv.setLoadingBackgroundId(R.drawable.image_uploading_bg);
        // Seeding headUrl here lets a save without a new avatar keep the current one.
        headUrl = doc.docAvatar;
        ImageLoader.loadImage(this, headUrl, R.mipmap.default_head_doc, docHeadIv.getImageView());
        initSeteleView();

        manager = new DocCardManager(this);
        manager.setDocId(doc.id);
        // The extra may be absent; the fallback list may still be null, which setPhotos turns into
        // an empty list.
        PhotoEditBean bean = (PhotoEditBean) getObjectExtra("bean");
        setPhotos(bean == null ? new PhotoEditBean().photos : bean.photos);
    }

    /**
     * Shows at most the first three photos. For example, with two photos slots 0 and 1 load their
     * URLs and slot 2 turns invisible; with none, the photo row is hidden and the empty layout is
     * shown instead.
     */
    private void setPhotos(List<MDocPhotosRes> ps) {
        if (ps == null) ps = new ArrayList<>();
        photos = ps;
        int size = ps.size();
        photosLl.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        photoEmptyLl.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < 3; i++) {
            if (i >= size) {
                // INVISIBLE keeps the slot's space in the layout, and an invisible view gets no
                // clicks, so onPhotoUpdate is only reached for a slot holding a photo.
                photoIv[i].setVisibility(View.INVISIBLE);
                continue;
            }
            photoIv[i].setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this, ps.get(i).url, R.mipmap.default_image, photoIv[i]);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request so a later resume without another album visit
        // does not refetch; the reply arrives in onBack as case 1 with a DocCardRes.
        if(isReq) {
            isReq = false;
            manager.request();
        }
    }

    @Override
    protected void option() {
        // Saving mid-upload would send the old headUrl, so the user must wait for code 800 or 801.
        if (docHeadIv.isUploading()) {
            ToastUtil.show("请稍等,头像正在上传...");
            return;
        }
        String skill = docSkilledLayout.getText();
        String resume = docIntroduceLayout.getText();
        String time =  docIllLayout.getText();
        // Empty hours are allowed; only non-empty text under ten characters is rejected, so 9
        // characters block the save and 0 pass.
        if (!TextUtils.isEmpty(time)&&time.length() < 10) {
            ToastUtil.show("医生门诊时间最少10个字");
            return;
        }
        if (patUpdateManager == null) patUpdateManager = new DocUpdateManager(this);
        patUpdateManager.setDocInfo(headUrl, skill, resume, time);
        // The dialog is closed in onBack, which runs for the success and failure replies alike.
        dialogShow();
        patUpdateManager.request();
    }

    @Override
    protected void onClick(int id) {
        // Both album entries set isReq because the album may change while that page is open.
        if (id == R.id.mdoc_photo_all_tv || id == R.id.mdoc_photo_loading_tv) {
            isReq = true;
            ActivityJumper.startActivity(MDocPhotosActivity.class);
            return;
        }
        if (id == R.id.doc_head_rl) {
            showView();
            return;
        }
        if (id == R.id.doc_setting_tv) {
            ActivityJumper.startActivity(MDocSettingActivity.class);
            return;
        }
        if (id == R.id.doc_consult_tv) {
            // The consult page class is looked up by name through the application, with "DocCard"
            // as its argument.
            ActivityJumper.startActivity(application.resolveClass("MDocConsultPagerActivtity"), new String[]{"DocCard"});
            return;
        }
        if (id == R.id.doc_article_tv) {
            ActivityJumper.startActivity(MDocArticlesActivity.class);
            return;
        }
        if (id == R.id.doc_notice_tv) {
            ActivityJumper.startActivity(MDocNoticeActivity.class);
            return;
        }
        if (id == R.id.doc_know_tv) {
            ActivityJumper.startActivity(KnowsActivity.class);
            return;
        }
        if (id == R.id.mdoc_photo_1_iv) {
            onPhotoUpdate(0);
            return;
        }
        if (id == R.id.mdoc_photo_2_iv) {
            onPhotoUpdate(1);
            return;
        }
        if (id == R.id.mdoc_photo_3_iv) {
            onPhotoUpdate(2);
        }
    }

    /**
     * Hands the update page the whole list and the tapped slot index, and flags a reload for when
     * this page resumes.
     */
    private void onPhotoUpdate(int index) {
        isReq = true;
        PhotoEditBean bean = new PhotoEditBean();
        bean.photos = photos;
        bean.position = index;
        ActivityJumper.startActivity(MDocPhotoUpdateActivity.class, bean, "2");
    }

    @Override
    public void onPhotoTake() {
        imageSelectManager.openCamera();
    }

    @Override
    public void onPhotoChoose() {
        imageSelectManager.openGallery(1, null);
    }

    //获取图片
    @Override
    protected void getImage(List<ImageItem> items) {
        // Uses only the first selected item and assumes the list has at least one.
        uploadingImage(new File(items.get(0).path));
    }

    //头像
    private void uploadingImage(File file) {
        // A missing file is ignored with no message.
        if (file == null || !file.exists()) return;

        // Shows the local file straight away as a preview while the upload runs.
        ImageLoader.loadImage(this, file.getAbsolutePath(), docHeadIv.getImageView());
        if (uploadingManager == null) {
            uploadingManager = new UploadingManager(this);
        }
        uploadingManager.setFile(file);
        // Marks the avatar busy before starting, so option blocks until case 800 or 801 calls
        // stopUploading.
        docHeadIv.startUploading();
        uploadingManager.startUpload();
    }

    @Override
    public void onBack(int what, Object obj, String message, String tip) {
        switch (what) {
            case 800://头像上传成功
                AttaRes atta = (AttaRes) obj;
                headUrl = atta.getUrl();
                docHeadIv.stopUploading();
                tip = "";
                LogUtil.log("上传头像", "" + obj);
                break;
            case 801://头像上传失败
                docHeadIv.stopUploading();
                // headUrl is left unchanged, so the preview shows the local file while a save
                // still sends the previous URL.
                tip = "修改头像失败";
                break;
            case MBaseManager.WHAT_DEAL_SUCCEED: {
                // Reads the editors again at reply time and stores the values in the application's
                // Doc so that other pages reading it see the edits.
                Doc doc = application.getUserDoc();
                doc.docAvatar = headUrl;
                String skill = docSkilledLayout.getText();
                String resume = docIntroduceLayout.getText();
                String time = docIllLayout.getText();
                doc.docSkill = skill;
                doc.docResume = resume;
                doc.outpatientTime = time;
                application.setUserDoc(doc);

                NoticeData noticeData = new NoticeData();
                // Tells the card page and the home page to refresh: title carries the avatar URL,
                // summary the skills, and time the introduction.
                noticeData.setTargets(MDocCardActivity.class, DocHomePage.class);
                noticeData.type = 1;
                noticeData.title = headUrl;
                noticeData.summary = skill;
                noticeData.time = resume;
                EventBus.getDefault().post(noticeData);


                // Also asks the pages named "MAccountMinePage" and "HomePage" to update, with type
                // 3.
                PageJumpEvent event = new PageJumpEvent();
                event.type = 3 ;
                event.setTargets("MAccountMinePage","HomePage");
                EventBus.getDefault().post(event);
                tip = "保存成功";
                // The page closes only after a successful save; on failure the user stays here
                // with the edits intact.
                finish();
                break;
            }
            case 1://图集
                DocCardRes cardRes = (DocCardRes) obj;
                // Refreshes the three-slot preview from the albums of the card reply.
                setPhotos(cardRes.userDocAlbums);
                break;
            // A failed album fetch leaves the current preview as it is.
            case 2://图集获取失败
                break;
            // Every other code is a failed save, and its tip becomes "保存失败".
            default:
                tip = "保存失败";
                break;
        }
        // Runs for every code, including avatar and album replies, which never showed the dialog.
        dialogDismiss();
        super.onBack(what, obj, message, tip);
    }
}
