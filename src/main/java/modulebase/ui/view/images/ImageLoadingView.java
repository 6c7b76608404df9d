/*
 * A FrameLayout holding a centre-cropped image with an overlay that covers it during an upload.
 * startUploading and stopUploading show or hide the overlay and keep isUploading in step with it,
 * so callers can check the flag instead of the view.
 */
package modulebase.ui.view.images;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * 上传中的图片：图片上方盖一层加载
 */
public class ImageLoadingView extends FrameLayout {

    private ImageView imageView;
    private FrameLayout loadingLayout;
    private boolean isUploading;

    public ImageLoadingView(Context context) {
        super(context);
        initViews(context);
    }

    public ImageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingLayout = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        loadingLayout.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingLayout.setVisibility(GONE);
        // Added after the image, so the FrameLayout draws it on top; it fills the same area and
        // centres the progress bar.
        addView(loadingLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLoadingBackgroundId(int resId) {
        // Sets the overlay's background; without one, only the progress bar covers the image.
        loadingLayout.setBackgroundResource(resId);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void startUploading() {
        isUploading = true;
        loadingLayout.setVisibility(VISIBLE);
    }

    public void stopUploading() {
        isUploading = false;
        loadingLayout.setVisibility(GONE);
    }
}
