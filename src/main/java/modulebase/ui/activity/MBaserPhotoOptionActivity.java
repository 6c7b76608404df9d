/*
 * Offers a bottom action sheet for picking a photo from the gallery or the camera, and hands the
 * chosen images to getImage, which subclasses override. initSeteleView must run before setTitle or
 * showView, because both use the popup it creates. Results come back through onActivityResult,
 * where PhotoManager turns the result into ImageItem objects before they are passed on.
 */
package modulebase.ui.activity;

import android.content.Intent;
import android.view.Gravity;

import com.images.config.entity.ImageItem;

import java.util.List;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.popup.ActionSheetPopup;
import modulebase.util.photo.PhotoManager;

/**
 * 选择照片：弹出拍照 / 相册选项，选中的图片由 getImage 交给子类
 */
public class MBaserPhotoOptionActivity extends MBaseNormalBar {
    protected PhotoManager imageSelectManager;
    private ActionSheetPopup optionPopup;

    /**
     * 初始化选择照片的弹窗
     */
    protected void initSeteleView() {
        imageSelectManager = new PhotoManager(this);
        optionPopup = new ActionSheetPopup(this);
        optionPopup.setListener(this);
    }

    /**
     * 设置选择照片弹窗的标题
     */
    public void setTitle(String title) {
        optionPopup.setTitle(title);
    }

    /**
     * 显示选择照片弹窗
     */
    protected void showView() {
        optionPopup.showInActivity(Gravity.BOTTOM);
    }

    @Override
    public void onPopupBack(int code, int position, Object obj) {
        // Only code 1 comes from this sheet's choices; any other code goes to the parent
        // unchanged.
        if (code != 1) {
            super.onPopupBack(code, position, obj);
            return;
        }
        // Row 0 opens the gallery and row 1 the camera; any other position does nothing.
        if (position == 0) {
            onPhotoChoose();
        } else if (position == 1) {
            onPhotoTake();
        }
    }

    /**
     * 拍照
     */
    public void onPhotoTake() {
        imageSelectManager.openCamera();
    }

    /**
     * 相册选择
     */
    public void onPhotoChoose() {
        imageSelectManager.openGallery(1, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips result handling when initSeteleView was never called, so pages without a photo
        // picker only get the parent's handling.
        if (imageSelectManager == null) {
            return;
        }
        List<ImageItem> items = imageSelectManager.getSelectedImages(requestCode, resultCode, data);
        // A null or empty list from PhotoManager is not passed on, so getImage always gets at
        // least one item.
        if (items == null || items.size() == 0) {
            return;
        }
        getImage(items);
    }

    /**
     * 选中的图片
     */
    protected void getImage(List<ImageItem> items) {
    }
}
