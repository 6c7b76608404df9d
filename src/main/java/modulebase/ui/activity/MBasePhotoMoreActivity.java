/*
 * Shows a grid of attached images that the user can add to by camera or gallery, upload one at a
 * time and delete. Picked files go into images (what the grid shows) and into uploads (a queue).
 * uploadingNext moves the head of the queue into uploading and starts it. onBack then either swaps
 * the placeholder for the server result or drops it, and starts the next upload. initPhotoView
 * must run before setImageShow or any picked images arrive, because it creates the adapter and the
 * option popup that both depend on.
 */
package modulebase.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.images.config.entity.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import modulebase.R;
import modulebase.net.manager.upload.UploadingManager;
import modulebase.net.res.loading.AttaRes;
import modulebase.utils.image.ImageLoader;

/**
 * 多张图片：显示、添加（拍照 / 相册）、上传、删除
 * 布局中需有 RecyclerView photo_rv
 */
public class MBasePhotoMoreActivity extends MBaserPhotoOptionActivity {
    //显示的图片，未上传完的只有 localUrl
    private ArrayList<AttaRes> images = new ArrayList<>();
    //等待上传的图片
    private ArrayList<AttaRes> uploads = new ArrayList<>();
    //正在上传的图片
    private AttaRes uploading;
    /**
     * Created on the first upload and reused for every later one.
     */
    private UploadingManager uploadingManager;
    /**
     * Null until initPhotoView runs; every change to images is followed by notifyDataSetChanged on
     * it.
     */
    private PhotoAdapter adapter;

    protected void initPhotoView() {
        // Default grid has three cells per row, shows the add tile and lets each image be deleted.
        initPhotoView(3, true, true);
    }

    /**
     * @param columns  每行张数
     * @param isOption 可以添加图片
     * @param isDelete 可以删除图片
     */
    protected void initPhotoView(int columns, boolean isOption, boolean isDelete) {
        // Sets up the photo manager and the camera/gallery popup that the add tile opens through
        // showView.
        initSeteleView();
        RecyclerView photoRv = (RecyclerView) findViewById(R.id.photo_rv);
        photoRv.setLayoutManager(new GridLayoutManager(this, columns));
        photoRv.setNestedScrollingEnabled(false);
        adapter = new PhotoAdapter(isOption, isDelete);
        photoRv.setAdapter(adapter);
    }

    /**
     * 显示已有的图片
     */
    protected void setImageShow(List<AttaRes> list) {
        // Replaces every shown image, so a null list just empties the grid; the upload queue is
        // not touched here.
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 已上传的图片
     */
    protected ArrayList<AttaRes> getImagess() {
        ArrayList<AttaRes> list = new ArrayList<>();
        for (AttaRes atta : images) {
            // A placeholder made in getImage has only localUrl, so an empty url marks an image
            // that is still waiting or uploading.
            if (!TextUtils.isEmpty(atta.getUrl())) {
                list.add(atta);
            }
        }
        return list;
    }

    /**
     * Ids of uploaded images only, in display order; e.g. images [A with url, B pending] gives
     * [A.id].
     */
    protected ArrayList<String> getIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (AttaRes atta : getImagess()) {
            ids.add(atta.id);
        }
        return ids;
    }

    /**
     * Urls of uploaded images only, with the same filter and order as getIds.
     */
    protected ArrayList<String> getUrls() {
        ArrayList<String> urls = new ArrayList<>();
        for (AttaRes atta : getImagess()) {
            urls.add(atta.getUrl());
        }
        return urls;
    }

    @Override
    protected void getImage(List<ImageItem> items) {
        for (ImageItem item : items) {
            // Skips items with no path or whose file no longer exists, so only real files are
            // shown and queued.
            if (TextUtils.isEmpty(item.path) || !new File(item.path).exists()) {
                continue;
            }
            // The same placeholder object sits in both lists, which lets the later indexOf and
            // remove calls find it by identity.
            AttaRes atta = new AttaRes();
            atta.localUrl = item.path;
            images.add(atta);
            uploads.add(atta);
        }
        adapter.notifyDataSetChanged();
        // Starts the queue only if nothing is uploading; otherwise the new files wait behind the
        // current one.
        uploadingNext();
    }

