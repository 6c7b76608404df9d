/*
 * Selects images from the camera or gallery, uploads them one at a time, then adds every returned
 * address to the album in one call. images holds the selection and urls the addresses uploaded so
 * far. The size of urls is also the index of the next image to send. Each upload reply (800)
 * starts the next upload until all are done, and then PhotoAddManager is called. Its reply (500)
 * posts the new photos as PhotosData to MDocPhotosActivity and closes the screen.
 */
package dranodor.ui.activity.photos;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.images.config.entity.ImageItem;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.net.manager.photos.PhotoAddManager;
import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.ui.adapter.photos.MDocPhotoShowAdapter;
import dranodor.ui.event.PhotosData;
import modulebase.net.manager.upload.UploadingManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.activity.MBaserPhotoOptionActivity;
import modulebase.util.other.ToastUtil;

/**
 * 上传相册图片：选图后逐张上传，再加入相册，通知相册页
 */
public class MDocPhotoOptionActivity extends MBaserPhotoOptionActivity implements MDocPhotoShowAdapter.ShowDataListener {
    private MDocPhotoShowAdapter adapter;
    private List<ImageItem> images = new ArrayList<>();
    /**
     * Uploaded addresses in upload order; urls.size() is always the index of the next image to
     * upload.
     */
    private List<String> urls = new ArrayList<>();
    private UploadingManager uploadingManager;
    private PhotoAddManager addManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_photo_option);
        setBarColor();
        setBarBack();
        setBarTvText(1, "上传图片");
        setBarTvText(2, "上传");
        RecyclerView rv = (RecyclerView) findViewById(R.id.view_rv);
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new MDocPhotoShowAdapter(this);
        adapter.setOnShowDataListener(this);
        rv.setAdapter(adapter);
        findViewById(R.id.photo_add_tv).setOnClickListener(this);
        initSeteleView();
        setTitle("选择照片");
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.photo_add_tv) {
            showView();
        }
    }

    @Override
    public void onPhotoTake() {
        imageSelectManager.openCamera();
    }

    @Override
    public void onPhotoChoose() {
        imageSelectManager.openGallery(9, images);
    }

    @Override
    protected void getImage(List<ImageItem> items) {
        // Copied into a new list so that removals below change this activity's list.
        images = new ArrayList<>(items);
        adapter.setData(images);
    }

    @Override
    public void onItemRemove(ImageItem item) {
        // The adapter removes by path, then the same item leaves images, so the upload list
        // matches the grid.
        adapter.onOptionDelete(item.path);
        images.remove(item);
    }

    @Override
    protected void option() {
        // Pressing upload with nothing selected only shows a toast.
        if (images.size() == 0) {
            ToastUtil.show("请选择图片");
            return;
        }
        // A new urls list on each press restarts the upload from the first image.
        urls = new ArrayList<>();
        if (uploadingManager == null) uploadingManager = new UploadingManager(this);
        dialogShow();
        uploadNext();
    }

    private void uploadNext() {
        // Example: with 3 images and 2 uploads done, urls.size() is 2, so images.get(2) is sent
        // next.
        uploadingManager.setFile(new File(images.get(urls.size()).path));
        uploadingManager.startUpload();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 800:
                urls.add(((AttaRes) obj).getUrl());
                // Returns early so the dialog stays up while uploads remain.
                if (urls.size() < images.size()) {
                    uploadNext();
                    return;
                }
                if (addManager == null) addManager = new PhotoAddManager(this);
                addManager.addPhotos(urls);
                // Returns without dismissing, because the add request is still running.
                return;
            case 500:
                PhotosData data = new PhotosData();
                data.setTargets(MDocPhotosActivity.class);
                data.type = 1;
                data.photos = (List<MDocPhotosRes>) obj;
                EventBus.getDefault().post(data);
                msg = "上传成功";
                // The screen finishes before the dialog is dismissed and the success text reaches
                // the base onBack.
                finish();
                break;
        }
        // Reached for 500 and for any other code, so the dialog also closes when an upload or add
        // reply is not a success.
        dialogDismiss();
        super.onBack(what, obj, msg, other);
    }
}
