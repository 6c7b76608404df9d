/*
 * Gets images from the system gallery or camera and turns the results into ImageItem lists with
 * local file paths, and also shows a fullscreen swipeable preview. openGallery and openCamera
 * start an activity for a result using REQUEST_GALLERY or REQUEST_CAMERA. The host activity then
 * passes its onActivityResult arguments to getSelectedImages. That method relies on state set when
 * the picker was opened: galleryRest caps how many gallery picks are kept, and cameraFile names
 * the photo file. The camera file's path is also stored in PrefsStore so it can be recovered on a
 * new instance. Gallery results are content URIs and are copied into the cache directory.
 */
package modulebase.util.photo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.images.config.entity.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import modulebase.common.util.PrefsStore;
import modulebase.utils.image.ImageLoader;

/**
 * 选图片：相册、拍照（系统页面），结果在 onActivityResult 里用 getSelectedImages 取；预览图片
 */
public class PhotoManager {
    /**
     * The host must pass these request codes back unchanged so that getSelectedImages can tell
     * which picker returned.
     */
    public static final int REQUEST_GALLERY = 1101;
    public static final int REQUEST_CAMERA = 1102;

    private Activity activity;
    //拍照保存的文件
    private File cameraFile;
    //相册本次最多可选张数
    private int galleryRest = Integer.MAX_VALUE;

    public PhotoManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 相册选图
     *
     * @param count    最多可选张数
     * @param selected 已选的图片（占用张数）
     */
    public void openGallery(int count, List<ImageItem> selected) {
        // Slots left for this pick. For example, count 9 with 3 already selected gives 6. A value
        // of 0 or less makes the copy loop in getSelectedImages keep nothing.
        int rest = count - (selected == null ? 0 : selected.size());
        galleryRest = rest;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Multi-select is requested only when more than one slot is left. With rest = 1 the picker
        // returns a single image.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, rest > 1);
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * 拍照
     */
    public void openCamera() {
        File dir = new File(activity.getFilesDir(), "photo");
        dir.mkdirs();
        // The current time in milliseconds in the name gives each capture its own file.
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        //相机在前台时页面可能被重建，路径另存一份
        PrefsStore.put(PrefsStore.KEY_CAMERA_FILE, cameraFile.getPath());
        // The authority is the package name, so the app's FileProvider must be declared with that
        // authority.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName(), cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app permission to write the photo into this app's file.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 选中的图片；不是选图的结果或取消时返回 null
     */
    public List<ImageItem> getSelectedImages(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result returns null for any request code.
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        List<ImageItem> items = new ArrayList<>();
        if (requestCode == REQUEST_CAMERA) {
            // cameraFile is null when this PhotoManager is a new instance after the page was
            // rebuilt, so the path is read back from PrefsStore.
            if (cameraFile == null) {
                cameraFile = new File(PrefsStore.getString(PrefsStore.KEY_CAMERA_FILE));
            }
            // A successful camera result whose file is missing yields an empty list, not null.
            if (cameraFile != null && cameraFile.exists()) {
                items.add(toItem(cameraFile));
            }
            return items;
        }
        // Unknown request codes, or a gallery result without data, return null.
        if (requestCode != REQUEST_GALLERY || data == null) {
            return null;
        }
        // A multi-select result arrives as ClipData. A single pick arrives as getData instead.
        ClipData clip = data.getClipData();
        if (clip != null) {
            // Stops once galleryRest images are kept. For example, with rest 2 and 5 picked, only
            // the first two that copy successfully are returned; a failed copy does not use up a
            // slot.
            for (int i = 0; i < clip.getItemCount() && items.size() < galleryRest; i++) {
                addUri(items, clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            addUri(items, data.getData());
        }
        return items;
    }

    //相册返回的是 content uri，复制成本地文件
    private void addUri(List<ImageItem> items, Uri uri) {
        File dir = new File(activity.getCacheDir(), "photo");
        dir.mkdirs();
        // Adding items.size() to the name keeps files from one batch distinct even within the same
        // millisecond.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + items.size() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            items.add(toItem(file));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private ImageItem toItem(File file) {
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        return item;
    }

    /**
     * 全屏预览图片（网址或本地路径），左右滑动，点击关闭
     *
     * @param index 先显示的一张
     */
    public void previewImages(List<String> paths, int index) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PreviewAdapter(paths, dialog));
        // The adapter is set first so that the requested index already exists when it is selected.
        pager.setCurrentItem(index);
        dialog.setContentView(pager);
        dialog.show();
    }

    class PreviewAdapter extends PagerAdapter {
        private List<String> paths;
        private Dialog dialog;

        PreviewAdapter(List<String> paths, Dialog dialog) {
            this.paths = paths;
            this.dialog = dialog;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(activity);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping any page closes the whole preview.
                    dialog.dismiss();
                }
            });
            ImageLoader.loadImage(activity, paths.get(position), iv);
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
