/*
 * Loads images into an ImageView through Glide, with an optional rounded-corner transform. In the
 * two plain overloads, a Bitmap source is set on the view directly and never goes through Glide.
 * Any other source object is passed to Glide unchanged. The rounded overload converts its dp
 * radius to pixels once, in RoundTransform, and Glide applies that transform to the loaded bitmap.
 */
package modulebase.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 图片加载（Glide）：url、本地路径、资源 id；Bitmap 直接显示
 */
public class ImageLoader {

    /**
     * A Bitmap is shown at once and the method returns. Any other object goes to Glide.load as it
     * is, with the request tied to the given context.
     */
    public static void loadImage(Context context, Object url, ImageView imageView) {
        if (url instanceof Bitmap) {
            imageView.setImageBitmap((Bitmap) url);
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, Object url, int placeholder, ImageView imageView) {
        if (url instanceof Bitmap) {
            imageView.setImageBitmap((Bitmap) url);
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).into(imageView);
    }

    /**
     * 圆角图片
     *
     * @param radius 圆角（dp）
     */
    public static void loadImage(Context context, Object url, int placeholder, int radius, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder)
                .transform(new RoundTransform(context, radius)).into(imageView);
    }

    static class RoundTransform extends BitmapTransformation {
        private float radius;

        RoundTransform(Context context, int radius) {
            super(context);
            // The radius is stored in pixels. For example, 8 dp on a screen with density 2.0 gives
            // 16.0 px.
            this.radius = radius * context.getResources().getDisplayMetrics().density;
        }

        /**
         * The output keeps the source's own width and height, and outWidth and outHeight do not
         * affect its size. The clamped shader fills a round rect that covers the whole bitmap, so
         * in the ARGB_8888 result only the corners outside the radius stay transparent.
         */
        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(0, 0, result.getWidth(), result.getHeight()), radius, radius, paint);
            return result;
        }

        /**
         * Glide keys transformed results by this id, so each radius gets its own entry. For
         * example, a 16.0 px radius gives "RoundTransform16.0".
         */
        @Override
        public String getId() {
            return "RoundTransform" + radius;
        }
    }
}
