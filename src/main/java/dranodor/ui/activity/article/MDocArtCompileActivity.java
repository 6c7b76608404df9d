/*
 * Article editor with a title field and a RecyclerView adapter of content blocks: text, gallery
 * images, recorded audio and picked videos. Media files go through UploadingManager first; a block
 * is added only when the 800 reply arrives with the attachment and the local path. Publish and
 * draft both check title and content, then send through ArticleSaveManager, whose 900 reply closes
 * the screen. When arg0 carries an article id, ArticleDetailManager loads it and its reply fills
 * the title and blocks.
 */
package dranodor.ui.activity.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import com.images.config.entity.ImageItem;
import com.library.baseui.util.media.MediaPlayerManager;
import com.library.baseui.utils.date.DateUtil;
import com.library.baseui.utils.string.MoneyUtil;

import java.io.File;
import java.util.Collections;
import java.util.List;

import dranodor.R;
import dranodor.net.manager.article.ArticleDetailManager;
import dranodor.net.manager.article.ArticleSaveManager;
import dranodor.net.res.article.DocArticleContentApp;
import dranodor.net.res.article.DocArticleDetail;
import dranodor.ui.activity.loading.VideosActivity;
import dranodor.ui.adapter.article.MDocArtComplieAdapter;
import modulebase.net.manager.upload.UploadingManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.RecordTextView;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.util.other.ToastUtil;
import modulebase.util.photo.PhotoManager;
import modulebase.net.manager.MBaseManager;

/**
 * 写文章（arg0 为草稿的文章 id 时继续编辑）：添加文字、图片、语音、视频块，发布或存草稿；
 * 图片、语音和视频先上传，再加入文章
 */
