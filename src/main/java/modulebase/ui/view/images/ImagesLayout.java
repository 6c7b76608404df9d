/*
 * Lays out a list of image URLs as a grid of equal-width square cells, with one horizontal
 * LinearLayout per row, and loads each image with Glide. Each setImages call rebuilds the whole
 * grid. When preview is on, a click opens PhotoManager's preview on the full list, starting at the
 * clicked image.
 */
package modulebase.ui.view.images;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.photo.PhotoManager;

/**
 * 九宫格图片：每行columns张，点击可预览
 */
public class ImagesLayout extends LinearLayout {

    private int space;

    public ImagesLayout(Context context) {
        super(context);
        init();
    }

    public ImagesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        space = (int) (6 * getResources().getDisplayMetrics().density);
    }

    public void setImages(Activity activity, List<String> images, boolean isPreview) {
        setImages(activity, images, 3, isPreview);
    }

    /**
     * @param columns   每行图片数
     * @param isPreview true 点击图片预览
     */
    public void setImages(final Activity activity, List<String> images, int columns, final boolean isPreview) {
        removeAllViews();
        if (images == null) return;
        // A copy, so the click listeners keep the list as it was at this call even if the caller
        // later changes theirs.
        final ArrayList<String> urls = new ArrayList<>(images);
        LinearLayout row = null;
        // Rounds up: 5 images in 3 columns give (5 + 2) / 3 = 2 rows and 6 cells, the last of
        // which is an empty filler. An empty list gives 0 rows. columns must be above zero, or
        // this divides by zero.
        int rows = (urls.size() + columns - 1) / columns;
        for (int i = 0; i < rows * columns; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (i > 0) rowParams.topMargin = space;
                addView(row, rowParams);
            }
            // Width 0 with weight 1 splits the row evenly; every cell after the first in a row
            // gets a left gap.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            if (i % columns != 0) params.leftMargin = space;
            // Filler views keep the last row's images the same width as in full rows.
            if (i >= urls.size()) {
                //补齐最后一行
                row.addView(new View(getContext()), params);
                continue;
            }
            SquareImageView imageView = new SquareImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(0xFFF1F1F1);
            row.addView(imageView, params);
            Glide.with(activity).load(urls.get(i)).centerCrop().into(imageView);
            if (!isPreview) continue;
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new PhotoManager(activity).previewImages(urls, index);
                }
            });
        }
    }

    static class SquareImageView extends ImageView {

        public SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passes the width spec as the height spec, so each cell is as tall as it is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