    /**
     * 依次上传等待的图片
     */
    private void uploadingNext() {
        // Only one upload runs at a time; onBack clears uploading and calls back here to take the
        // next one.
        if (uploading != null || uploads.size() == 0) {
            return;
        }
        // Takes the oldest queued image, so uploads follow the order the images were picked.
        uploading = uploads.remove(0);
        if (uploadingManager == null) {
            uploadingManager = new UploadingManager(this);
        }
        uploadingManager.setFile(new File(uploading.localUrl));
        // Subclasses can override this hook to set extra upload options; the default starts the
        // upload at once.
        uploadingRestRes(uploadingManager);
    }

    /**
     * 文件已设置，开始上传
     */
    protected void uploadingRestRes(UploadingManager uploadingManager) {
        uploadingManager.startUpload();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 800:
                //上传成功
                if (uploading != null) {
                    // Copies the local path onto the server result, so the cell keeps loading the
                    // local file, since binding prefers localUrl.
                    AttaRes res = (AttaRes) obj;
                    res.localUrl = uploading.localUrl;
                    // If the user deleted this image while it was uploading, index is -1 and the
                    // result is dropped.
                    int index = images.indexOf(uploading);
                    if (index >= 0) {
                        images.set(index, res);
                    }
                    uploading = null;
                    adapter.notifyDataSetChanged();
                    uploadingNext();
                }
                break;
            case 801:
                //上传失败
                if (uploading != null) {
                    // A failed image leaves the grid rather than being retried, and the queue
                    // moves on.
                    images.remove(uploading);
                    uploading = null;
                    adapter.notifyDataSetChanged();
                    uploadingNext();
                }
                break;
        }
        // Called for every code, so the base class also sees both upload results.
        super.onBack(what, obj, msg, other);
    }

    /**
     * One cell per image, plus a trailing add tile when isOption is set.
     */
    class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        private boolean isOption;
        private boolean isDelete;

        PhotoAdapter(boolean isOption, boolean isDelete) {
            this.isOption = isOption;
            this.isDelete = isDelete;
        }

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mbase_item_photo_more, parent, false);
            return new PhotoHolder(view);
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            // Reachable only when isOption adds the extra cell; e.g. with 2 images the count is 3
            // and position 2 is the add tile.
            if (position == images.size()) {
                //添加图片
                holder.photoIv.setImageResource(R.drawable.mbase_photo_add);
                holder.photoDeleteIv.setVisibility(View.GONE);
                holder.photoIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showView();
                    }
                });
                return;
            }
            final AttaRes atta = images.get(position);
            String url = TextUtils.isEmpty(atta.localUrl) ? atta.getUrl() : atta.localUrl;
            ImageLoader.loadImage(MBasePhotoMoreActivity.this, url, R.drawable.mbase_photo_default, holder.photoIv);
            // Holders are recycled, so the add tile's click listener must be cleared and the
            // delete button's visibility set again on every image cell.
            holder.photoIv.setOnClickListener(null);
            holder.photoDeleteIv.setVisibility(isDelete ? View.VISIBLE : View.GONE);
            holder.photoDeleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the image from the grid and from the queue; an upload already
                    // running for it carries on.
                    images.remove(atta);
                    uploads.remove(atta);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return isOption ? images.size() + 1 : images.size();
        }
    }

    class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView photoIv;
        ImageView photoDeleteIv;

        PhotoHolder(View view) {
            super(view);
            photoIv = (ImageView) view.findViewById(R.id.photo_iv);
            photoDeleteIv = (ImageView) view.findViewById(R.id.photo_delete_iv);
        }
    }
}