public class MDocArtCompileActivity extends MBaseNormalBar {
    /**
     * Request code for the video picker. Gallery results are recognized by photoManager instead.
     */
    private static final int REQUEST_VIDEO = 100;
    private EditText titleEt;
    private MDocArtComplieAdapter adapter;
    private ArticleSaveManager saveManager;
    private ArticleDetailManager detailManager;
    private HintDialog deleteDialog;
    private String articleId;
    /**
     * Position of the block waiting for delete confirmation. showDelete sets it and onDialogBack
     * uses it.
     */
    private int deleteIndex;
    private PhotoManager photoManager;
    private UploadingManager uploadingManager;
    //上传中的录音、视频时长（秒）
    private int recordTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_art_compile);
        setBarColor();
        setBarBack();
        setBarTvText(1, "写文章");
        setBarTvText(2, "发布");
        titleEt = (EditText) findViewById(R.id.title_et);
        RecyclerView rv = (RecyclerView) findViewById(R.id.view_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MDocArtComplieAdapter(this, rv);
        rv.setAdapter(adapter);
        findViewById(R.id.add_text_tv).setOnClickListener(this);
        findViewById(R.id.add_video_tv).setOnClickListener(this);
        findViewById(R.id.add_image_tv).setOnClickListener(this);
        RecordTextView recordTv = (RecordTextView) findViewById(R.id.add_audio_tv);
        recordTv.setView(null, this);
        recordTv.setOnCompleteSoundListener(new RecordListener());
        findViewById(R.id.draft_tv).setOnClickListener(this);
        saveManager = new ArticleSaveManager(this);
        photoManager = new PhotoManager(this);
        uploadingManager = new UploadingManager(this);
        articleId = getStringExtra("arg0");
        // No id means a new article, which starts with one empty text block and skips loading.
        if (TextUtils.isEmpty(articleId)) {
            adapter.addArtItemText("");
            return;
        }
        detailManager = new ArticleDetailManager(this);
        detailManager.setArticleId(articleId);
        // The loading dialog stays open until onBack dismisses it when the detail reply arrives.
        dialogShow();
        detailManager.request();
    }

    /**
     * 删除一个内容块前确认
     */
    public void showDelete(int position) {
        deleteIndex = position;
        // The dialog is built once and reused; only deleteIndex changes between calls.
        if (deleteDialog == null) {
            deleteDialog = new HintDialog(this);
            deleteDialog.setGravity(Gravity.CENTER);
            deleteDialog.setTxt("删除", "确定删除该内容？", "取消", "删除");
            deleteDialog.setOnDialogBackListener(this);
        }
        deleteDialog.show();
    }

    @Override
    public void onDialogBack(int type, int index, String... txts) {
        // Only index 2 deletes the block; any other button leaves the blocks unchanged.
        if (index == 2) {
            adapter.onDelete(deleteIndex);
        }
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.add_text_tv) {
            adapter.addArtItemText("");
        } else if (id == R.id.add_video_tv) {
            startActivityForResult(new Intent(this, VideosActivity.class), REQUEST_VIDEO);
        } else if (id == R.id.add_image_tv) {
            photoManager.openGallery(1, null);
        } else if (id == R.id.draft_tv) {
            // The draft button saves without publishing; the bar's option button publishes.
            save(false);
        }
    }

    @Override
    protected void option() {
        save(true);
    }

    /**
     * A blank or whitespace-only title is rejected first, then an empty block list. Neither case
     * sends a request.
     */
    private void save(boolean released) {
        String title = titleEt.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("请输入文章标题");
            return;
        }
        List<DocArticleContentApp> contents = adapter.getDate();
        if (contents.size() == 0) {
            ToastUtil.show("请输入文章内容");
            return;
        }
        adapter.stopPay();
        // articleId comes from arg0, so the same call serves a new article and an opened draft.
        saveManager.setArticle(articleId, title, contents, released);
        dialogShow();
        saveManager.request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results are checked first. A non-empty selection uploads its first image and
        // ends handling.
        List<ImageItem> images = photoManager.getSelectedImages(requestCode, resultCode, data);
        if (images != null && images.size() > 0) {
            upload(images.get(0).path, "IMAGE");
            return;
        }
        // Anything else must be an OK video result with data, or it is ignored.
        if (requestCode != REQUEST_VIDEO || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The duration text is divided by 1000 and stored as seconds, so "65400" gives 65.
        // Unparsable text falls back to 0.
        recordTime = MoneyUtil.toInt(data.getStringExtra("duration"), 0) / 1000;
        upload(data.getStringExtra("path"), "VIDEO");
    }

    /**
     * 上传本地文件，附加信息为本地路径
     */
    private void upload(String path, String type) {
        uploadingManager.setFile(new File(path));
        // The local path is the send id. The upload reply returns it as other, and it becomes the
        // block's local file.
        uploadingManager.setSendId(path);
        dialogShow();
        // The type selects the upload call; IMAGE and any other value use the plain upload.
        if ("AUDIO".equals(type)) {
            uploadingManager.startAudioUpload();
        } else if ("VIDEO".equals(type)) {
            uploadingManager.startVideoUpload();
        } else {
            uploadingManager.startUpload();
        }
    }

    class RecordListener implements RecordTextView.RecordListener {
        @Override
        public void onCompleteSound(String filePath, double time) {
            // Truncates the recorded length to an int, so 12.8 becomes 12.
            recordTime = (int) time;
            upload(filePath, "AUDIO");
        }
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case MBaseManager.WHAT_DEAL_SUCCEED:
                DocArticleDetail detail = (DocArticleDetail) obj;
                // The detail reply fills the editor with the saved title and blocks.
                titleEt.setText(detail.docArticle.title);
                adapter.setData(detail.contents);
                break;
            case 800:
                AttaRes atta = (AttaRes) obj;
                // Attaches the local path that was sent as the send id, so the new block keeps its
                // local file.
                atta.localUrl = other;
                if ("AUDIO".equals(atta.type)) {
                    // recordTime is shared by audio and video and is set just before each upload,
                    // so it must not change until this reply arrives.
                    adapter.addArtItemVoice("录音 " + DateUtil.formatDuration(recordTime), other, atta.getUrl(), recordTime);
                } else if ("VIDEO".equals(atta.type)) {
                    adapter.addArtItemVideo(other, atta.getUrl(), recordTime);
                } else {
                    adapter.addArtItemImage(Collections.singletonList(atta));
                }
                // Cleared so the base onBack receives an empty extra value instead of the path.
                other = "";
                break;
            case 801:
                // An upload failure adds no block, and the path is cleared in the same way.
                other = "";
                break;
            case 900:
                // Replaces the message passed on to the base onBack with the save-success text,
                // then finishes the screen.
                msg = "保存成功";
                finish();
                break;
        }
        // Every reply, whatever its code, closes the loading dialog opened before each request.
        dialogDismiss();
        super.onBack(what, obj, msg, other);
    }

    @Override
    protected void onDestroy() {
        // Stops the shared media player, so block audio or video does not keep playing after the
        // screen closes.
        MediaPlayerManager.getInstance().stop();
        super.onDestroy();
    }
}
